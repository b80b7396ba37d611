/*
 * Builds shopper rows showing the logo, level badge, guarantee and promotion labels, name,
 * distance, address and online-user count. getView reads the Shopper at the position and maps its
 * grade to a level drawable through getLevel. It shows the distance in metres below 1000 and in
 * kilometres from 1000 up, and hides labels whose field is "0". Views are recycled through a
 * ViewHolder in the tag, and every visibility is set explicitly so a reused row is reset.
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
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.entity.Shopper;

import java.util.ArrayList;

public class ShopperAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Shopper> list;
	private LayoutInflater layoutInflater;
	private BitmapUtils bu;
	private BaseApplication app;
	public ShopperAdapter(Context context, ArrayList<Shopper> list) {
		super();
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
		bu = new BitmapUtils(context);
		app = BaseApplication.getInstance();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the layout parameters of the layout's root are
			// not taken from the list.
			convertView = layoutInflater.inflate(R.layout.adapter_shopper, null);
			viewHolder = new ViewHolder();
			viewHolder.image=(ImageView)convertView.findViewById(R.id.img_shopper_logo);
			viewHolder.imgLevel=(ImageView)convertView.findViewById(R.id.img_shop_level);
			viewHolder.imgBeofuse=(ImageView)convertView.findViewById(R.id.img_support_beofuse_label); //担保标签
			viewHolder.imgHasIntro=(ImageView)convertView.findViewById(R.id.img_has_intro_label); // 推广标签
			viewHolder.imgWifiNum=(ImageView)convertView.findViewById(R.id.img_online_label);//是否有在线人数
			viewHolder.name=(TextView)convertView.findViewById(R.id.txt_shopper_name);
			viewHolder.distance=(TextView)convertView.findViewById(R.id.txt_shopper_distance);
			viewHolder.addr=(TextView)convertView.findViewById(R.id.txt_shopper_address);
			viewHolder.onlineNum=(TextView)convertView.findViewById(R.id.txt_online_num); //在线人数
			convertView.setTag(viewHolder);			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		bu.display(viewHolder.image, list.get(position).getLogoimg());
		//获取商户等级
		viewHolder.imgLevel.setBackgroundResource(getLevel(list.get(position).getGrade()));
		
		//担保状态："0"：不担保，其他：担保支持
		if(list.get(position).getTop_use().equals("0")){
			viewHolder.imgBeofuse.setVisibility(View.GONE);
		}else{
			viewHolder.imgBeofuse.setVisibility(View.VISIBLE);
		}
		//推广状态："0"：未推广，其他：有推广
		if(list.get(position).getSpread().equals("0")){
			viewHolder.imgHasIntro.setVisibility(View.GONE);
		}else{
			viewHolder.imgHasIntro.setVisibility(View.VISIBLE);
		}
		viewHolder.name.setText(list.get(position).getAcname());
		// The cast drops any fractional part before the threshold test, so 999.9 becomes 999 and
		// prints as 999m.
		int distance=(int)list.get(position).getDistance();
		if(distance<1000){
			viewHolder.distance.setText(String.valueOf(distance)+"m");
		}else{
			// Float division keeps the fraction without rounding to fixed digits, so 1500 gives
			// 1.5Km and 1234 gives 1.234Km.
			float f=(float)distance/1000;
			viewHolder.distance.setText(String.valueOf(f)+"Km");
		}
		viewHolder.addr.setText(list.get(position).getRouter_addr());
		//在线人数：为0隐藏图标和人数文字
		if(list.get(position).getUseronlinecount().equals("0")){
			viewHolder.imgWifiNum.setVisibility(View.GONE);
			viewHolder.onlineNum.setVisibility(View.GONE);
		}else{
			viewHolder.imgWifiNum.setVisibility(View.VISIBLE);
			viewHolder.onlineNum.setVisibility(View.VISIBLE);
			viewHolder.onlineNum.setText("在线人数："+list.get(position).getUseronlinecount());
		}
		return convertView;
	}
	/**
	 * Grades "1" through "5" map to the matching lv drawable. Any other string, such as "0" or
	 * "6", keeps the starting value lv01, the same result as grade "1".
	 */
	private int getLevel(String grade){
		int index=R.drawable.lv01;
		if (grade.equals("1")) {
			index=R.drawable.lv01;
		} else if (grade.equals("2")) {
			index=R.drawable.lv02;
		} else if (grade.equals("3")) {
			index=R.drawable.lv03;
		} else if (grade.equals("4")) {
			index=R.drawable.lv04;
		} else if (grade.equals("5")) {
			index=R.drawable.lv05;
		}
		return index;
	}
	class ViewHolder {
		private ImageView image, imgLevel, imgBeofuse, imgHasIntro, imgWifiNum;
		private TextView name, distance, addr, onlineNum;
	}

}
