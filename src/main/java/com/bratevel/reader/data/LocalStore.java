/*
 * Stores the books fetched from the server in a SQLite table of id and title, so the highest
 * stored id can be looked up on a later start.
 */
package com.bratevel.reader.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratevel.reader.model.Magazine;

import java.util.ArrayList;

/**
 * The books already fetched from the server, so that a start asks only for newer ones.
 */
public final class LocalStore extends SQLiteOpenHelper
{
	public LocalStore(Context context) {
		// The database file is bratevel.db at schema version 1; onUpgrade does nothing, so a
		// higher version number would leave the table unchanged.
		super(context, "bratevel.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE books (id INTEGER PRIMARY KEY, title TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveList(ArrayList books) {
		SQLiteDatabase db = getWritableDatabase();
		for (int i = 0; i < books.size(); i++) {
			Magazine magazine = (Magazine) books.get(i);
			ContentValues values = new ContentValues();
			values.put("id", magazine.getMagId());
			values.put("title", magazine.getTitle());
			// CONFLICT_REPLACE makes a repeated id overwrite its row, so saving the same list
			// twice still leaves one row per id.
			db.insertWithOnConflict("books", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public String getMaxId() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(id) FROM books", null);
		// On an empty table MAX(id) still yields one row holding NULL, so getString returns null
		// and callers see null.
		String maxId = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return maxId;
	}
}
