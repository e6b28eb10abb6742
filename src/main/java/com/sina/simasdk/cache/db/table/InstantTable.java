/*
 * A singleton table named sima_instant whose size check deletes every row once the count passes
 * 1000, instead of trimming part of it.
 */
package com.sina.simasdk.cache.db.table;

public class InstantTable extends SIMATable {

    private static InstantTable instance;

    public static InstantTable getInstance() {
        if (instance == null) {
            instance = new InstantTable();
        }
        return instance;
    }

    @Override
    protected void checkMaxCount() {
        int count = getCount();
        if (count > 1000) {
            deleteAll();
        }
    }

    @Override
    protected String getTableName() {
        return "sima_instant";
    }
}
