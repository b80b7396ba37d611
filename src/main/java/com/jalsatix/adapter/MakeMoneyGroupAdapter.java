/*
 * Shows grouped notifications. Each ADGroup row gets a business logo loaded from a fixed server
 * path plus the group's autoid, an unread-count badge, and title, intro and time text. The badge
 * is hidden when the count is zero. Otherwise it shows the count followed by an unread suffix,
 * underlined. Row views are recycled through a ViewHolder held in the tag.
 */
package com.jalsatix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalsatix.R;
import com.jalsatix.entity.ADGroup;

import java.util.List;

public class MakeMoneyGroupAdapter extends BaseAdapter {

	private Context context;
	private List<ADGroup> list;
	private BitmapUtils bu;
	
	public MakeMoneyGroupAdapter(Context context, List<ADGroup> list) {
		this.context = context;
		this.list = list;
		bu=new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null?null:list.get(position);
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_make_money_group, parent, false);
			holder.imgLogo = (ImageView) convertView
					.findViewById(R.id.img_business_logo_group);// 商户头像
			holder.txtRead = (TextView) convertView
					.findViewById(R.id.txt_not_read_num_group);// 没读数量
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txt_notify_title_group);// 标题
			holder.txtIntro = (TextView) convertView
					.findViewById(R.id.txt_notify_intro_group);// 简介
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_notify_time_group);// 时间
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bu.display(holder.imgLogo, "http://api.shop.example/MobileLanding/BusinessLog/"+list.get(position).getAutoid());
		// The default logo sits in the background and shows behind the loaded image.
		holder.imgLogo.setBackgroundResource(R.drawable.img_logo_default);
		// A count of 0 hides the badge. A count of 3, for example, makes it visible with the text
		// 3 followed by the unread suffix. Both branches set visibility so a reused row drops the
		// previous group's badge.
		if (list.get(position).getNumCount() == 0) {
			holder.txtRead.setVisibility(View.GONE);
		} else {
			holder.txtRead.setVisibility(View.VISIBLE);
			holder.txtRead.setText(list.get(position).getNumCount()+"条未读");
			// The underline flag is added to the paint's flags. This only runs while the badge is
			// visible.
			holder.txtRead.getPaint().setFlags(holder.txtRead.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); 
		}
		// The three texts are set on every bind, overwriting whatever a recycled row held.
		holder.txtTitle.setText(list.get(position).getMsgTitle());
		holder.txtIntro.setText(list.get(position).getMsgIntro());
		holder.txtTime.setText(list.get(position).getTime());
		return convertView;
	}

	class ViewHolder {
		private ImageView imgLogo;
		private TextView txtRead;
		private TextView txtTitle;
		private TextView txtIntro;
		private TextView txtTime;
	}

}
