/*
 * Robolectric tests that drive the tracker app through its entry screens and check what they
 * start, store and send. Each test shares state with the activities under test through the
 * "Tracker_Login" preferences file, the shadowed telephony subscriber and device ids, and the
 * shadowed SMS manager. The launch and boot tests follow the chain of started intents one at a
 * time, from splash to tracker to settings. They need the splash's delay to pass before the
 * tracker intent exists. The settings tests type into and click the settings screen, then read
 * back its preferences and toasts.
 */
package com.tortevex.androiddevicetrackerf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTrackerTest {

	private final android.app.Application app = RuntimeEnvironment.getApplication();
	/**
	 * Uses the same file name as the tracker's preferences constant, so values written here are
	 * the ones the activities read.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("Tracker_Login", Context.MODE_PRIVATE);
	private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

	private static Activity start(Class<? extends Activity> activity, Intent intent) {
		// setup runs the activity through its lifecycle until it is visible, and returns it even
		// if onCreate already called finish.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private Intent started(Class<?> activity) {
		// getNextStartedActivity removes the intent from the queue, so repeated calls check each
		// start in order; with nothing queued it returns null and getComponent throws.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(activity.getName(), next.getComponent().getClassName());
		return next;
	}

	// Runs the splash and returns the tracker intent it starts once its delay is over
	private Intent afterSplash(Intent intent) {
		Activity splash = start(SplashScreenActivity.class, intent);
		// peek leaves the queue alone, so this only proves that the splash starts nothing before
		// its delay.
		assertNull(shadowOf(app).peekNextStartedActivity());
		// Advancing the main looper clock by 500 ms runs the delayed task that starts the tracker
		// and finishes the splash.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(splash.isFinishing());
		return started(DeviceTrackerActivity.class);
	}

	@Test
	public void launchGoesThroughSplashAndTrackerToSettings() {
		Intent tracker = afterSplash(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Defaulting to true means an absent extra would also fail, so this passes only when
		// "reboot" is present and false.
		assertFalse(tracker.getBooleanExtra("reboot", true));
		start(DeviceTrackerActivity.class, tracker);
		started(SMSActivity.class);
	}

	@Test
	public void bootWithChangedSimSendsStoredMessage() {
		prefs.edit().putString("Alternate_MobileNo", "555").putString("message_text", "SIM changed")
				.putString("IMSI_number", "1").putBoolean("tracking_status", true).commit();
		// The stored IMSI is "1" and the current one is "2", so TextUtils.equals is false and the
		// tracker sends the message.
		shadowOf(telephony).setSubscriberId("2");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		Intent splash = started(SplashScreenActivity.class);
		// Requires the flags to equal exactly FLAG_ACTIVITY_NEW_TASK, with no other bits set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags());
		Intent tracker = afterSplash(splash);
		assertTrue(tracker.getBooleanExtra("reboot", false));
		assertTrue(start(DeviceTrackerActivity.class, tracker).isFinishing());
		// The reboot branch finishes without starting the settings screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("SIM changed", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void bootSendsNothingWithoutNumberTrackingOffOrSameSim() {
		shadowOf(telephony).setSubscriberId("2");
		Intent reboot = new Intent(app, DeviceTrackerActivity.class).putExtra("reboot", true);
		// First run: tracking is on but no alternate number is stored, so altMobNo is null.
		prefs.edit().putString("IMSI_number", "1").putBoolean("tracking_status", true).commit();
		start(DeviceTrackerActivity.class, reboot);
		// Second run: the number is present but tracking is off.
		prefs.edit().putString("Alternate_MobileNo", "555").putBoolean("tracking_status", false).commit();
		start(DeviceTrackerActivity.class, reboot);
		// Third run: the stored IMSI "2" matches the current subscriber, so the SIM is unchanged.
		prefs.edit().putString("IMSI_number", "2").putBoolean("tracking_status", true).commit();
		start(DeviceTrackerActivity.class, reboot);
		// No message was sent in any of the three runs.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void settingsShowDefaultMessageThenRestoreStoredValues() {
		Activity sms = start(SMSActivity.class, null);
		// A background is set only once the banner's loadAd has run.
		assertNotNull(sms.findViewById(R.id.adView).getBackground());
		assertEquals(sms.getString(R.string.string_msgtext), text(sms, R.id.editText2));
		prefs.edit().putString("Alternate_MobileNo", "555").putString("message_text", "Lost")
				.putBoolean("tracking_status", true).commit();
		sms = start(SMSActivity.class, null);
		assertEquals("555", text(sms, R.id.editText1));
		assertEquals("Lost", text(sms, R.id.editText2));
		assertTrue(((ToggleButton) sms.findViewById(R.id.toggleButton1)).isChecked());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void saveStoresSettingsAndWarnsWhenTrackingIsOff() {
		shadowOf(telephony).setDeviceId("35");
		shadowOf(telephony).setSubscriberId("31");
		Activity sms = start(SMSActivity.class, null);
		((TextView) sms.findViewById(R.id.editText1)).setText("555");
		sms.findViewById(R.id.submit_button).performClick();
		// The TreeMap sorts the keys, so the string has a fixed order; IMEI and IMSI come from the
		// shadowed device and subscriber ids, and the toggle was left off.
		assertEquals("{Alternate_MobileNo=555, IMEI_number=35, IMSI_number=31, message_text="
				+ sms.getString(R.string.string_msgtext) + ", tracking_status=false}",
				new java.util.TreeMap<>(prefs.getAll()).toString());
		assertTrue(ShadowToast.showedToast("Settings Saved."));
		assertTrue(ShadowToast.showedToast("You have not enabled the Device Tracking Status!"));
		assertTrue(ShadowToast.showedToast("Please enable the Device Tracking Status to be secure"));
	}

	@Test
	public void saveWithoutNumberStoresNothing() {
		start(SMSActivity.class, null).findViewById(R.id.submit_button).performClick();
		assertEquals("Please enter Alternate Mobile Number", ShadowToast.getTextOfLatestToast());
		// With an empty number, the save only shows a toast and writes no preference.
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void selectedOptionsItemIsDisabled() {
		RoboMenuItem item = new RoboMenuItem();
		start(SMSActivity.class, null).onOptionsItemSelected(item);
		// A new RoboMenuItem starts enabled, so this shows that onOptionsItemSelected disabled it.
		assertFalse(item.isEnabled());
	}
}
