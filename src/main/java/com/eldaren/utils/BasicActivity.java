/*
 * Gives every screen a shared base: three setup hooks that each subclass implements and calls
 * itself, plus helpers to open another activity, show a short toast and build a progress dialog.
 */
package com.eldaren.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

/**
 * Base of the app's screens. Each subclass calls initViews, initData and setListener itself from
 * onCreate, in the order it needs.
 */
public abstract class BasicActivity extends Activity {

	/** Looks up the views of the content layout. */
	protected abstract void initViews();

	/** Fills the screen with its data. */
	protected abstract void initData();

	/** Hangs the listeners on the views. */
	protected abstract void setListener();

	/** Opens the given activity of this app. */
	public void startActivity(Class<?> cls) {
		// Overloads Activity.startActivity(Intent) with an explicit intent built from this
		// context, so the target opens with no extras.
		startActivity(new Intent(this, cls));
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** Creates the dialog without showing it; the caller shows and dismisses it. */
	public ProgressDialog showProgressDialog(String title, String message, boolean cancelable) {
		// The dialog is built on this activity's context, so it belongs to this screen's window.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
