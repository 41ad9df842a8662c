/*
 * Moves values between bean fields and table rows. The put overloads copy only set values into
 * ContentValues, so saving a partly filled bean changes only its own columns. The get readers fall
 * back to the caller's default when a column is missing from the cursor or is NULL. Booleans are
 * stored as 1 or 0 and read back as non-zero.
 */
package com.iss.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 数据库 bean 与表行之间的取值、赋值工具。
 * put 只写入已赋值的字段(字符串非 null,数值非 0;以 -1 表示未赋值的字段用 putIfSet),
 * 这样只带部分字段的 bean 更新时不会清掉其它列;
 * get 在游标中没有该列或该列为 NULL 时返回给定的默认值。
 */
public final class DbValues {

    private DbValues() {
    }

    public static void put(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    /**
     * Zero counts as unset, so put(values, "x", 0) leaves x out and a column can't be set back to
     * 0 this way; putIfSet covers that case.
     */
    public static void put(ContentValues values, String key, int value) {
        if (value != 0) {
            values.put(key, value);
        }
    }

    public static void put(ContentValues values, String key, long value) {
        if (value != 0L) {
            values.put(key, value);
        }
    }

    /**
     * Booleans are always written, so false overwrites the stored column on update.
     */
    public static void put(ContentValues values, String key, boolean value) {
        values.put(key, value ? 1 : 0);
    }

    /**
     * 以 -1 表示"未赋值"的数值字段:大于等于 0 时才写入,这样 0 也能被更新进去
     */
    public static void putIfSet(ContentValues values, String key, int value) {
        // A value of -1 is skipped, while 0 and above are written.
        if (value >= 0) {
            values.put(key, value);
        }
    }

    public static void putIfSet(ContentValues values, String key, long value) {
        if (value >= 0L) {
            values.put(key, value);
        }
    }

    public static String getString(Cursor cursor, String column, String defValue) {
        // getColumnIndex returns -1 when the cursor has no such column, for example when the
        // query's projection left it out.
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return defValue;
        }
        return cursor.getString(index);
    }

    public static int getInt(Cursor cursor, String column, int defValue) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return defValue;
        }
        return cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String column, long defValue) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return defValue;
        }
        return cursor.getLong(index);
    }

    public static boolean getBoolean(Cursor cursor, String column, boolean defValue) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return defValue;
        }
        // Any non-zero integer reads as true.
        return cursor.getInt(index) != 0;
    }
}
