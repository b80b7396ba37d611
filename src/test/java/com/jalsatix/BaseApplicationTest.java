/*
 * Checks the values BaseApplication holds right after start. It then starts CommonDataService and
 * waits until four shop types are loaded and the stub server holds the device's user, before
 * checking the saved ShopClassify rows and the stored and uploaded location.
 */
package com.jalsatix;

import android.content.Intent;

import com.jalsatix.entity.ShopClassify;
import com.jalsatix.service.CommonDataService;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;

import static org.junit.Assert.*;

public class BaseApplicationTest extends AppTestBase {

	/** MAC, version, refused map key; CommonDataService loads the types from the server and the location fix is stored and uploaded. */
	@Test
	public void applicationStartAndCommonData() throws Exception {
		assertEquals("02-00-00-00-00-00", app.MacAddress);
		assertEquals("020000000000", app.macAddress);
		assertEquals("02:00:00:00:00:00", prefs("mac").getString("mac", ""));
		assertEquals("1.0", app.versionName);
		assertFalse(app.m_bKeyRight);
		// Still zero here; it only becomes LAT after the service stores the location fix.
		assertEquals(0.0, app.latitude, 0);

		app.startService(new Intent(app, CommonDataService.class));
		waitFor("types and location upload", () -> app.shopTypes.size() == 4 && server.user(app.MacAddress) != null);
		assertEquals("餐饮美食", app.shopTypes.get(0).getName());
		assertEquals(4, DbUtils.create(app).findAll(ShopClassify.class).size());
		assertEquals(LAT, app.latitude, 1e-9);
		assertEquals(LNG, app.longitude, 1e-9);
		assertEquals(String.valueOf(LAT), server.user(app.MacAddress).getString("lat"));
		assertEquals(String.valueOf(LNG), server.user(app.MacAddress).getString("lng"));
	}
}
