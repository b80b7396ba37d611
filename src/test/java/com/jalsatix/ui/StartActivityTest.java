package com.jalsatix.ui;

import com.jalsatix.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartActivityTest extends AppTestBase {

	@Test
	public void returningUserOnOpenNetworkIsUploadedAndGoesHome() {
		signIn();
		assertNotNull(app.user);
		assertEquals(app.user.getUserid(), prefs("user").getString("userid", ""));
		assertNotNull(server.user(app.MacAddress));
		assertEquals(1, app.shopTypes.isEmpty() ? 0 : 1);
	}
}
