/*
 * Sends the push settings to the API: whether pushes are on (push_enabled), the user's club and
 * the device id kept as gcm_id, which is made once and then stored.
 */
package cz.fennono.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cz.fennono.android.parser.ApiConst;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class GcmIntentService extends IntentService {

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String device = prefs.getString("gcm_id", null);
		if (device == null) {
			device = UUID.randomUUID().toString();
			prefs.edit().putString("gcm_id", device).commit();
		}
		try {
			InputStream in = new URL(ApiConst.URL + "?hash=YOUR_API_HASH&data_type=push&device="
					+ URLEncoder.encode(device, "UTF-8") + "&club=" + prefs.getInt("club_id", -1)
					+ "&enabled=" + (prefs.getBoolean("push_enabled", true) ? 1 : 0)).openStream();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
