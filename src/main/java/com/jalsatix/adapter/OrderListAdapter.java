/*
 * Binds orders to rows showing the shop logo, a status image, the shop name, and labelled time,
 * people count and phone. Child views are found once when a row is inflated and cached in a static
 * ViewHolder kept in the tag. Later binds of a recycled row reuse that holder and overwrite every
 * shown value.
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
import com.jalsatix.entity.OrderData;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Context context;
	private List<OrderData> list;
	private BitmapUtils bu;

	public OrderListAdapter(Context context, List<OrderData> list) {
		this.context = context;
		this.list = list;
		bu = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_order, parent, false);
			holder.imgLogo = (ImageView) convertView
					.findViewById(R.id.img_shop_logo);
			holder.imgDelete = (ImageView) convertView
					.findViewById(R.id.img_order_delete);
			holder.imgStatus = (ImageView) convertView
					.findViewById(R.id.img_order_status);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.txt_shop_name);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_order_time);
			holder.txtNum = (TextView) convertView
					.findViewById(R.id.txt_order_num);
			holder.txtTel = (TextView) convertView
					.findViewById(R.id.txt_order_phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty logo address skips loading and shows the default logo.
		if (!list.get(position).getLogimg().equals("")) {
			bu.display(holder.imgLogo, list.get(position).getLogimg());
		} else {
			// Setting the image directly overwrites whatever logo a recycled row showed before.
			holder.imgLogo.setImageResource(R.drawable.img_logo_default);
		}
		// 订单状态 status 1：已受理，其他：未受理
		if (list.get(position).getStatus().equals("1")) {
			holder.imgStatus
					.setBackgroundResource(R.drawable.img_order_status_received);
		} else {
			// Any status other than "1", including an empty string, selects the not-accepted
			// image.
			holder.imgStatus
					.setBackgroundResource(R.drawable.img_order_status_unreceived);
		}
		holder.txtName.setText(list.get(position).getAcname());
		// A fixed label is placed before each value, so the text views receive label and value as
		// one string.
		holder.txtTime.setText("时间："
				+ list.get(position).getSingleTime());
		holder.txtNum.setText("人数：" + list.get(position).getSPeopleNum());
		holder.txtTel.setText("电话：" + list.get(position).getSPhone());
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter, and its package-private fields
	 * are read directly by getView.
	 */
	public static class ViewHolder {
		ImageView imgLogo;
		ImageView imgDelete;
		ImageView imgStatus;
		TextView txtName;
		TextView txtTime;
		TextView txtNum;
		TextView txtTel;
	}

}
