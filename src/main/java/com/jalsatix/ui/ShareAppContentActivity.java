/*
 * Builds an editable invite message from the "code" extra, and on the share button sends whatever
 * text the field holds at that moment. The "type" extra picks the channel: "1" opens an SMS
 * composer, and anything else opens the system chooser for plain text.
 */
package com.jalsatix.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalsatix.R;
import com.eldaren.utils.BasicActivity;

/**
 *<p>分享应用内容页</p>
 * Shows an editable share text holding the invite code; type "1" sends it by SMS, "2" (wechat
 * circle) and "3" (wechat friend) by the Android share intent.
 */
public class ShareAppContentActivity extends BasicActivity implements View.OnClickListener {

	private EditText etContent;
	private Button btnShare;
	private String type = "", code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app_content);
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void initViews() {
		etContent = (EditText) findViewById(R.id.et_share_app_content);
		btnShare = (Button) findViewById(R.id.btn_share_app_now);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		code = intent.getStringExtra("code");
		// share_app_content is a format string whose placeholder takes code. A missing extra is
		// null, which string formatting prints as "null".
		etContent.setText(getString(R.string.share_app_content, code));
	}

	@Override
	protected void setListener() {
		btnShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_share_app_now) {
			// Read at click time, so the user's edits are what gets sent.
			String content = etContent.getText().toString();
			Intent intent;
			if ("1".equals(type)) {
				// An smsto: URI with no number opens the SMS app with the body filled in and
				// leaves the recipient to the user.
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				intent.putExtra("sms_body", content);
			} else {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, content);
				// Only the chooser title differs between "2" and "3". The chooser lists every app
				// that accepts text, so the channel is not enforced.
				intent = Intent.createChooser(send, "3".equals(type) ? "分享给微信好友" : "分享到朋友圈");
			}
			startActivity(intent);
		}
	}
}
