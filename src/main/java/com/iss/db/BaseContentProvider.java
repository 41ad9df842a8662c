package com.iss.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * 表与 bean 一一对应的内容提供者:content://AUTHORITY/表名,表名为 bean 的类名。
 * 查询条件与排序原样交给 SQLite(条件中可带 order by / limit)。
 */
public abstract class BaseContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.dianzhong.dxks01.iss.provider";

    /**
     * bean 对应表的 uri
     */
    public static Uri buildUri(Class<?> beanClass) {
        return Uri.parse("content://" + AUTHORITY + "/" + beanClass.getSimpleName());
    }

    /**
     * 提供者使用的数据库
     */
    protected abstract SQLiteDatabase getDatabase();

    /**
     * 表名是否可用
     */
    protected abstract boolean isTable(String table);

    protected String getTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String table = segments.isEmpty() ? null : segments.get(0);
        // Each operation calls this before touching the database, so an unknown or missing table
        // fails with IllegalArgumentException and nothing runs.
        if (table == null || !isTable(table)) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return table;
    }

    protected void notifyChange(Uri uri) {
        // getContext() is null before the provider is attached; in that case the notification is
        // skipped.
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTable(uri);
        Cursor cursor = getDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + getTable(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        long rowId = getDatabase().insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure; null is returned and observers are not
        // notified.
        if (rowId < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTable(uri);
        if (values == null || values.length == 0) {
            return 0;
        }
        SQLiteDatabase db = getDatabase();
        int count = 0;
        // All rows go in one transaction. A single insert returning -1 is skipped and not counted.
        // An exception skips setTransactionSuccessful, so endTransaction rolls back the whole
        // batch.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insert(table, null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers get one notification per batch, not one per row.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        // With no values the database is not called and 0 rows are reported.
        if (values == null || values.size() == 0) {
            return 0;
        }
        int count = getDatabase().update(table, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        // A null selection deletes every row of the table, and the returned count covers all of
        // them.
        int count = getDatabase().delete(table, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
