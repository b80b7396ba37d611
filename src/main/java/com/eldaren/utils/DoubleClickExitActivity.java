/*
 * Turns the back key into a two-press exit. The first press stores its uptime and shows a toast,
 * and a second press within EXIT_INTERVAL finishes the screen.
 */
package com.eldaren.utils;

import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Base of the tab screens: the first back press only shows a toast, a second one within two
 * seconds closes the screen.
 */
public abstract class DoubleClickExitActivity extends BasicActivity {
	private static final long EXIT_INTERVAL = 2000;
	private long mFirstBackTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press is handled; repeats from holding the key go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitOnSecondPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		exitOnSecondPress();
	}

	private void exitOnSecondPress() {
		long now = SystemClock.uptimeMillis();
		// mFirstBackTime starts at 0, so the first press only stores the time. Presses at 5000 and
		// 6500 ms exit, while at 5000 and 7100 ms the second press restarts the window.
		if (mFirstBackTime > 0 && now - mFirstBackTime <= EXIT_INTERVAL) {
			finish();
		} else {
			mFirstBackTime = now;
			showShortToast("再按一次退出程序");
		}
	}
}
