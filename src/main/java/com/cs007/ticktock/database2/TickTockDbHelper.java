package com.cs007.ticktock.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates table tab_ticktock, which ReminderDao reads and writes. year to minute are INTEGER
 * columns, so the zero-padded strings that scheduleNext writes are stored as numbers.
 */
public class TickTockDbHelper extends SQLiteOpenHelper {

    public TickTockDbHelper(Context context) {
        super(context, "ticktock.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tab_ticktock (_id integer primary key autoincrement, title text,"
                + " content text, year integer, month integer, day integer, hour integer,"
                + " minute integer, type text, usermills integer, iswidget text, isalive text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
