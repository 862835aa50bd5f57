/*
 * Creates the app's SQLite database on first open with four tables: transaction records,
 * reversals, terminal parameters and operators. One lazily built OpenHelper, made from the
 * CrashApplication instance, serves every static caller. CrashApplication.getInstance must
 * therefore already be set when the first call arrives.
 */
package com.jalvetra.pay.ysbmpos.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvetra.pay.ysbmpos.crash.CrashApplication;
import com.jalvetra.pay.ysbmpos.db.SchemaFieldConstants.PARAMETERS;
import com.jalvetra.pay.ysbmpos.db.SchemaFieldConstants.REVERSE_TABLE;
import com.jalvetra.pay.ysbmpos.db.SchemaFieldConstants.TRANSACTION_RECORDS;
import com.jalvetra.pay.ysbmpos.db.SchemaFieldConstants.TheOperator;

/**
 * The app's database: the tables that SchemaFieldConstants names.
 */
public class SQLiteHelper {

    /**
     * The file name inside the app's databases directory.
     */
    private static final String DB_NAME = "ysbmpos.db";
    private static OpenHelper helper;

    /**
     * Synchronized so that two threads calling at once cannot build two helpers for the same file.
     */
    private static synchronized OpenHelper helper() {
        if (helper == null) {
            helper = new OpenHelper(CrashApplication.getInstance());
        }
        return helper;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

    OpenHelper(Context context) {
        // Schema version 1. onCreate runs only when the database file does not yet exist.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TRANSACTION_RECORDS.TABLE_NAME + " (_id INTEGER PRIMARY KEY, pinzhen TEXT,"
                + " cankao TEXT, trace_num TEXT, amount TEXT, type TEXT, card_num TEXT, mer_id TEXT, mer_name TEXT,"
                + " ter_id TEXT, date TEXT, pici TEXT, bank_name TEXT, status TEXT, auth_no TEXT)");
        db.execSQL("CREATE TABLE " + REVERSE_TABLE.TABLE_NAME + " (_id INTEGER PRIMARY KEY, pinzhen TEXT,"
                + " trace_num TEXT, amount TEXT, type TEXT, card_num TEXT, mer_id TEXT, mer_name TEXT, ter_id TEXT,"
                + " date TEXT, pici TEXT, bank_name TEXT, status TEXT, cankao TEXT, auth_no TEXT)");
        db.execSQL("CREATE TABLE " + PARAMETERS.TABLE_NAME + " (_id INTEGER PRIMARY KEY, merId TEXT, mername TEXT,"
                + " temId TEXT, host_ip TEXT, host_ip_port TEXT, making_machine_ip TEXT,"
                + " making_machine_ip_port TEXT, time_out TEXT)");
        // The operator table has no _id column, unlike the other three tables.
        db.execSQL("CREATE TABLE " + TheOperator.TABLE_NAME + " (operator_no TEXT, operator_pass TEXT,"
                + " supervisor_password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    }

    public static SQLiteDatabase getWritableDatabase() {
        return helper().getWritableDatabase();
    }

    public static SQLiteDatabase getReadableDatabase() {
        return helper().getReadableDatabase();
    }

    public static boolean update(String table, ContentValues values, String where, String... args) {
        // Returns true when at least one row matched where and was changed. The args fill the ?
        // placeholders in where, in order.
        return getWritableDatabase().update(table, values, where, args) > 0;
    }

    /**
     * Only the cursor is closed; db is left open and may be passed as null.
     */
    public static void closeDb(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
