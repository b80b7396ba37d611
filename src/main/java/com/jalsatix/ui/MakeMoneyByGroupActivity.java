/*
 * Lists locally stored Notify records whose autoid matches the "id" extra, and opens a tapped
 * record in AdvertDetailActivity while marking it read. The records come from the database through
 * DbUtils. The list is shared by reference with SortDateAdapter, so it is filled in place and then
 * refreshed with notifyDataSetChanged. A database error leaves the list empty.
 */
package com.jalsatix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalsatix.R;
import com.jalsatix.adapter.SortDateAdapter;
import com.jalsatix.entity.Notify;
import com.jalsatix.utils.GetUser;
import com.eldaren.utils.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *<p>赚钱攻略</p>
 */
public class MakeMoneyByGroupActivity extends BasicActivity implements AdapterView.OnItemClickListener{
	
	private ListView lvGroup;
	private String autoid = "";
	private List<Notify> list;
	private SortDateAdapter adapter;
	private DbUtils du;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_money_by_group);
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void initViews() {
		lvGroup = (ListView) findViewById(R.id.lv_make_money_group);
	}

	@Override
	protected void setListener() {
		lvGroup.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		intent = getIntent();
		autoid = intent.getStringExtra("id");
		list = new ArrayList<Notify>();
		// The adapter holds this same list instance, so later code must change the list's contents
		// rather than assign a new list.
		adapter = new SortDateAdapter(this, list);
		lvGroup.setAdapter(adapter);
		du = DbUtils.create(this);
		//指定id的主题
		try {
			List<Notify> temp = du.findAll(Notify.class,
					WhereBuilder.b("autoid", "=", autoid));
			// Clearing and then calling addAll replaces the contents while keeping the adapter's
			// reference valid.
			list.clear();
			list.addAll(temp);
			adapter.notifyDataSetChanged();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//用户点击指定攻略
		Notify notify = list.get((int)id);
		//跳转到指定攻略详情页
		intent = new Intent(this, AdvertDetailActivity.class);
		// The record's autoid goes out as "id", which AdvertDetailActivity uses to fetch the shop
		// phone. The url is the record's msgUrl path followed by the device MAC.
		intent.putExtra("title", notify.getMsgTitle());
		intent.putExtra("id", notify.getAutoid());
		intent.putExtra("url", "http://api.portal.example"+notify.getMsgUrl()+new GetUser(this).getMac());
		startActivity(intent);
		//更新数据库该条记录为已读
		notify.setIsRead(1);
		adapter.notifyDataSetChanged();
		
		int msgid = notify.getMsgid();
		System.out.println("打开id："+msgid);
		try {
			du.update(notify, WhereBuilder.b("msgid", "=", msgid), "isRead");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
