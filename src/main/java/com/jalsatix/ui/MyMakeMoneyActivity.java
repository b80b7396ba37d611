/*
 * Shows the earn-money screen. onCreate wires the views, then initData reads notification groups
 * from the local xUtils database into a list that backs MakeMoneyGroupAdapter, and setListener
 * hooks up the two image buttons. Tapping a row opens MakeMoneyByGroupActivity for that group's
 * autoid. The two images open the share and description screens. The public View handlers open the
 * home, nearby-shopper, person-center and wallet screens, finishing this one.
 */
package com.jalsatix.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.adapter.MakeMoneyGroupAdapter;
import com.jalsatix.entity.ADGroup;
import com.eldaren.utils.DoubleClickExitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要赚钱页面
 */
public class MyMakeMoneyActivity extends DoubleClickExitActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView advertListView;
	private BaseApplication app;
	private List<ADGroup> list;
	private MakeMoneyGroupAdapter adapter;
	private ImageView descript;
	private Intent intent;
	private ImageView imgIntro;
	private ImageView moneyIV;
	
	private BMapManager mBMapMan;
	MKSearch mSearch=null;
	
	private DbUtils du;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBMapMan=BaseApplication.getInstance().mBMapManager;
		setContentView(R.layout.activity_make_money);
		mSearch=BaseApplication.getInstance().mSearch;
		// initViews must run first because initData and setListener both use the views it looks
		// up; if it ran later, they would throw NullPointerException.
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void initViews() {
		descript = (ImageView) findViewById(R.id.descript);
		imgIntro = (ImageView) findViewById(R.id.img_intro);
		moneyIV = (ImageView) findViewById(R.id.moneyIV);
		advertListView = (ListView) findViewById(R.id.advertListView);
	}

	@Override
	protected void initData() {
		moneyIV.setBackgroundResource(R.drawable.img_menu_cover);
		app = BaseApplication.getInstance();
		du = DbUtils.create(this);
		list = new ArrayList<ADGroup>();
		// The adapter holds this same list object, so changing list and then calling
		// notifyDataSetChanged updates the rows, and onItemClick can index list with the row
		// position.
		adapter = new MakeMoneyGroupAdapter(this, list);
		advertListView.setAdapter(adapter);
		advertListView.setOnItemClickListener(this);
		try {
			List<ADGroup> temp = new ArrayList<ADGroup>();
			// Yields one row per autoid from the Notify table; SQLite takes the non-grouped
			// columns from one row of each group. The left join adds numCount, the number of
			// unread rows (isRead=0) for that autoid. For example, three rows with autoid "7", two
			// unread, give one group with numCount 2; a group with no unread rows has no match in
			// b, so its numCount is NULL.
			String groupSql = "SELECT a.autoid,msgTitle,msgIntro,isRead,time,msgUrl,b.numCount FROM (SELECT autoid,msgTitle,msgIntro,isRead,time,msgUrl FROM com_jalsatix_entity_Notify GROUP BY autoid) a left join (SELECT autoid,Count(*) AS numCount FROM com_jalsatix_entity_Notify where isRead=0 GROUP BY autoid) b ON a.autoid=b.autoid";
			Cursor cursor = du.execQuery(groupSql);
			while (cursor.moveToNext()) {
				ADGroup group = new ADGroup();
				group.setAutoid(cursor.getString(cursor
						.getColumnIndex("autoid")));
				group.setMsgTitle(cursor.getString(cursor
						.getColumnIndex("msgTitle")));
				group.setMsgIntro(cursor.getString(cursor
						.getColumnIndex("msgIntro")));
				group.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
				group.setMsgUrl(cursor.getString(cursor.getColumnIndex("msgUrl")));
				group.setTime(cursor.getString(cursor.getColumnIndex("time")));
				group.setNumCount(cursor.getInt(cursor
						.getColumnIndex("numCount")));
				temp.add(group);
			}
			cursor.close();
			if (temp != null) {
				// Rows are gathered in temp and only then swapped into list, so the adapter gets
				// the full result in one refresh.
				list.clear();
				list.addAll(temp);
				adapter.notifyDataSetChanged();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setListener() {
		descript.setOnClickListener(this);
		imgIntro.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_intro:
			intent = new Intent(this, ShareAppActivity.class);
			startActivity(intent);
			break;
		case R.id.descript:
			intent = new Intent(this, DescriptMakeMoneyActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Navigation handlers take a View, the signature Android requires for layout onClick handlers;
	 * each starts its target screen and finishes this one so it does not stay on the back stack.
	 */
	public void goOnLine(View v) {
		intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	public void onNearShopper(View v) {
		intent = new Intent(this, NearlyShopperActivity.class);
		startActivity(intent);
		finish();
	}

	public void onPersonCenter(View v) {
		intent = new Intent(this, PersonCenterActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Selecting this screen's own entry starts nothing.
	 */
	public void onMoney(View v) {

	}

	public void onWallet(View v) {
		intent = new Intent(this, MyWalletActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("点击了id："+list.get(position).getAutoid());
		intent=new Intent(this,MakeMoneyByGroupActivity.class);
		// Passes the group's autoid under the key "id" for the next screen to read.
		intent.putExtra("id", list.get(position).getAutoid());
		startActivity(intent);
	}

	
}
