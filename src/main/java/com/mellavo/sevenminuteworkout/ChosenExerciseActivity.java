/*
 * Displays one exercise chosen elsewhere: its name and image resource id arrive as Intent extras,
 * and the image must be an animation drawable, which starts playing as soon as the screen is
 * created.
 */
package com.mellavo.sevenminuteworkout;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class ChosenExerciseActivity extends Activity {

	private AnimationDrawable exerciseAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chosen_exercise);
		changeUI();

	}
	private void changeUI() {
		// getExtras() is null when the Intent carried no extras, so this screen needs them; a
		// missing int key gives 0.
		String exerciseName = getIntent().getExtras().getString("keyExerciseName");
		int exerciseImage = getIntent().getExtras().getInt("keyExerciseImage");

		TextView text = (TextView) findViewById(R.id.textViewExerciseName);
		text.setText(exerciseName);
		ImageView image = (ImageView) findViewById(R.id.imageViewExercise);
		image.setImageResource(exerciseImage);

		// The cast throws ClassCastException if the resource is not an animation list.
		exerciseAnimation= (AnimationDrawable)image.getDrawable();
		exerciseAnimation.start();

	}
}
