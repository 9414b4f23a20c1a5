/*
 * Robolectric tests that drive the workout screen by advancing the main looper's clock.
 * startFromMenu builds the menu, runs the speech engine's init callback and starts the workout
 * from the menu, noting the uptime at that moment. Each test then moves to absolute offsets from
 * that start and reads counters, progress bars, spoken lines, dialogs and started intents. The
 * offsets follow a 5 s get-ready phase, then 30 s exercises separated by 10 s rests.
 */
package com.mellavo.sevenminuteworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellavo.sevenminuteworkout.database.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

	private ActivityController<ExerciseStartActivity> controller;
	private ExerciseStartActivity workout;
	private long started;

	/** Opens the menu, lets the speech engine come up, and starts the workout from the menu. */
	private void startFromMenu(boolean englishSpoken) {
		// Making US available before the menu starts lets setLanguage in onInit succeed; without
		// it the workout shows a toast instead of speaking.
		if (englishSpoken)
			ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		// Calling onInit with SUCCESS runs the menu's language setup, so ttsResult is set before
		// the workout reads it.
		shadowOf(MainActivity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		Screens.click(menu, "Start workout");
		started = SystemClock.uptimeMillis();
		controller = Robolectric.buildActivity(ExerciseStartActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup();
		workout = controller.get();
	}

	/** Runs the workout's clock up to this many milliseconds after it started. */
	private void at(long milliseconds) {
		// Idles only the gap left to the target: after at(1750), at(6750) advances 5000 ms, so
		// targets are given in increasing order.
		ShadowLooper.idleMainLooper(started + milliseconds - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
	}

	private String text(int id) {
		return ((TextView) workout.findViewById(id)).getText().toString();
	}

	private int progress(int id) {
		return ((ProgressBar) workout.findViewById(id)).getProgress();
	}

	private List<String> spoken() {
		return shadowOf(MainActivity.tts).getSpokenTextList();
	}

	private static void answer(String message, int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wholeWorkoutEndsOnTheFinishScreenWhichRecordsTheDay() {
		startFromMenu(true);
		// 5 s ready, 12 exercises of 30 s, 11 rests of 10 s: 475 s
		at(470_000);
		// Checks on both sides of the 475 s end: at 470 s no screen has been started yet, and by
		// 480 s the finish screen has been.
		assertNull(shadowOf(workout).getNextStartedActivity());
		at(480_000);
		Intent finished = shadowOf(workout).getNextStartedActivity();
		assertEquals(FinishExerciseActivity.class.getName(), finished.getComponent().getClassName());
		assertTrue(workout.isFinishing());
		assertEquals(12, progress(R.id.progressBar));
		// The twelve cues are one "Up next" before each exercise: the first during get-ready, the
		// rest in each of the eleven rests.
		assertEquals(12, spoken().size());

		FinishExerciseActivity finish = Robolectric.buildActivity(FinishExerciseActivity.class, finished).setup().get();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(finish.getDatabasePath(DBAdapter.DATABASE_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, DBAdapter.TABLE_DATES));
		assertEquals(today, DatabaseUtils.stringForQuery(db, "SELECT date FROM dates", null));
		db.close();

		Screens.click(finish, "Menu");
		Intent menu = shadowOf(finish).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP, so the menu already in the stack comes back rather
		// than a second copy.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags());
	}

	@Test
	public void restsPreviewAndAnnounceTheNextExerciseOnceAndExercisesCountDown() {
		startFromMenu(true);
		at(1750);
		assertEquals("Get ready", text(R.id.txtExerciseName));
		assertEquals("Jumping jacks", text(R.id.txtNextInfo));
		assertEquals(View.VISIBLE, workout.findViewById(R.id.imageViewNextExercise).getVisibility());
		assertEquals(View.GONE, workout.findViewById(R.id.txtCounterWorkout).getVisibility());
		assertEquals("4", text(R.id.textViewCounter));
		assertEquals(1, spoken().size());
		assertEquals("Up next Jumping jacks", spoken().get(0));

		at(6750);
		assertEquals("Jumping jacks", text(R.id.txtExerciseName));
		assertEquals("Rest time", text(R.id.txtNextInfo));
		assertEquals(View.GONE, workout.findViewById(R.id.textViewCounter).getVisibility());
		// At 6750 ms the exercise that began at 5 s is 1.75 s in: the text counts down to 29 while
		// its bar counts up to 2; at 21.75 s in they show 9 and 22.
		assertEquals("29", text(R.id.txtCounterWorkout));
		assertEquals(2, progress(R.id.progressBarWorkout));
		assertTrue(((AnimationDrawable) workout.findViewById(R.id.imageView).getBackground()).isRunning());
		at(26_750);
		assertEquals("9", text(R.id.txtCounterWorkout));
		assertEquals(22, progress(R.id.progressBarWorkout));
		assertEquals(0, progress(R.id.progressBar));

		at(36_750);
		assertEquals("Rest time", text(R.id.txtExerciseName));
		assertEquals("Wall sit", text(R.id.txtNextInfo));
		assertEquals("9", text(R.id.textViewCounter));
		// The overall bar rises by one only when an exercise ends, so it reads 0 during the first
		// exercise and 1 in the following rest.
		assertEquals(1, progress(R.id.progressBar));
		assertEquals(1, spoken().size());
		at(41_750);
		// The rest's cue is not spoken when the rest begins at 35 s; it is heard by 41.75 s and is
		// not repeated before the next exercise starts at 45 s.
		assertEquals(2, spoken().size());
		assertEquals("Up next Wall sit", spoken().get(1));
		at(45_750);
		assertEquals(2, spoken().size());
		assertEquals("Wall sit", text(R.id.txtExerciseName));
	}

	@Test
	public void withoutTheLanguageTheAnnouncementIsAToast() {
		startFromMenu(false);
		at(1750);
		// If the language is unavailable, the workout treats the setLanguage result as unsupported
		// and shows this toast instead of speaking.
		assertEquals("Feature not supported in your device", ShadowToast.getTextOfLatestToast());
		assertTrue(spoken().isEmpty());
	}

	/** Leaves the screen for a minute, finds it as it was left, and taps Continue. */
	private void leaveAndContinue(int counter, long comeBack) {
		String shown = text(counter);
		// Pausing and stopping freezes the screen: after a minute away it shows the same value,
		// and nothing moves until Continue is tapped.
		controller.pause().stop();
		at(comeBack);
		controller.restart().resume();
		assertEquals(shown, text(counter));
		answer("When you are ready, click Continue.", DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void leavingStopsTheTimerAndContinueRestartsIt() {
		startFromMenu(true);
		at(15_750);
		assertEquals("20", text(R.id.txtCounterWorkout));
		leaveAndContinue(R.id.txtCounterWorkout, 75_750);
		// Continue at 75.75 s restarts the exercise from 30, so 1.75 s later it shows 29, not the
		// 20 it had when the screen was left.
		at(77_500);
		assertEquals("Jumping jacks", text(R.id.txtExerciseName));
		assertEquals("29", text(R.id.txtCounterWorkout));

		at(107_500);
		assertEquals("Rest time", text(R.id.txtExerciseName));
		assertEquals("9", text(R.id.textViewCounter));
		// A rest also restarts in full: 4.75 s after Continue it shows 6, and the next exercise
		// starts 10 s after Continue.
		leaveAndContinue(R.id.textViewCounter, 167_500);
		at(172_250);
		assertEquals("Rest time", text(R.id.txtExerciseName));
		assertEquals("6", text(R.id.textViewCounter));
		at(179_250);
		assertEquals("Wall sit", text(R.id.txtExerciseName));
	}

	@Test
	public void leavingTwiceBeforeContinueStillRunsOneTimer() {
		startFromMenu(true);
		at(15_750);
		controller.pause().resume().pause().resume();
		// Two pause and resume cycles can leave more than one Continue dialog; each one still
		// showing is confirmed. The checks at 46.75 s then expect exactly one exercise done,
		// counted from the restart at 15.75 s.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		at(46_750);
		assertEquals("Wall sit", text(R.id.txtNextInfo));
		assertEquals(1, progress(R.id.progressBar));
	}

	@Test
	public void backAsksBeforeLeaving() {
		startFromMenu(true);
		at(10_750);
		workout.onBackPressed();
		// Declining keeps the workout running: one second later, 6.75 s into the exercise, the
		// counter has moved from 25 to 24.
		answer("Are you sure you want to exit?", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(workout.isFinishing());
		at(11_750);
		assertEquals("24", text(R.id.txtCounterWorkout));

		workout.onBackPressed();
		answer("Are you sure you want to exit?", DialogInterface.BUTTON_POSITIVE);
		// After the exit is confirmed, the counter still shows 24 ten minutes later and no finish
		// screen is started, so the timer has stopped.
		at(611_750);
		assertTrue(workout.isFinishing());
		assertEquals("24", text(R.id.txtCounterWorkout));
		assertNull(shadowOf(workout).getNextStartedActivity());
	}
}
