/*
 * Wraps one SQLite file through a private open helper, which creates the dates table the first
 * time the file is opened. A caller constructs the adapter and calls open before insertDate,
 * because db stays null until then. It calls close when done, which releases the helper's
 * connection.
 */
package com.mellavo.sevenminuteworkout.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one row for each completed workout, holding its date (yyyy-MM-dd).
 */
public class DBAdapter {

	public static final String DATABASE_NAME = "workout.db";
	public static final String TABLE_DATES = "dates";
	public static final String KEY_DATE = "date";
	private static final int DATABASE_VERSION = 1;
	/**
	 * The _id column autoincrements, so each insert adds its own row; recording the same day twice
	 * gives two rows, since nothing enforces one per day.
	 */
	private static final String CREATE_TABLE_DATES = "CREATE TABLE " + TABLE_DATES
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_DATE + " TEXT NOT NULL)";

	private final DatabaseHelper helper;
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		helper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_DATES);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public void insertDate(String date) {
		ContentValues values = new ContentValues();
		values.put(KEY_DATE, date);
		db.insert(TABLE_DATES, null, values);
	}
}
