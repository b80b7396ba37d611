/*
 * Feeds a hand-built push through handOn on a fresh h and waits for its thread, then checks the
 * result codes gathered in ServiceInterface.reported and how many Notify rows have been saved.
 */
package cn.jpush.android.a;

import android.os.Looper;

import cn.jpush.android.service.ServiceInterface;

import com.jalsatix.AppTestBase;
import com.jalsatix.entity.Notify;
import com.lidroid.xutils.DbUtils;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DownloadThreadTest extends AppTestBase {

	/**
	 * Clears the reported codes so each call sees only its own, joins the returned thread, then
	 * idles the main looper so posted work runs before the Notify table is counted. The table is
	 * never cleared, so the counts add up across calls.
	 */
	private int run(String url, boolean rich) throws Exception {
		ServiceInterface.reported.clear();
		h m = new h(), t = new h();
		t.c = "m1";
		t.ac_2.j = url;
		t.ac_2.i = rich;
		t.notificationId = 7;
		t.title = "ad7";
		t.alert = "intro7";
		t.extras = "{\"\":\"2024-05-01 10:00:00\",\"url\":\"/ad/7?mac=\",\"autoid\":\"11\",\"showImg\":\"0\"}";
		m.handOn(t, app, 1000).join();
		shadowOf(Looper.getMainLooper()).idle();
		return DbUtils.create(app).findAll(Notify.class).size();
	}

	/** Bad URL -> 996; not rich -> result reported and shown to MyReceiver (row saved); download failing four times -> 1014, 1021. */
	@Test
	public void reportsAndShowsPushes() throws Exception {
		assertEquals(0, run("not a url", false));
		assertEquals(Arrays.asList(996), ServiceInterface.reported);
		assertEquals(1, run("http://api.shop-service.example/ad/7.htm", false));
		assertEquals(Arrays.asList(1000), ServiceInterface.reported);
		assertEquals("ad7", DbUtils.create(app).findAll(Notify.class).get(0).getMsgTitle());
		// The count stays at 1 from the previous call, so this run, which reports two codes, adds
		// no row.
		assertEquals(1, run("http://api.shop-service.example/nothing", true));
		assertEquals(Arrays.asList(1014, 1021), ServiceInterface.reported);
	}
}
