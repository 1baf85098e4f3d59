/*
 * Keeps ride records in the table history of cadence.db: the schema is created on first open, rows
 * are read in _id order into HistoryClass objects, and single records can be marked read or
 * deleted, or all removed at once.
 */
package com.raltalin.cadence.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltalin.cadence.entity.HistoryClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The ride records. No screen writes them: they come into the table history from outside.
 */
public class DbUtil extends SQLiteOpenHelper {
	public DbUtil(Context context) {
		super(context, "cadence.db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// isRead defaults to 0, so a row inserted without it counts as unread.
		db.execSQL("CREATE TABLE history(_id INTEGER PRIMARY KEY AUTOINCREMENT, flag INTEGER, date TEXT, time TEXT,"
				+" isRead INTEGER DEFAULT 0, speed REAL, cadence INTEGER, heartRate INTEGER)");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/** Every record in _id order; empty when there are none. */
	public List<HistoryClass> getHistoryList(){
		List<HistoryClass> list=new ArrayList<HistoryClass>();
		// Null columns select all of them in table order, which the indices 0 to 7 below depend
		// on.
		Cursor c=getReadableDatabase().query("history", null, null, null, null, null, "_id");
		while(c.moveToNext()){
			list.add(new HistoryClass(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getInt(4), c.getFloat(5), c.getInt(6), c.getInt(7)));
		}
		c.close();
		return list;
	}
	public void setRead(int id, int isRead){
		ContentValues values=new ContentValues();
		values.put("isRead", isRead);
		// An id with no row updates nothing.
		getWritableDatabase().update("history", values, "_id=?", new String[]{String.valueOf(id)});
	}
	public void deleteHistory(int id){
		getWritableDatabase().delete("history", "_id=?", new String[]{String.valueOf(id)});
	}
	public void deleteAllHistory(){
		// A null where clause deletes every row.
		getWritableDatabase().delete("history", null, null);
	}
}
