/*
 * A top-anchored search screen that returns a trimmed keyword to the activity that opened it.
 * initData shows app.currentPro and keeps the launching intent. Confirming with a non-empty
 * keyword puts it in that intent as "key" and sets result code 124 before finishing. Back and
 * cancel finish without setting a result.
 */
package com.jalsatix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.eldaren.utils.BasicActivity;

public class SearchShopperActivity extends BasicActivity implements View.OnClickListener {

	private ImageView imgBack, imgSearch, imgCancel;
	private EditText etSearchKey;
	private TextView txtPosition;
	private BaseApplication app;
	private String key = "";
	private Intent intent;

	/**
	 * The caller must compare the resultCode against 124, not RESULT_OK, to get the keyword.
	 */
	private final int RESPONSE_KEY = 124;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_term);
		// The window is pinned to the top of the screen.
		getWindow().setGravity(Gravity.TOP);
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void initViews() {
		imgBack = (ImageView) findViewById(R.id.img_search_term);
		imgSearch = (ImageView) findViewById(R.id.img_search_term_confirm);
		imgCancel = (ImageView) findViewById(R.id.img_search_term_cancle);
		txtPosition = (TextView) findViewById(R.id.txt_current_address);
		etSearchKey = (EditText) findViewById(R.id.et_search_key);
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgCancel.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		app = BaseApplication.getInstance();
		// The launching intent is reused as the result intent, so any extras the caller put in it
		// are returned along with "key".
		intent = getIntent();
		txtPosition.setText(app.currentPro);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_search_term:// finish activity
			finish();
			break;
		case R.id.img_search_term_confirm:
			key = etSearchKey.getText().toString().trim();
			// A keyword that is empty after trimming keeps the screen open and shows a prompt
			// instead.
			if (key.equals("")) {
				showShortToast("请输入关键字！");
			} else {
				intent.putExtra("key", key);
				setResult(RESPONSE_KEY, intent);
				finish();
			}
			break;
		case R.id.img_search_term_cancle:
			finish();
			break;
		default:
			break;
		}
	}
}
