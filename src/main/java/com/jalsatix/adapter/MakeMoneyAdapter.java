/*
 * Shows notification rows. For each Notify item it loads a business logo from a fixed server path
 * ending in the item's autoid, shows a flag for unread items, and fills in the title, intro and
 * time. Views are recycled through a ViewHolder kept in the row's tag.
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

import java.util.List;

public class MakeMoneyAdapter extends BaseAdapter {

	private BitmapUtils bu;
	private Context context;
	private List<Notify> list;

	public MakeMoneyAdapter(Context context, List<Notify> list) {
		this.context = context;
		this.list = list;
		bu=new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false keeps the row root's layout parameters
			// without adding the row to the list a second time.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_make_money, parent, false);
			holder.imgLogo = (ImageView) convertView
					.findViewById(R.id.img_business_logo);// 商户头像
			holder.imgRead = (ImageView) convertView
					.findViewById(R.id.img_flag_read);// 是否读取
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txt_notify_title);// 标题
			holder.txtIntro = (TextView) convertView
					.findViewById(R.id.txt_notify_intro);// 简介
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_notify_time);// 时间
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image address is a fixed prefix plus the autoid, so items with the same autoid load
		// the same logo.
		bu.display(holder.imgLogo,
				"http://api.shop.example/MobileLanding/BusinessLog/"+list.get(position).getAutoid());
		// The default logo is set as the background, so it shows behind the image, including
		// before anything has loaded.
		holder.imgLogo.setBackgroundResource(R.drawable.img_logo_default);
		// Only isRead equal to 1 hides the flag, and any other value, such as 0, shows it. Both
		// branches set the visibility so a recycled row is reset.
		if (list.get(position).getIsRead() == 1) {
			holder.imgRead.setVisibility(View.GONE);
		} else {
			holder.imgRead.setVisibility(View.VISIBLE);
		}
		holder.txtTitle.setText(list.get(position).getMsgTitle());
		holder.txtIntro.setText(list.get(position).getMsgIntro());
		holder.txtTime.setText(list.get(position).getTime());
		return convertView;
	}

	class ViewHolder {
		private ImageView imgLogo;
		private ImageView imgRead;
		private TextView txtTitle;
		private TextView txtIntro;
		private TextView txtTime;
	}

}
