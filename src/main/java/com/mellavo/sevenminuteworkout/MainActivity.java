package com.mellavo.sevenminuteworkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mellavo.sevenminuteworkout.data.Exercise;

import java.util.Locale;

/**
 * The menu: starts the workout, lists its exercises for viewing, and opens the reminder and the
 * other apps. It owns the speech engine that the workout uses for its cues.
 */
public class MainActivity extends Activity implements TextToSpeech.OnInitListener {

	public static TextToSpeech tts;
	/**
	 * The result of setting the engine's language, read by the workout before it speaks.
	 */
	public static int ttsResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// one engine at a time: a new menu replaces the previous one's
		if (tts != null)
			tts.shutdown();
		tts = new TextToSpeech(this, this);

		final Exercise[] exercises = ExerciseStartActivity.loadExercises();
		String[] names = new String[exercises.length];
		for (int i = 0; i < exercises.length; i++)
			names[i] = exercises[i].getExerciseName();
		ListView list = (ListView) findViewById(R.id.listViewExercises);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, ChosenExerciseActivity.class);
				intent.putExtra("keyExerciseName", exercises[position].getExerciseName());
				intent.putExtra("keyExerciseImage", getResources().getIdentifier(
						exercises[position].getExerciseImagePath(), "drawable", getPackageName()));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS)
			ttsResult = tts.setLanguage(Locale.US);
	}

	public void startWorkout(View view) {
		startActivity(new Intent(this, ExerciseStartActivity.class));
	}

	public void openReminder(View view) {
		startActivity(new Intent(this, SetReminderActivity.class));
	}

	public void openApps(View view) {
		startActivity(new Intent(this, AppsActivity.class));
	}
}
