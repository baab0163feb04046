/*
 * Keeps a queue of report rows in one SQLite table and hands them out as text. A single
 * process-wide instance shares one writable connection, which openDatabase and closeDatabase
 * reference-count so that nested calls reuse it, as when queryData calls deleteDataById.
 * getAllData serializes rows and records in SharedPreferences which ids it covered, and
 * deleteDataById can then remove that id range. Every method that inserts or deletes rows also
 * removes the table's sqlite_sequence entry, so SQLite takes the next _id from the current largest
 * _id. The data methods print and swallow exceptions instead of throwing.
 */
package com.melrevo.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {
    public static final String SP_NAME = "report_msg";
    private static Context mContext;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase; the connection is opened when
     * the count steps to 1 and closed when it steps to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static DBManager instance;
    private static ReportDBHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Only the first call builds the instance, so contexts passed by later callers are ignored;
     * the helper gets the application context, while mContext keeps the context as passed.
     */
    public static synchronized DBManager getInstance(Context context) {

        if (instance == null) {
            instance = new DBManager();
            mDatabaseHelper = new ReportDBHelper(context.getApplicationContext());
            mContext = context;
        }
        return instance;
    }
    /**
     * Joins rows as eventId=..&subEventId=..&bills=.. separated by "@@@". In SharedPreferences it
     * stores report_first as the first row's _id, report_end as the last appended row's _id and
     * report_mount as the cursor's last _id. On an empty table it returns "" and stores nothing.
     */
    public String getAllData() {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder buffer = new StringBuilder();
        try {
            SQLiteDatabase database = openDatabase();
            Cursor cursor = database.query(ReportDBHelper.TABLE_REPORT_MSG, new String[]{"_id", "eventId", "subEventId", "bills"}, null, null, null, null, null);
            boolean isFirst = true;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                int eventId = cursor.getInt(cursor.getColumnIndex("eventId"));
                int subEventId = cursor.getInt(cursor.getColumnIndex("subEventId"));
                String bills = cursor.getString(cursor.getColumnIndex("bills"));
                if (isFirst) {
                    editor.putInt("report_first", id).commit();
                    isFirst = false;
                }
                if (buffer.length() != 0) {
                    buffer.append("@@@");
                }
                editor.putInt("report_end", id).commit();
                buffer.append("eventId").append("=").append(eventId).append("&")
                        .append("subEventId").append("=")
                        .append(subEventId).append("&").append("bills").append("=").append(bills);
                // The size check runs after appending, so the result can pass 102400 characters by
                // one row; later rows are left out, and report_end stops at the last row included.
                if (buffer.length() > 102400) {
                    break;
                }
            }
            // moveToLast reaches the cursor's final row even after the break, so with ids 1 to 5
            // and a break after 3, report_end is 3 but report_mount is 5.
            if (cursor.moveToLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                editor.putInt("report_mount", id).commit();
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
    public void deleteData(int eventId, int subEventId) {
        try {
            SQLiteDatabase database = openDatabase();
            database.delete(ReportDBHelper.TABLE_REPORT_MSG, "eventId=? AND subEventId=?",
                    new String[]{String.valueOf(eventId), String.valueOf(subEventId)});
            // With ids 1 to 5, deleting 4 and 5 here lets the next addData reuse _id 4.
            database.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes fromId through toId inclusive by widening both bounds by one for the strict
     * comparisons, so (3, 3) removes only _id 3; a toId of Integer.MAX_VALUE wraps to a negative
     * bound and matches nothing.
     */
    public void deleteDataById(int fromId, int toId) {
        try {
            SQLiteDatabase database = openDatabase();
            database.delete(ReportDBHelper.TABLE_REPORT_MSG, "_id>? AND _id<?",
                    new String[]{String.valueOf(fromId - 1), String.valueOf(toId + 1)});
            database.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addData(int eventId, int subEventId, String bills) {
        try {
            SQLiteDatabase database = openDatabase();

            database.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");

            ContentValues values = new ContentValues();
            values.put("eventId", eventId);
            values.put("subEventId", subEventId);
            values.put("bills", bills);
            database.insert(ReportDBHelper.TABLE_REPORT_MSG, null, values);

            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void PrimaryKeyTo0() {
        try {
            SQLiteDatabase database = openDatabase();
            database.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the bills of matching rows whose id is above report_end, joined by "|", and deletes
     * each one. An empty first bills becomes " ". The buffer is reset for each row until the first
     * row above report_end, so "hasrecord" is returned only when no such row is found.
     */
    public String queryData(int eventId, int subEventId) {
        String bills = null;
        StringBuilder buffer = new StringBuilder();
        try {
            SQLiteDatabase database = openDatabase();
            Cursor cursor = database.query(ReportDBHelper.TABLE_REPORT_MSG,
                    new String[]{"_id", "eventId", "subEventId", "bills"},
                    "eventId=? AND subEventId=?",
                    new String[]{String.valueOf(eventId), String.valueOf(subEventId)},
                    null, null, null);
            // For report_end 5 and matching ids 3, 7 and 9 with bills a, b and c: id 3 writes
            // "hasrecord", id 7 resets the buffer to "b", and id 9 appends "|c", so the result is
            // "b|c" and rows 7 and 9 are deleted.
            boolean isFirst = true;
            while (cursor.moveToNext()) {
                if (isFirst) {
                    buffer = new StringBuilder();
                }
                bills = cursor.getString(cursor.getColumnIndex("bills"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // report_end is read again from SharedPreferences for each row, and it defaults to
                // 0, so every row qualifies before getAllData has stored a value.
                if (id > mContext.getSharedPreferences(SP_NAME, 0).getInt("report_end", 0)) {
                    if (isFirst) {
                        if (TextUtils.isEmpty(bills)) {
                            buffer.append(" ");
                        } else {
                            buffer.append(bills);
                        }
                        isFirst = false;
                    } else {
                        buffer.append("|").append(bills);
                    }
                    // The nested openDatabase raises the counter above 1, so its closeDatabase
                    // leaves open the connection this cursor is reading.
                    deleteDataById(id, id);
                } else if (isFirst) {
                    buffer.append("hasrecord");
                }
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
    /**
     * The first caller gets the writable database from the helper; later callers get the same
     * object.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        if (!mDatabase.isOpen()) {
            while (closeDatabase()) ;
            if (mOpenCounter.incrementAndGet() == 1) {
                mDatabase = mDatabaseHelper.getWritableDatabase();
            }
        }
        return mDatabase;
    }
    /**
     * Returns true only when this call takes the counter to zero, and then closes the connection
     * if it is still open.
     */
    public synchronized boolean closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }
            return true;
        } else {
            return false;
        }
    }
    /**
     * Releases one open reference and clears the static instance and helper, so the next
     * getInstance builds both again; mContext is kept.
     */
    public void onDestory() {
        closeDatabase();
        mDatabaseHelper = null;
        instance = null;
    }
}
