package com.tortevex.androiddevicetrackerf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Tracker screen: a user launch goes on to the settings screen; a restart sends the stored message
 * to the alternate number when tracking is on and the SIM has changed.
 */
public class DeviceTrackerActivity extends Activity {

	private static final String DEVICE_TRACKER_LOGIN = "Tracker_Login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("reboot", false)) {
			SharedPreferences tracker_Pref = getSharedPreferences(DEVICE_TRACKER_LOGIN, MODE_PRIVATE);
			String altMobNo = tracker_Pref.getString("Alternate_MobileNo", null);
			TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			//Send only when tracking is on and the current SIM is not the stored one
			if (tracker_Pref.getBoolean("tracking_status", false) && altMobNo != null
					&& !TextUtils.equals(tManager.getSubscriberId(), tracker_Pref.getString("IMSI_number", null))) {
				SmsManager.getDefault().sendTextMessage(altMobNo, null,
						tracker_Pref.getString("message_text", null), null, null);
			}
		} else {
			startActivity(new Intent(this, SMSActivity.class));
		}
		finish();
	}
}
