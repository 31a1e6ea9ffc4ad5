/*
 * Starts the splash screen whenever a broadcast arrives, with a reboot flag set on the launch
 * intent.
 */
package com.tortevex.androiddevicetrackerf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SimTrackerReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent start_intent = new Intent(context, SplashScreenActivity.class);
		start_intent.putExtra("reboot", true);
		// Needed because a receiver's context has no task of its own to start an activity in.
		start_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(start_intent);
	}
}
