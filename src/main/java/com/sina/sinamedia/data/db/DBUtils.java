/*
 * Maps between model objects and table rows by reflection, using each declared field's name as the
 * column name and converting by the field's Java type. generateContentValues reads an object's
 * fields into ContentValues for an insert. cursorToObject builds a fresh instance and fills it
 * from the cursor's current row. DBManager's upgrade uses both, relying on columns named as
 * createTable names them.
 */
package com.sina.sinamedia.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

/**<p>类说明: DB工具类</p>
 */
public class DBUtils {
    /**
     * Puts each declared field under its own name. An unsupported type throws UnknownError, an
     * Error the catch below does not take, so it reaches the caller; other reflection failures
     * give null.
     */
    public static ContentValues generateContentValues(Object obj) {
        ContentValues contentValues = new ContentValues();
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; ++i) {
                Field field = fields[i];
                field.setAccessible(true);
                String fieldName = field.getName();
                if (field.getType() == int.class) {
                    int value = field.getInt(obj);
                    contentValues.put(fieldName, value);
                } else if (field.getType() == long.class) {
                    long value = field.getLong(obj);
                    contentValues.put(fieldName, value);
                } else if (field.getType() == float.class) {
                    float value = field.getFloat(obj);
                    contentValues.put(fieldName, value);
                } else if (field.getType() == double.class) {
                    double value = field.getDouble(obj);
                    contentValues.put(fieldName, value);
                } else if (field.getType() == String.class) {
                    // A null String or byte array is stored as a null column value.
                    String value = (String) field.get(obj);
                    contentValues.put(fieldName, value);
                } else if (field.getType() == byte[].class) {
                    byte[] value = (byte[]) field.get(obj);
                    contentValues.put(fieldName, value);
                } else if (field.getType() == boolean.class) {
                    boolean value = field.getBoolean(obj);
                    contentValues.put(fieldName, value);
                } else {
                    throw new UnknownError("Not Support Format " + field.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            contentValues = null;
        }
        return contentValues;
    }

    /**
     * Needs a no-argument constructor that newInstance can reach, or the result is null. A failure
     * while filling returns the object with only the fields set so far, and fields of other types
     * are skipped rather than rejected.
     */
    public static <T> T cursorToObject(Cursor cursor, Class<T> clazz) {
        T obj = null;
        try {
            obj = clazz.newInstance();
            Field[] fields = clazz.getDeclaredFields();
            for (int i = 0; i < fields.length; ++i) {
                Field field = fields[i];
                field.setAccessible(true);
                String fieldName = field.getName();
                Class<?> fieldClazz = field.getType();
                if (fieldClazz == int.class) {
                    // getColumnIndex gives -1 when the row has no column of that name.
                    int value = cursor.getInt(cursor.getColumnIndex(fieldName));
                    field.set(obj, value);
                } else if (fieldClazz == long.class) {
                    long value = cursor.getLong(cursor.getColumnIndex(fieldName));
                    field.set(obj, value);
                } else if (fieldClazz == float.class) {
                    float value = cursor.getFloat(cursor.getColumnIndex(fieldName));
                    field.set(obj, value);
                } else if (fieldClazz == double.class) {
                    double value = cursor.getDouble(cursor.getColumnIndex(fieldName));
                    field.set(obj, value);
                } else if (fieldClazz == String.class) {
                    String value = cursor.getString(cursor.getColumnIndex(fieldName));
                    field.set(obj, value);
                } else if (fieldClazz == byte[].class) {
                    byte[] value = cursor.getBlob(cursor.getColumnIndex(fieldName));
                    field.set(obj, value);
                } else if (fieldClazz == boolean.class) {
                    // Booleans are read back as integers: 1 gives true, 0 gives false, and any
                    // value above 0 counts as true.
                    int value = cursor.getInt(cursor.getColumnIndex(fieldName));
                    field.set(obj, value > 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
