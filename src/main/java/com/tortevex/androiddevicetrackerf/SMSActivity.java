package com.tortevex.androiddevicetrackerf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Settings screen: reads and writes the alternate number, message text, tracking flag and device
 * identifiers in the "Tracker_Login" preferences file.
 */
public class SMSActivity extends Activity{

	//Save button
    private Button mSaveButton;
    //Toggle button instance
    private ToggleButton mToggleButton;
    private static final String DEVICE_TRACKER_LOGIN = "Tracker_Login";
    private SharedPreferences tracker_Pref;
    //EditText fields for Mobile number and Message
    private EditText mobileNo_textField;
    private EditText message_textField;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sms);
        
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        adView.loadAd(adRequest);
        
        mobileNo_textField = findViewById(R.id.editText1);
        message_textField = findViewById(R.id.editText2);
        mToggleButton = findViewById(R.id.toggleButton1);
        mSaveButton = findViewById(R.id.submit_button);
        
        // Mode 0 is MODE_PRIVATE; the same file name must be used wherever these keys are read.
        tracker_Pref = getSharedPreferences(DEVICE_TRACKER_LOGIN, MODE_PRIVATE);
        String altMobNo = tracker_Pref.getString("Alternate_MobileNo", null); //Get Alternate MobileNumber from Shared Preferences
		String msg_text = tracker_Pref.getString("message_text", null);		  //Get current message from Shared Preferences
		boolean tracking_status = tracker_Pref.getBoolean("tracking_status", false); //Get status of Tracker from Shared Preferences
		
		// The default message is set first so a stored message, if any, overwrites it below.
		message_textField.setText(getResources().getString(R.string.string_msgtext));
		
		//Restore stored alternate mobile number, message text and tracking status if present
		if (altMobNo != null) {
			mobileNo_textField.setText(altMobNo);
		}
		if (msg_text != null) {
			message_textField.setText(msg_text);
		}
		// Unchecked is the default state, so only a stored true needs applying.
		if (tracking_status){
			mToggleButton.setChecked(tracking_status);
		}
		
		//Listening for button click event
		mSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Get contents of Alternate Mobile Number, Message Text and Toggle button state
				String mobileNo = mobileNo_textField.getText().toString();
				String msg_text = message_textField.getText().toString();
				// Both identifiers are read on every click, before knowing whether anything is
				// saved; either may be null and is then stored as null.
				String imeiNumber = getIMEINumber();
				String imsiNumber = getIMSINumber();
				boolean device_trackStatus = mToggleButton.isChecked();
				

				//Condition if Alternate Mobile Number is entered
				if (mobileNo != null && mobileNo.length() > 0) {
					//Storing preferences in the file
					tracker_Pref = getSharedPreferences(DEVICE_TRACKER_LOGIN, MODE_PRIVATE);
					// Every value is written together only when a non-empty alternate number was
					// entered, so the file never gets a message or status without a number.
					SharedPreferences.Editor editor = tracker_Pref.edit();
					editor.putString("Alternate_MobileNo", mobileNo);
					editor.putString("message_text", msg_text);
					editor.putString("IMEI_number", imeiNumber);
					editor.putString("IMSI_number", imsiNumber);
					editor.putBoolean("tracking_status", device_trackStatus);
					//Commiting all entered values to the Preference file
					editor.commit();
					// The settings are stored even when tracking is off; the extra toasts below
					// only prompt the user to enable it.
					Toast.makeText(SMSActivity.this, "Settings Saved.", Toast.LENGTH_LONG).show();
					//Displaying messages according to the device tracking status
					if (device_trackStatus == false) {
						Toast.makeText(SMSActivity.this, "You have not enabled the Device Tracking Status!", Toast.LENGTH_LONG).show();
						Toast.makeText(SMSActivity.this, "Please enable the Device Tracking Status to be secure", Toast.LENGTH_LONG).show();
					}
					
				} else if ( mobileNo != null && mobileNo.length() != 0) {
					if (device_trackStatus == false) {
						Toast.makeText(SMSActivity.this, "Please enable the Device Tracking Status", Toast.LENGTH_LONG).show();
					}
				//Condition if Alternate mobile number is not valid
				} else {
					Toast.makeText(SMSActivity.this, "Please enter Alternate Mobile Number", Toast.LENGTH_LONG).show();
				}
			}
		});
    }
    
	//Method for getting IMEI - International Mobile Equipment Identity Number
	public String getIMEINumber(){
    	// Needs the phone-state permission; getDeviceId returns null on devices without telephony.
    	TelephonyManager tManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	return tManager.getDeviceId();
    }
    //Method for getting IMSI - International Mobile Subscriber Identity
    public String getIMSINumber(){
    	// getSubscriberId returns null when no SIM is available.
    	TelephonyManager tManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	return tManager.getSubscriberId();
    }

	//Disables the selected menu item
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item stays disabled after one selection for as long as this menu instance lives.
		item.setEnabled(false);
		return super.onOptionsItemSelected(item);
	}
}
