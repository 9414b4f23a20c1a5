/*
 * Robolectric tests of the daily reminder. Each test opens the reminder screen from a fresh menu,
 * sets the time picker and the toggle, and taps Save or Cancel by its text. The shadow alarm
 * manager shows what Save scheduled or cancelled, and reopening the screen shows what was stored.
 * The last test hands the alarm's intent to its registered receiver and inspects the notification
 * that receiver posts.
 */
package com.mellavo.sevenminuteworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final MainActivity menu = Robolectric.setupActivity(MainActivity.class);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) menu.getSystemService(Context.ALARM_SERVICE));
	private SetReminderActivity screen;

	private void openReminder() {
		Screens.click(menu, "Daily reminder");
		screen = Robolectric.buildActivity(SetReminderActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
	}

	private TimePicker picker() {
		return (TimePicker) screen.findViewById(R.id.timePicker);
	}

	private ToggleButton toggle() {
		return (ToggleButton) screen.findViewById(R.id.toggleButton);
	}

	/** Picks a time and switches the reminder on. */
	private void pickOn(Calendar time) {
		// The picker takes the hour as 0 to 23, so HOUR_OF_DAY is used rather than the 12-hour
		// field.
		picker().setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		picker().setCurrentMinute(time.get(Calendar.MINUTE));
		// With nothing saved yet the toggle starts off, so one click turns it on; the assertion
		// guards that assumption.
		toggle().performClick();
		assertTrue(toggle().isChecked());
	}

	@Test
	public void savingOnSchedulesTheDailyAlarmAndSavingOffCancelsIt() {
		// a time already passed today: the first alarm is tomorrow's
		Calendar passed = Calendar.getInstance();
		passed.add(Calendar.MINUTE, -1);
		openReminder();
		pickOn(passed);
		Screens.click(screen, "Save");
		assertTrue(screen.isFinishing());

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		long now = System.currentTimeMillis();
		// The chosen minute has already passed today, so the first trigger must be tomorrow, still
		// within one day: picking 09:59 at 10:00 must fire at 09:59 next day.
		assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(passed.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
		assertEquals(passed.get(Calendar.MINUTE), at.get(Calendar.MINUTE));

		openReminder();
		assertTrue(toggle().isChecked());
		assertEquals(passed.get(Calendar.HOUR_OF_DAY), (int) picker().getCurrentHour());
		assertEquals(passed.get(Calendar.MINUTE), (int) picker().getCurrentMinute());
		toggle().performClick();
		Screens.click(screen, "Save");
		// Saving with the toggle off must remove the scheduled alarm, not merely store the off
		// state.
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		openReminder();
		assertFalse(toggle().isChecked());
	}

	@Test
	public void cancelLeavesWithoutSaving() {
		openReminder();
		pickOn(Calendar.getInstance());
		Screens.click(screen, "Cancel");
		assertTrue(screen.isFinishing());
		// Cancel schedules nothing, and reopening shows the toggle still off.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		openReminder();
		assertFalse(toggle().isChecked());
	}

	@Test
	public void theAlarmPostsAReminderThatOpensTheMenu() throws Exception {
		openReminder();
		pickOn(Calendar.getInstance());
		Screens.click(screen, "Save");
		// the system hands the alarm's intent to the receiver that the manifest registers for it
		Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		// Resolving the intent through the manifest, rather than constructing the receiver
		// directly, checks that exactly one receiver is registered for it.
		List<ResolveInfo> receivers = menu.getPackageManager().queryBroadcastReceivers(fired, 0);
		assertEquals(1, receivers.size());
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
				.getDeclaredConstructor().newInstance();
		receiver.onReceive(menu.getApplicationContext(), fired);

		List<Notification> posted = shadowOf((NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// One alarm must post exactly one notification.
		assertEquals(1, posted.size());
		assertEquals("Time for your workout", shadowOf(posted.get(0)).getContentTitle().toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
