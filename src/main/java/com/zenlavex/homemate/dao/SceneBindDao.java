/*
 * Reads and writes rows of the sceneBind table. Each row links a scene number to a device, with a
 * command, four integer values and a delay. Every method uses the inherited handle sDB and locks
 * on the interned literal "lock", so calls here run one at a time. Writes turn SceneBind objects
 * into columns through getContentValues, and reads rebuild them through getSceneBind. Deletion
 * either sets delFlag to 1 or, in the sync path, removes the row. Readers skip rows whose delFlag
 * is not 0.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 情景联动关系表(sceneBind)数据库操作
 */
public class SceneBindDao extends BaseDao {
    private static final String TAG = SceneBindDao.class.getSimpleName();

    /**
     * Sets the inherited key column name and table name. Many queries below splice id straight
     * into their SQL text, so it must hold the real column name.
     */
    public SceneBindDao() {
        id = "sceneBindId";
        tableName = "sceneBind";
    }

    /**
     * Plain insert, with no check for an existing row that has the same uid and id. Any exception
     * is printed and swallowed, so the caller gets no signal of failure.
     */
    public void insSceneBind(SceneBind sceneBind) {
        synchronized ("lock") {
            try {
                sDB.insert("sceneBind", null, getContentValues(null, sceneBind));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void insSceneBinds(List<SceneBind> sceneBinds) {
        if (sceneBinds == null || sceneBinds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // All inserts share one transaction. An exception ends the loop before
                // setTransactionSuccessful, so endTransaction rolls back the rows already
                // inserted.
                sDB.beginTransaction();
                SceneBind sceneBind;
                for (int i = 0, size = sceneBinds.size(); i < size; i++) {
                    sceneBind = sceneBinds.get(i);
                    sDB.insert("sceneBind", null, getContentValues(null, sceneBind));
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * Upserts each bind. A stored row with the same uid and sceneBindId is updated in place;
     * otherwise a new row is inserted. The whole list commits or rolls back together.
     */
    public void setSceneBinds(List<SceneBind> sceneBinds) {
        if (sceneBinds == null || sceneBinds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                SceneBind sceneBind;
                for (int i = 0, size = sceneBinds.size(); i < size; i++) {
                    sceneBind = sceneBinds.get(i);
                    String uid = sceneBind.getUid();
                    String sceneBindId = sceneBind.getSceneBindId();
                    // Concatenating with "" turns a null id into the text "null", so the bind
                    // argument is never null. The same pattern recurs in the queries below.
                    cursor = sDB.rawQuery("select * from sceneBind where uid = ? and " + id + " = ? ", new String[]{uid, "" + sceneBindId});
                    if (cursor.moveToFirst()) {
                        sDB.update("sceneBind", getContentValues(null, sceneBind), "uid=? and " + id + "=?", new String[]{uid, "" + sceneBindId});
                    } else {
                        sDB.insert("sceneBind", null, getContentValues(null, sceneBind));
                    }
                    // Closing on each pass keeps only one cursor open at a time. The close in
                    // finally covers a cursor left open when a step throws mid-loop.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
    }

    /**
     * Applies a batch of binds and returns the largest updateTime among them. For items stamped
     * 100, 250 and 180 it returns 250. A null or empty list returns 0.
     */
    public long updateSceneBinds(List<SceneBind> sceneBinds) {
        long updateTime = 0;
        if (sceneBinds == null || sceneBinds.isEmpty()) {
            return updateTime;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                SceneBind sceneBind;
                for (int i = 0, size = sceneBinds.size(); i < size; i++) {
                    sceneBind = sceneBinds.get(i);
                    // Taken before the row is written, so deleted and skipped rows still count. If
                    // a later row throws, the transaction rolls back and 0 is returned.
                    updateTime = Math.max(updateTime, sceneBind.getUpdateTime());
                    int delFlag = sceneBind.getDelFlag();
                    cursor = sDB.rawQuery("select * from sceneBind where uid = ? and " + id + " = ?",
                            new String[]{sceneBind.getUid(), "" + sceneBind.getSceneBindId()});
                    // A stored row whose incoming delFlag is 1 is deleted outright rather than
                    // flagged. An item with delFlag 1 and no stored row is skipped, so this path
                    // never inserts a flagged row.
                    if (cursor.moveToFirst()) {
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where uid = ? and " + id + " = ?",
                                    new String[]{sceneBind.getUid(), "" + sceneBind.getSceneBindId()});
                        } else {
                            sDB.update("sceneBind", getContentValues(null, sceneBind), "uid=? and " + id + "=?", new String[]{sceneBind.getUid(), "" + sceneBind.getSceneBindId()});
                        }
                    } else {
                        if (delFlag != 1) {
                            sDB.insert("sceneBind", null, getContentValues(null, sceneBind));
                        }
                    }
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The batch has rolled back, so 0 reports that nothing from it was stored, even if
                // earlier items had raised updateTime.
                updateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * 查询设备情景关联
     *
     * @param uid
     * @param sceneNo
     * @return
     */
    public List<SceneBind> selSceneBindsByScene(String uid, String sceneNo) {
        List<SceneBind> sceneBindList = new ArrayList<>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Only live binds of the scene are returned, ordered by delayTime with the
                // smallest first. The list is empty when nothing matches or the query fails.
                cursor = sDB.rawQuery("select * from sceneBind where uid = ? and sceneNo = ? and delFlag = 0 order by delayTime", new String[]{uid, "" + sceneNo});
                while (cursor.moveToNext()) {
                    SceneBind sceneBind = getSceneBind(cursor);
                    sceneBindList.add(sceneBind);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sceneBindList;
    }

    /**
     * For one sceneNo, maps each device type to a sort key. Only live binds joined to live devices
     * with the same deviceId and uid are considered. Because the result is a HashMap, the order
     * from the query is not kept; callers must sort by the weight values.
     */
    public HashMap<Integer, Integer> selDeviceTypeAndWeightBySceneNo(String sceneNo) {
        HashMap<Integer, Integer> deviceTypeAndWeightMap = new HashMap<Integer, Integer>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                //delay time*100+device weight
                cursor = sDB.rawQuery("select * from " +
                        "(select device.deviceType, sceneBind.delayTime" +
                        " from device ,sceneBind where device.deviceId = sceneBind.deviceId " +
                        " and device.uid = sceneBind.uid " +
                        " and sceneBind.delFlag = 0 " +
                        " and device.delFlag = 0 " +
                        " and sceneBind.sceneNo = ? " +
                        " order by sceneBind.delayTime desc)" +
                        "  group by deviceType" +
                        " order by delayTime asc ", new String[]{sceneNo});
                while (cursor.moveToNext()) {
                    int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                    int delay = cursor.getInt(cursor.getColumnIndex("delayTime"));
                    int weight = DeviceUtil.getDeviceOrderWeight(deviceType);
                    // Key = delayTime * 100 + the order weight from DeviceUtil. A type with delay
                    // 3 and weight 5 gets 305, so every unit of delay outranks any weight below
                    // 100.
                    weight += delay * 100;
                    deviceTypeAndWeightMap.put(deviceType, weight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return deviceTypeAndWeightMap;
    }

    /**
     * 查询该uid下zigbee灯光类设备的类型及排序权重
     *
     * @param uid
     * @return
     */
    public HashMap<Integer, Integer> selDeviceTypeAndWeightByFamilySceneNo(String uid) {
        HashMap<Integer, Integer> deviceTypeAndWeightMap = new HashMap<Integer, Integer>();
        // The text from DeviceUtil is spliced into the in(...) clause rather than bound, so it
        // must already be a valid comma-separated value list.
        String typeSQL = DeviceUtil.getZigbeeLampsSQL();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Reads only the device table for this uid; no sceneBind row is consulted. Each
                // matching type maps to its plain order weight with no delay part. Repeated types
                // simply overwrite the same key with the same value.
                cursor = sDB.rawQuery("select deviceType from device where "
                        + "deviceType in( " + typeSQL + ")  and delFlag = 0" + " and uid = ?", new String[]{uid});
                while (cursor.moveToNext()) {
                    int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                    int weight = DeviceUtil.getDeviceOrderWeight(deviceType);
                    deviceTypeAndWeightMap.put(deviceType, weight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return deviceTypeAndWeightMap;
    }

    public SceneBind selSceneBind(String uid, String sceneBindId) {
        SceneBind sceneBind = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Returns null when no row matches, when the row is soft-deleted, or when the
                // query fails.
                cursor = sDB.rawQuery("select * from sceneBind where uid = ? and " + id + " = ? and delFlag = 0", new String[]{uid, "" + sceneBindId});
                if (cursor.moveToFirst()) {
                    sceneBind = getSceneBind(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sceneBind;
    }

    /**
     * 根据情景联动的id查询其情景id
     *
     * @param sceneBindId
     * @return
     */
    public String selSceneNoBySceneBindId(String sceneBindId) {
        // An empty or null id returns null without touching the database.
        if (TextUtils.isEmpty(sceneBindId)) {
            return null;
        }
        String sceneNo = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Matches on the bind id alone, without uid, and takes the sceneNo of the first
                // live row the query yields.
                cursor = sDB.rawQuery("select sceneNo from sceneBind where " + id + " = ? and delFlag = 0", new String[]{sceneBindId});
                if (cursor.moveToFirst()) {
                    sceneNo = cursor.getString(cursor.getColumnIndex("sceneNo"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sceneNo;

    }

    /**
     * 根据deviceId,查询情景关联表中该设备的关联数量
     *
     * @param deviceId 情景关联设备id
     * @return
     */
    public int selSceneBindCountByDeviceId(String deviceId) {
        int count = 0;
        synchronized ("lock") {
            // An empty deviceId skips the query and returns 0. The lock is still taken either way.
            if (!StringUtil.isEmpty(deviceId)) {
                Cursor cursor = null;
                try {
                    cursor = sDB.rawQuery("select * from sceneBind where deviceId = ? and delFlag = 0", new String[]{deviceId});
                    // Counts by stepping through every live matching row instead of asking for
                    // count(*). The result is the number of live binds that name this device.
                    while (cursor.moveToNext()) {
                        count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return count;
    }

    /**
     * 获取设备列表中在情景联动表中关联的灯光类设备数量
     */
    public int selLampSceneBindCountByDeviceIds(List<String> deviceIds) {
        int count = 0;
        synchronized ("lock") {
            if (deviceIds != null) {
                Cursor cursor = null;
                try {
                    // Counts every live bind of each listed device, with no filter on device type.
                    // A device id listed twice is counted twice. If a query throws partway, the
                    // count reached so far is returned.
                    for (String deviceId : deviceIds) {
                        String sql = "select * from sceneBind where deviceId = ? and delFlag = 0";
                        cursor = sDB.rawQuery(sql, new String[]{deviceId});
                        while (cursor.moveToNext()) {
                            count++;
                        }
                        DBHelper.closeCursor(cursor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return count;
    }

    /**
     * Updates only, matched on uid and sceneBindId. A bind with no stored row is not inserted,
     * unlike setSceneBinds. All updates share one transaction and roll back together on an
     * exception.
     */
    public void updSceneBinds(List<SceneBind> sceneBindList) {
        if (sceneBindList == null || sceneBindList.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                SceneBind sceneBind;
                for (int i = 0, size = sceneBindList.size(); i < size; i++) {
                    sceneBind = sceneBindList.get(i);
                    sDB.update("sceneBind", getContentValues(null, sceneBind), "uid=? and " + id + "=?", new String[]{sceneBind.getUid(), "" + sceneBind.getSceneBindId()});
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * Single-row update matched on uid and sceneBindId. Errors from the update are printed and
     * swallowed.
     */
    public void updSceneBind(SceneBind sceneBind) {
        synchronized ("lock") {
            String uid = sceneBind.getUid();
            String sceneBindId = sceneBind.getSceneBindId();
            try {
                sDB.update("sceneBind", getContentValues(null, sceneBind), "uid=? and " + id + "=?", new String[]{uid, "" + sceneBindId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Soft-deletes by setting only delFlag to 1, leaving the other columns intact. That hides the
     * rows from every reader here, while upsert paths that match on uid and id alone can still
     * find and overwrite them.
     */
    public void delSceneBinds(String uid, List<String> sceneBindIds) {
        if (StringUtil.isEmpty(uid) || sceneBindIds == null || sceneBindIds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (int i = 0, size = sceneBindIds.size(); i < size; i++) {
                    String sceneBindId = sceneBindIds.get(i);
                    ContentValues values = new ContentValues();
                    values.put("delFlag", 1);
                    // The inner catch lets the loop go on past a failing update, so the remaining
                    // ids are still flagged and the transaction still commits. The outer catch
                    // only sees SQLException.
                    try {
                        sDB.update("sceneBind", values, "uid=? and " + id + "=?", new String[]{uid, "" + sceneBindId});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    public void delSceneBind(String uid, String sceneBindId) {
        // Only uid is checked. The id is not, and a null id becomes the text "null" in the match.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            ContentValues values = new ContentValues();
            values.put("delFlag", 1);
            try {
                sDB.update("sceneBind", values, "uid=? and " + id + "=?", new String[]{uid, "" + sceneBindId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every caller here passes null, so a fresh ContentValues is built; a non-null one would be
     * cleared and refilled. The inherited addCommon adds the shared columns first. The
     * bind-specific columns follow, with the bind id stored under the key column name.
     */
    private ContentValues getContentValues(ContentValues values, SceneBind sceneBind) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }

        addCommon(values, sceneBind);

        values.put(id, sceneBind.getSceneBindId());
        values.put("sceneNo", sceneBind.getSceneNo());
        values.put("deviceId", sceneBind.getDeviceId());
        values.put("command", sceneBind.getCommand());
        values.put("value1", sceneBind.getValue1());
        values.put("value2", sceneBind.getValue2());
        values.put("value3", sceneBind.getValue3());
        values.put("value4", sceneBind.getValue4());
        values.put("delayTime", sceneBind.getDelayTime());

        return values;
    }

    /**
     * Inverse of getContentValues: the inherited setCommon fills the shared fields, then each bind
     * column is read by name. The cursor must therefore carry every sceneBind column, as the
     * select * queries here do.
     */
    private SceneBind getSceneBind(Cursor cursor) {

        SceneBind sceneBind = new SceneBind();

        setCommon(sceneBind, cursor);

        String sceneBindId = cursor.getString(cursor.getColumnIndex(id));
        String sceneNo = cursor.getString(cursor.getColumnIndex("sceneNo"));
        String bindDeviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int delayTime = cursor.getInt(cursor.getColumnIndex("delayTime"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        sceneBind.setSceneBindId(sceneBindId);
        sceneBind.setSceneNo(sceneNo);
        sceneBind.setDeviceId(bindDeviceId);
        sceneBind.setValue1(value1);
        sceneBind.setValue2(value2);
        sceneBind.setValue3(value3);
        sceneBind.setValue4(value4);
        sceneBind.setDelayTime(delayTime);
        sceneBind.setCommand(command);

        return sceneBind;
    }

}
