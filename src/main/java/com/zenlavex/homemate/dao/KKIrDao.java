/*
 * Stores and reads infrared key records in the SQLite table "kkIr" through one shared instance,
 * using the database handle sDB and the helpers getSelectHead, getDeleteHead, setCommonEnd and
 * addEnd from BaseDao. Server batches go through updateKKIr, which wraps insertIrKey calls in one
 * transaction; insertIrKey matches a row on rid, fid, kkIrId and deviceId and then inserts,
 * updates or deletes it. Readers turn cursor rows into KKIr objects with getIrKey(Cursor), and
 * writers build rows with getContentValues. Most methods lock on the interned literal "lock", but
 * updateKKIrName, deleteKKIrPluse, isHavePower, checkPower and getPowerData do not.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class KKIrDao extends BaseDao {
    /**
     * Table used by every query, update and delete in this class.
     */
    private String tableName = "kkIr";
    /**
     * Created when the class loads; with the private constructor, getInstance always returns this
     * same object.
     */
    private static KKIrDao ourInstance = new KKIrDao();


    private KKIrDao() {
    }

    public static KKIrDao getInstance() {
        return ourInstance;
    }

    /**
     * 在一个事务中逐条插入、更新或删除按键数据
     *
     * @param irs
     * @return 所有数据中最大的更新时间
     */
    public long updateKKIr(List<KKIr> irs) {
        // Stays 0 for a null or empty list, so callers get the same value as after a failed batch.
        long updateTime = 0;
        if (irs == null || irs.isEmpty()) {
            return updateTime;
        }
        // Java monitors are reentrant, so the nested insertIrKey calls can take this same lock
        // again without blocking.
        synchronized ("lock") {
            try {
                // While this transaction is open, insertIrKey sees inTransaction() as true and
                // rethrows instead of swallowing errors.
                sDB.beginTransaction();
                int size = irs.size();
                KKIr kkIr;
                for (int i = 0; i < size; i++) {
                    kkIr = irs.get(i);
                    // The result is the largest update time seen, e.g. 5, 9 and 7 give 9.
                    // Inside this transaction insertIrKey rethrows its errors, so one row that
                    // fails to write rolls back the batch.
                    updateTime = Math.max(updateTime, kkIr.getUpdateTime());
                    insertIrKey(kkIr);
                }
                // Only reached when the loop finishes. If an exception escapes, for example from a
                // null element, endTransaction rolls the batch back and 0 is returned.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The rows were not committed, so the running maximum is discarded.
                updateTime = 0;
            } finally {
                // Commits only if setTransactionSuccessful ran; otherwise every row written in
                // this batch is undone.
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * 库中没有该数据则插入；有则在删除标记为1时删除，否则更新
     *
     * @param kkIr
     */
    public void insertIrKey(KKIr kkIr) {
        synchronized ("lock") {
            //rid,fid,kkIrId,deviceId
            String where = String.format("%s=? and %s=? and %s=? and %s=?", "rid", "fid", "kkIrId", "deviceId");
            // rawQuery and execSQL take string arguments, so the int ids are turned into text by
            // appending "".
            String[] whereArgs = new String[]{kkIr.getRid() + "", kkIr.getFid() + "",
                    kkIr.getKkIrId(), kkIr.getDeviceId()};
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
                // Only whether a matching row exists matters here; the cursor contents are not
                // read.
                if (cursor.moveToFirst()) {
                    int delFlag = kkIr.getDelFlag();
                    // A record with delFlag 1 removes the stored row; if no row is stored yet, the
                    // else branch below still inserts it.
                    if (delFlag == 1) {
                        sDB.execSQL(getDeleteHead(tableName) + where, whereArgs);
                    } else {
                        // Overwrites every column, including the create time carried by the
                        // incoming object.
                        sDB.update(tableName, getContentValues(null, kkIr), where, whereArgs);
                    }
                } else {
                    // insertOrThrow raises an exception on failure instead of returning -1, so the
                    // error reaches the catch below.
                    sDB.insertOrThrow(tableName, null, getContentValues(null, kkIr));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Outside a transaction the error is only printed; inside one it is rethrown so
                // updateKKIr rolls back the whole batch.
                if (sDB.inTransaction()) {
                    throw new RuntimeException(e);
                }
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * 修改按钮名称
     *
     * @param kkIrId
     * @param fName
     */
    public void updateKKIrName(String kkIrId, String fName) {
        // Matches on kkIrId alone; the first matching row is read and its values, with the new
        // name, are written to every row with that kkIrId.
        String where = String.format("%s=?", "kkIrId");
        String[] whereArgs = new String[]{kkIrId};
        Cursor cursor = null;
        KKIr kkIr;
        try {
            cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
            if (cursor.moveToFirst()) {
                kkIr = getIrKey(cursor);
                kkIr.setfName(fName);
                kkIr.setfKey(fName);//同时将键名改为相同名字
                // Writes back the full record, so all other columns keep the values read from the
                // cursor.
                sDB.update(tableName, getContentValues(null, kkIr), where, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(cursor);
        }
    }

    public List<KKIr> getIrKeys(int rid, String deviceId) {
        List<KKIr> irs = new ArrayList<>();
        synchronized ("lock") {
            Cursor cursor = null;
            // The order by clause rides inside the where string because it is appended after the
            // select head; only undeleted rows come back, oldest createTime first.
            String where = String.format("%s=? and %s=? and %s =? order by %s asc", "rid",
                    "deviceId", "delFlag", "createTime");
            String[] whereArgs = new String[]{rid + "", deviceId, "0"};
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
                while (cursor.moveToNext()) {
                    irs.add(getIrKey(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return irs;
    }

    /**
     * Same query as above but filtered by deviceId only, across all rid values.
     */
    public List<KKIr> getIrKeys(String mac) {
        List<KKIr> irs = new ArrayList<>();
        synchronized ("lock") {
            Cursor cursor = null;
            String where = String.format("%s=? and %s =? order by %s asc", "deviceId",
                    "delFlag", "createTime");
            String[] whereArgs = new String[]{mac, "0"};
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
                while (cursor.moveToNext()) {
                    irs.add(getIrKey(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return irs;
    }

    public boolean sunDeviceIsLearned(String deviceId) {
        synchronized ("lock") {
            Cursor cursor = null;
            // SQLite's length(NULL) is NULL, so rows whose pluse is null fail this test along with
            // empty strings.
            String where = String.format("%s=? and %s =? and length(pluse) > 0 order by %s asc", "deviceId",
                    "delFlag", "createTime");
            String[] whereArgs = new String[]{deviceId, "0"};
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
                // True as soon as one undeleted row with a pulse exists.
                return cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        // Reached only when the query threw.
        return false;
    }

    public KKIr getIrKey(int rid, String deviceId) {
        KKIr irKey = null;
        synchronized ("lock") {
            Cursor cursor = null;
            // No delFlag filter, so a row marked deleted can be returned; only the first match is
            // used, and null means none was found.
            String where = String.format("%s=? and %s=?", "rid", "deviceId");
            String[] whereArgs = new String[]{rid + "", deviceId};
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
                if (cursor.moveToFirst()) {
                    irKey = getIrKey(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return irKey;
    }

    public void delIrByIrId(String kkIrId) {
        // Empty ids return without touching the database; the delete below removes rows whatever
        // their delFlag.
        if (StringUtil.isEmpty(kkIrId)) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from " + tableName + " where kkIrId= ? ", new String[]{kkIrId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs without the shared lock, unlike the other writers that take it.
     */
    public void deleteKKIrPluse(String kkIrId) {
        String where = String.format("%s=?", "kkIrId");
        String[] whereArgs = new String[]{kkIrId};
        Cursor cursor = null;
        KKIr kkIr;
        try {
            cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
            if (cursor.moveToFirst()) {
                kkIr = getIrKey(cursor);
                // Putting a null pulse makes the update store NULL, so sunDeviceIsLearned no
                // longer counts this row.
                kkIr.setPluse(null);
                sDB.update(tableName, getContentValues(null, kkIr), where, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(cursor);
        }
    }

    public void delIrs(int rid, String deviceId) {
        // Only deviceId is checked; rid is an int and always has a value.
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from " + tableName + " where rid= ? and deviceId= ? ",
                        new String[]{rid + "", deviceId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every row whose bindDeviceId matches, whatever its rid or deviceId.
     */
    public void delIrByBindDeviceId(String bindDeviceId) {
        if (StringUtil.isEmpty(bindDeviceId)) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from " + tableName + " where bindDeviceId= ? ", new String[]{bindDeviceId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断此模板是否已存在 开关按钮。
     *
     * @param deviceId 子设备ID
     * @return true 存在
     */
    public boolean isHavePower(String rid, String deviceId) {
        // rid is already a String here, so appending "" leaves it unchanged; fid 1 is the power
        // key the Javadoc refers to.
        String where = String.format("%s=? and %s=? and %s=? and %s=? ", "rid", "deviceId", "fid", "delFlag");
        String[] whereArgs = new String[]{rid + "", deviceId, "1", "0"};
        Cursor cursor = null;
        try {
            cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
            if (cursor.moveToFirst()) {
                KKIr irKey = getIrKey(cursor);
                //有数据才认为已存在
                return !TextUtils.isEmpty(irKey.getPluse());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return false;
    }

    /**
     * 查询开关按键，并用绑定设备的开关数据补全频率和码值
     *
     * @param deviceId
     * @return KKIr
     */
    public KKIr checkPower(String deviceId) {
        // Looks up the first undeleted keyType 1 power row for this device.
        String where = String.format("%s=? and %s=? and %s=? and %s=? ", "deviceId", "keyType", "fid", "delFlag");
        String[] whereArgs = new String[]{deviceId, "1", "1", "0"};
        Cursor cursor = null;
        try {
            cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
            if (cursor.moveToFirst()) {
                KKIr irKey = getIrKey(cursor);
                // getPowerData searches for a keyType 0 power row whose deviceId equals this row's
                // bindDeviceId.
                KKIr powerData = getPowerData(irKey);
                // Without a bound row, the record keeps its own stored freq and pluse.
                if (powerData != null) {
                    irKey.setFreq(powerData.getFreq());
                    irKey.setPluse(powerData.getPluse());
                }
                return irKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return null;
    }

    /**
     * 获取开关kkIr数据
     *
     * @param kkIr
     * @return 开关的kkir 数据
     */
    public KKIr getPowerData(KKIr kkIr) {
        String where = String.format("%s=? and %s=? and %s=? and %s=? ", "deviceId", "keyType", "fid", "delFlag");
        // The bound device id is used as the deviceId filter, pairing a keyType 1 row with the
        // keyType 0 row of the device it is bound to.
        String[] whereArgs = new String[]{kkIr.getBindDeviceId(), "0", "1", "0"};
        Cursor cursor = null;
        try {
            cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
            if (cursor.moveToFirst()) {
                return getIrKey(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Reads columns by name, so the column order of the select does not matter.
     */
    private KKIr getIrKey(Cursor cursor) {
        KKIr irKey = new KKIr();
        // Fills the columns shared with other tables before the kkIr-specific ones below.
        setCommonEnd(cursor, irKey);
        irKey.setKkIrId(cursor.getString(cursor.getColumnIndex("kkIrId")));
        irKey.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
        irKey.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
        irKey.setFreq(cursor.getInt(cursor.getColumnIndex("freq")));
        irKey.setfKey(cursor.getString(cursor.getColumnIndex("fKey")));
        irKey.setfName(cursor.getString(cursor.getColumnIndex("fName")));
        irKey.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
        irKey.setKeyType(cursor.getInt(cursor.getColumnIndex("keyType")));
        irKey.setPluse(cursor.getString(cursor.getColumnIndex("pluse")));
        irKey.setScode(cursor.getString(cursor.getColumnIndex("scode")));
        irKey.setDcode(cursor.getString(cursor.getColumnIndex("dcode")));
        irKey.setBindDeviceId(cursor.getString(cursor.getColumnIndex("bindDeviceId")));
        irKey.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        return irKey;
    }

    /**
     * Clears and reuses a passed-in ContentValues, or creates one when given null, which is what
     * every caller in this class passes.
     */
    private ContentValues getContentValues(ContentValues contentValues, KKIr irKey) {
        if (contentValues == null) {
            contentValues = new ContentValues();
        } else {
            contentValues.clear();
        }
        // Writes the shared delFlag, createTime and updateTime columns, the same ones setCommonEnd
        // reads back.
        addEnd(contentValues, irKey.getDelFlag(), irKey.getCreateTime(), irKey.getUpdateTime());

        contentValues.put("rid", irKey.getRid());
        contentValues.put("kkIrId", irKey.getKkIrId());
        contentValues.put("fid", irKey.getFid());
        contentValues.put("fKey", irKey.getfKey());
        contentValues.put("freq", irKey.getFreq());
        contentValues.put("fName", irKey.getfName());
        contentValues.put("format", irKey.getFormat());
        contentValues.put("pluse", irKey.getPluse());
        contentValues.put("scode", irKey.getScode());
        contentValues.put("dcode", irKey.getDcode());
        contentValues.put("keyType", irKey.getKeyType());
        contentValues.put("bindDeviceId", irKey.getBindDeviceId());
        contentValues.put("deviceId", irKey.getDeviceId());
        return contentValues;
    }
}
