/*
 * Feeds a list of Introduce items to a list view. It inflates item_histroy_intro rows and reuses
 * recycled ones through a ViewHolder stored in the row's tag, so each row view looks up its text
 * views only once. A null list counts as empty.
 */
package com.jalsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsatix.R;
import com.jalsatix.entity.Introduce;

import java.util.List;

/**
 * Adapter for a shop's recommendation history: each row shows the time and title. The row id is
 * the position, which ShopperDetailActivity uses as the list index.
 */
public class HistoryIntroAdapter extends BaseAdapter {
	private Context context;
	private List<Introduce> list;
	private LayoutInflater layoutInflater;

	public HistoryIntroAdapter(Context context, List<Introduce> list) {
		super();
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// The list view asks only for positions 0..getCount()-1; with a null list this returns
		// null.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_histroy_intro, null);
			viewHolder = new ViewHolder();
			viewHolder.time = (TextView) convertView.findViewById(R.id.txt_history_time);
			viewHolder.title = (TextView) convertView.findViewById(R.id.txt_history_title);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so only the texts are rebound.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The list is read directly here. A null list never reaches this line because getCount is
		// then 0 and no rows are requested.
		viewHolder.time.setText(list.get(position).getMTime());
		viewHolder.title.setText(list.get(position).getMTitle());
		return convertView;
	}

	class ViewHolder {
		private TextView time, title;
	}

}
