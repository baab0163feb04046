/*
 * Defines report.db with a single table of queued reports: an autoincrement _id, an event id, a
 * sub-event id and a text column. SQLiteOpenHelper calls onCreate when the file is new and
 * onUpgrade when DATABASE_VERSION rises.
 */
package com.melrevo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReportDBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "report.db";
    public static final String TABLE_REPORT_MSG = "report_msg";
    public ReportDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    private void createTable(SQLiteDatabase database) {
        // "if not exists" lets createTable run on a database that already has the table.
        database.execSQL("create table if not exists " + TABLE_REPORT_MSG +
                " (_id integer primary key autoincrement, " +
                "eventId integer, " +
                "subEventId integer, " +
                "bills text" +
                ")" + ";");
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version bump drops report_msg and recreates it empty, so any queued rows are lost.
        dropTable(db);
        createTable(db);
    }
    public void dropTable(SQLiteDatabase database) {
        try {
            database.execSQL("drop table if exists " + " " + TABLE_REPORT_MSG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
