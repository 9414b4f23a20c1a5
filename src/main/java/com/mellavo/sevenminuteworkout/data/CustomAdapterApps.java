/*
 * Turns an array of AppInformation into list rows: getView fills each apps_row layout with the
 * icon and title of the item at that position. It also sets a click listener that opens that
 * entry's store page, built from the entry's package name.
 */
package com.mellavo.sevenminuteworkout.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavo.sevenminuteworkout.R;

/**
 * Shows each app's icon and title; tapping a row opens the app's store page.
 */
public class CustomAdapterApps extends ArrayAdapter<AppInformation> {

	public CustomAdapterApps(Context context, AppInformation[] apps) {
		super(context, R.layout.apps_row, apps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Only a null convertView is inflated; a recycled row gets its icon, title and listener
		// rewritten, so it never keeps another position's data.
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(R.layout.apps_row, parent, false);
		final AppInformation app = getItem(position);
		((ImageView) row.findViewById(R.id.imageViewAppIcon)).setImageResource(app.getImageId());
		((TextView) row.findViewById(R.id.textViewAppTitle)).setText(app.getTitle());
		// The listener keeps this position's item, so each bind replaces the one a recycled row
		// had.
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + app.getPackageName())));
			}
		});
		return row;
	}
}
