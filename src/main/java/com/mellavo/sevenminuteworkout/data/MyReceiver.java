/*
 * Posts a reminder notification whenever its broadcast arrives. It picks a builder by platform
 * level, sets the icon, title and text from resources, and attaches a pending intent that starts
 * MainActivity. Auto-cancel removes the notification once it is tapped.
 */
package com.mellavo.sevenminuteworkout.data;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mellavo.sevenminuteworkout.MainActivity;
import com.mellavo.sevenminuteworkout.R;

/**
 * Fired by the daily alarm; reminds the user to do the workout. Tapping the notification opens
 * the menu.
 */
public class MyReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "reminder";

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Level 26 and above require a channel for every notification, and NotificationChannel
		// does not exist below 26, so older levels use the plain builder.
		if (Build.VERSION.SDK_INT >= 26)
			builder = createChannelBuilder(context, manager);
		else
			builder = new Notification.Builder(context);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), 0);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.reminder_title))
				.setContentText(context.getString(R.string.reminder_text))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		// The id is fixed at 0, so a new reminder replaces one still showing rather than stacking
		// beside it.
		manager.notify(0, builder.getNotification());
	}

	@TargetApi(26)
	private Notification.Builder createChannelBuilder(Context context, NotificationManager manager) {
		// Creating a channel that already exists leaves it in place, so repeating this on every
		// alarm is harmless.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				context.getString(R.string.reminder_title), NotificationManager.IMPORTANCE_DEFAULT));
		return new Notification.Builder(context, CHANNEL_ID);
	}
}
