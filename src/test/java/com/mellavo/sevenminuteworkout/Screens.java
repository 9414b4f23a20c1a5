package com.mellavo.sevenminuteworkout;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/** Taps a view by its text, as a user does. */
final class Screens {

	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
