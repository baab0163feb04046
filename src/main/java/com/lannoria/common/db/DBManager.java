/*
 * Queues report rows (event ID, sub-event ID, bills text) in a SQLite table and hands them out for
 * upload. getAllData joins rows into one "@@@"-separated payload and saves in SharedPreferences
 * the first and last row IDs it included. deleteDataById removes an inclusive ID range, and
 * queryData compares row IDs with the saved "report_end" to separate included rows from pending
 * ones. Every operation brackets its work with openDatabase and closeDatabase, whose shared
 * counter keeps one connection open while calls overlap. getInstance must run before anything
 * else, because mContext and the helper are set only there.
 */
package com.lannoria.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {
    private static DBManager        instance;
    private static ReportDBHelper   mDatabaseHelper;
    /**
     * Set only from the first caller's context; later getInstance calls keep the original one.
     */
    private static Context          mContext;

    private SQLiteDatabase mDatabase;
    /**
     * Counts nested openDatabase calls; the connection is closed when the count returns to zero.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Preference file holding the report_first, report_end and report_mount row IDs.
     */
    public static final String SP_NAME = "report_msg";

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance        = new DBManager();
            mDatabaseHelper = new ReportDBHelper(context.getApplicationContext());
            mContext        = context;
        }
        return instance;
    }

    public String getAllData() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        StringBuilder sb = new StringBuilder();
        try {
            SQLiteDatabase db     = openDatabase();
            Cursor         cursor = db.query(ReportDBHelper.TABLE_REPORT_MSG, new String[] { "_id", "eventId",
                    "subEventId", "bills" }, null, null, null, null, null);

            boolean isFirst = true;
            while (cursor.moveToNext()) {
                int    id         = cursor.getInt(cursor.getColumnIndex("_id"));
                int    eventId    = cursor.getInt(cursor.getColumnIndex("eventId"));
                int    subEventId = cursor.getInt(cursor.getColumnIndex("subEventId"));
                String bills      = cursor.getString(cursor.getColumnIndex("bills"));

                if (!TextUtils.isEmpty(bills)) {
                    // Trims an oversized bills value at a '|' separator. getDataMap gives each '|'
                    // position by its 1-based count, and the cut falls at the middle one. Example:
                    // with 5 separators, (5+1)/2 = 3, so the string ends just before the third
                    // '|'. With no separator the lookup of key 0 is null, and the string is cut to
                    // exactly 102400 chars. The loop repeats until the length is at most 102400.
                    while (bills.length() > 1024 * 100) {
                        Map<Integer, Integer> map = getDataMap(bills, '|');
                        Integer cut = map.get((map.size() + 1) / 2);
                        bills = bills.substring(0, cut != null ? cut : 1024 * 100);
                    }
                }

                if (isFirst) {
                    isFirst = false;
                    // Saves the ID of the first row in this payload; together with report_end it
                    // bounds the rows that were included.
                    editor.putInt("report_first", id).commit();
                }

                if (sb.length() != 0) sb.append("@@@");
                // Overwritten on each row, so after the loop it holds the ID of the last row
                // appended, which queryData compares against.
                editor.putInt("report_end", id).commit();
                sb.append("eventId=").append(eventId).append("&");
                sb.append("subEventId=").append(subEventId).append("&");
                sb.append("bills=").append(bills);
                // The size check runs after appending, so the payload can exceed 102400 chars by
                // up to one row; the rows after it are not included.
                if (sb.length() > 1024 * 100) {
                    break;
                }
            }

            // report_mount takes the last row ID in the table, which lies past report_end when the
            // loop stopped early.
            if (cursor.moveToLast()) {
                editor.putInt("report_mount", cursor.getInt(cursor.getColumnIndex("_id"))).commit();
            }
            cursor.close();

            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Removes every row for the pair, whether or not it was included in an upload payload.
     */
    public void deleteData(int eventId, int subEventId) {
        try {
            SQLiteDatabase db = openDatabase();
            db.delete(ReportDBHelper.TABLE_REPORT_MSG, "eventId=? AND subEventId=?", new String[] {
                    String.valueOf(eventId), String.valueOf(subEventId) });
            // Deleting the sqlite_sequence entry makes AUTOINCREMENT continue from the current
            // highest _id, so IDs freed at the top can be handed out again.
            db.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDataById(int first, int end) {
        try {
            SQLiteDatabase db    = openDatabase();
            // Bounds are widened by one because the query uses strict comparisons, which makes the
            // delete inclusive: first=3, end=5 removes IDs 3, 4 and 5.
            int            start = first - 1;
            int            stop  = end + 1;
            db.delete(ReportDBHelper.TABLE_REPORT_MSG, "_id>? AND _id<?", new String[] { String.valueOf(start),
                    String.valueOf(stop) });
            db.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addData(int eventId, int subEventId, String bills) {
        try {
            // Same splitting rule as in getAllData, applied before the insert so that no stored
            // bills value exceeds 102400 chars. A null bills throws here and is caught below, so
            // no row is inserted.
            while (bills.length() > 1024 * 100) {
                Map<Integer, Integer> map = getDataMap(bills, '|');
                Integer cut = map.get((map.size() + 1) / 2);
                bills = bills.substring(0, cut != null ? cut : 1024 * 100);
            }

            SQLiteDatabase db = openDatabase();
            db.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");
            ContentValues values = new ContentValues();
            values.put("eventId", eventId);
            values.put("subEventId", subEventId);
            values.put("bills", bills);
            db.insert(ReportDBHelper.TABLE_REPORT_MSG, null, values);
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the 1-based occurrence number of chr to its index: "a|b|c" with '|' gives {1=1, 2=3}.
     */
    private Map<Integer, Integer> getDataMap(String str, char chr) {
        Map<Integer, Integer> map  = new HashMap<Integer, Integer>();
        int                   len  = str.length();
        int                   nums = 1;
        for (int i = 0; i != len; i++) {
            if (chr == str.charAt(i)) {
                map.put(nums, i);
                nums++;
            }
        }
        return map;
    }

    /**
     * Resets the table's AUTOINCREMENT counter without touching any rows.
     */
    public void PrimaryKeyTo0() {
        try {
            SQLiteDatabase db = openDatabase();
            db.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bills of the matching rows not yet covered by a getAllData upload, joined by
     * "|", and deletes each of them. sb is reset for each row until the first such row, so
     * "hasrecord" is returned only when every matching row was already covered.
     */
    public String queryData(int eventId, int subEventId) {
        StringBuilder sb = new StringBuilder();
        try {
            SQLiteDatabase db      = openDatabase();
            Cursor         cursaor = db.query(ReportDBHelper.TABLE_REPORT_MSG, new String[] { "_id", "eventId",
                    "subEventId", "bills" }, "eventId=? AND subEventId=?", new String[] { String.valueOf(eventId),
                    String.valueOf(subEventId) }, null, null, null);

            boolean isFirst = true;
            while (cursaor.moveToNext()) {
                if (isFirst) {
                    sb = new StringBuilder();
                }
                String bills = cursaor.getString(cursaor.getColumnIndex("bills"));
                int    id    = cursaor.getInt(cursaor.getColumnIndex("_id"));
                // Reread for each row; it is 0 when getAllData has never stored it, so every row
                // then counts as pending.
                int    end   = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt("report_end", 0);

                if (id <= end) {
                    if (isFirst) {
                        sb.append("hasrecord");
                    }
                } else {
                    if (isFirst) {
                        isFirst = false;
                        if (TextUtils.isEmpty(bills)) {
                            // An empty first pending value is written as a single space, so the
                            // result is non-empty once any pending row is found.
                            sb.append(" ");
                        } else {
                            sb.append(bills);
                        }
                    } else {
                        sb.append("|").append(bills);
                    }
                    // Each pending row is deleted as soon as it is read; the nested open and close
                    // share this method's connection through the counter.
                    deleteDataById(id, id);
                }
            }
            cursaor.close();

            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the call that raises the count from zero to one fetches the writable database;
        // nested calls reuse that handle.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        if (!mDatabase.isOpen()) {
            while (closeDatabase()) {
            }
            if (mOpenCounter.incrementAndGet() == 1) {
                mDatabase = mDatabaseHelper.getWritableDatabase();
            }
        }
        return mDatabase;
    }

    public synchronized boolean closeDatabase() {
        // Only the call that brings the count back to zero closes the connection and returns true;
        // any other call just decrements.
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }

            return true;
        }

        return false;
    }

    /**
     * Clears the instance and helper, so the next getInstance call builds new ones.
     */
    public void onDestory() {
        closeDatabase();
        mDatabaseHelper = null;
        instance        = null;
    }
}
