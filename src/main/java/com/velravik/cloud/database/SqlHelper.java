/*
 * Keeps a local copy of a user's cloud file listing, their transfer records and payment
 * notifications in one SQLite database with three tables: file_info, file_transport and payment.
 * Each file_info row gets an autoincrement local_id, and file_transport rows point to it; the list
 * queries join the two tables on that id. Many file_info lookups also filter by user_name, so rows
 * of several users share one table. init must run after construction and before any other call,
 * because every data method works through the two database handles it caches. Sync works as mark
 * and sweep: rows seen on the server get check_flag set by updateFile(FileObject, String) or
 * setFileChecked, then deleteRedundant drops the unmarked rows of a folder and clears the flags.
 */
package com.velravik.cloud.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velravik.cloud.comparator.SortBySys;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * SQLiteOpenHelper subclass: the framework calls onCreate the first time the database file is
 * opened, and the methods below add per-table inserts, queries, updates and deletes on top of
 * that.
 */
public class SqlHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "velravik_cloud.db";
    /**
     * Table names are concatenated straight into the SQL text of every statement below, so a
     * rename here renames the table everywhere in this class.
     */
    private static final String FILE_INFO_TABLE = "file_info";
    private static final String FILE_TRANSPORT_TABLE = "file_transport";
    private static final String PAYMENT_TABLE = "payment";
    /**
     * Passed to SQLiteOpenHelper; an existing database is only handed to onUpgrade when this
     * number is higher than the version stored in the file.
     */
    private static int db_version = 1;
    /**
     * Both handles stay null until init runs, and every query or write method dereferences one of
     * them without a null check.
     */
    private SQLiteDatabase mReadDatabase;
    private SQLiteDatabase mWriteDatabase;

    /**
     * Only records the name and version; the database file is opened later, when init asks for the
     * handles.
     */
    public SqlHelper(Context context) {
        super(context, DB_NAME, null, db_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // local_id is the key the transport table and several methods use, while real_id together
        // with user_name is the key for objects from the server; check_flag and in_transport are
        // 0/1 flags read by the sync and transfer queries.
        String SQL_FILE_INFO = "create table if not exists " + FILE_INFO_TABLE + "(local_id integer primary key autoincrement," +
                "real_id text,user_name text,dir_id text,last_modify_time integer,file_name text," +
                "file_size real,file_type integer,suffix text,in_transport integer," +
                "check_flag integer,cloud_file_name text )";
        // Column order matters here: insertTransport inserts nine positional values with no column
        // list, so its arguments must follow exactly this order.
        String SQl_FILE_TRANSPORT = "create table if not exists " + FILE_TRANSPORT_TABLE + "(site_url text,site_path text," +
                "cloud_file_name text,local_path text,transfer_size real,local_id integer," +
                "transport_type integer,transport_state integer,transport_time integer, foreign key("
                + "local_id" + ") references " + FILE_INFO_TABLE + "(" + "local_id"
                + ") )";
        // order_id is unique, so a second notification with the same order id makes the insert
        // fail and insertPayment leaves the table unchanged.
        String SQL_PAYMENT = "create table if not exists " + PAYMENT_TABLE + "(" +
                "buyer_email text," +
                "buyer_id text," +
                "notify_time text," +
                "notify_type text," +
                "order_id text unique," +
                "payment_fee text," +
                "seller_email text," +
                "seller_id text," +
                "total_fee text," +
                "status integer)";

        // All three statements share one try, so an exception in one skips the statements after it
        // and is only printed.
        try {
            db.execSQL(SQL_FILE_INFO);
            db.execSQL(SQl_FILE_TRANSPORT);
            db.execSQL(SQL_PAYMENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 获取数据库
     */
    public void init() {
        // Opening the database here runs onCreate on first use, so all three tables exist before
        // any method below touches them.
        mWriteDatabase = getWritableDatabase();
        mReadDatabase = getReadableDatabase();
    }

    /**
     * 插入一个新文件
     */
    public long insertFile(DBCloudFileEntity param) {
        // local_id is not put, so SQLite assigns the next autoincrement value and the entity's own
        // local_id is ignored.
        ContentValues values = new ContentValues();
        values.put("check_flag", param.getCheck_flag());
        values.put("dir_id", param.getDir_id());
        values.put("file_name", param.getFile_name());
        values.put("file_size", param.getFile_size());
        values.put("file_type", param.getFile_type());
        values.put("last_modify_time", param.getLast_modify_time());
        values.put("real_id", param.getReal_id());
        values.put("suffix", param.getSuffix());
        values.put("user_name", param.getUser_name());
        values.put("in_transport", param.getIn_transport());
        values.put("cloud_file_name", param.getCloud_file_name());

        // Stays -1 when the row is not added: SQLiteDatabase.insert returns -1 on an SQL error
        // such as a constraint failure, and any other exception lands in the catch, so callers
        // test the result against -1.
        long id = -1;
        mWriteDatabase.beginTransaction();
        try {
            id = mWriteDatabase.insert(FILE_INFO_TABLE, null, values);
            // The finally block's endTransaction commits only when this has run; if insert throws
            // first, the transaction rolls back.
            mWriteDatabase.setTransactionSuccessful();
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWriteDatabase.endTransaction();
        }
        return id;
    }


    /**
     * 插入1个传输状态记录
     */
    public void insertTransport(DBCloudTransportEntity param) {
        mWriteDatabase.beginTransaction();
        try {
            // The nine values follow the file_transport column order from onCreate; local_id
            // should be an existing file_info local_id, or the join in the transport list queries
            // will never return this row.
            mWriteDatabase.execSQL("insert into " + FILE_TRANSPORT_TABLE + " values(?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            param.getSite_url(),
                            param.getSite_path(),
                            param.getCloud_file_name(),
                            param.getLocal_path(),
                            param.getTransfer_size(),
                            param.getLocal_id(),
                            param.getTransport_type(),
                            param.getTransport_state(),
                            param.getTransport_time()
                    });
            mWriteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWriteDatabase.endTransaction();
        }
    }

    /**
     * 删除文件
     */
    public void deleteFile(long local_id) {
        // Only the file_info row goes; transport rows with the same local_id stay until
        // deleteTransport is called for it. An exception is swallowed and the transaction rolls
        // back.
        mWriteDatabase.beginTransaction();
        try {
            // local_id is the primary key of file_info, so at most one row is deleted.
            String sql = "delete from " + FILE_INFO_TABLE + " where " + "local_id" + "= ?";
            mWriteDatabase.execSQL(sql, new Object[]{local_id});
            mWriteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // TODO: handle exception
        } finally {
            mWriteDatabase.endTransaction();
        }
    }

    /**
     * 根据文件的id删除文件对象
     */
    public void deleteFileByRealId(List<String> list) {
        // A null or empty list returns before any transaction is opened, so no where clause is
        // ever built without a term.
        if (list == null || list.size() == 0) {
            return;
        }

        // Example: for ids [a, b] the loop builds 'real_id = ? or real_id = ?' and fills params[0]
        // and params[1]; the one extra slot holds the user name, giving params [a, b, user].
        int SIZE = list.size();
        String[] params = new String[SIZE + 1];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < SIZE; ++i) {
            if (i == SIZE - 1)
                sb.append("real_id = ?");
            else
                sb.append("real_id = ? or ");

            params[i] = String.valueOf(list.get(i));
        }

        // The user name comes from the VelravikCloud singleton, not from the caller. Only rows of
        // the current user are deleted.
        params[SIZE] = VelravikCloud.getVelravikCloud().getUserName();

        mWriteDatabase.beginTransaction();
        try {
            // 括号保证用户名条件作用于所有id
            String sql = "(" + sb.toString() + ") and " + "user_name" + " = ?";
            // delete binds params in placeholder order, so the user name has to stay in the last
            // slot to meet the trailing user_name = ?.
            mWriteDatabase.delete(FILE_INFO_TABLE, sql, params);
            mWriteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            //TODO 处理异常
        } finally {
            mWriteDatabase.endTransaction();
        }
    }

    /**
     * 删除1个传输状态记录
     */
    public void deleteTransport(long local_id) {
        // local_id has no unique constraint in file_transport, so every transport row for this
        // file is removed, not just one.
        mWriteDatabase.beginTransaction();
        try {
            String sql = "local_id" + "=?";
            mWriteDatabase.delete(FILE_TRANSPORT_TABLE, sql, new String[]{"" + local_id});
            mWriteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            //TODO 处理该异常
        } finally {
            mWriteDatabase.endTransaction();
        }
    }

//      *************以下是获取对象方法**********************


    /**
     * 获取用户的文件对象
     *
     */
    public DBCloudFileEntity getFileByLocalID(long local_id) {
        Cursor cursor = null;
        try {
            // local_id is the primary key, so at most one row matches; null is returned when the
            // id is unknown, and the finally closes the cursor on both paths.
            cursor = mReadDatabase.query(FILE_INFO_TABLE, null,
                    "local_id" + "=?",
                    new String[]{"" + local_id}, null, null, null);
            if (!cursor.moveToFirst()) {
                return null;
            } else {
                DBCloudFileEntity cloudFile = new DBCloudFileEntity(local_id,
                        cursor.getString(cursor.getColumnIndex("real_id")),
                        cursor.getString(cursor.getColumnIndex("user_name")),
                        cursor.getString(cursor.getColumnIndex("dir_id")),
                        cursor.getLong(cursor.getColumnIndex("last_modify_time")),
                        cursor.getString(cursor.getColumnIndex("file_name")),
                        cursor.getDouble(cursor.getColumnIndex("file_size")),
                        cursor.getInt(cursor.getColumnIndex("file_type")),
                        cursor.getString(cursor.getColumnIndex("suffix")),
                        cursor.getInt(cursor.getColumnIndex("check_flag")),
                        cursor.getString(cursor.getColumnIndex("cloud_file_name")));
                return cloudFile;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 获取用户的文件对象
     */
    public DBCloudFileEntity getFileByID(String fileId, String userName) {
        Cursor cursor = null;
        try {
            // Nothing in the schema makes real_id plus user_name unique; if duplicates exist, only
            // the first row the query yields is returned.
            cursor = mReadDatabase.query(FILE_INFO_TABLE, null,
                    "real_id=? and user_name=?",
                    new String[]{"" + fileId, userName}, null, null, null);
            if (!cursor.moveToFirst()) {
                return null;
            } else {
                DBCloudFileEntity cloudFile = new DBCloudFileEntity(
                        cursor.getLong(cursor.getColumnIndex("local_id")),
                        cursor.getString(cursor.getColumnIndex("real_id")),
                        cursor.getString(cursor.getColumnIndex("user_name")),
                        cursor.getString(cursor.getColumnIndex("dir_id")),
                        cursor.getLong(cursor.getColumnIndex("last_modify_time")),
                        cursor.getString(cursor.getColumnIndex("file_name")),
                        cursor.getDouble(cursor.getColumnIndex("file_size")),
                        cursor.getInt(cursor.getColumnIndex("file_type")),
                        cursor.getString(cursor.getColumnIndex("suffix")),
                        cursor.getInt(cursor.getColumnIndex("check_flag")),
                        cursor.getString(cursor.getColumnIndex("cloud_file_name")));
                return cloudFile;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 获得DBCloudTransportEntity
     *
     */
    public DBCloudTransportEntity getTransportByLocalID(long local_id) {
        Cursor cursor = null;
        try {
            // Returns the first of possibly several transport rows for local_id, or null when
            // there is none; local_id comes from the argument, not from the cursor.
            cursor = mReadDatabase.query(FILE_TRANSPORT_TABLE, null,
                    "local_id" + "=?",
                    new String[]{"" + local_id}, null, null, null);
            if (!cursor.moveToFirst()) {
                return null;
            } else {
                DBCloudTransportEntity param = new DBCloudTransportEntity(
                        cursor.getString(cursor.getColumnIndex("site_url")),
                        cursor.getString(cursor.getColumnIndex("site_path")),
                        cursor.getString(cursor.getColumnIndex("cloud_file_name")),
                        cursor.getString(cursor.getColumnIndex("local_path")),
                        cursor.getDouble(cursor.getColumnIndex("transfer_size")),
                        local_id,
                        cursor.getInt(cursor.getColumnIndex("transport_type")),
                        cursor.getInt(cursor.getColumnIndex("transport_state")),
                        cursor.getLong(cursor.getColumnIndex("transport_time")));
                return param;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


//
//    ************************以下是更新对象的方法
//    **************************

    /**
     * 更新文件对象
     *
     */
    public void updateFile(FileObject object, String userName) {
        // The object's create time is stored as last_modify_time, the value checkFileModifyTime
        // later compares against.
        long lastModifyTime = object.getCreateTime();
        String dirId = object.getDirId();
        String fileName = object.getFileName();
        double fileSize = object.getFileSize();
        FileObjectType fileType = object.getFileType();
        String realId = object.getId();
        String suffix = object.getSuffix();

        ContentValues newValues = new ContentValues();
        newValues.put("last_modify_time", lastModifyTime);
        newValues.put("dir_id", dirId);
        newValues.put("file_name", fileName);
        newValues.put("file_size", fileSize);
        // The enum is converted to the stored integer by DBService.castFileType.
        newValues.put("file_type", DBService.castFileType(fileType));
        newValues.put("suffix", suffix);
        // Setting check_flag marks the row as seen in the current sync, so deleteRedundant keeps
        // it; a Boolean in ContentValues is stored as 1.
        newValues.put("check_flag", true);

        newValues.put("cloud_file_name", object.getCloudObjectName());

        // Runs outside a transaction and leaves real_id, user_name, in_transport and local_id as
        // they are; when no row matches the id and user, nothing changes and the zero count is not
        // checked.
        mWriteDatabase.update(FILE_INFO_TABLE,
                newValues,
                "real_id=? and user_name= ?",
                new String[]{"" + realId, userName});

    }


    /**
     * 更新文件
     */
    public void updateFile(DBCloudFileEntity file) {
        // Rewrites every column except local_id, which is the match key, so the entity should be a
        // full copy such as one read by getFileByLocalID, or stored values are replaced by
        // whatever its getters return.
        ContentValues newValues = new ContentValues();
        newValues.put("real_id", file.getReal_id());
        newValues.put("user_name", file.getUser_name());
        newValues.put("dir_id", file.getDir_id());
        newValues.put("last_modify_time", file.getLast_modify_time());
        newValues.put("file_name", file.getFile_name());
        newValues.put("file_size", file.getFile_size());
        newValues.put("file_type", file.getFile_type());
        newValues.put("suffix", file.getSuffix());
        newValues.put("check_flag", file.getCheck_flag());
        newValues.put("in_transport", file.getIn_transport());
        newValues.put("cloud_file_name", file.getCloud_file_name());
        mWriteDatabase.update(FILE_INFO_TABLE, newValues,
                "local_id" + "=?",
                new String[]{"" + file.getLocal_id()});
    }

    /*
     * 更新数据库中已存在,且有改动的对象
     */
    public void updateObjectModify(List<FileObject> files) {
        // A null or empty list returns before a transaction is opened.
        if (null == files || files.size() == 0) {
            return;
        }
        // The user name is read once from the singleton, so every update in the batch targets the
        // same user.
        String userName = VelravikCloud.getVelravikCloud().getUserName();
        mWriteDatabase.beginTransaction();
        try {
            // All updates share one transaction: an exception in any pass rolls back the updates
            // made before it as well.
            for (FileObject file : files) {
                ContentValues values = new ContentValues();
                // Only the folder and the name change; size, time, type and check_flag keep their
                // stored values.
                values.put("dir_id", file.getDirId());
                values.put("file_name", file.getFileName());
                String sql = "real_id = ? and user_name= ?";
                String[] params = new String[]{String.valueOf(file.getId()), userName};
                mWriteDatabase.update(FILE_INFO_TABLE, values, sql, params);
            }
            mWriteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            //TODO 处理该异常
        } finally {
            mWriteDatabase.endTransaction();
        }
    }

    /**
     * 更新传输状态
     */
    public void updateTransport(DBCloudTransportEntity param) {
        // local_id is the match key and is not written; every transport row carrying it receives
        // these same values.
        ContentValues newValues = new ContentValues();
        newValues.put("site_url", param.getSite_url());
        newValues.put("site_path", param.getSite_path());
        newValues.put("cloud_file_name", param.getCloud_file_name());
        newValues.put("local_path", param.getLocal_path());
        newValues.put("transfer_size", param.getTransfer_size());
        newValues.put("transport_type", param.getTransport_type());
        newValues.put("transport_state", param.getTransport_state());
        newValues.put("transport_time", param.getTransport_time());
        mWriteDatabase.update(FILE_TRANSPORT_TABLE, newValues,
                "local_id" + "=?",
                new String[]{"" + param.getLocal_id()});
    }
//
//    *************************以下是检查是否存在，删除多余项的方法
//    **********************

    /**
     * 检查对象是否需要更新
     *
     * true 不需要更新， false 需要更新
     */
    public boolean checkFileModifyTime(long lastModifyTime, String realID, String userName) {
        Cursor cursor = null;
        try {
            // Only the time column is fetched. A missing row is logged and reported as false, like
            // a changed time, so a file unknown locally counts as needing an update. Example:
            // stored 1000 and given 1000 returns true; given 1200 returns false.
            cursor = mReadDatabase.query(FILE_INFO_TABLE, new String[]{"last_modify_time"},
                    "real_id=? and user_name=?",
                    new String[]{"" + realID, userName}, null, null, null);
            if (!cursor.moveToFirst()) {
                LogUtil.e("sql error in method checkFileModifyTime in class " +
                        "Sqlhelper");
                return false;
            }
            long modifyTime = cursor.getLong(cursor.getColumnIndex("last_modify_time"));
            if (modifyTime != lastModifyTime) {
                return false;
            } else {
                return true;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 设置文件的检查标记
     */
    public void setFileChecked(String fileId, boolean checkFlag, String userName) {
        // Runs without a transaction; the boolean is bound through execSQL, which stores it as 1
        // or 0, and every row matching the id and user is updated.
        String sql = "update " + FILE_INFO_TABLE + " set check_flag=? where "
                + "real_id=? and user_name=?";
        mWriteDatabase.execSQL(sql, new Object[]{checkFlag, fileId, userName});
    }


    /**
     * 该对象是否存在,包括文件及文件夹
     *
     */
    public boolean checkFileExistence(String fileId, String userName) {
        Cursor cursor = null;
        try {
            // in_transport must be 0, so a row for a file still in transfer makes this return
            // false just like a missing row.
            cursor = mReadDatabase.query(FILE_INFO_TABLE, null,
                    "real_id=? and user_name =? and "
                            + "in_transport =?",
                    new String[]{"" + fileId, userName, "0"}, null, null, null);
            if (!cursor.moveToFirst()) {
                return false;
            } else {
                return true;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * 删除同步之后多余的记录
     */
    public void deleteRedundant(
            String dir_id, String userName) {
        // Step one deletes the folder's rows that were not marked during this sync and are not in
        // transfer; the values are bound as strings, and the integer affinity of the columns makes
        // '0' compare equal to a stored 0.
        String sql = "dir_id=? and check_flag=? and "
                + "in_transport=? and user_name=?";
        mWriteDatabase.delete(FILE_INFO_TABLE, sql, new String[]{"" + dir_id, "0", "0", userName});
        // Step two clears the mark on every remaining row of the folder so the next sync starts
        // unmarked; running it before the delete would leave no marked rows and remove the whole
        // folder.
        String sql2 = "update " + FILE_INFO_TABLE + " set check_flag= 0 where "
                + "dir_id=? and user_name=?";
        mWriteDatabase.execSQL(sql2, new String[]{"" + dir_id, userName});
    }


    /**
     * 获取文件夹下的所有文件对象
     *
     */
    public List<DBCloudFileEntity> getFileListByDir(String dirId, String userName) {
        List<DBCloudFileEntity> files = new ArrayList<DBCloudFileEntity>();
        Cursor cursor = null;
        try {
            // Rows in transfer are left out. userName and dirId are copied from the arguments
            // rather than read back, since the where clause already fixes them.
            cursor = mReadDatabase.query(FILE_INFO_TABLE, null,
                    "dir_id=? and user_name=? and "
                            + "in_transport=?",
                    new String[]{"" + dirId, userName, "0"}, null, null, null);
            while (cursor.moveToNext()) {
                DBCloudFileEntity cloudFile = new DBCloudFileEntity(
                        cursor.getLong(cursor.getColumnIndex("local_id")),
                        cursor.getString(cursor.getColumnIndex("real_id")),
                        userName,
                        dirId,
                        cursor.getLong(cursor.getColumnIndex("last_modify_time")),
                        cursor.getString(cursor.getColumnIndex("file_name")),
                        cursor.getDouble(cursor.getColumnIndex("file_size")),
                        cursor.getInt(cursor.getColumnIndex("file_type")),
                        cursor.getString(cursor.getColumnIndex("suffix")),
                        cursor.getInt(cursor.getColumnIndex("check_flag")),
                        cursor.getString(cursor.getColumnIndex("cloud_file_name")));
                files.add(cloudFile);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Sorting with SortBySys happens after the cursor is closed; no matching rows yields an
        // empty list, never null.
        Collections.sort(files, new SortBySys());
        return files;
    }

    /**
     * 检查是否存在DBCloudTransportEntity
     */
    public boolean checkTransportExistence(long local_id) {
        Cursor cursor = null;
        try {
            cursor = mReadDatabase.query(FILE_TRANSPORT_TABLE, null,
                    "local_id" + "=?",
                    new String[]{"" + local_id}, null, null, null);
            // The result is true whenever a row for local_id exists, whatever local_path holds,
            // and false only when there is none.
            if (!cursor.moveToFirst()) {
                return false;
            } else if ("".equals(cursor.getString(cursor
                    .getColumnIndex("local_path")))) {
                return true;
            } else {
                return true;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


//    *************************以下是特殊方法
//    ********************************
//*************************

    /**
     * 返回最新插入的对象
     */
    public DBCloudFileEntity getFileByRowId(long row_id) {
        Cursor cursor = null;
        try {
            // No where clause: rows are ordered by local_id descending with limit 1, so this
            // returns the newest file_info row of any user, or null when the table is empty.
            cursor = mReadDatabase.query(FILE_INFO_TABLE, null,
                    null, null, null, null,
                    "local_id" + " DESC", "1");
            if (!cursor.moveToFirst()) {
                return null;
            } else {
                DBCloudFileEntity object = new DBCloudFileEntity(
                        cursor.getLong(cursor.getColumnIndex("local_id")),
                        cursor.getString(cursor.getColumnIndex("real_id")),
                        cursor.getString(cursor.getColumnIndex("user_name")),
                        cursor.getString(cursor.getColumnIndex("dir_id")),
                        cursor.getLong(cursor.getColumnIndex("last_modify_time")),
                        cursor.getString(cursor.getColumnIndex("file_name")),
                        cursor.getDouble(cursor.getColumnIndex("file_size")),
                        cursor.getInt(cursor.getColumnIndex("file_type")),
                        cursor.getString(cursor.getColumnIndex("suffix")),
                        cursor.getInt(cursor.getColumnIndex("check_flag")),
                        cursor.getString(cursor.getColumnIndex("cloud_file_name")));
                return object;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 返回传输状态表中该用户传输类型的列表
     *
     */
    public List<DBCloudFileEntity> getTransportList(String userName, int transportType) {
        List<DBCloudFileEntity> files = new ArrayList<DBCloudFileEntity>();
        Cursor cursor = null;
        try {
            // Inner join: a file appears only if it has a transport row of this type, and it
            // appears once per matching transport row.
            cursor = mReadDatabase.rawQuery(
                    "select * from " + FILE_INFO_TABLE + " as f " + "join " + FILE_TRANSPORT_TABLE + " as t " +
                            "on f.local_id =t.local_id" +
                            " where f.user_name"
                            + "=? and " + "t.transport_type"
                            + "=?",
                    new String[]{userName, "" + transportType});
            while (cursor.moveToNext()) {
                DBCloudFileEntity fileEntity = new DBCloudFileEntity(
                        cursor.getLong(cursor.getColumnIndex("local_id")),
                        cursor.getString(cursor.getColumnIndex("real_id")),
                        cursor.getString(cursor.getColumnIndex("user_name")),
                        cursor.getString(cursor.getColumnIndex("dir_id")),
                        cursor.getLong(cursor.getColumnIndex("last_modify_time")),
                        cursor.getString(cursor.getColumnIndex("file_name")),
                        cursor.getDouble(cursor.getColumnIndex("file_size")),
                        cursor.getInt(cursor.getColumnIndex("file_type")),
                        cursor.getString(cursor.getColumnIndex("suffix")),
                        cursor.getInt(cursor.getColumnIndex("check_flag")),
                        cursor.getString(cursor.getColumnIndex("cloud_file_name")));
                files.add(fileEntity);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return files;
    }

    /**
     * 将参数装载到map中，key是字段名,value是参数值
     */
    public DBCloudFileEntity getFileByOther(Map<String, Object> params) {
        // Needs at least one entry, so a trailing 'and' exists to cut. Keys go into the SQL text
        // as column names and values are bound as strings. Example: {real_id=7, user_name=u1}
        // builds 'real_id=? and user_name=? and ', and cutting from the last 'and' leaves
        // 'real_id=? and user_name=? ' with where [7, u1].
        StringBuilder sb = new StringBuilder();
        int i = 0;
        String[] where = new String[params.size()];
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Clause and argument array are filled in the same loop, so their order matches
            // whatever order the map iterates in.
            sb.append(entry.getKey() + "=? and ");
            where[i] = entry.getValue() + "";
            i++;
        }
        sb.delete(sb.lastIndexOf("and"), sb.length());

        Cursor cursor = null;
        try {
            cursor = mReadDatabase.rawQuery(
                    "select * from " + FILE_INFO_TABLE + " where " + sb.toString(),
                    where);
            if (!cursor.moveToFirst()) {
                return null;
            } else {
                DBCloudFileEntity fileEntity = new DBCloudFileEntity(
                        cursor.getLong(cursor.getColumnIndex("local_id")),
                        cursor.getString(cursor.getColumnIndex("real_id")),
                        cursor.getString(cursor.getColumnIndex("user_name")),
                        cursor.getString(cursor.getColumnIndex("dir_id")),
                        cursor.getLong(cursor.getColumnIndex("last_modify_time")),
                        cursor.getString(cursor.getColumnIndex("file_name")),
                        cursor.getDouble(cursor.getColumnIndex("file_size")),
                        cursor.getInt(cursor.getColumnIndex("file_type")),
                        cursor.getString(cursor.getColumnIndex("suffix")),
                        cursor.getInt(cursor.getColumnIndex("check_flag")),
                        cursor.getString(cursor.getColumnIndex("cloud_file_name")));
                return fileEntity;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 得到文件夹下的所有文件夹
     */
    public List<DBCloudFileEntity> getFolderList(String dir_id, String userName) {
        List<DBCloudFileEntity> files = null;
        Cursor cursor = null;
        try {
            // Selects file_type 1 or 2 inside the folder; under the mapping in insertSearchFile, 1
            // is NORMAL_DIR and 2 covers every type other than NORMAL_DIR and USER_UPLOAD_FILE, so
            // uploads stored as 0 are left out. Unlike getFileListByDir, in_transport is not
            // filtered and the list is not sorted.
            cursor = mReadDatabase.rawQuery("select * from " + FILE_INFO_TABLE + " where ("
                            + "dir_id = ? and "
                            + "user_name = ? and "
                            + "file_type = 1) or ("
                            + "dir_id = ? and "
                            + "user_name = ? and "
                            + "file_type = 2);",
                    new String[]{dir_id, userName, dir_id, userName});

            // Created right after the query succeeds, so the list returned is never null, only
            // empty when nothing matches.
            files = new ArrayList<DBCloudFileEntity>();
            while (cursor.moveToNext()) {
                DBCloudFileEntity fileEntity = new DBCloudFileEntity(
                        cursor.getLong(cursor.getColumnIndex("local_id")),
                        cursor.getString(cursor.getColumnIndex("real_id")),
                        cursor.getString(cursor.getColumnIndex("user_name")),
                        cursor.getString(cursor.getColumnIndex("dir_id")),
                        cursor.getLong(cursor.getColumnIndex("last_modify_time")),
                        cursor.getString(cursor.getColumnIndex("file_name")),
                        cursor.getDouble(cursor.getColumnIndex("file_size")),
                        cursor.getInt(cursor.getColumnIndex("file_type")),
                        cursor.getString(cursor.getColumnIndex("suffix")),
                        cursor.getInt(cursor.getColumnIndex("check_flag")),
                        cursor.getString(cursor.getColumnIndex("cloud_file_name")));
                files.add(fileEntity);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * 获取正在传输的项目数目
     *
     */
    public int getTranportingEntityAmount(String userName) {
        // Counts the user's rows flagged in_transport = 1; count(*) always yields one row, so 0
        // comes back when that count is 0 or the cursor is null.
        String sql = "select count(*) from " + FILE_INFO_TABLE + " where (" + "user_name = ? and "
                + "in_transport = 1" + ")";
        Cursor cursor = mReadDatabase.rawQuery(sql, new String[]{String.valueOf(userName)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();    // 关闭cursor防内存泄露
            }
        }
        return 0;
    }

    /**
     * 返回传输状态表中该用户传输类型的传输成功或者传输失败的列表
     *
     */
    public List<DBCloudFileEntity> getCompletedTransportFileList(String userName, int transportType, boolean isComplete) {
        List<DBCloudFileEntity> files = new ArrayList<DBCloudFileEntity>();
        Cursor cursor = null;
        // isComplete true selects rows with transport_state 3 and false selects state 4; rows must
        // also match the user and the transport type.
        int transportState = 0;
        if (isComplete) {
            transportState = 3;
        } else {
            transportState = 4;
        }

        try {
            cursor = mReadDatabase.rawQuery(
                    "select * from " + FILE_INFO_TABLE + " as f " + "join " + FILE_TRANSPORT_TABLE + " as t " +
                            "on f.local_id =t.local_id" +
                            " where f.user_name"
                            + "=? and " + "t.transport_type"
                            + "=? and " + "t.transport_state" + "= ?",
                    new String[]{userName, "" + transportType, "" + transportState});
            while (cursor.moveToNext()) {
                DBCloudFileEntity fileEntity = new DBCloudFileEntity(
                        cursor.getLong(cursor.getColumnIndex("local_id")),
                        cursor.getString(cursor.getColumnIndex("real_id")),
                        cursor.getString(cursor.getColumnIndex("user_name")),
                        cursor.getString(cursor.getColumnIndex("dir_id")),
                        cursor.getLong(cursor.getColumnIndex("last_modify_time")),
                        cursor.getString(cursor.getColumnIndex("file_name")),
                        cursor.getDouble(cursor.getColumnIndex("file_size")),
                        cursor.getInt(cursor.getColumnIndex("file_type")),
                        cursor.getString(cursor.getColumnIndex("suffix")),
                        cursor.getInt(cursor.getColumnIndex("check_flag")),
                        cursor.getString(cursor.getColumnIndex("cloud_file_name")));
                files.add(fileEntity);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return files;
    }


    /**
     * 返回传输状态表中该用户传输类型的用于继续加载的失败或上传成功的传输状态列表
     *
     *
     * @param isComplete true 表示上传完成，false表示未完成
     */
    public List<DBCloudFileEntity> getLoadingTransportFileList(String userName, int transportType, boolean isComplete) {
        List<DBCloudFileEntity> files = new ArrayList<DBCloudFileEntity>();
        Cursor cursor = null;
        int transportState = 0;
        if (isComplete) {
            transportState = 3;
        } else {
            transportState = 4;
        }
        try {
            // Uses the same state mapping as getCompletedTransportFileList but filters with <>, so
            // isComplete true returns every row of the type not in state 3, and false every row
            // not in state 4.
            cursor = mReadDatabase.rawQuery(
                    "select * from " + FILE_INFO_TABLE + " as f " + "join " + FILE_TRANSPORT_TABLE + " as t " +
                            "on f.local_id =t.local_id" +
                            " where f.user_name"
                            + "=? and " + "t.transport_type"
                            + "=? and " + "t.transport_state" + "<>?",
                    new String[]{userName, "" + transportType, "" + transportState});
            while (cursor.moveToNext()) {
                DBCloudFileEntity fileEntity = new DBCloudFileEntity(
                        cursor.getLong(cursor.getColumnIndex("local_id")),
                        cursor.getString(cursor.getColumnIndex("real_id")),
                        cursor.getString(cursor.getColumnIndex("user_name")),
                        cursor.getString(cursor.getColumnIndex("dir_id")),
                        cursor.getLong(cursor.getColumnIndex("last_modify_time")),
                        cursor.getString(cursor.getColumnIndex("file_name")),
                        cursor.getDouble(cursor.getColumnIndex("file_size")),
                        cursor.getInt(cursor.getColumnIndex("file_type")),
                        cursor.getString(cursor.getColumnIndex("suffix")),
                        cursor.getInt(cursor.getColumnIndex("check_flag")),
                        cursor.getString(cursor.getColumnIndex("cloud_file_name")));
                files.add(fileEntity);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return files;
    }

    /**
     * 搜索插入一个文件
     *
     */
    @SuppressLint("NewApi")
    public DBCloudFileEntity insertSearchFile(FileObject object, String userName) {
        Cursor cursor = null;
        String fileId = object.getId();
        try {
            // Distinct query on real_id and user. When no row exists, the object is mapped to
            // file_type 0 for USER_UPLOAD_FILE, 1 for NORMAL_DIR and 2 for anything else, inserted
            // with check_flag 0, and then read back.
            cursor = mReadDatabase.query(true, FILE_INFO_TABLE, null,
                    "real_id=? and user_name =? ",
                    new String[]{fileId, userName}, null, null, null, null, null);
            if (!cursor.moveToFirst()) {
                int fileType = 0;
                if (object.getFileType() == FileObjectType.USER_UPLOAD_FILE) {
                    fileType = 0;
                } else if (object.getFileType() == FileObjectType.NORMAL_DIR) {
                    fileType = 1;
                } else {
                    fileType = 2;
                }
                // -1 is only a placeholder: insertFile does not write local_id, and the read-back
                // through getFileByID returns the row with the id SQLite assigned.
                DBCloudFileEntity entity = new DBCloudFileEntity(-1, object.getId(), userName, object.getDirId(), object.getCreateTime()
                        , object.getFileName(), object.getFileSize(), fileType,
                        object.getSuffix(), 0, object.getCloudObjectName());
                insertFile(entity);
                return getFileByID(object.getId(), userName);
            } else {
                LogUtil.d("id=" + object.getId() + "; name=" + object.getFileName() + " is in database");
                // An existing row is returned as stored; nothing in it is updated from the object.
                return getFileByLocalID(cursor.getLong(cursor.getColumnIndex("local_id")));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public void insertPayment(DBPaymentEntity paymentEntity) {
        ContentValues values = new ContentValues();
        values.put("buyer_email", paymentEntity.getBuyer_email());
        values.put("buyer_id", paymentEntity.getBuyer_id());
        values.put("notify_time", paymentEntity.getNotify_time());
        values.put("notify_type", paymentEntity.getNotify_type());
        values.put("order_id", paymentEntity.getOrder_id());
        values.put("payment_fee", paymentEntity.getPayment_fee());
        values.put("seller_email", paymentEntity.getSeller_email());
        values.put("seller_id", paymentEntity.getSeller_id());
        values.put("total_fee", paymentEntity.getTotal_fee());
        values.put("status", paymentEntity.getStatus());
        mWriteDatabase.beginTransaction();
        try {
            long index = mWriteDatabase.insert(PAYMENT_TABLE, null, values);
            // insert returns -1 on failure, for example a duplicate order_id, and then the
            // transaction is not marked successful and ends with a rollback.
            if (index != -1) {
                mWriteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWriteDatabase.endTransaction();
        }
    }

    /**
     * Returns only payments whose status is 0; an empty table or no such rows gives an empty list.
     */
    public List<DBPaymentEntity> getPaymentEntity() {
        List<DBPaymentEntity> entities = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mReadDatabase.query(PAYMENT_TABLE, null,
                    "status" + "=?",
                    new String[]{"0"}, null, null, null);
            while (cursor.moveToNext()) {
                DBPaymentEntity payment = new DBPaymentEntity(
                        cursor.getString(cursor.getColumnIndex("order_id")),
                        cursor.getString(cursor.getColumnIndex("seller_id")),
                        cursor.getString(cursor.getColumnIndex("seller_email")),
                        cursor.getString(cursor.getColumnIndex("buyer_id")),
                        cursor.getString(cursor.getColumnIndex("buyer_email")),
                        cursor.getString(cursor.getColumnIndex("notify_time")),
                        cursor.getString(cursor.getColumnIndex("notify_type")),
                        cursor.getString(cursor.getColumnIndex("total_fee")),
                        cursor.getString(cursor.getColumnIndex("payment_fee")),
                        cursor.getInt(cursor.getColumnIndex("status")));
                entities.add(payment);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return entities;
    }

    /**
     * order_id is unique, so at most one row is removed; an exception is printed and the
     * transaction rolls back.
     */
    public void removePaymentFromDb(DBPaymentEntity entity) {
        mWriteDatabase.beginTransaction();
        try {
            String sql = "order_id" + " = ?";
            String[] params = new String[]{entity.getOrder_id()};
            mWriteDatabase.delete(PAYMENT_TABLE, sql, params);
            mWriteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWriteDatabase.endTransaction();
        }
    }

}
