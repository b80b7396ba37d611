package com.jalsatix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 *<p>说明</p>
 */
public class DescriptMakeMoneyActivity extends Activity{
	
	private TextView des1TV,des2TV,des3TV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
