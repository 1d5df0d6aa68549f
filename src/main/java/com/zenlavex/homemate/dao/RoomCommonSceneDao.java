/*
 * Stores and reads a room's common (favorite) scenes per gateway uid, user and room in the
 * roomcommonscene table. Reads join that table with scene to build Scene objects ordered by stored
 * sequence. Writes insert missing links, rewrite sequences or delete links, each inside a
 * transaction. Every method takes a monitor on the interned literal "lock", so all of them, and
 * any other code in the process locking the same literal, run one at a time.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :房间常用情景
 */
public class RoomCommonSceneDao extends BaseDao {
    private static final String TAG = RoomCommonSceneDao.class.getSimpleName();

    public RoomCommonSceneDao() {
        // tableName is inherited from BaseDao and used by every write and lookup below, so it must
        // be set before any call.
        tableName = "roomcommonscene";
    }

    /**
     * 查询房间常用情景
     * @param uid
     * @param userName
     * @param roomId
     * @return List<Scene>构成
     */
    public List<Scene> selRoomCommonScene(String uid, String userName, String roomId) {
        List<Scene> sceneList = new ArrayList<Scene>();
        // Any empty key returns an empty list without touching the database.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(userName)
                || StringUtil.isEmpty(roomId)) {
            return sceneList;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select * from scene inner join roomcommonscene" +
                        " on scene.sceneNo = roomcommonscene.sceneNo" +
                        " where roomcommonscene.uid = ? " +
                        "and scene.uid = ? " +
                        "and roomcommonscene.userName = ? " +
                        "and roomcommonscene.roomId = ?"
                        + " order by sequence ASC";
                MyLogger.kLog().i("查询房间常用情景:" + sql);
                // uid is bound twice because both the link row and the joined scene row must
                // belong to the same gateway.
                cursor = sDB.rawQuery(sql, new String[]{uid, uid, userName, roomId});
                while (cursor.moveToNext()) {
                    sceneList.add(getRoomCommonScene(cursor));
                }
            } catch (Exception e) {
                // On failure the rows already read stay in the list, so callers may get a partial
                // result rather than an error.
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sceneList;
    }

    /**
     * 更新房间常用情景(增量)
     * @param sceneList
     * @param uid
     * @param roomId
     * @param userName
     */
    public void updateRoomCommonScene(List<Scene> sceneList, String uid, String roomId,
                                      String userName) {
        // Incremental: existing links are left untouched and only links not yet stored are
        // inserted.
        if (sceneList == null || sceneList.isEmpty()) return;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = sceneList.size();
                for (int i = 0; i < size; i++) {
                    Scene scene = sceneList.get(i);
                    int delFlag = scene.getDelFlag();
                    String sceneNo = scene.getSceneNo();
                    cursor = sDB.rawQuery("select * from " + tableName
                            + " where uid = ? and roomId = ? and userName = ? and sceneNo = ?"
                            , new String[]{uid, roomId, userName, sceneNo});
                    // No row matched, meaning this scene is not yet linked to the room for this
                    // user.
                    if (!cursor.moveToFirst()) {
                        // 已删除的情景不再插入
                        if (delFlag != 1) {
                            // The list index becomes the stored sequence, so the third scene in
                            // the list (i = 2) gets sequence 2.
                            sDB.insert(tableName, null, getContentValues(null,
                                    scene, roomId, userName, i));
                        }
                    }
                    // Each cursor is closed inside the loop before the next query reuses the
                    // variable.
                    DBHelper.closeCursor(cursor);
                }
                // If any query or insert throws, this is skipped and endTransaction rolls back
                // every insert in the batch.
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
     * 更新房间常用情景顺序
     * @param sceneList
     */
    public void updRoomCommonSceneSequence(List<Scene> sceneList, String userName, String roomId) {
        if (sceneList == null || sceneList.isEmpty()) {
            return;
        }
        // result is overwritten per scene and only logged, and no caller sees it.
        boolean result = true;
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (Scene scene : sceneList) {
                    MyLogger.kLog().d("sceneName:" + scene.getSceneName() + ",sequence:" +
                            scene.getSceneSequence());
                    String whereClause = " uid = ? and roomId = ? and userName = ? and sceneNo = ?";
                    // The uid comes from each Scene, not from a parameter, unlike the other write
                    // methods.
                    String[] args = {scene.getUid(), roomId, userName, scene.getSceneNo()};
                    ContentValues cv = new ContentValues();
                    // Only the sequence column changes, and rows that do not match are left as
                    // they are.
                    cv.put("sequence", scene.getSceneSequence());
                    result = sDB.update(tableName, cv, whereClause, args) > -1;
                    MyLogger.kLog().i("update RoomCommonSceneSequence " + result);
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
     * 删除房间常用情景(大量)
     * @param sceneList
     * @param uid
     * @param roomId
     * @param userName
     */
    public void deleteRoomCommonScene(List<Scene> sceneList, String uid, String roomId,
                                      String userName) {
        if (sceneList == null || sceneList.isEmpty()) return;
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = sceneList.size();
                // All deletes share one transaction, so a failure on any scene rolls back the
                // earlier ones.
                for (int i = 0; i < size; i++) {
                    Scene scene = sceneList.get(i);
                    String sceneNo = scene.getSceneNo();
                    sDB.execSQL("delete from " + tableName + " where uid = ? and roomId = ? " +
                            "and sceneNo =? and userName = ?", new String[]{uid, roomId,
                            sceneNo, userName});
                    MyLogger.kLog().i("delete " + tableName + " sceneNo=" + sceneNo);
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
     * 删除房间常用情景(单独)
     * @param sceneNo
     * @param uid
     * @param userName
     */
    public void deleteRoomCommonScene(String sceneNo, String uid, String userName) {
        // Unlike the batch delete there is no roomId filter, so this removes the scene from every
        // room of that uid and user.
        if (StringUtil.isEmpty(sceneNo)) return;
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from " + tableName + " where uid = ? " +
                        "and sceneNo =? and userName = ?", new String[]{uid, sceneNo,
                        userName});
                MyLogger.kLog().i("delete " + tableName + " sceneNo=" + sceneNo);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将data放到cv中
     */
    private ContentValues getContentValues(ContentValues cv,
                                           Scene data, String roomId, String userName, int sequence) {
        // A passed-in cv is cleared and reused, and null makes a fresh one.
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        cv.put("uid", data.getUid());
        cv.put("userName", userName);
        cv.put("roomId", roomId);
        cv.put("sceneNo", data.getSceneNo());
        cv.put("sequence", sequence);
        // delFlag and the create and update times are passed on to BaseDao's addEnd.
        addEnd(cv, data.getDelFlag(), data.getCreateTime(), data.getUpdateTime());
        return cv;
    }

    /**
     * 查询Cursor转化为Scene
     */
    private Scene getRoomCommonScene(Cursor cursor) {
        Scene data = new Scene();
        int index = cursor.getColumnIndex("uid");
        String uid = cursor.getString(index);
        index = cursor.getColumnIndex("sceneNo");
        String sceneNo = cursor.getString(index);
        index = cursor.getColumnIndex("sceneName");
        String sceneName = cursor.getString(index);
        index = cursor.getColumnIndex("roomId");
        String roomId = cursor.getString(index);
        index = cursor.getColumnIndex("onOffFlag");
        int onOffFlag = cursor.getInt(index);
        index = cursor.getColumnIndex("sceneId");
        int sceneId = cursor.getInt(index);
        index = cursor.getColumnIndex("groupId");
        int groupId = cursor.getInt(index);
        index = cursor.getColumnIndex("pic");
        int pic = cursor.getInt(index);
        index = cursor.getColumnIndex("sceneSequence");
        // sceneSequence is read from the joined row, while the query orders by the link table's
        // sequence column.
        int sceneSequence = cursor.getInt(index);
        //如果是预定义的灯光情景,名称只保留前4个字
        if ((onOffFlag == 1 || onOffFlag == 0)
                && (sceneName.indexOf("灯光全开") == 0 || sceneName.indexOf("灯光全关") == 0)){
            // For example, a name starting with 灯光全开 followed by more text, with onOffFlag 0 or 1,
            // is cut back to its first four characters, 灯光全开.
            sceneName = sceneName.substring(0, 4);
        }
        data.setUid(uid);
        data.setSceneNo(sceneNo);
        data.setSceneName(sceneName);
        data.setRoomId(roomId);
        data.setOnOffFlag(onOffFlag);
        data.setSceneId(sceneId);
        data.setGroupId(groupId);
        data.setPic(pic);
        data.setSceneSequence(sceneSequence);
        return data;
    }

}
