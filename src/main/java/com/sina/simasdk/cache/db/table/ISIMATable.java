/*
 * Contract for a table that creates itself in the database it is given.
 */
package com.sina.simasdk.cache.db.table;

import android.database.sqlite.SQLiteDatabase;

public interface ISIMATable {
    void createTable(SQLiteDatabase db);
}
