/*
 * Robolectric tests of the menu. Each test builds a fresh MainActivity, taps entries by their
 * visible text through Screens.click, and reads the intent the menu started from its shadow. That
 * intent is then passed to buildActivity to bring up the next screen. So the tests check both
 * where each tap leads and what the target screen shows.
 */
package com.mellavo.sevenminuteworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final MainActivity menu = Robolectric.setupActivity(MainActivity.class);

	/**
	 * getNextStartedActivity consumes the intent it returns, so each call sees the intent of this
	 * tap and not an earlier one.
	 */
	private Intent open(String entry) {
		Screens.click(menu, entry);
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void eachEntryOpensItsScreen() {
		assertEquals(ExerciseStartActivity.class.getName(), open("Start workout").getComponent().getClassName());
		assertEquals(SetReminderActivity.class.getName(), open("Daily reminder").getComponent().getClassName());
		assertEquals(AppsActivity.class.getName(), open("Other apps").getComponent().getClassName());
	}

	@Test
	public void tappingAnExerciseShowsItAnimated() {
		ListView list = (ListView) menu.findViewById(R.id.listViewExercises);
		assertEquals(12, list.getCount());
		// Position 7 is the eighth of the twelve exercises; the checks below expect it to be the
		// plank, so reordering the exercise list breaks them.
		list.performItemClick(null, 7, 7);
		ChosenExerciseActivity viewer = Robolectric.buildActivity(ChosenExerciseActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();

		assertEquals("Plank", ((TextView) viewer.findViewById(R.id.textViewExerciseName)).getText().toString());
		ImageView image = (ImageView) viewer.findViewById(R.id.imageViewExercise);
		assertEquals(R.drawable.plank, shadowOf(image.getDrawable()).getCreatedFromResId());
		// The animation must already be running once setup completes, not merely assigned as the
		// image.
		assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
	}

	@Test
	public void otherAppsListsTheAppsAndOpensTheirStorePages() {
		AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, open("Other apps")).setup().get();
		ListView list = (ListView) apps.findViewById(R.id.listView);
		ListAdapter adapter = list.getAdapter();
		String[] titles = {"10 Daily Exercises", "30 Day Abs Workout Challenge", "10 Daily Abs Exercises",
				"10 Daily Yoga Poses", "Fitness Calculator", "Fast Flashlight", "Sneakman - Hard Game"};
		assertEquals(titles.length, adapter.getCount());
		for (int i = 0; i < titles.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.textViewAppTitle)).getText().toString());
		}

		// Row 3, the fourth entry, is used to check both the icon resource and the package name
		// inside its store link.
		View yoga = adapter.getView(3, null, list);
		ImageView icon = (ImageView) yoga.findViewById(R.id.imageViewAppIcon);
		assertEquals(R.drawable.dyp_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		yoga.performClick();
		Intent store = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.mellavo.yogaworkout", store.getDataString());
	}
}
