/*
 * Turns the trimmed text typed into the mobile field into a QR code bitmap when createIV is
 * tapped, and shows it in myEWM. Empty input shows a toast and leaves any earlier image in place.
 * An encoding failure is only logged, so the screen also stays unchanged.
 */
package com.jalsatix.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.jalsatix.R;
import com.eldaren.utils.BasicActivity;
import com.zxing.encoding.EncodingHandler;

/**
 *<p>生成属于自己的二维码</p>
 */
public class CreateMyCardActivity extends BasicActivity implements View.OnClickListener{

	private EditText mobile;
	private ImageView createIV,myEWM;
	private String codeStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_mycard);
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void initViews() {
		mobile = (EditText) findViewById(R.id.mobile);
		createIV =(ImageView) findViewById(R.id.createIV);
		myEWM = (ImageView) findViewById(R.id.myEWM);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		createIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.createIV:
			codeStr = mobile.getText().toString().trim();
			if(codeStr.equals("")){
				Toast.makeText(getApplicationContext(), "请输入您的手机号码！", Toast.LENGTH_SHORT).show();
			}else {
				try {
					// Each tap re-encodes the current codeStr with 160 as the size argument and
					// replaces the code shown before.
					Bitmap qrCodeBitmap = EncodingHandler.createQRCode(codeStr, 160);
					myEWM.setImageBitmap(qrCodeBitmap);
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

}
