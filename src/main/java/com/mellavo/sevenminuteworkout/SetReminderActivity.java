/*
 * Lets the user pick a time of day and switch a daily reminder on or off. onCreate restores the
 * last saved time and switch state from SavingData. saveSettings then either saves the time as
 * enabled and schedules a repeating daily broadcast to MyReceiver, or saves it as disabled and
 * cancels that broadcast. Times are stored as 12-hour text in TIME_FORMAT with Locale.US, so
 * saving and loading must use the same pattern and locale.
 */
package com.mellavo.sevenminuteworkout;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.mellavo.sevenminuteworkout.data.MyReceiver;
import com.mellavo.sevenminuteworkout.data.SavingData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SetReminderActivity extends Activity {
	TimePicker timePicker;
	ToggleButton toggleButton;

	public static final String TIME_FORMAT = "hh:mm a";
	
	//alarm
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_reminder);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		toggleButton = (ToggleButton)findViewById(R.id.toggleButton);

		// In 24-hour locales the picker switches mode and starts at the current hour; a saved time
		// below overrides it.
		if (android.text.format.DateFormat.is24HourFormat(this)) {
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));	
		}

		String datePref = SavingData.getReminderTime();
		boolean toggleButtonState = SavingData.getReminderState();
		// A saved time has its hour and minute parsed back out of the 12-hour text, e.g. "07:30
		// PM" gives HOUR_OF_DAY 19 and minute 30.
		if (datePref != null) {
			
			SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.US);
			Date date = null;
			try {
				date = sdf.parse(datePref);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			int mins = calendar.get(Calendar.MINUTE);
			toggleButton.setChecked(toggleButtonState);
			timePicker.setCurrentHour(hours);
			timePicker.setCurrentMinute(mins);

		}
		
		else {
			toggleButton.setChecked(toggleButtonState);
		}
	}
	
	private void setReminder(){
		// calendar keeps today's date and the current seconds but takes the picked hour and
		// minute; savedCalendar stays at now for the comparison below.
		Calendar calendar = Calendar.getInstance(); 
		Calendar savedCalendar=Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.US);
		String formattedTime = sdf.format(calendar.getTime());
		// The reminder is saved as enabled before it is scheduled, in the same pattern that
		// onCreate parses.
		SavingData.setReminder(formattedTime, true);
		long alarmTime = calendar.getTimeInMillis();
		long currentTime = savedCalendar.getTimeInMillis();
		Intent alarmIntent = new Intent(getBaseContext(), MyReceiver.class); 
		// Request code 0 and the same receiver intent are used in cancelReminder, so the
		// PendingIntents match and cancel removes this alarm.
		pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
		alarmManager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		// a time already passed today starts tomorrow
		if(alarmTime<currentTime)
		{
			// For example, at 21:00 a pick of 08:00 is earlier than now, so the first alarm moves
			// to 08:00 tomorrow.
			calendar.add(Calendar.DATE, 1);
			alarmTime = calendar.getTimeInMillis();
		}
		// RTC_WAKEUP fires on wall-clock time and wakes the device, and INTERVAL_DAY repeats the
		// alarm every 24 hours. Setting it again with a matching PendingIntent replaces the
		// earlier alarm.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime,
		       AlarmManager.INTERVAL_DAY, pendingIntent);
		
	}
	/**
	 * Saves the picked time as disabled, so the picker reopens at it, and cancels the alarm by
	 * rebuilding the matching PendingIntent.
	 */
	private void cancelReminder(){
		Calendar calendar = Calendar.getInstance(); 
		calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.US);
		String formattedTime = sdf.format(calendar.getTime());
		SavingData.setReminder(formattedTime, false);
		Intent alarmIntent = new Intent(getBaseContext(), MyReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, alarmIntent, 0);
		alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		if (alarmManager != null) {
			alarmManager.cancel(pendingIntent);}
	}
	
	/**
	 * Handler for the save control: the toggle decides whether the reminder is scheduled or
	 * cancelled, and the screen closes either way.
	 */
	public void saveSettings(View view) {

		boolean on = toggleButton.isChecked();
		
	        if( on )
		{
			setReminder();
			finish();
		}
		else
		{
			cancelReminder();
			finish();
		}
	}

	
	
	
	/**
	 * Closes without changing the saved settings or the alarm.
	 */
	public void cancelSettings(View view) {
		finish();
	}
	
	
}
