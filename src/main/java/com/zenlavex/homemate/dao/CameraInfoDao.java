/*
 * Keeps a user's camera records in the "cameraInfo" table. Single inserts and server syncs find an
 * existing row by uid plus cameraUid, while update and delete use uid plus the id column
 * "cameraInfoId". getContentValues and getCameraInfo convert between CameraInfo and rows, each
 * calling the inherited addCommon or setCommon before the camera-specific columns. The select
 * methods keep only rows with delFlag 0, and the room query joins the device table on deviceId.
 * Every method locks on the interned literal "lock" and prints and swallows errors.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoDao extends BaseDao {
    private static final String TAG = "CameraInfoDao";

    public CameraInfoDao() {
        // id is spliced into the update and delete SQL and is written as the id column. tableName
        // is used in the sync delete.
        id = "cameraInfoId";
        tableName = "cameraInfo";
    }

    /**
     * 插入摄像头。
     *
     * @param cameraInfo
     */
    public void insCameraInfo(CameraInfo cameraInfo) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Makes insCameraInfo an upsert keyed by uid and cameraUid. For example, a second
                // call with the same pair overwrites the first row instead of adding another.
                cursor = sDB.rawQuery("select * from cameraInfo " + "where uid = ? and cameraUid = ?",
                        new String[]{cameraInfo.getUid(), cameraInfo.getCameraUid()});
                if (cursor.moveToFirst()) {
                    String[] s = new String[]{cameraInfo.getUid(), cameraInfo.getCameraUid() + ""};
                    // The update rewrites every column from the new object, cameraInfoId included.
                    sDB.update("cameraInfo", getContentValues(null, cameraInfo), "uid=? and cameraUid=?", s);
                } else {
                    sDB.insert("cameraInfo", null, getContentValues(null, cameraInfo));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * 插入摄像头。
     *
     * @param cameraInfos
     */
    public void insCameraInfos(List<CameraInfo> cameraInfos) {
        // Unlike insCameraInfo, this does no existence check before each insert.
        if (cameraInfos == null || cameraInfos.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = cameraInfos.size();
                for (int i = 0; i < size; i++) {
                    CameraInfo cameraInfo = cameraInfos.get(i);
                    sDB.insert("cameraInfo", null, getContentValues(null, cameraInfo));
                }
                // Reached only if no insert threw. Otherwise endTransaction in finally rolls back
                // every row of this call.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 同步摄像头信息。
     *
     * @param cameraInfos
     * @return
     */
    public long updateCameraInfos(List<CameraInfo> cameraInfos) {
        // Returns 0 for null or empty input or a failed batch. Otherwise it returns the largest
        // updateTime in the list, e.g. 100, 250 and 180 give 250.
        long time = 0;
        if (cameraInfos == null || cameraInfos.isEmpty()) {
            return time;
        }
        // For each camera, the stored row decides the action. A present row with delFlag 1 is
        // deleted, and any other present row is updated. An absent row with delFlag 1 is skipped,
        // and any other absent row is inserted. For example, (cameraUid X, delFlag 1, absent)
        // changes nothing, but its updateTime still counts toward the returned maximum.
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = cameraInfos.size();
                for (int i = 0; i < size; i++) {
                    CameraInfo cameraInfo = cameraInfos.get(i);
                    MyLogger.kLog().d(cameraInfo);
                    // The maximum is taken before the row is written, so even a deleted or skipped
                    // item raises it.
                    time = Math.max(time, cameraInfo.getUpdateTime());
                    //判断服务器推送过来的数据库是否是本地已经有的数据
                    final String cmd = "select * from cameraInfo where uid = ? and cameraUid = ?";
                    cursor = sDB.rawQuery(cmd, new String[]{cameraInfo.getUid(), cameraInfo.getCameraUid()});
                    // The delete and update below use the same uid and cameraUid pair as this
                    // lookup.
                    if (cursor.moveToFirst()) {
                        //服务器有数据，手机端也有数据
                        String whereClause = "uid=? and cameraUid=?";
                        String[] whereArgs = new String[]{cameraInfo.getUid(), cameraInfo.getCameraUid() + ""};
                        if (cameraInfo.getDelFlag() == 1) {
                            //从服务器获取的 delFlag为1，从本地删除该数据
                            String deleteCmd = "delete from " + tableName + " where " + whereClause;
                            sDB.execSQL(deleteCmd, whereArgs);
                        } else {
                            sDB.update("cameraInfo", getContentValues(null, cameraInfo), whereClause, whereArgs);
                        }
                    } else {
                        // 服务器有数据并且把delFlag为0保存到手机表中
                        if (cameraInfo.getDelFlag() != 1) {
                            sDB.insert("cameraInfo", null, getContentValues(null, cameraInfo));
                        }
                    }
                    // Closes each lookup cursor before the next query in the loop replaces it.
                    cursor.close();
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Drops the running maximum because endTransaction then rolls back the whole
                // batch, so no returned time stands for unapplied rows.
                time = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return time;
    }

    /**
     * 获取用户所有摄像头。
     *
     * @param uid
     * @return
     */
    public List<CameraInfo> selCameraInfos(String uid) {
        synchronized ("lock") {
            List<CameraInfo> cameraInfos = new ArrayList<CameraInfo>();
            Cursor cursor = null;
            try {
                // No match or a failed query gives an empty list, never null.
                String cmd = "select * from cameraInfo where uid = ?  and delFlag = 0";
                cursor = sDB.rawQuery(cmd, new String[]{uid});
                while (cursor.moveToNext()) {
                    CameraInfo cameraInfo = getCameraInfo(cursor);
                    cameraInfos.add(cameraInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return cameraInfos;
        }
    }


    /**
     * 获取某个房间下所有摄像头。
     *
     * @param uid    用户id。
     * @param roomId 房间id.
     * @return
     */
    public List<CameraInfo> selCameraInfos(String uid, String roomId) {
        synchronized ("lock") {
            List<CameraInfo> cameraInfos = new ArrayList<CameraInfo>();
            Cursor cursor = null;
            try {
                // Joins on deviceId and filters by the device's roomId, so a camera whose deviceId
                // has no device row is never listed.
                String cmd = "select * from cameraInfo,device where uid = ? and cameraInfo.deviceId=device.deviceId and device.roomId=?";
                cmd += "  and cameraInfo.delFlag = 0";
                cursor = sDB.rawQuery(cmd, new String[]{uid, "" + roomId});
                while (cursor.moveToNext()) {
                    CameraInfo cameraInfo = getCameraInfo(cursor);
                    cameraInfos.add(cameraInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return cameraInfos;
        }
    }

    /**
     * （同步听云数据）获取服务器上摄像头信息。
     *
     * @param cameraInfoId
     * @return
     */
    public CameraInfo selCameraInfo(String uid, String cameraInfoId) {
        synchronized ("lock") {
            CameraInfo cameraInfo = null;
            Cursor cursor = null;
            try {
                // Returns null when the row is missing, has a nonzero delFlag, or the query fails.
                final String cmd = "select * from cameraInfo where uid = ? and cameraInfoId = ?  and delFlag = 0";
                String[] args = new String[]{uid, cameraInfoId + ""};
                cursor = sDB.rawQuery(cmd, args);
                if (cursor.moveToFirst()) {
                    cameraInfo = getCameraInfo(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return cameraInfo;
        }
    }

    /**
     * 通过uid获取摄像头信息
     *
     * @param uid
     * @return
     */
    public CameraInfo selCameraInfoByUid(String uid) {
        synchronized ("lock") {
            CameraInfo cameraInfo = null;
            Cursor cursor = null;
            try {
                // When a user has several cameras, this returns whichever row SQLite yields first,
                // since the query has no ORDER BY.
                final String cmd = "select * from cameraInfo where uid = ? and delFlag = 0";
                cursor = sDB.rawQuery(cmd, new String[]{uid});
                if (cursor.moveToFirst()) {
                    cameraInfo = getCameraInfo(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return cameraInfo;
        }
    }

    /**
     * 修改摄像头名称等基本信息。
     *
     * @param cameraInfo
     */
    public void updCameraInfo(CameraInfo cameraInfo) {
        synchronized ("lock") {
            // Logs whether sDB is read-only. On a read-only handle the update below throws, and
            // the catch only prints it.
            MyLogger.commLog().d("updCameraInfo()-isReadOnly:" + sDB.isReadOnly());
            String whereClause = "uid=? and " + id + "=?";
            // Matches by cameraInfoId, not by cameraUid as insCameraInfo does, so the object must
            // carry its stored id.
            String[] whereArgs = new String[]{cameraInfo.getUid(), cameraInfo.getCameraInfoId() + ""};
            try {
                sDB.update("cameraInfo", getContentValues(null, cameraInfo), whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除列表中的摄像头。
     *
     * @param uid
     * @param cameraInfoIds
     */
    public void delCameraInfos(String uid, List<String> cameraInfoIds) {
        // An empty uid or a null or empty list returns before any lock or transaction is taken.
        if (StringUtil.isEmpty(uid) || cameraInfoIds == null || cameraInfoIds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = cameraInfoIds.size();
                for (int i = 0; i < size; i++) {
                    String cameraInfoId = cameraInfoIds.get(i);
                    String cmd = "delete from cameraInfo where uid = ? and " + id + " = ?";
                    // Deletes rows outright, whatever their delFlag. Only SQLException is caught,
                    // and any other error leaves after finally rolls back the deletes done so far.
                    sDB.execSQL(cmd, new String[]{uid, cameraInfoId + ""});
                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 删除摄像头。
     *
     * @param uid
     * @param cameraInfoId
     */
    public void delCameraInfo(String uid, int cameraInfoId) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                String cmd = "delete from cameraInfo where uid = ? and " + id + "=?";
                // The int id is turned into text for the bind argument.
                sDB.execSQL(cmd, new String[]{uid, cameraInfoId + ""});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the whole object on each call. A passed-in cv is cleared and reused, and a null one is
     * replaced; every caller here passes null. getCameraInfo reads back these camera columns by
     * the same names.
     */
    private ContentValues getContentValues(ContentValues cv, CameraInfo cameraInfo) {
        MyLogger.commLog().d("getContentValues()-cameraInfo:" + cameraInfo);
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        addCommon(cv, cameraInfo);
        cv.put(id, cameraInfo.getCameraInfoId());
        cv.put("deviceId", cameraInfo.getDeviceId());
        cv.put("url", cameraInfo.getUrl());
        cv.put("port", cameraInfo.getPort());
        cv.put("type", cameraInfo.getType());
        cv.put("cameraUid", cameraInfo.getCameraUid());
        cv.put("user", cameraInfo.getUser());
        cv.put("password", cameraInfo.getPassword());
        return cv;
    }

    private CameraInfo getCameraInfo(Cursor cursor) {
        CameraInfo cameraInfo = new CameraInfo();
        // setCommon fills the inherited fields first. Then the camera columns are read by name,
        // with port and type read as int and the id as a String.
        setCommon(cameraInfo, cursor);
        String cameraInfoId = cursor.getString(cursor.getColumnIndex(id));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        int port = cursor.getInt(cursor.getColumnIndex("port"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String cameraUid = cursor.getString(cursor.getColumnIndex("cameraUid"));
        String user = cursor.getString(cursor.getColumnIndex("user"));
        String password = cursor.getString(cursor.getColumnIndex("password"));

        cameraInfo.setCameraInfoId(cameraInfoId);
        cameraInfo.setDeviceId(deviceId);
        cameraInfo.setUrl(url);
        cameraInfo.setPort(port);
        cameraInfo.setType(type);
        cameraInfo.setCameraUid(cameraUid);
        cameraInfo.setUser(user);
        cameraInfo.setPassword(password);
        return cameraInfo;
    }
}
