/*
 * Opens the sina_media.db SQLite database at schema version 2. Both creation and version upgrades
 * are handed to the DBManager singleton, which builds the tables from model classes.
 */
package com.sina.sinamedia.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**<p>类说明: DataBase Helper</p>
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "sina_media.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and the new version on
     * the next open.
     */
    public static final int DATABASE_VERSION = 2;

    protected DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        DBManager.getInstance().onDBCreated(sqLiteDatabase, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        DBManager.getInstance().onDBUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }
}
