/*
 * Ties the base provider to IssDBFactory. onCreate binds the factory to the app, and every
 * operation opens the writable database for the provider's context. Only tables of the beans
 * listed in IssDBFactory.TABLES are accepted.
 */
package com.iss.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 应用的内容提供者,表在 IssDBFactory 的数据库中。清单中注册:
 * &lt;provider android:name="com.iss.db.IssContentProvider"
 * android:authorities="com.dianzhong.dxks01.iss.provider" android:exported="false" /&gt;
 */
public class IssContentProvider extends BaseContentProvider {

    @Override
    public boolean onCreate() {
        IssDBFactory.init(getContext());
        return true;
    }

    @Override
    protected SQLiteDatabase getDatabase() {
        return IssDBFactory.getInstance(getContext()).open();
    }

    @Override
    protected boolean isTable(String table) {
        return IssDBFactory.hasTable(table);
    }
}
