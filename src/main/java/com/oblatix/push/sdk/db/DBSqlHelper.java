/*
 * Opens the push database through SQLiteOpenHelper, which calls onCreate when the database is
 * first created to make the timestamp table.
 */
package com.oblatix.push.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送消息时间戳数据库：表push_timestamp，每行一个消息时间戳（毫秒）。
 */
public class DBSqlHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "oblatix_push.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which changes nothing, so a new schema
     * needs steps there.
     */
    private static final int DB_VERSION = 1;

    public DBSqlHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS push_timestamp (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists: nothing to migrate.
    }
}
