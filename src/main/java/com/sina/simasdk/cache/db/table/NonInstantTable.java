/*
 * A singleton table named sima_wifibest that trims rows when the count exceeds the configured
 * maxCount.
 */
package com.sina.simasdk.cache.db.table;

import com.sina.simasdk.core.SNLogGlobalPrams;

public class NonInstantTable extends SIMATable {

    private static NonInstantTable instance;

    public static NonInstantTable getInstance() {
        if (instance == null) {
            instance = new NonInstantTable();
        }
        return instance;
    }

    @Override
    protected void checkMaxCount() {
        int count = getCount();
        if (count > SNLogGlobalPrams.getInstance().maxCount) {
            // Removes about a fifth of maxCount, rounded up, in the query's default row order; for
            // example, maxCount 500 gives 100 rows.
            int delete_count = (int) Math.ceil(SNLogGlobalPrams.getInstance().maxCount * 0.19999999F);
            delete(delete_count);
        }
    }

    @Override
    protected String getTableName() {
        return "sima_wifibest";
    }
}
