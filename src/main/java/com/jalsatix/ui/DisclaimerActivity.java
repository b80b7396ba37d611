/*
 * Shows a disclaimer with agree and disagree images. Agreeing opens FirstStartActivity and
 * finishes this screen, so Back does not return to it. Disagreeing only finishes the screen and
 * leaves whatever was beneath it in the task.
 */
package com.jalsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalsatix.R;

/**
 *<p>免责申明</p>
 */
public class DisclaimerActivity extends Activity implements View.OnClickListener{
	
	private ImageView imgAgree,imgDisAgree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);
		
		imgAgree = (ImageView) findViewById(R.id.img_agree_disclaimer);
		imgDisAgree = (ImageView) findViewById(R.id.img_disagree_disclaimer);
		imgAgree.setOnClickListener(this);
		imgDisAgree.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//同意申明
		case R.id.img_agree_disclaimer:
			Intent intent = new Intent(this, FirstStartActivity.class);
			startActivity(intent);
			finish();
			break;
		//不同意申明
		case R.id.img_disagree_disclaimer:
			finish();
			break;
		}
	}

}
