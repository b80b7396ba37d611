/*
 * Does its work on each start command rather than on create, so every startService call triggers a
 * fresh load; binding is not offered.
 */
package com.jalsatix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalsatix.utils.GetCommonData;

/**
 * Background data service started by StartActivity: loads the shop types (cache, database, then
 * server) and asks for a location fix, so the nearby list has its categories and distances.
 */
public class CommonDataService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so this service is only ever started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GetCommonData commonData = new GetCommonData(this);
		commonData.getType();
		commonData.getLatAndLong();
		// Returns Service's default start mode.
		return super.onStartCommand(intent, flags, startId);
	}
}
