/*
 * Shows a fixed list of other apps, each given as an icon resource, a title and a package-style
 * identifier, in the layout's ListView. The array is built once per activity instance and passed
 * whole to CustomAdapterApps in onCreate, which the ListView then uses to build its rows.
 */
package com.mellavo.sevenminuteworkout;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.mellavo.sevenminuteworkout.data.AppInformation;
import com.mellavo.sevenminuteworkout.data.CustomAdapterApps;

public class AppsActivity extends Activity {
	
	/**
	 * Rows appear in the order the adapter receives them, which is the order of this array.
	 */
	private AppInformation[] appInformation = {
			
			new AppInformation(R.drawable.de_icon,
					"10 Daily Exercises",
					"com.mellavo.fitnessapp"),
			
			new AppInformation(R.drawable.dawc_icon,
					"30 Day Abs Workout Challenge", 
					"com.mellavo.abworkoutchallenge"),
			
			new AppInformation(R.drawable.dae_icon,
					"10 Daily Abs Exercises", 
					"com.mellavo.dailyabworkout"),
			
			new AppInformation(R.drawable.dyp_icon,
					"10 Daily Yoga Poses", 
					"com.mellavo.yogaworkout"),
			
			new AppInformation(R.drawable.fc_icon,
					"Fitness Calculator", 
					"com.mellavo.bmrcalculator"),
			
			new AppInformation(R.drawable.flashlight_icon,
					"Fast Flashlight", 
					"com.mellavo.flashlight"),

			new AppInformation(R.drawable.sneakman_icon,
					"Sneakman - Hard Game", 
					"com.mellavo.sneakman.android")
			

	};
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps);
		lv = (ListView) findViewById(R.id.listView);
		// setContentView must run before findViewById, or lv would be null and this call would
		// throw.
		lv.setAdapter(new CustomAdapterApps(this, appInformation));
		
	}
	

}
