/*
 * Creates the report database "report.db" at schema version 1. It holds a single table of
 * auto-numbered rows, each with an event ID, a sub-event ID and a bills text. An upgrade drops the
 * table and recreates it, so stored rows are discarded whenever the version number rises.
 */
package com.lannoria.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReportDBHelper extends SQLiteOpenHelper {
    public final static String TABLE_REPORT_MSG = "report_msg";

    public ReportDBHelper(Context context) {
        super(context, "report.db", null, 1);
    }

    private void createTable(SQLiteDatabase db) {
        String strSqlCrate = "create table if not exists " + TABLE_REPORT_MSG
                + " (_id integer primary key autoincrement, eventId integer, subEventId integer, bills text);";
        // "if not exists" lets this run on an existing table, or after dropTable, without error.
        db.execSQL(strSqlCrate);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        createTable(db);
    }

    public void dropTable(SQLiteDatabase db) {
        try {
            String strDrop = "drop table if exists " + " " + TABLE_REPORT_MSG;
            db.execSQL(strDrop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
