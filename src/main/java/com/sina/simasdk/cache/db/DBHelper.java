/*
 * getInstance(Context) creates the single helper once, on the application context, and
 * getInstance() only returns it, null if it was never created. init then opens the writable and
 * readable handles once, and onCreate creates both event tables in a new database.
 */
package com.sina.simasdk.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sina.simasdk.cache.db.table.InstantTable;
import com.sina.simasdk.cache.db.table.NonInstantTable;

/**
 * Process-wide helper of the SIMA database, which holds the instant and the non-instant event
 * tables. The handles are null until init() opens the database.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "sima.db";
    private static final int DB_VERSION = 1;

    private static DBHelper instance;

    private SQLiteDatabase rdb;
    private SQLiteDatabase wdb;

    private DBHelper(Context context) {
        // The application context is used, so the process-wide instance holds no activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    public static DBHelper getInstance() {
        return instance;
    }

    public synchronized void init() {
        // wdb alone guards, so repeated calls reopen nothing.
        if (wdb == null) {
            wdb = getWritableDatabase();
            rdb = getReadableDatabase();
        }
    }

    public SQLiteDatabase getRDB() {
        return rdb;
    }

    public SQLiteDatabase getWDB() {
        return wdb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        InstantTable.getInstance().createTable(db);
        NonInstantTable.getInstance().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With version 1 this runs only after DB_VERSION is raised, and it then runs both
        // createTable calls again.
        onCreate(db);
    }
}
