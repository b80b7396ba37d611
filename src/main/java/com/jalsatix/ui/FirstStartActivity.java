/*
 * First-launch guide. Once its two clickable views are set up, it waits for a tap that either
 * records the first launch as done and moves on, or opens the disclaimer. Both paths finish this
 * screen, so back does not return to it.
 */
package com.jalsatix.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsatix.R;
import com.eldaren.utils.BasicActivity;

/**
 *<p>首次启动引导页</p>
 * The button ends the first launch and leads on to StartActivity; the disclaimer link opens
 * DisclaimerActivity, whose agree brings a new guide and disagree closes the app.
 */
public class FirstStartActivity extends BasicActivity implements View.OnClickListener {

	private Button btnGotoMain;
	private TextView txtDisclaimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_start);
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void initViews() {
		btnGotoMain = (Button) findViewById(R.id.btn_goto_main);
		txtDisclaimer = (TextView) findViewById(R.id.txt_disclaimer_title);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		btnGotoMain.setOnClickListener(this);
		txtDisclaimer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goto_main:
			SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
			// Writes first=false to the private "config" preferences before leaving. commit writes
			// synchronously, so the flag is stored before StartActivity opens.
			sp.edit().putBoolean("first", false).commit();
			startActivity(StartActivity.class);
			finish();
			break;
		case R.id.txt_disclaimer_title:
			startActivity(DisclaimerActivity.class);
			// The first-launch flag is left unset on this path.
			finish();
			break;
		}
	}
}
