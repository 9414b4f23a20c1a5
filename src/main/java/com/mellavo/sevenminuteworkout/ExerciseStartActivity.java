/*
 * Runs a timed circuit of twelve exercises, alternating a rest countdown that shows and announces
 * the next exercise with a 30-second workout countdown that animates it. Control passes from
 * initExercise to readyScreen, to the rest timer's onFinish, to displayExercise, to the workout
 * timer's onFinish and then to done. done loops back through nextExercise until the last exercise,
 * then opens the finish screen and an ad. The two state flags record which timer is active, so
 * onPause can cancel it and the Continue dialog can start it again from its full length.
 */
package com.mellavo.sevenminuteworkout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavo.sevenminuteworkout.data.Exercise;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.vungle.publisher.VunglePub;

public class ExerciseStartActivity extends Activity {


	/**
	 * Exercise for the current or upcoming phase; only initExercise and nextExercise change it.
	 */
	private Exercise currentExercise;
	private ImageView imageview;
	private ImageView imageViewNextExercise;
	private TextView txtRestTime;
	private TextView txtCounterWorkout;
	private TextView txtExerciseName;
	private TextView txtNextInfo;
	private AnimationDrawable exerciseAnimation;
	private int maxExercises;
	private ProgressBar totalProgressBar;
	private ProgressBar workoutProgressBar;
	/**
	 * Title for rest screens: "Get ready" only for the first one, after which readyScreen switches
	 * it to "Rest time".
	 */
	private String readyText = "Get ready";
	private int workoutTimeSeconds = 30;
	/**
	 * Rest length in ms, read when each rest timer is created and on every rest tick: 5 s for the
	 * first timer, 10 s from readyScreen onward.
	 */
	private long restTime = 5 * 1000;
	/**
	 * Seconds elapsed in the current workout phase, recomputed on each tick.
	 */
	private int workoutProgressBarStatus = 0;
	/**
	 * Count of finished workout phases; it drives the total bar, whose max is 12.
	 */
	private int totalProgressBarStatus = 0;
	/**
	 * Set by onPause and cleared by onResume once the Continue dialog has been shown.
	 */
	private boolean timersCancelled = false;
	private String audioTextBeginning="Up next ";
	
	
	/**
	 * Tick period in ms for both timers; at 500 ms each displayed second gets about two ticks.
	 */
	private static final  long interval = 500;
	private FitnessExercise myExercises;
	/**
	 * 1-based number of the exercise in progress, compared with maxExercises in done.
	 */
	private int exerciseNbr;
	
	/**
	 * Sound id from sp.load; the timers play the sound only when it is non-zero.
	 */
	private int finishSound = 0;
	private SoundPool sp;
	/**
	 * At most one of these flags is true: initRestTimer and initWorkoutTimer each set their own
	 * flag and clear the other.
	 */
	private boolean workoutTimerState = false;
	private boolean restTimerState = false;
	/**
	 * Static, so these timer references are shared by every instance of this activity;
	 * onBackPressed cancels whichever ones are set.
	 */
	private static CountDownTimer workoutCountDownTimer=null;
	private static CountDownTimer restCountDownTimer =null;
	private AlertDialog continueDialog;
	
	final VunglePub vunglePub = VunglePub.getInstance();
	private StartAppAd startAppAd = new StartAppAd(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both ad SDKs are initialised here, before the ad calls in onResume, onPause and
		// finishedExerciseActivity.
		StartAppSDK.init(this, Constants.STARTAPP_DEVELOPER_ID, Constants.STARTAPP_APP_ID, true);
		vunglePub.init(this, Constants.VUNGLE_APP_ID);

		setContentView(R.layout.exercise_start);
		imageview = (ImageView) findViewById(R.id.imageView);
		imageViewNextExercise = (ImageView)findViewById(R.id.imageViewNextExercise);
		txtRestTime = (TextView) findViewById(R.id.textViewCounter);
		txtCounterWorkout = (TextView) findViewById(R.id.txtCounterWorkout);
		txtExerciseName = (TextView) findViewById(R.id.txtExerciseName);
		txtNextInfo = (TextView) findViewById(R.id.txtNextInfo);
		totalProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		workoutProgressBar = (ProgressBar) findViewById(R.id.progressBarWorkout);
		// The workout bar counts seconds from 0 to 30, and the total bar counts exercises from 0
		// to 12, matching the twelve entries in loadExercises.
		workoutProgressBar.setMax(workoutTimeSeconds);
		totalProgressBar.setMax(12);
		// Sounds load before the first timer starts, so sp exists when a timer plays the sound and
		// when onDestroy releases it.
		loadSounds();
		initExercise();
	}
	/**
	 * API 21 and later use SoundPool.Builder, older versions the deprecated constructor; either
	 * way sp is set before load.
	 */
	private void loadSounds() {
		if (Build.VERSION.SDK_INT >= 21)
		{
			createSoundPoolWithBuilder();
		}
		else
		{
			createSoundPoolWithConstructor();
		}
			finishSound = sp.load(this, R.raw.finish, 1);
	}
	@TargetApi(21)
	private void createSoundPoolWithBuilder() {
		// Sonification attributes mark the sound as a short interface cue; the pool allows up to
		// five streams at once.
		AudioAttributes attributes = new  AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build() ;
		sp = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(5).build();	
	}
	@SuppressWarnings("deprecation")
	protected void createSoundPoolWithConstructor() {
		sp = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);	
	}

	/**
	 * The first exercise is taken before readyScreen, so the first rest already has a
	 * currentExercise to show and announce.
	 */
	private void initExercise(){

		exerciseNbr = 1;
		Exercise[] exercises = loadExercises();
		myExercises = new FitnessExercise(exercises);
		maxExercises = myExercises.nbrOfExercises();
		// FitnessExercise starts its cursor at -1, so this first call returns element 0.
		currentExercise = myExercises.nextExercise();
		
		readyScreen();
	}

	/**
	 * The exercises are listed in a fixed order that this activity never shuffles. The third
	 * argument is a drawable name, resolved later with getIdentifier.
	 */
	static Exercise[] loadExercises(){
		Exercise e1 = new Exercise(1,"Jumping jacks","jumpingjack");
		Exercise e2 = new Exercise(2,"Wall sit","wallsit");
		Exercise e3 = new Exercise(3,"Push-up","pushup");
		Exercise e4 = new Exercise(4,"Abdominal crunch","armreaching");
		Exercise e5 = new Exercise(5,"Step-up onto chair","stepuponchair");
		Exercise e6 = new Exercise(6,"Squat","squats");
		Exercise e7 = new Exercise(7,"Bench Dips","bench_dips");
		Exercise e8 = new Exercise(8,"Plank","plank");
		Exercise e9 = new Exercise(9,"High Knees","highknees");
		Exercise e10 = new Exercise(10,"Lunge","lunge");
		Exercise e11 = new Exercise(11,"Push-up and rotation","pushupandrotation");
		Exercise e12 = new Exercise(12,"Side plank","sideplank");
		Exercise[] exercises = {e1, e2, e3, e4, e5, e6, e7, e8, e9, e10, e11, e12};
		return exercises;
	}

	/**
	 * The order matters: the total bar counts the exercise just ended, the rest screen shows the
	 * new currentExercise, and then the count moves on. For example, after exercise 1 the bar
	 * shows 1, the rest names exercise 2 and exerciseNbr becomes 2.
	 */
	private void nextExercise(){
		currentExercise = myExercises.nextExercise();
		updateProgress();
		displayRestTime();
		exerciseNbr++;
	}

	/**
	 * After the last exercise the final progress step is added and the finish screen opens instead
	 * of a rest, and this screen closes. With 12 exercises, rests follow only the first 11.
	 */
	private void done(){
		if(exerciseNbr < maxExercises)
		nextExercise();
		else{
			updateProgress();
			finishedExerciseActivity();
			// This activity closes after the finish screen has been started, so it is not left
			// behind it.
			finish();
		}
	}

	/**
	 * Builds the same screen as displayRestTime but runs only once. After starting the first timer
	 * with 5 s, it sets restTime to 10 s and the title to "Rest time" for every later rest.
	 */
	private void readyScreen(){
		String imageName = currentExercise.getExerciseImagePath();
		imageview.setVisibility(View.GONE);
		txtRestTime.setVisibility(View.VISIBLE);
		imageViewNextExercise.setVisibility(View.VISIBLE);
		txtCounterWorkout.setVisibility(View.GONE);
		workoutProgressBar.setVisibility(View.GONE);
		txtExerciseName.setText(readyText);
		txtNextInfo.setText("" + currentExercise.getExerciseName());
		// getIdentifier finds the drawable named by the exercise; the result must be an animation
		// list for the cast below.
		imageViewNextExercise.setImageResource(getResources().getIdentifier(
				"" + imageName, "drawable", getPackageName()));
		exerciseAnimation= (AnimationDrawable)imageViewNextExercise.getDrawable();
		exerciseAnimation.start();
		
	    initRestTimer();
	    restTime = 10 * 1000;
	    readyText = "Rest time";
	    
	}
	private void displayRestTime(){
		String imageName = currentExercise.getExerciseImagePath();
		imageview.setVisibility(View.GONE);
		txtRestTime.setVisibility(View.VISIBLE);
		imageViewNextExercise.setVisibility(View.VISIBLE);
		txtCounterWorkout.setVisibility(View.GONE);
		workoutProgressBar.setVisibility(View.GONE);
		txtExerciseName.setText(readyText);
		txtNextInfo.setText("" + currentExercise.getExerciseName());
		imageViewNextExercise.setImageResource(getResources().getIdentifier(
				"" + imageName, "drawable", getPackageName()));
		exerciseAnimation= (AnimationDrawable)imageViewNextExercise.getDrawable();
		exerciseAnimation.start();
		
	    initRestTimer();
	}
	
	/**
	 * Speech uses MainActivity's shared TextToSpeech and its stored language check result; for
	 * missing or unsupported language data only a toast appears. QUEUE_FLUSH drops anything still
	 * queued.
	 */
	private void playAudio(String audioText) {
		if(MainActivity.ttsResult == TextToSpeech.LANG_MISSING_DATA || MainActivity.ttsResult == TextToSpeech.LANG_NOT_SUPPORTED)
		{
			Toast.makeText(getApplicationContext(), "Feature not supported in your device", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The four-argument speak exists only from API 21; older versions use the deprecated
			// three-argument form.
			if (Build.VERSION.SDK_INT >= 21)
			{
				createSpeakLollipop(audioText);
			}
			else
			{
				createSpeakOld(audioText);
			}
		}
	}
	@TargetApi(21)
	private void createSpeakLollipop(String audioText) {
		MainActivity.tts.speak(audioText, TextToSpeech.QUEUE_FLUSH, null, null);
	}
	@SuppressWarnings("deprecation")
	protected void createSpeakOld(String audioText) {
		MainActivity.tts.speak(audioText, TextToSpeech.QUEUE_FLUSH, null);
		
	}
	private void updateProgress(){
		totalProgressBarStatus++;
		totalProgressBar.setProgress(totalProgressBarStatus);
	}
	
	/**
	 * A new timer is created on each call, so a restart always runs the full restTime; the label
	 * is set at once to the whole seconds, e.g. 10.
	 */
	private void initRestTimer(){
		
		
		restCountDownTimer = new RestCountDownTimer(restTime,interval);
		
		if ( txtRestTime != null )
		{
			txtRestTime.setText(String.valueOf(restTime / 1000));
		}
		restCountDownTimer.start();
		restTimerState = true;
		workoutTimerState = false;
	}
	
	 /**
	  * Counts down one rest, showing the remaining seconds rounded up. It announces the next
	  * exercise once at the midpoint, then switches to the workout phase.
	  */
	 public class RestCountDownTimer extends CountDownTimer {
			/**
			 * Keeps the two ticks per second from speaking the announcement twice within one
			 * timer.
			 */
			private boolean stateAudio = false;
		public RestCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// The finish sound marks the end of the rest before displayExercise starts the workout
			// timer.
			if ( txtRestTime != null )
			{
				if (finishSound != 0){
					sp.play(finishSound, 1, 1, 0, 0, 1);
					stateAudio=false;
				}
				displayExercise();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if ( txtRestTime != null )
			{
				// Adding 1000 before dividing rounds up: 9,400 ms left shows 10, and 500 ms left
				// shows 1.
				long restSeconds = ((millisUntilFinished+1000) / 1000);
				
				txtRestTime.setText("" + restSeconds);
				// announce the next exercise halfway through the rest period
				if (restSeconds==(restTime/2000) && stateAudio == false){
					playAudio(audioTextBeginning+currentExercise.getExerciseName());
					stateAudio=true;
				}
				
			}
		}

	}
	
	/**
	 * The finish screen starts before the ad. Vungle is used when it has an ad ready; otherwise
	 * StartApp shows one, and loadAd requests another.
	 */
	private void finishedExerciseActivity()
	{
		
		Intent intent = new Intent(this, FinishExerciseActivity.class);
		startActivity(intent);
		
		if(vunglePub.isAdPlayable()) {
		    // Play a Vungle Full-Screen Ad
		    vunglePub.playAd();
		} else {
		    // Play a StartApp Full-Screen Ad
		    startAppAd.showAd();
		    startAppAd.loadAd();
		}
	}
	/**
	 * Unlike on the rest screens, the animation here is set as the ImageView background, so it is
	 * read back with getBackground. The workout bar resets to 0 before its timer starts.
	 */
	private void displayExercise(){
		String exerciseName = currentExercise.getExerciseName();
		String imageName = currentExercise.getExerciseImagePath();
		imageview.setVisibility(View.VISIBLE);
		txtRestTime.setVisibility(View.GONE);
		imageViewNextExercise.setVisibility(View.GONE);
		txtCounterWorkout.setVisibility(View.VISIBLE);
		workoutProgressBar.setVisibility(View.VISIBLE);
		txtExerciseName.setText(exerciseName);
		txtNextInfo.setText("Rest time");
		imageview.setBackgroundResource(getResources().getIdentifier(
				"" + imageName, "drawable", getPackageName()));
		exerciseAnimation= (AnimationDrawable)imageview.getBackground();
	    exerciseAnimation.start();
		workoutProgressBar.setProgress(0);
		initWorkoutTimer();
	}	    
	
	/**
	 * A new timer is created on each call, so resuming with Continue restarts the exercise at the
	 * full 30 s rather than where it stopped.
	 */
	private void initWorkoutTimer(){
		
		
		workoutCountDownTimer = new WorkoutCountDownTimer(workoutTimeSeconds * 1000,interval);
		
		if ( txtCounterWorkout != null )
		{
			txtCounterWorkout.setText(String.valueOf(workoutTimeSeconds));
		}
	    workoutCountDownTimer.start();
	    workoutTimerState = true;
	    restTimerState = false;
	}
	/**
	 * Counts one exercise's 30 seconds and fills the workout bar, then plays the finish sound and
	 * hands over to done.
	 */
	public class WorkoutCountDownTimer extends CountDownTimer {
		public WorkoutCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			if ( txtCounterWorkout != null )
			{
				if (finishSound != 0)
					sp.play(finishSound, 1, 1, 0, 0, 1);
				done();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if ( txtCounterWorkout != null )
			{
				txtCounterWorkout.setText("" + ((millisUntilFinished+1000) / 1000));

				int seconds = (int) ((millisUntilFinished+1000) / 1000);
				// Elapsed seconds: on the first tick 30 s are left, giving 30 + 1 - 30 = 1; on the
				// last tick 1 s is left, giving 30, the bar's max.
				workoutProgressBarStatus = workoutTimeSeconds +1- seconds;
				workoutProgressBar.setProgress(workoutProgressBarStatus);
			}
		}

	}
	/**
	 * Restarts whichever timer was active when the screen paused; the dialog cannot be dismissed
	 * except by tapping Continue. It is kept in continueDialog so onResume can avoid showing a
	 * second one.
	 */
	private void continueButton() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("When you are ready, click Continue.")
               .setCancelable(false)
               .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                	   if(workoutTimerState == true)
                       initWorkoutTimer();
                	   if(restTimerState == true)
                           initRestTimer();
                       
                   }
               });
        continueDialog = builder.show();
	}	

	/**
	 * Cancels only the flagged timer and leaves the flags unchanged, so the Continue dialog knows
	 * which phase to restart.
	 */
	private void cancelTimers(){
		if(workoutTimerState == true)
			workoutCountDownTimer.cancel();
		if(restTimerState == true)
			restCountDownTimer.cancel();
	}


	@Override
	public void onBackPressed() {
	    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("Are you sure you want to exit?")
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(final DialogInterface dialog, final int id) {
	            	   
	            	   if(workoutCountDownTimer!=null)
		            	   workoutCountDownTimer.cancel();
		            	   if(restCountDownTimer!=null)
		            	   restCountDownTimer.cancel();
		            	   finish();
	               }
	           })
	           .setNegativeButton("No", null);

	    builder.show();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    startAppAd.onResume();
	    vunglePub.onResume();
	    // Both timers were stopped in onPause. The interrupted one restarts only when the user
	    // taps Continue, on the one Continue dialog that is shown.
	    if(timersCancelled==true && (continueDialog == null || !continueDialog.isShowing()))
	    {
	    	continueButton();
	    	timersCancelled = false;
	    }
	}
	@Override
	public void onPause() {
	    super.onPause();
	    startAppAd.onPause();
	    vunglePub.onPause();
	    cancelTimers();
	    timersCancelled = true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the SoundPool created in onCreate.
		sp.release();
	}

	
}
