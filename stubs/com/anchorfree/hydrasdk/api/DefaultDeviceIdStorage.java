// Stand-in for the VPN SDK's device id store: one random id kept in the app's preferences.
package com.anchorfree.hydrasdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DefaultDeviceIdStorage {
	private final SharedPreferences prefs;

	public DefaultDeviceIdStorage(Context context) {
		prefs = context.getSharedPreferences("hydrasdk_device", Context.MODE_PRIVATE);
	}

	public String getDeviceId() {
		String id = prefs.getString("device_id", null);
		if (null == id) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_id", id).apply();
		}
		return id;
	}
}
