/*
 * Shows notification rows with an unread flag, title, formatted time, optional cover image and
 * intro. updateListView swaps in a new list and calls notifyDataSetChanged, so the list redraws
 * from it. getView takes the Notify at the position before deciding whether to inflate. Rows are
 * recycled through a static ViewHolder kept in the view's tag.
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
import com.jalsatix.entity.Notify;
import com.jalsatix.utils.TimeFormat;

import java.util.List;

public class SortDateAdapter extends BaseAdapter {
	private Context mContext;
	private List<Notify> list = null;
	
	private BitmapUtils bu;
	
	public SortDateAdapter(Context mContext, List<Notify> list) {
		this.mContext = mContext;
		this.list = list;
		
		bu = new BitmapUtils(mContext);
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<Notify> list){
		// The field is replaced by the new reference, and later binds read only this list.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list reports zero rows.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// The item is read before inflation, so both the new-row and recycled-row paths bind the
		// same Notify.
		final Notify notify = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the row root's layout parameters are not taken
			// from the list.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_listview, null);
			viewHolder.imgRead = (ImageView) view.findViewById(R.id.img_is_read);
			viewHolder.txtTitle = (TextView) view.findViewById(R.id.txt_notify_title);
			viewHolder.txtTime = (TextView) view.findViewById(R.id.txt_notify_time);
			viewHolder.imgCover = (ImageView) view.findViewById(R.id.img_notify_cover);
			viewHolder.txtIntro = (TextView) view.findViewById(R.id.txt_notify_intro);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Only isRead equal to 1 hides the unread flag, and both branches reset the visibility of
		// a reused row.
		if (notify.getIsRead()==1) {
			viewHolder.imgRead.setVisibility(View.GONE);
		}else {
			viewHolder.imgRead.setVisibility(View.VISIBLE);
		}
		viewHolder.txtTitle.setText(notify.getMsgTitle());
		viewHolder.txtTime.setText(TimeFormat.format("yyyy/MM/dd HH:mm:ss", notify.getTime()));
		// showImg selects the cover. "0" hides it, "1" loads a cover from a fixed server path with
		// the message URL appended, and any other value is used directly as the image address.
		if(notify.getShowImg().equals("0")) {
			viewHolder.imgCover.setVisibility(View.GONE);
		}else if (notify.getShowImg().equals("1")) {
			viewHolder.imgCover.setVisibility(View.VISIBLE);
			bu.display(viewHolder.imgCover, "http://api.shop.example/user/Frontcover"+notify.getMsgUrl());
		}else {
			viewHolder.imgCover.setVisibility(View.VISIBLE);
			bu.display(viewHolder.imgCover, notify.getShowImg());
		}
		viewHolder.txtIntro.setText(notify.getMsgIntro());
		return view;

	}

	 /**
	  * Static, so the holder keeps no reference to the adapter, and getView reads its
	  * package-private fields directly.
	  */
	 final static class ViewHolder {
		TextView txtTitle;
		TextView txtTime;
		TextView txtTimeGroup;
		ImageView imgPoint;
		ImageView imgRead;
		ImageView imgCover;
		TextView txtIntro;
	}
}
