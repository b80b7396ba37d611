/*
 * Lists shoppers as footprint rows, each showing a logo loaded by BitmapUtils from the shopper's
 * logo address, plus the shopper's name and route address. Rows are recycled through a ViewHolder
 * stored in the row's tag, so the child views are looked up only when a new row is inflated.
 */
package com.jalsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalsatix.R;
import com.jalsatix.entity.Shopper;

import java.util.ArrayList;

public class FootPrintsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Shopper> list;
	private LayoutInflater layoutInflater;
	private BitmapUtils bu;
	public FootPrintsAdapter(Context context, ArrayList<Shopper> list) {
		super();
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
		bu = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list widget draws nothing instead of asking for
		// items.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id only stays with a shopper while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the layout parameters of the layout's root are
			// not taken from the list.
			convertView = layoutInflater.inflate(R.layout.item_footprints, null);
			viewHolder = new ViewHolder();
			viewHolder.image=(ImageView)convertView.findViewById(R.id.img_footprints_logo);
			viewHolder.name=(TextView)convertView.findViewById(R.id.txt_footprints_name);
			viewHolder.addr=(TextView)convertView.findViewById(R.id.txt_footprints_address);
			convertView.setTag(viewHolder);			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row never keeps the previous shopper's
		// image or text.
		bu.display(viewHolder.image, list.get(position).getLogoimg());
		viewHolder.name.setText(list.get(position).getAcname());
		viewHolder.addr.setText(list.get(position).getRouter_addr());
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
		private TextView name, addr;
	}

}
