/*
 * Creates the SQLite schema for the local stock from two column lists, with each column built as
 * TEXT NOT NULL DEFAULT '' after an autoincrement _id. Raising DATABASE_VERSION makes onUpgrade
 * drop both tables and rebuild them, so all stored rows are lost on any version change.
 */
package com.example.fab.myapplication;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stock database: table imeis holds one IMEIfull a row, table user the local users.
 */
public class FeedReaderDbHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "FeedReader.db";

    // every column but _id is TEXT NOT NULL DEFAULT '': the app reads each field as text
    private static final String[] IMEIS_COLUMNS = {"inid", "exid", "imei", "status", "submitdate",
            "unlock", "financed", "warranty", "data", "name", "sessionID", "sessionTimestamp",
            "imeiTimestamp", "captureMode", "data1", "data2", "data3", "data4", "data5", "data6"};
    private static final String[] USER_COLUMNS = {"login", "pwd", "ustatus", "logedin", "credits"};

    public FeedReaderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private static String createTable(String table, String[] columns) {
        // For the user table this yields "CREATE TABLE user (_id INTEGER PRIMARY KEY
        // AUTOINCREMENT, login TEXT NOT NULL DEFAULT '', ..., credits TEXT NOT NULL DEFAULT '')".
        String sql = "CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT";
        for (String column : columns) {
            sql += ", " + column + " TEXT NOT NULL DEFAULT ''";
        }
        return sql + ")";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable("imeis", IMEIS_COLUMNS));
        db.execSQL(createTable("user", USER_COLUMNS));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS imeis");
        db.execSQL("DROP TABLE IF EXISTS user");
        // Rebuilding after the drops leaves both tables empty.
        onCreate(db);
    }
}
