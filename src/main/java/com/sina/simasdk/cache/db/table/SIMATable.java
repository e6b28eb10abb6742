/*
 * Base for SQLite event tables whose subclasses supply the table name and the size policy. Each
 * row holds an event as JSON in content, its timestamp in ctime and a retry count in ext1. save
 * runs checkMaxCount before every insert, and the get methods attach each row's logid and ext1 to
 * the decoded event so delete and updateExt can address that row later. updateExt raises the retry
 * count and drops the row once it reaches MAX_RETRY_COUNT. The list variants wrap the per-event
 * calls in one transaction.
 */
package com.sina.simasdk.cache.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sina.simasdk.cache.db.DBHelper;
import com.sina.simasdk.event.SIMABaseEvent;
import com.sina.simasdk.event.SNBaseEvent;
import com.sina.simasdk.utils.SNEventUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SIMATable implements ISIMATable {

    public static final String TABLE_SIMA_INSTANT = "sima_instant";
    public static final String TABLE_SIMA_WIFIBEST = "sima_wifibest";

    /**
     * updateExt deletes a row once its incremented retry count reaches this value.
     */
    public static final int MAX_RETRY_COUNT = 3;

    public static final String LOG_ID = "logid"; //主键id
    public static final String CONTENT = "content"; //数据
    public static final String CTIME = "ctime"; //入库时间
    public static final String EXT1 = "ext1"; //重试次数
    public static final String EXT2 = "ext2";
    public static final String EXT3 = "ext3";
    public static final String EXT4 = "ext4";
    public static final String EXT5 = "ext5";

    /**
     * Read from getTableName during construction, before subclass fields are set, so overrides
     * must return a constant, as both subclasses do.
     */
    private String tableName;

    public SIMATable() {
        tableName = getTableName();
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // ext1 is TEXT and holds the retry count as a decimal string; save leaves it NULL.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " " +
                "(logid INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "content TEXT, " +
                "ctime DATETIME, " +
                "ext1 TEXT, " +
                "ext2 TEXT, " +
                "ext3 TEXT, " +
                "ext4 TEXT, " +
                "ext5 TEXT)";
        db.execSQL(sql);
    }

    /**
     * 保存一条日志
     *
     * @param event
     */
    public void save(SNBaseEvent event) {
        // Only SIMABaseEvent instances are stored, since ctime comes from their timestamp;
        // anything else is ignored.
        if (event == null || !(event instanceof SIMABaseEvent)) return;
        // Runs before every insert, including each one of a batch, so the table may be trimmed
        // partway through a batch.
        checkMaxCount();

        SQLiteDatabase db = DBHelper.getInstance().getWDB();
        SIMABaseEvent baseEvent = (SIMABaseEvent) event;
        ContentValues initialValues = new ContentValues();
        initialValues.put(CONTENT, SNEventUtils.toJson(event));
        initialValues.put(CTIME, baseEvent.getTimestamp());
        db.insert(tableName, null, initialValues);
    }

    /**
     * 批量保存日志
     *
     * @param events
     */
    public void save(List<SNBaseEvent> events) {
        // A null or empty list does nothing and opens no transaction.
        if (events == null || events.size() == 0) return;
        int size = events.size();
        SQLiteDatabase db = DBHelper.getInstance().getWDB();
        // One transaction covers the batch: if any save throws, setTransactionSuccessful is
        // skipped and the inserts roll back.
        db.beginTransaction();
        try {
            for (int i = 0; i < size; i++) {
                save(events.get(i));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取所有日志
     *
     * @return
     */
    public List<SNBaseEvent> get() {
        // A query or decoding error ends the loop, and the events built so far are returned.
        Cursor cursor = null;
        List<SNBaseEvent> events = new ArrayList<SNBaseEvent>();
        try {
            SQLiteDatabase db = DBHelper.getInstance().getRDB();
            // With no selection, order or limit, every row comes back in SQLite's default order.
            cursor = db.query(tableName, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SNBaseEvent event = SNEventUtils.fromJson(cursor.getString(cursor.getColumnIndex(CONTENT)));
                    // Events of other types are still returned but carry no logid, so delete and
                    // updateExt skip them.
                    if (event instanceof SIMABaseEvent) {
                        ((SIMABaseEvent) event).setLogid(String.valueOf(cursor.getLong(cursor.getColumnIndex(LOG_ID))));
                        ((SIMABaseEvent) event).setExt(String.valueOf(cursor.getLong(cursor.getColumnIndex(EXT1))));
                    }
                    events.add(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * 获取count条日志
     *
     * @param count
     * @return
     */
    public List<SNBaseEvent> get(int count) {
        int query_count = count;
        int total = getCount();
        // Negative or too large counts fall back to the row total; for example, -1 with 40 rows
        // queries 40, while 0 queries none.
        if (query_count < 0 || query_count > total) {
            query_count = total;
        }
        Cursor cursor = null;
        List<SNBaseEvent> events = new ArrayList<SNBaseEvent>();
        try {
            SQLiteDatabase db = DBHelper.getInstance().getRDB();
            // The limit has no ordering clause, so which rows come back follows SQLite's default
            // order.
            cursor = db.query(tableName, null, null, null, null, null, null, String.valueOf(query_count));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SNBaseEvent event = SNEventUtils.fromJson(cursor.getString(cursor.getColumnIndex(CONTENT)));
                    if (event instanceof SIMABaseEvent) {
                        ((SIMABaseEvent) event).setLogid(String.valueOf(cursor.getLong(cursor.getColumnIndex(LOG_ID))));
                        ((SIMABaseEvent) event).setExt(String.valueOf(cursor.getLong(cursor.getColumnIndex(EXT1))));
                    }
                    events.add(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * 删除一条日志
     *
     * @param event
     */
    public void delete(SNBaseEvent event) {
        // Events without a logid cannot be matched to a row and are skipped.
        if (event == null || !(event instanceof SIMABaseEvent) || TextUtils.isEmpty(((SIMABaseEvent) event).getLogid()))
            return;
        SQLiteDatabase db = DBHelper.getInstance().getWDB();
        SIMABaseEvent baseEvent = (SIMABaseEvent) event;
        String where = LOG_ID + "=?";
        String[] whereValue = {baseEvent.getLogid()};
        db.delete(tableName, where, whereValue);
    }

    /**
     * 批量删除日志
     *
     * @param events
     */
    public void delete(List<SNBaseEvent> events) {
        if (events == null || events.size() == 0) return;
        int size = events.size();
        SQLiteDatabase db = DBHelper.getInstance().getWDB();
        // Nothing is deleted when the database handle is closed.
        if (!db.isOpen()) return;
        db.beginTransaction();
        try {
            for (int i = 0; i < size; i++) {
                delete(events.get(i));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除所有日志
     */
    public void deleteAll() {
        SQLiteDatabase db = DBHelper.getInstance().getRDB();
        // Clears all rows in one statement; with AUTOINCREMENT, later logids continue above the
        // largest ever used.
        String sql = "delete from " + tableName;
        db.execSQL(sql);
    }

    /**
     * Deletes the first count rows that get(count) returns, matched by their logid.
     */
    public void delete(int count) {
        List<SNBaseEvent> events = get(count);
        delete(events);
    }

    /**
     * Returns 0 if the query fails.
     */
    public int getCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase db = DBHelper.getInstance().getRDB();
            String sql = "select count(*) from " + tableName;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // count(*) yields exactly one row, so moving to the first row is enough.
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    public void updateExt(SNBaseEvent event) {
        if (event == null || !(event instanceof SIMABaseEvent) || TextUtils.isEmpty(((SIMABaseEvent) event).getLogid()))
            return;
        // Retry count: no ext means a first failure, giving 1; ext "1" becomes 2; ext "2" becomes
        // 3, which reaches MAX_RETRY_COUNT and deletes the row. An ext that is not a number keeps
        // MAX_RETRY_COUNT and is deleted at once.
        int count = 1;
        String ext = ((SIMABaseEvent) event).getExt();
        if (!TextUtils.isEmpty(ext)) {
            count = MAX_RETRY_COUNT;
            try {
                int cnt = Integer.parseInt(ext);
                count = cnt + 1;
            } catch (Exception e) {

            }
        }

        if (count >= MAX_RETRY_COUNT) {
            delete(event);
        } else {
            // Below the limit, only ext1 is rewritten and the row is kept.
            SQLiteDatabase db = DBHelper.getInstance().getWDB();
            ContentValues initialValues = new ContentValues();
            initialValues.put(EXT1, String.valueOf(count));
            SIMABaseEvent baseEvent = (SIMABaseEvent) event;
            String where = LOG_ID + "=?";
            String[] whereValue = {baseEvent.getLogid()};
            db.update(tableName, initialValues, where, whereValue);
        }
    }

    public void updateExt(List<SNBaseEvent> events) {
        if (events == null || events.size() == 0) return;
        int size = events.size();
        SQLiteDatabase db = DBHelper.getInstance().getWDB();
        if (!db.isOpen()) return;
        // All updates and deletes of the batch commit together, or roll back together on an
        // exception.
        db.beginTransaction();
        try {
            for (int i = 0; i < size; i++) {
                updateExt(events.get(i));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns only rows whose ext1 is set, which save never does, so these are events updateExt
     * has already counted at least once.
     */
    public List<SNBaseEvent> getExt() {
        Cursor cursor = null;
        List<SNBaseEvent> events = new ArrayList<SNBaseEvent>();
        try {
            SQLiteDatabase db = DBHelper.getInstance().getRDB();
            String selection = EXT1 + " IS NOT NULL";
            cursor = db.query(tableName, null, selection, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SNBaseEvent event = SNEventUtils.fromJson(cursor.getString(cursor.getColumnIndex(CONTENT)));
                    if (event instanceof SIMABaseEvent) {
                        ((SIMABaseEvent) event).setLogid(String.valueOf(cursor.getLong(cursor.getColumnIndex(LOG_ID))));
                        ((SIMABaseEvent) event).setExt(String.valueOf(cursor.getLong(cursor.getColumnIndex(EXT1))));
                    }
                    events.add(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * The size policy that save runs before each insert.
     */
    protected abstract void checkMaxCount();

    protected abstract String getTableName();

}
