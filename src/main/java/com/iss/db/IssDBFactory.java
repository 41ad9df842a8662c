/*
 * Keeps one SQLiteOpenHelper for iss_book.db per application context and builds its schema from
 * the TABLES beans by reflection. getInstance hands out a process-wide instance and replaces it,
 * closing the old one, when called with another application context. Each writable open runs
 * ensureSchema, which creates missing tables, adds columns for new public fields and creates the
 * INDEXES entries, so the version can stay at 1. Columns are only ever added, never dropped or
 * retyped.
 */
package com.iss.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.base.AppState;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.tormedex.database.bean.DzParams;
import com.tormedex.database.bean.HttpCacheInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/**
 * 本地数据库:每个数据库 bean 一张表,表名为 bean 的类名,主键为 _ID。
 * 列取自 bean 的公开字段(字段名即列名;字符串为 TEXT,整数与布尔为 INTEGER),
 * 打开数据库时补建缺少的表与列,所以 bean 增加字段后不需要升级版本。
 */
public class IssDBFactory {

    public static final String DB_NAME = "iss_book.db";

    /**
     * Raising the version only triggers onUpgrade, which runs the same ensureSchema as onOpen.
     */
    public static final int DB_VERSION = 1;

    /**
     * 存表的 bean
     */
    public static final Class<?>[] TABLES = {BookInfo.class, CatelogInfo.class, ComicCatalogInfo.class, ComicCatalogPic.class,
            BookMark.class, BookNote.class, HttpCacheInfo.class, ChapterErrorBeanInfo.class, DzParams.class};

    /**
     * 常用查询条件上的索引:表名, 列
     */
    private static final String[][] INDEXES = {{"BookInfo", "bookid"}, {"CatelogInfo", "bookid, catelogid"},
            {"ComicCatalogInfo", "bookId, catalogId"}, {"ComicCatalogPic", "bookId, catalogId"}, {"HttpCacheInfo", "url"},
            {"BookMark", "bookId"}, {"BookNote", "bookId, chapterId"}, {"DzParams", "dzKey"}};

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile IssDBFactory instance;

    private final Context context;

    private final DBHelper helper;

    private IssDBFactory(Context context) {
        this.context = context;
        helper = new DBHelper(context);
    }

    /**
     * 以给定上下文的应用上下文初始化(内容提供者创建时调用);已绑定同一应用时不做任何事,
     * 应用换了(如测试中每个用例一个应用)则换用新应用的数据库
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * 绑定到给定上下文所属应用的实例
     */
    public static IssDBFactory getInstance(Context context) {
        // Instances are compared by the identity of the application context, so all contexts of
        // one app share one instance.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        IssDBFactory current = instance;
        if (current == null || current.context != app) {
            synchronized (IssDBFactory.class) {
                current = instance;
                // The check is repeated under the lock, so two threads can't both build a helper.
                if (current == null || current.context != app) {
                    if (current != null) {
                        // Closing the old helper also closes any database opened through it.
                        current.close();
                    }
                    current = new IssDBFactory(app);
                    instance = current;
                }
            }
        }
        return current;
    }

    /**
     * 当前应用的实例(应用上下文取自 AppState;尚未设置时用已有实例)
     */
    public static IssDBFactory getInstance() {
        Context app = AppState.getAppContext();
        // This covers the time before AppState has a context, when an instance is already bound.
        if (app == null && instance != null) {
            return instance;
        }
        return getInstance(app);
    }

    /**
     * 可读写的数据库
     */
    public SQLiteDatabase open() {
        // The helper opens the database on the first call, running onCreate or onUpgrade and then
        // onOpen, and hands back the cached database after that.
        return helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * 表名是否属于本数据库
     */
    public static boolean hasTable(String table) {
        // Names are compared with simple class names, case-sensitively, so "bookinfo" is rejected.
        for (Class<?> bean : TABLES) {
            if (bean.getSimpleName().equals(table)) {
                return true;
            }
        }
        return false;
    }

    /**
     * bean 的列(字段名 -> 列类型)
     */
    static String columnType(Field field) {
        int modifiers = field.getModifiers();
        // Static and transient fields are left out, and so is a field named exactly "id", since
        // the table's key is _ID. Types not matched below, such as Boolean objects or lists, also
        // return null and get no column.
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || "id".equals(field.getName())) {
            return null;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class || type == Integer.class || type == Long.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        return null;
    }

    /**
     * 建表并补齐缺少的列
     */
    static void ensureSchema(SQLiteDatabase db) {
        for (Class<?> bean : TABLES) {
            String table = bean.getSimpleName();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (_ID INTEGER PRIMARY KEY AUTOINCREMENT");
            // getFields returns public fields only, including inherited ones.
            for (Field field : bean.getFields()) {
                String type = columnType(field);
                if (type != null) {
                    sql.append(", \"").append(field.getName()).append("\" ").append(type);
                }
            }
            sql.append(")");
            db.execSQL(sql.toString());

            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            for (Field field : bean.getFields()) {
                String type = columnType(field);
                if (type != null && !existing.contains(field.getName().toLowerCase())) {
                    // Existing rows get NULL in the new column, and the DbValues getters turn that
                    // into the caller's default.
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + field.getName() + "\" " + type);
                    existing.add(field.getName().toLowerCase());
                }
            }
        }
        // Indexes are created after every table and column exists, since they refer to those
        // columns.
        for (String[] index : INDEXES) {
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_" + index[0] + "_" + index[1].replace(", ", "_")
                    + " ON " + index[0] + " (" + index[1] + ")");
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ensureSchema(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            ensureSchema(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // DDL can't run on a read-only database, so the schema pass is skipped there.
            if (!db.isReadOnly()) {
                ensureSchema(db);
            }
        }
    }
}
