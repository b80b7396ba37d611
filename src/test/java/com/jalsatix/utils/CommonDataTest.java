/*
 * Checks three helpers of the app's utils package against the rules in each test's Javadoc: the
 * order in which shop types are looked up, the user-id fallbacks together with the MAC read, and
 * how empty notification times sort. The tests share the app, preference files and server of the
 * test base. Each step sets the app fields and prefs that the next call depends on, so the order
 * of statements inside a method matters.
 */
package com.jalsatix.utils;

import com.jalsatix.AppTestBase;
import com.jalsatix.entity.Notify;
import com.jalsatix.entity.ShopClassify;
import com.jalsatix.entity.UserSimple;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class CommonDataTest extends AppTestBase {

	private static ShopClassify type(int id, String name) {
		ShopClassify t = new ShopClassify();
		t.setId(id);
		t.setName(name);
		return t;
	}

	/** Rule: GetCommonData.getType takes the app's cached types first, else the database rows (server not asked). */
	@Test
	public void typesFromCacheThenDatabase() throws Exception {
		// Seeds the database with one type while the app's cached list is empty, so getType can
		// only answer from the database.
		DbUtils.create(app).replaceAll(Arrays.asList(type(7, "书店")));
		List<ShopClassify> types = new GetCommonData(app).getType();
		assertEquals(1, types.size());
		assertEquals("书店", types.get(0).getName());
		// Gives any background work started by getType time to run; a cache still empty afterwards
		// shows that the server was not asked.
		idle(300);
		assertTrue(app.shopTypes.isEmpty());

		app.shopTypes = new ArrayList<ShopClassify>(Arrays.asList(type(9, "影院")));
		// assertSame holds only if getType returns the cached list itself rather than a copy.
		assertSame(app.shopTypes, new GetCommonData(app).getType());
	}

	/** Rule: GetUser.GetUserId takes the app user's id, else prefs "userid", else "" while the server is asked by mac and its id kept for the next call; getMac reads Wi-Fi when unset. */
	@Test
	public void userIdFallbacksAndMac() throws Exception {
		app.user = new UserSimple();
		app.user.setUserid("7");
		// The prefs id 8 differs from the user's 7, so each answer shows which source won.
		prefs("user").edit().putString("userid", "8").commit();
		assertEquals("7", new GetUser(app).GetUserId());
		// An empty user id counts as unset and falls through to the prefs value.
		app.user.setUserid("");
		assertEquals("8", new GetUser(app).GetUserId());
		prefs("user").edit().clear().commit();
		// With neither source set, the answer is empty at once, while the request by MAC runs in
		// the background.
		assertEquals("", new GetUser(app).GetUserId());
		waitFor("the id from the server kept", () -> !prefs("user").getString("userid", "").isEmpty());
		// Without a user, the id now comes from prefs, written from the server's answer for this
		// MAC.
		app.user = null;
		assertEquals(server.user(app.MacAddress).getString("autoid"), new GetUser(app).GetUserId());

		// Both MAC fields are cleared so getMac must read Wi-Fi; it then fills MacAddress with
		// dashes and macAddress without them.
		app.MacAddress = "";
		app.macAddress = "";
		assertEquals("02-00-00-00-00-00", new GetUser(app).getMac());
		assertEquals("02-00-00-00-00-00", app.MacAddress);
		assertEquals("020000000000", app.macAddress);
	}

	/** Rule: DateComparator puts an empty time before any other, whichever side it is on. */
	@Test
	public void emptyTimesSortFirst() {
		Notify empty = new Notify(), dated = new Notify();
		empty.setTime("");
		dated.setTime("2026-12-01 09:00");
		DateComparator c = new DateComparator();
		// Both argument orders and an empty-empty pair are checked: swapping the arguments must
		// flip the sign, and two empties must tie.
		assertTrue(c.compare(empty, dated) < 0);
		assertTrue(c.compare(dated, empty) > 0);
		assertEquals(0, c.compare(empty, empty));
	}
}
