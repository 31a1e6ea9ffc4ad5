/*
 * Shows a splash layout for half a second, then opens DeviceTrackerActivity and closes itself,
 * passing on the reboot flag it was started with.
 */
package com.tortevex.androiddevicetrackerf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenActivity extends Activity {

	/**
	 * Delay in milliseconds before the tracker screen opens.
	 */
	private static int SPLASH_TIME_OUT = 500;
	private boolean reboot_status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash_screen);
		//The reboot flag is passed as an extra of the starting intent
		if(getIntent()!=null)
			reboot_status = getIntent().getBooleanExtra("reboot", false);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent startIntent = new Intent(SplashScreenActivity.this,
						DeviceTrackerActivity.class);
				startIntent.putExtra("reboot", reboot_status);
				startActivity(startIntent);
				// Finishing removes the splash screen from the back stack, so Back from the
				// tracker screen does not return here.
				finish();
			}

		}, SPLASH_TIME_OUT);
	}
}
