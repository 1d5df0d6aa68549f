/*
 * Builds and serves an SQLite database of device descriptions, language strings and QR codes,
 * filling it from an SQL script bundled in the app assets. SQLiteOpenHelper calls onCreate on
 * first open and onUpgrade when DB_VERSION rises. Both end in copyDatabase, which creates the
 * three tables and runs the script one statement at a time inside a transaction. Callers get a
 * shared instance from getInstance, open it through getWriteDb and release handles with the static
 * close helpers.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlavex.homemate.util.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DeviceDescDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "device_desc.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * throws away and reimports all three tables.
     */
    private static final int DB_VERSION = 12;
    /**
     * Asset read by copyDatabase; its statements are separated by semicolons and run against the
     * tables created there.
     */
    private static final String ASSETS_NAME = "device_desc.sql";
    public static final String LOCK = "lock";
    private final Context context;
    /**
     * Lazily created shared instance, guarded by the synchronized getInstance.
     */
    private static DeviceDescDBHelper deviceDescDBHelper;

    /**
     * Creates the helper on the first call only; later calls return that same object and ignore
     * their context argument.
     */
    public static synchronized DeviceDescDBHelper getInstance(Context context) {
        if (deviceDescDBHelper == null) {
            deviceDescDBHelper = new DeviceDescDBHelper(context);
        }
        return deviceDescDBHelper;
    }

    public DeviceDescDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Kept so copyDatabase can open the bundled asset.
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file does not exist yet.
        copyDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old tables are dropped first because copyDatabase uses plain CREATE TABLE; all rows
        // in these tables are lost and replaced by the asset contents.
        db.execSQL("DROP TABLE deviceDesc;");
        db.execSQL("DROP TABLE deviceLanguage;");
        db.execSQL("DROP TABLE qrCode;");
        copyDatabase(db);
    }

    /**
     * 建表后执行assets中的sql脚本导入数据
     */
    private void copyDatabase(SQLiteDatabase db) {
        try {
            // Schema the asset script is run against, so a column change here needs a matching
            // change in the script.
            db.execSQL("CREATE TABLE deviceDesc (deviceDescId text,source text,model text,productModel text,endpointSet text,picUrl text," +
                    "createTime text,updateTime text,delFlag integer,hostFlag integer,wifiFlag integer);");
            db.execSQL("CREATE TABLE deviceLanguage (deviceLanguageId text,dataId text,language text,productName text,defaultName text," +
                    "manufacturer text,stepInfo text,createTime text,updateTime text,delFlag integer);");
            db.execSQL("CREATE TABLE qrCode (qrCodeId text,qrCodeNo text,type text,picUrl text,createTime text,updateTime text,delFlag integer);");
            InputStream inputStream = context.getAssets().open(ASSETS_NAME);
            // Reads the whole asset into memory in 1024-byte chunks until read returns -1 at end
            // of stream.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteArray = new byte[1024];
            int byteCount = 0;
            try {
                while ((byteCount = inputStream.read(byteArray)) != -1) {
                    byteArrayOutputStream.write(byteArray, 0, byteCount);
                }
            } finally {
                // Closed in finally so the asset stream is released even if a read throws.
                inputStream.close();
            }
            // Decodes the bytes with the platform default charset.
            String sql = byteArrayOutputStream.toString();
            // A script containing no semicolon is skipped entirely, leaving the three tables
            // empty.
            if (sql.contains(";")) {
                // execSQL runs a single statement per call, so the script is cut at each semicolon
                // and every piece is executed separately.
                String[] split = sql.split(";");
                try {
                    MyLogger.hlog().d("begin transaction>>>>>>>>>>>>>>>>>>>>");
                    // One transaction around all statements makes the import fast and keeps it
                    // from being committed in part: if any statement throws,
                    // setTransactionSuccessful is never reached before endTransaction.
                    db.beginTransaction();
                    for (String s : split) {
                        db.execSQL(s);
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    MyLogger.commLog().i("execsql transaction exception");
                } finally {
                    db.endTransaction();
                    MyLogger.hlog().d("end transaction>>>>>>>>>>>>>>>>>>>>");
                }
            }
        } catch (IOException e) {
            // Opening or reading the asset failed; the tables created above stay empty.
            e.printStackTrace();
        }
    }

    private String deviceDescSQL(StringBuffer sql) {
        setEmpty(sql);
        addHead(sql, "deviceDesc")
                .append("deviceDescId text ,")
                .append("model text ,")
                .append("productModel text ,")
                .append("endpointSet text ,")
                .append("hostFlag integer ,")
                .append("picUrl text ,");
        addEnd(sql);
        return sql.toString();
    }

    private String deviceLanguageSQL(StringBuffer sql) {
        setEmpty(sql);
        addHead(sql, "deviceLanguage")
                .append("deviceLanguageId text ,")
                .append("dataId text ,")
                .append("language text ,")
                .append("productName text ,")
                .append("manufacturer text ,")
                .append("stepInfo text ,")
                .append("defaultName text ,");
        addEnd(sql);
        return sql.toString();
    }

    private String qrCodeSQL(StringBuffer sql) {
        setEmpty(sql);
        addHead(sql, "qrCode")
                .append("qrCodeId text ,")
                .append("picUrl text ,")
                .append("type text ,")
                .append("qrCodeNo integer ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 清空StringBuffer
     *
     * @param sql
     */
    private void setEmpty(StringBuffer sql) {
        sql.setLength(0);
    }

    /**
     * 创建表头
     *
     * @param sql
     * @param tabelName 表名
     * @return
     */
    private StringBuffer addHead(StringBuffer sql, String tabelName) {
        sql.append("CREATE TABLE ");
        sql.append(tabelName);
        sql.append(" (");
        return sql;
    }

    /**
     * 创建表尾
     *
     * @param sql
     * @return
     */
    private StringBuffer addEnd(StringBuffer sql) {
        sql.append("delFlag integer, createTime long, updateTime long);");
        return sql;
    }

    /**
     * Tries getWritableDatabase up to three times, sleeping 200 ms after each failure, so a caller
     * can block for about 600 ms plus open time; returns null when all three attempts fail, so
     * callers must check for null.
     */
    public SQLiteDatabase getWriteDb() {
        SQLiteDatabase db = null;
        // 最多尝试3次，失败后等待200毫秒重试
        for (int i = 0; i < 3; i++) {
            try {
                db = getWritableDatabase();
                return db;
            } catch (Exception e) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException et) {
                }

                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Closes the database and then the cursor; each close has its own try so a failure on the
     * first still lets the second run, and either argument may be null.
     */
    public static void close(SQLiteDatabase db, Cursor cursor) {
        try {
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes a cursor if it is non-null, logging and swallowing any exception.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
