/*
 * Before each test this base starts StubServer and puts a loopback HttpServer in front of it as
 * the JVM's HTTP proxy. That front server answers chosen URLs with canned replies and hands every
 * other request on. It also fixes the device location, and after each test both servers stop. The
 * helpers drive the app by pumping the main looper and any started services. They wait on
 * conditions with a ten-second limit and read back the activities, toasts, views and prefs the app
 * produces.
 */
package com.jalsatix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalsatix.start.AppRun;
import com.jalsatix.ui.HomeActivity;
import com.jalsatix.ui.StartActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh server stand-in reached through the JVM's proxy setting, with the
 * Application the manifest names and a device location near the seeded shops.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Location passed to AppRun.setLocation before every test; tests compare uploaded coordinates
	 * and shown distances against it.
	 */
	protected static final double LAT = 30.2741, LNG = 120.1551;
	protected StubServer server;
	protected BaseApplication app;
	/** Request URL part -> {HTTP status, body}: answers that stand in for the server's, for error paths. */
	private final Map<String, Object[]> replies = new ConcurrentHashMap<String, Object[]>();
	/**
	 * Bound to a free loopback port. It answers first and passes any request without a canned
	 * reply to server.
	 */
	private HttpServer front;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		server.useAsProxy();
		front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		front.createContext("/", ex -> {
			// A reply matches when its key is a substring of the full request URI. If two keys
			// both match, which one answers is not fixed, since ConcurrentHashMap has no iteration
			// order.
			for (Map.Entry<String, Object[]> r : replies.entrySet()) {
				if (ex.getRequestURI().toString().contains(r.getKey())) {
					byte[] body = ((String) r.getValue()[1]).getBytes(StandardCharsets.UTF_8);
					// Length -1 tells HttpServer that no body follows; otherwise the exact byte
					// count is declared before the body is written.
					ex.sendResponseHeaders((Integer) r.getValue()[0], body.length == 0 ? -1 : body.length);
					ex.getResponseBody().write(body);
					ex.close();
					return;
				}
			}
			server.handle(ex);
		});
		front.start();
		// Set after useAsProxy, so the proxy port in effect is front's and proxied traffic reaches
		// the canned replies first.
		System.setProperty("http.proxyPort", String.valueOf(front.getAddress().getPort()));
		// The cast requires the Application Robolectric built from the manifest to be a
		// BaseApplication.
		app = (BaseApplication) RuntimeEnvironment.getApplication();
		AppRun.setLocation(app, LAT, LNG);
	}

	@After
	public void stopServer() {
		front.stop(0);
		server.stop();
	}

	/** From now on, requests whose URL holds urlPart get this status and body instead of the server's answer. */
	protected void reply(String urlPart, int status, String body) {
		// A later call with the same urlPart replaces the earlier reply. JUnit makes a new
		// instance per test, so replies never carry over to another test.
		replies.put(urlPart, new Object[] {status, body});
	}

	/**
	 * Runs the main looper, and each service the app starts, until the condition holds; fails after
	 * ten seconds.
	 */
	protected void waitFor(String what, BooleanSupplier condition) {
		// Each round pumps 10 ms of looper time and runs started services before checking. The
		// condition is checked again before the deadline test, so a condition that comes true late
		// in the last round still passes.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				AppRun.runStartedServices(app);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			sleep(10);
		}
	}

	/** Runs the main looper for a while, so that answers that are not awaited can arrive. */
	protected void idle(long ms) {
		// Unlike waitFor, it runs no services and checks nothing; it only lets ms of wall time
		// pass in 10 ms looper steps.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			sleep(10);
		}
	}

	/** The next activity the app starts, waited for. */
	protected Intent nextActivity() {
		final Intent[] next = new Intent[1];
		// The one-element array carries the intent out of the lambda, which can only capture
		// effectively final locals. Each poll takes one activity off the started queue.
		waitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	protected Intent nextActivity(Class<? extends Activity> expected) {
		Intent next = nextActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) {
		try {
			// The checked exception becomes an AssertionError so tests need not declare it. The
			// cast to T is unchecked, so a wrong type only fails where the result is used.
			return (T) AppRun.open(intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected <T extends Activity> T open(Class<T> cls) {
		return open(new Intent(app, cls));
	}

	/** The text of the TextView with that id below v. */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The app's own start for a returning user on the open network: StartActivity uploads the
	 * device's user, keeps it in the application and prefs "user", and the user skips the invite
	 * code on the way home.
	 */
	protected void signIn() {
		// With first set to false, StartActivity does not route to the guide;
		// FirstStartActivityTest shows that it does on a fresh install.
		prefs("config").edit().putBoolean("first", false).commit();
		server.setRouter(false);
		open(StartActivity.class);
		waitFor("the invite dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.img_skip_code).performClick();
		nextActivity(HomeActivity.class);
		// Empties the started-activity queue so later nextActivity calls see only what the test
		// itself triggers.
		shadowOf(app).clearNextStartedActivities();
	}

	/**
	 * Interruption becomes an AssertionError so callers need not handle InterruptedException.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
