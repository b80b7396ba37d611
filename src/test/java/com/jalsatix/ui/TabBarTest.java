/*
 * Checks the five-tab bottom bar and the double-back exit. The first test opens each tab screen in
 * turn and presses every bar button on it, using (k + j) % 5 to visit the other four tabs in
 * order; the second sends back presses while advancing the main looper's clock with idleFor.
 */
package com.jalsatix.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.jalsatix.AppTestBase;
import com.jalsatix.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabBarTest extends AppTestBase {

	/** On each of the five tab screens its own bottom-bar button does nothing, each other one opens its tab and closes this one. */
	@Test
	public void bottomBarSwitchesTabsOnEveryTabScreen() {
		int[] bar = {R.id.onlineIV, R.id.nearlyIV, R.id.personIV, R.id.moneyIV, R.id.walletIV};
		List<Class<? extends Activity>> tabs = Arrays.asList(HomeActivity.class, NearlyShopperActivity.class,
				PersonCenterActivity.class, MyMakeMoneyActivity.class, MyWalletActivity.class);
		signIn();
		for (int k = 0; k < 5; k++) {
			Activity a = open(tabs.get(k));
			// Clears intents left by earlier tabs so the null check sees only this click.
			shadowOf(app).clearNextStartedActivities();
			a.findViewById(bar[k]).performClick();
			assertNull(shadowOf(app).getNextStartedActivity());
			assertFalse(a.isFinishing());
			// Each other button both starts its tab and finishes the current screen, and the
			// finished activity keeps being clicked; e.g. k = 3 visits 4, 0, 1, 2.
			for (int j = 1; j < 5; j++) {
				a.findViewById(bar[(k + j) % 5]).performClick();
				nextActivity(tabs.get((k + j) % 5));
				assertTrue(a.isFinishing());
			}
		}
	}

	/** DoubleClickExitActivity: first back -> toast; another after more than 2 s -> only the toast; within 2 s -> finished. */
	@Test
	public void backTwiceWithinTwoSecondsExits() {
		Activity a = open(MyMakeMoneyActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		int shown = ShadowToast.shownToastCount();
		a.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		// 2100 ms passes the 2-second window, so the second back only toasts again, making 2
		// toasts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		a.dispatchKeyEvent(back);
		assertFalse(a.isFinishing());
		assertEquals(shown + 2, ShadowToast.shownToastCount());
		// 1900 ms stays inside the window, so the third back finishes the activity and shows no
		// toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		a.dispatchKeyEvent(back);
		assertTrue(a.isFinishing());
		assertEquals(shown + 2, ShadowToast.shownToastCount());
	}
}
