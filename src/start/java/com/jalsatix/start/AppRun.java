/*
 * Drives the app end to end under Robolectric in one test. It starts StubServer, routes HTTP
 * through it and seeds a device location. It then loops: open each started activity, run the main
 * looper until the app starts another activity or goes quiet, and save screenshots. When a screen
 * goes quiet, it taps the next listed view that is shown and settles again. The run ends once a
 * screen neither starts an activity nor has anything left to tap.
 */
package com.jalsatix.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: starts the server stand-in from stubs/, points the JVM's
 * HTTP proxy at it, opens the launcher activity that the manifest names, and follows each activity
 * and service that a screen starts until the app settles. Prints each screen's class and saves a
 * PNG of each screen and dialog under target/screens. Settings (system properties): server.port,
 * no.router (open network instead of the encrypted router), start.clicks (view ids that the user
 * taps, in order, when the app waits on a screen or dialog that holds them), lat/lng (the device's
 * location).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		// Uses port 0 unless server.port is set; the port actually in use is printed from
		// server.port().
		StubServer server = StubServer.start(Integer.getInteger("server.port", 0));
		// no.router defaults to false, so the encrypted router mode is on unless the property is
		// true.
		server.setRouter(!Boolean.getBoolean("no.router"));
		server.useAsProxy();
		System.out.println("server stand-in on 127.0.0.1:" + server.port()
				+ (Boolean.getBoolean("no.router") ? ", no router" : ", encrypted router"));
		Application app = RuntimeEnvironment.getApplication();
		// The defaults apply only when lat or lng is unset. A non-numeric value throws
		// NumberFormatException and stops the run before any screen opens.
		setLocation(app, Double.parseDouble(System.getProperty("lat", "30.2741")),
				Double.parseDouble(System.getProperty("lng", "120.1551")));
		List<String> clicks = new ArrayList<String>();
		// The default taps are btn_goto_main, then img_skip_code. Each id is trimmed, so "a, b"
		// also works.
		for (String id : System.getProperty("start.clicks", "btn_goto_main,img_skip_code").split(","))
			clicks.add(id.trim());
		File dir = new File("target/screens");
		dir.mkdirs();
		// The launcher intent comes from the manifest; if it is null, the loop is skipped and the
		// run just reports and stops the server.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		int shot = 0;
		List<Dialog> seen = new ArrayList<Dialog>();
		// Each pass handles one activity. intent becomes null only when neither settling nor the
		// taps on that screen start anything more.
		while (intent != null) {
			Activity activity = open(intent);
			System.out.println("screen: " + activity.getClass().getName());
			// The screenshot is taken after settling, so it shows the screen once its background
			// work has answered or 2500 ms have passed with nothing happening.
			intent = settle(app, 2500);
			save(activity.getWindow().getDecorView(), new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png"));
			// getShownDialogs keeps every dialog shown during the run, so seen stops one from
			// being saved twice. Only dialogs still showing are saved.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (!seen.contains(d) && d.isShowing()) {
					seen.add(d);
					System.out.println("dialog on " + activity.getClass().getSimpleName());
					save(d.getWindow().getDecorView(), new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + "-dialog.png"));
				}
			}
			// Each tap removes its id from clicks, so this loop ends when a tap starts an activity
			// or no listed view is visible.
			while (intent == null && tap(activity, clicks))
				intent = settle(app, 2500);
		}
		System.out.println("settled; screenshots in " + dir.getAbsolutePath());
		server.stop();
	}

	/** Creates, starts and resumes the activity that the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component. setup takes the activity through create,
		// start and resume and makes it visible.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Runs the main looper while background work answers, starting each service that the app asks
	 * for, until an activity is started (returned) or nothing has happened for quietMs (null).
	 */
	public static Intent settle(Application app, long quietMs) throws Exception {
		// quietSince restarts whenever the looper has work or a service starts, so quietMs counts
		// only idle time. A screen that keeps posting work never reaches the 2500 ms limit.
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < quietMs) {
			if (!shadowOf(Looper.getMainLooper()).isIdle())
				quietSince = System.currentTimeMillis();
			// idleFor advances the looper clock by 20 ms so that delayed posts run, and the real
			// sleep below gives worker threads time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (runStartedServices(app))
				quietSince = System.currentTimeMillis();
			Intent next = shadowOf(app).getNextStartedActivity();
			// Started intents without a component, such as a share chooser, are taken off the
			// queue and dropped, so they never become screens.
			if (next != null && next.getComponent() != null) {
				// Drains the looper once more so the current screen finishes its pending work
				// before the next one opens.
				shadowOf(Looper.getMainLooper()).idle();
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Creates and starts each service that the app has asked for, as Android would; true if any. */
	@SuppressWarnings("unchecked")
	public static boolean runStartedServices(Application app) throws ClassNotFoundException {
		boolean any = false;
		// Drains the queue of started services, creating each one and giving it a single start
		// command with flags 0 and start id 1.
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; any = true) {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
			Robolectric.buildService(cls, service).create().startCommand(0, 1);
		}
		return any;
	}

	/** Gives the device a last known location, which the location stand-in reads. */
	public static void setLocation(Context context, double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		// Only the GPS provider gets the fix; code that asks another provider sees no last
		// location.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static boolean tap(Activity activity, List<String> ids) {
		for (String name : ids) {
			// getIdentifier returns 0 for an unknown name, and that id is never looked up.
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			View v = id == 0 ? null : activity.findViewById(id);
			// When the activity lacks the view, the latest showing dialog is searched, so buttons
			// inside dialogs can be tapped too.
			Dialog d = ShadowDialog.getLatestDialog();
			if (v == null && d != null && d.isShowing())
				v = d.findViewById(id);
			// isShown needs the view and all its ancestors to be visible, so hidden views are left
			// for a later pass.
			if (v != null && v.isShown()) {
				System.out.println("tap: " + name);
				// The method returns right after this removal, so the loop never continues over
				// the changed list.
				ids.remove(name);
				v.performClick();
				return true;
			}
		}
		return false;
	}

	private static void save(View view, File file) throws Exception {
		// A view not yet laid out gets 480x800 and is measured exactly and laid out before
		// drawing, as with a dialog decor view of width 0.
		int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Draws the view tree into the bitmap; the NATIVE graphics mode on the class lets
		// Robolectric render real pixels.
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
