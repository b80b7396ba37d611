/*
 * Covers the splash start-up flow under different test-server setups: an open network, the
 * invite-code dialog, a router that requires login, refused or unreadable replies, and a version
 * update. Each test opens StartActivity and then waits for the screen it should reach, mostly
 * HomeActivity, reading server records by MAC address (the device's or ROUTER_MAC) to see what was
 * uploaded. The Before hook stores the config flag first as false before every test. inviteDialog
 * and update wait for a newly shown dialog by comparing against the one seen before, because the
 * shadow keeps returning the last dialog even after it closes.
 */
package com.jalsatix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalsatix.AppTestBase;
import com.jalsatix.R;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {
	/**
	 * MAC reported by the router path; user records made through that path are keyed by it rather
	 * than by app.MacAddress.
	 */
	private static final String ROUTER_MAC = "5c-63-bf-20-01-0b";

	@Before
	public void returning() {
		prefs("config").edit().putBoolean("first", false).commit();
	}

	private Dialog inviteDialog(Dialog before) {
		// Passing the previous dialog skips a stale one; null accepts the first dialog that shows.
		waitFor("the invite dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Open network, not invited: user uploaded and kept, CommonDataService started, skip leads home. */
	@Test
	public void returningUserOnOpenNetworkIsUploadedAndGoesHome() throws Exception {
		signIn();
		JSONObject u = server.user(app.MacAddress);
		// The server's autoid becomes the user id both in memory and in prefs "user".
		assertEquals(u.getString("autoid"), app.user.getUserid());
		assertEquals(u.getString("autoid"), prefs("user").getString("userid", ""));
		// LAT is the location fix the test base supplies; matching it shows CommonDataService was
		// started and ran.
		waitFor("CommonDataService's location fix", () -> app.latitude == LAT);
	}

	/** Empty code -> toast, bad code refused, another user's code -> invited; next start goes home. */
	@Test
	public void inviteCodeDialog() throws Exception {
		// Without the router the start flow offers the invite-code dialog.
		server.setRouter(false);
		Activity start = open(StartActivity.class);
		Dialog d = inviteDialog(null);
		d.findViewById(R.id.img_code_confirm).performClick();
		assertEquals("请输入邀请码！", toast());
		assertTrue(d.isShowing());
		// An empty code keeps both the dialog and the splash alive.
		assertFalse(start.isFinishing());
		((EditText) d.findViewById(R.id.et_invite_code)).setText(" NOPE ");
		// Any non-empty code, even a wrong one, goes home at once; the check result arrives later
		// as a toast and leaves invited false.
		d.findViewById(R.id.img_code_confirm).performClick();
		nextActivity(HomeActivity.class);
		waitFor("the refusal", () -> "邀请码验证失败！".equals(toast()));
		assertFalse(prefs("config").getBoolean("invited", false));

		open(StartActivity.class);
		// Passing the earlier dialog waits for the fresh one shown by the new StartActivity.
		d = inviteDialog(d);
		((EditText) d.findViewById(R.id.et_invite_code)).setText("JX1001");
		d.findViewById(R.id.img_code_confirm).performClick();
		nextActivity(HomeActivity.class);
		waitFor("invited saved", () -> prefs("config").getBoolean("invited", false));
		// Invitepeople receives the code without its JX prefix: JX1001 becomes 1001.
		assertEquals("1001", server.user(app.MacAddress).getString("Invitepeople"));

		// Once invited is saved, start goes straight home and shows no dialog, so the latest
		// dialog is still the earlier one.
		start = open(StartActivity.class);
		nextActivity(HomeActivity.class);
		assertTrue(start.isFinishing());
		assertSame(d, ShadowDialog.getLatestDialog());
	}

	/** Encrypted router, not invited: upload at the router's shop, login, service, home with the router's ids, bound to the owner. */
	@Test
	public void encryptedRouterLogsInAndBindsToOwner() throws Exception {
		open(StartActivity.class);
		nextActivity(HomeActivity.class);
		// Shop and AC ids come from the router reply; refusedRouterLoginGoesHome expects "0" when
		// the login fails.
		assertEquals("11", app.shoppid);
		assertEquals("2001", app.acid);
		JSONObject u = server.user(ROUTER_MAC);
		assertEquals(u.getString("autoid"), app.user.getUserid());
		// A footprint at shop 11 is recorded for the new user.
		assertEquals("11", server.footprints.get(u.getString("autoid")).get(0));
		// Binding happens asynchronously; Invitepeople gets the owner id with an "a" prefix.
		waitFor("bound to the router's owner", () -> "a11".equals(server.user(ROUTER_MAC).optString("Invitepeople")));
		waitFor("CommonDataService's location fix", () -> app.latitude == LAT);
	}

	/** A login the router refuses goes home as with no upload response: ids "0", no service. */
	@Test
	public void refusedRouterLoginGoesHome() throws Exception {
		Activity start = open(StartActivity.class);
		// Polls until the router user exists on the server, then changes its app_pwd so the
		// following login is refused; holding the server lock makes the check and the change one
		// step against concurrent requests, and idling the looper lets the upload go on meanwhile.
		for (boolean uploaded = false; !uploaded; Thread.sleep(10)) {
			synchronized (server) {
				if (uploaded = server.user(ROUTER_MAC) != null)
					server.user(ROUTER_MAC).put("app_pwd", "changed");
				else
					shadowOf(Looper.getMainLooper()).idle();
			}
		}
		waitFor("the user kept", () -> app.user != null);
		Intent home = null;
		// Polls up to 500 times, idling 20 ms each, about 10 seconds in all, for the home intent.
		for (int i = 0; i < 500 && home == null; i++) {
			idle(20);
			home = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("0", app.shoppid);
		// The refused login starts no service and still closes the splash.
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(start.isFinishing());
	}

	/** A refused or unreadable upload, and a route that is not JSON, still lead home without a user. */
	@Test
	public void unreadableRepliesStillGoHome() throws Exception {
		server.setRouter(false);
		// A 200 reply whose body carries status 500 counts as a refused upload; start still
		// finishes and goes home with no user.
		reply("user/me", 200, "{\"status\":\"500\"}");
		Activity start = open(StartActivity.class);
		nextActivity(HomeActivity.class);
		assertTrue(start.isFinishing());
		assertNull(app.user);
		// HTML instead of JSON, first for the user and then for wt_get_info, must also fall
		// through to home.
		reply("user/me", 200, "<html></html>");
		open(StartActivity.class);
		nextActivity(HomeActivity.class);
		reply("wt_get_info", 200, "<html></html>");
		open(StartActivity.class);
		nextActivity(HomeActivity.class);
	}

	/** A newer version offers the update; "否" closes the splash, "是" shows the wait dialog and opens nothing; a failed download is told. */
	@Test
	public void updateOffered() throws Exception {
		// A latest version of 9.9 makes start show the update dialog, whose message quotes that
		// version.
		server.setLatestVersion("9.9");
		Activity start = open(StartActivity.class);
		AlertDialog d = update(null);
		assertEquals("检测到新版本9.9，是否更新？", shadowOf(d).getMessage().toString());
		// Declining closes the splash without opening any screen.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// The download is written under /mnt/sdcard, which the watch service observes for the file
		// being created and then deleted.
		File storage = new File("/mnt/sdcard/");
		assertTrue(storage.isDirectory() || storage.mkdirs());
		WatchService watch = FileSystems.getDefault().newWatchService();
		storage.toPath().register(watch, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE);
		start = open(StartActivity.class);
		update(d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在更新，请稍候...", shadowOf(wait).getMessage().toString());
		List<String> events = new ArrayList<String>();
		// Exactly two events are expected: a jalsatix…apk file created, then deleted; afterwards
		// no activity starts and the splash stays open.
		waitFor("the unsigned download to be deleted", () -> {
			WatchKey key = watch.poll();
			if (key != null) {
				for (WatchEvent<?> e : key.pollEvents())
					events.add(e.kind().name() + " " + e.context());
				key.reset();
			}
			return events.size() == 2;
		});
		assertTrue(events.toString(), events.get(0).matches("ENTRY_CREATE jalsatix.*\\.apk") && events.get(1).startsWith("ENTRY_DELETE jalsatix"));
		watch.close();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(start.isFinishing());

		// A 500 for the APK makes the download fail; the wait dialog must close and the
		// network-error toast show.
		reply("jalsatix.apk", 500, "");
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		open(StartActivity.class);
		update(last).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog failing = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor("the failed download told", () -> !failing.isShowing() && "网络异常，请稍候重试！".equals(toast()));
	}

	private AlertDialog update(AlertDialog before) {
		// Waits for an alert dialog other than before, since each new StartActivity shows its own.
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
