package com.mellavo.sevenminuteworkout.data;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Keeps the daily reminder's time ("hh:mm a") and state in the app's preferences. As the
 * application class it opens them before any screen reads them.
 */
public class SavingData extends Application {

	private static SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("reminder", MODE_PRIVATE);
	}

	public static String getReminderTime() {
		return preferences.getString("reminderTime", null);
	}

	public static boolean getReminderState() {
		return preferences.getBoolean("reminderState", false);
	}

	public static void setReminder(String time, boolean on) {
		preferences.edit().putString("reminderTime", time).putBoolean("reminderState", on).apply();
	}
}
