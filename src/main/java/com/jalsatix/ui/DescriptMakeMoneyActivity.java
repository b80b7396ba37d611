/*
 * Shows explanatory text from its layout. The three TextViews are looked up, but nothing is set on
 * them, so everything they show comes from the layout file.
 */
package com.jalsatix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalsatix.R;

/**
 *<p>说明</p>
 */
public class DescriptMakeMoneyActivity extends Activity{
	
	private TextView des1TV,des2TV,des3TV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_descript_make_money);
		des1TV = (TextView) findViewById(R.id.des1TV);
		des2TV = (TextView) findViewById(R.id.des2TV);
		des3TV = (TextView) findViewById(R.id.des3TV);
	}

}
