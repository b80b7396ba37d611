/*
 * Takes a title and url from its intent and shows the title with a 300-pixel QR code of the url.
 * Any of the three buttons opens the system chooser with the title as subject and the title plus
 * url as text.
 */
package com.jalsatix.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.jalsatix.R;
import com.eldaren.utils.BasicActivity;
import com.zxing.encoding.EncodingHandler;

/**
 *<p>分享赚钱页</p>
 * Shows the advert's title and the QR code of its url; each share button sends title and url by
 * the Android share intent.
 */
public class SharedMakeMoneyActivity extends BasicActivity implements View.OnClickListener {

	private TextView contentTV;
	private ImageView eweimaIV;
	private Button btnSina, btnFriend, btnCircle;
	private String title = "", url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared);
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void initViews() {
		contentTV = (TextView) findViewById(R.id.contentTV);
		eweimaIV = (ImageView) findViewById(R.id.eweimaIV);
		btnSina = (Button) findViewById(R.id.sinaIV);
		btnFriend = (Button) findViewById(R.id.img_weixin_friend);
		btnCircle = (Button) findViewById(R.id.img_weixin_circle);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		contentTV.setText(title);
		try {
			// The bitmap is square at the requested size or larger. If encoding fails, the
			// exception is only logged and the image view stays empty.
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(url, 300);
			eweimaIV.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setListener() {
		btnSina.setOnClickListener(this);
		btnFriend.setOnClickListener(this);
		btnCircle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three buttons share this handler and build the same intent, so the view id is never
		// checked; the chooser decides which app receives it.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// A title T and url U give the text "T U".
		send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		startActivity(Intent.createChooser(send, "分享到"));
	}
}
