/*
 * Shows the end-of-workout message and, when the screen is first created, stores today's date
 * through DBAdapter. The only way out is the goToMenu handler, because back presses are ignored.
 */
package com.mellavo.sevenminuteworkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellavo.sevenminuteworkout.database.DBAdapter;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FinishExerciseActivity extends Activity {
	private static final String FINISH_MESSAGE = "Congratulations you are done with today's workout.";
	private TextView textViewFinishMessage;
	
	private DBAdapter db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, Constants.STARTAPP_DEVELOPER_ID, Constants.STARTAPP_APP_ID, false);
		setContentView(R.layout.activity_finish_exercise);
		textViewFinishMessage = (TextView)findViewById(R.id.textViewFinishMessage);
		textViewFinishMessage.setText(FINISH_MESSAGE);
		
		// record today's date as a completed workout, once: a recreated screen has saved state
		db=new DBAdapter(this);
		// Locale.US keeps the digits and the pattern fixed whatever the device language, so every
		// stored date has the yyyy-MM-dd form.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);    
		Calendar cal = Calendar.getInstance();
        System.out.println(df.format(cal.getTime()));
        
        String date=df.format(cal.getTime());
        if (savedInstanceState == null)
        	insertDate(date);
        
        

	}
	
	public void goToMenu(View view)
	{
		Intent intent = new Intent(this,MainActivity.class);
		// clear top closes the activities above an existing MainActivity and brings it to front
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	@Override
	public void onBackPressed() {
	    // Empty override: Back does nothing on this screen.
	    return;
	}
	
	/**
	 * Copies in 1 KB chunks until read returns no bytes, then closes both streams; an IOException
	 * skips the closes and propagates to the caller.
	 */
	public void CopyDB(InputStream inputStream, OutputStream outputStream) throws IOException {

        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0)
        {
        	outputStream.write(buffer, 0, length);
        }
        //Close the streams
        inputStream.close();
        outputStream.close();

	}

	/**
	 * Each call opens db, inserts one row and closes db; db must already be constructed, as
	 * onCreate does before calling this.
	 */
	public void insertDate(String date)
	{
		db.open();
		db.insertDate(date);
		db.close();
		
	}

}
