/*
 * Keeps scene rows in the shared SQLite table "scene", where a row is identified by uid plus
 * sceneNo. Server batches go through updateScenes, which keeps the stored sceneSequence for rows
 * it updates and sets -1 on rows it inserts. updSceneSequence later writes the user's ordering,
 * and defaultSceneListSort handles lists that were never ordered. Reads rebuild Scene objects
 * through getScene and filter on delFlag = 0, so rows that delScenes marks deleted are hidden.
 * Every database call holds the interned "lock" string, which SecLeftCallCountDao also locks, so
 * these calls never interleave with each other.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the member method for getting, inserting, updating, deleting record about scenes.
 */
public class SceneDao extends BaseDao {

    private static final String TAG = "SceneDao";

    /**
     * The inherited id becomes the key column name. It is concatenated into every where clause and
     * into getContentValues, so sceneNo is both the lookup key and a stored column.
     */
    public SceneDao() {
        id = "sceneNo";
        tableName = "scene";
    }

    /**
     * 默认场景的排序处理（根据排序字段来处理）
     *
     * @param scenes
     */
    public List<Scene> defaultSceneListSort(List<Scene> scenes) {
        // Reorders only when every non-null scene still has sceneSequence -1. Otherwise, and for a
        // null or empty list, the same list object comes back. For example, [A(flag 2), B(flag 1),
        // C(flag 0), null, D(flag 2)], all with sequence -1, becomes a new list [B, C, A, D]. The
        // 0/1 scenes are moved ahead of the rest, relative order is kept, and nulls are dropped.
        if (scenes != null && scenes.size() > 0) {
            boolean isSet = false;
            for (Scene scene : scenes) {
                if (scene != null && scene.getSceneSequence() != -1) {
                    isSet = true;
                    break;
                }
            }
            if (!isSet) {
                List<Scene> scenes1 = new ArrayList<Scene>();
                List<Scene> scenes2 = new ArrayList<Scene>();
                for (Scene scene : scenes) {
                    if (scene != null) {
                        if (scene.getOnOffFlag() == 1
                                || scene.getOnOffFlag() == 0) {
                            scenes1.add(scene);
                        } else {
                            scenes2.add(scene);
                        }
                    }
                }
                List<Scene> scenes3 = new ArrayList<Scene>();
                if (scenes1.size() > 0) {
                    scenes3.addAll(scenes1);
                }
                if (scenes2.size() > 0) {
                    scenes3.addAll(scenes2);
                }
                return scenes3;
            }
        }
        return scenes;
    }

    /**
     * Goes through updateScenes instead of insScenes, so an existing row with the same uid and
     * sceneNo is updated and not duplicated. Forcing delFlag to 0 first keeps updateScenes from
     * deleting the row.
     */
    public void insScene(Scene scene) {
        if (null == scene) {
            return;
        }
        List<Scene> scenes = new ArrayList<Scene>();
        scene.setDelFlag(0);
        scenes.add(scene);
        updateScenes(scenes);
    }

    /**
     * Inserts each scene blindly with no existence check, keeping whatever sceneSequence it
     * carries. An exception skips setTransactionSuccessful, so endTransaction rolls back the whole
     * batch.
     */
    public void insScenes(List<Scene> scenes) {
        if (null == scenes || scenes.isEmpty()) {
            return;
        }
        // A string literal is interned, so every synchronized ("lock") block in this class and in
        // SecLeftCallCountDao locks the same object.
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                final int size = scenes.size();
                for (int i = 0; i < size; i++) {
                    ContentValues cv = getContentValues(null, scenes.get(i));
                    sDB.insert("scene", null, cv);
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
     * 更新场景的数据
     *
     * @param scenes 场景的集合
     * @return 返回最大的更新时间
     */
    public long updateScenes(List<Scene> scenes) {
        // Returns 0 for a null or empty list, the same value a failed batch returns.
        if (scenes == null || scenes.isEmpty()) return 0;
        long updateTime = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                final int size = scenes.size();
                for (int i = 0; i < size; i++) {
                    Scene scene = scenes.get(i);
                    String sceneNo = scene.getSceneNo();
                    // The maximum includes scenes that end up deleted or skipped. For update times
                    // 100, 250 and 180 the result is 250.
                    updateTime = Math.max(updateTime, scene.getUpdateTime());
                    int delFlag = scene.getDelFlag();
                    String sql = "select sceneSequence from scene" + " where uid = ? and " + id
                            + " = ?";
                    cursor = sDB.rawQuery(sql, new String[]{scene.getUid(),
                            "" + sceneNo});
                    // An existing row keeps its stored sceneSequence. It is copied into the scene
                    // before getContentValues, so a server update does not overwrite the user's
                    // ordering, and the caller's Scene objects are changed as a side effect.
                    if (cursor.moveToFirst()) {//数据库中已有这数据
                        int sceneSequence = cursor.getInt(0);
                        scene.setSceneSequence(sceneSequence);
                        String[] args = new String[]{scene.getUid(),
                                "" + sceneNo};
                        // delFlag 1 removes the row physically. This differs from delScenes, which
                        // only marks it.
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where uid = ? and " + id
                                    + " = ?", args);
                        } else {
                            ContentValues contentValues = getContentValues(null, scene);
                            sDB.update(tableName, contentValues, "uid=? and " + id
                                    + "=?", args);
                        }
                    } else {//数据库中没有这数据
                        // A scene that is unknown locally and arrives with delFlag 1 is ignored.
                        if (delFlag != 1) {
                            //如果是灯光场景，重新创建时，只保存一种
                            int onOffFlag = scene.getOnOffFlag();
                            // For onOffFlag 0 or 1, any stored row of the same uid and flag is
                            // deleted first, even one with a different sceneNo. This leaves at
                            // most one row per flag value for each uid.
                            if (0 == onOffFlag || 1 == onOffFlag) {
                                sDB.execSQL("delete from " + tableName + " where uid = ? and onOffFlag = ?",
                                        new String[]{scene.getUid(), onOffFlag + ""});
                            }
                            //数据库中默认没有sceneSequence数据，必须保存-1，后面处理用。
                            scene.setSceneSequence(-1);
                            ContentValues contentValues = getContentValues(null, scene);
                            sDB.insert(tableName, null, contentValues);
                        }
                    }
                    // The cursor is closed inside each iteration and then nulled, so the finally
                    // block only closes one left open by an exception.
                    DBHelper.closeCursor(cursor);
                    cursor = null;
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception rolls back the whole batch, and the 0 result tells the caller that
                // nothing was committed.
                updateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * 更新场景排序字段数据。
     *
     * @param scenes 场景的集合
     */
    public void updSceneSequence(List<Scene> scenes) {
        // Writes only the sceneSequence column, matched by uid and sceneNo. A scene with no
        // matching row changes nothing and raises no error.
        if (null == scenes || scenes.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (Scene scene : scenes) {
                    MyLogger.kLog().d("sceneName:" + scene.getSceneName() + ",sceneSequence:" + scene.getSceneSequence());
                    String[] args = new String[]{scene.getUid(), scene.getSceneNo() + ""};
                    ContentValues values = new ContentValues();
                    values.put("sceneSequence", scene.getSceneSequence());
                    sDB.update(tableName, values, "uid=? and " + id + "=?", args);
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
     * Selects the scenes of a room whose delFlag is 0.
     *
     * @param uid    which corresponding with the data we want to select.
     * @param roomId which corresponding with the data we want to select.
     */
    public List<Scene> selScenesByRoom(String uid, String roomId) {
        // There is no order by clause, so rows come back in SQLite's own order. A failing query is
        // logged, and whatever rows were read before it are returned.
        synchronized ("lock") {
            final List<Scene> scenes = new ArrayList<Scene>();
            Cursor cursor = null;
            try {
                // roomId + "" turns a null roomId into the text "null" before binding.
                cursor = sDB.rawQuery("select * from scene" + " where uid = ? and " + "roomId"
                        + " = ? and " + "delFlag" + " = " + 0, new String[]{uid, roomId
                        + ""});
                while (cursor.moveToNext()) {
                    scenes.add(getScene(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return scenes;
        }
    }

    /**
     * Selects all scene whose delFlag is 0.The data
     * is ordered by the onOffFlag which is automatic increased.
     *
     * @param uid which corresponding with the data we want to select.
     */
    public List<Scene> selAllScenes(String uid) {
        // An empty uid returns an empty list without taking the lock.
        List<Scene> scenes = new ArrayList<>();
        if (StringUtil.isEmpty(uid)) {
            return scenes;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Ascending onOffFlag puts the 0 and 1 scenes before the flag 2 scenes.
                cursor = sDB.rawQuery("select * from " + "scene"
                        + " where uid = ? and " + "delFlag" + " = " + 0
                        + " order by " + "onOffFlag", new String[]{uid});
                while (cursor.moveToNext()) {
                    scenes.add(getScene(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return scenes;
    }

    /**
     * 获取场景列表（分离出只是手动的方法）
     *
     * @param uid
     * @param isAllScene
     */
    public List<Scene> selScenes(String uid, boolean isAllScene) {
        // By default only non-deleted onOffFlag 2 scenes come back, ordered by sceneSequence. With
        // isAllScene, all non-deleted scenes come back, flag 2 first, then 1, then 0, and within
        // each flag unordered -1 rows sort first.
        List<Scene> scenes = new ArrayList<>();
        if (StringUtil.isEmpty(uid)) {
            return scenes;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String scSql = " where uid = ? and onOffFlag = " + 2
                        + " and delFlag = " + 0 + " order by sceneSequence ASC";
                if (isAllScene) {
                    scSql = " where uid = ? and delFlag = " + 0
                            + " order by onOffFlag DESC,sceneSequence ASC";
                }
                cursor = sDB.rawQuery("select * from " + "scene" + scSql, new String[]{uid});
                while (cursor.moveToNext()) {
                    Scene scene = getScene(cursor);
                    MyLogger.kLog().d(scene);
                    scenes.add(scene);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return scenes;
    }

    /**
     * 提供给fragment显示数据的方法处理（加多个开关处理标记）
     *
     * @param uid        用户id
     * @param isAllScene 是否获取所有的场景对象
     * @param isDefSort  是否只是根据默认排序字段进行排序
     * @return
     */
    public List<Scene> getScenesFragmentList(String uid, boolean isAllScene, boolean isDefSort) {
        // There are three outcomes. With isAllScene false, the result matches selScenes(uid,
        // false) whatever isDefSort is. With isAllScene and isDefSort, all non-deleted scenes are
        // ordered by sceneSequence alone. With isAllScene and not isDefSort, the result matches
        // selScenes(uid, true).
        List<Scene> scenes = new ArrayList<>();
        if (StringUtil.isEmpty(uid)) {
            return scenes;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String scSql = " where uid = ? and onOffFlag = " + 2
                        + " and delFlag = " + 0 + " order by sceneSequence ASC";
                if (isDefSort) {
                    if (isAllScene) {
                        scSql = " where uid = ? and delFlag = " + 0
                                + " order by sceneSequence ASC";
                    }
                } else {
                    if (isAllScene) {
                        scSql = " where uid = ? and delFlag = " + 0
                                + " order by onOffFlag DESC,sceneSequence ASC";
                    }
                }
                cursor = sDB.rawQuery("select * from " + "scene" + scSql, new String[]{uid});
                while (cursor.moveToNext()) {
                    Scene scene = getScene(cursor);
                    MyLogger.kLog().d(scene);
                    scenes.add(scene);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return scenes;
    }

    /**
     * Returns the names exactly as stored. The four-character shortening that getScene applies to
     * lighting scenes is not applied here.
     */
    public List<String> selAllSceneNames(String uid) {
        List<String> sceneNames = new ArrayList<String>();
        if (TextUtils.isEmpty(uid)) {
            return sceneNames;
        }
        synchronized ("lock") {
            if (StringUtil.isEmpty(uid)) {
                return sceneNames;
            }
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select sceneName from " + "scene"
                        + " where uid = ? and " + "delFlag" + " = " + 0,
                        new String[]{uid});
                while (cursor.moveToNext()) {
                    sceneNames.add(cursor.getString(cursor.getColumnIndex("sceneName")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sceneNames;
    }

    /**
     * Selects the scene by uid and sceneNo.The scene delFlag must be 0.
     *
     * @param uid     which corresponding with the scene we want to get.
     * @param sceneNo which corresponding with the scene we want to get.
     */
    public Scene selScene(String uid, String sceneNo) {
        // Only the first matching row is used. The result is null when there is no row or when the
        // query fails.
        synchronized ("lock") {
            Scene scene = null;
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + "scene" + " where uid = ? and "
                        + id + " = ? and " + "delFlag" + " = " + 0,
                        new String[]{uid, "" + sceneNo});
                if (cursor.moveToFirst()) {
                    scene = getScene(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return scene;
        }
    }

    /**
     * Selects the scene by uid and sceneId.The scene delFlag must be 0.
     *
     * @param uid     which corresponding with the scene we want to get.
     * @param sceneId which corresponding with the scene we want to get.
     */
    public Scene selSceneBySceneId(String uid, int sceneId) {
        // The int sceneId is bound as decimal text and compared against the sceneId column written
        // by getContentValues.
        synchronized ("lock") {
            Scene scene = null;
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + "scene" + " where uid = ? and "
                        + "sceneId" + " = ? and " + "delFlag" + " = " + 0,
                        new String[]{uid, "" + sceneId});
                if (cursor.moveToFirst()) {
                    scene = getScene(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return scene;
        }
    }

    /**
     * Updates the scenes by uid and sceneNo.
     *
     * @param scenes The scenes we want to update.
     */
    public void updScenes(List<Scene> scenes) {
        // Overwrites every column from the object, including its current sceneSequence.
        // updateScenes instead keeps the stored sequence. Missing rows are not inserted, and
        // delFlag gets no special handling.
        if (scenes == null || scenes.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                final int size = scenes.size();
                for (int i = 0; i < size; i++) {
                    Scene scene = scenes.get(i);
                    String[] args = new String[]{scene.getUid(), "" + scene.getSceneNo()};
                    ContentValues contentValues = getContentValues(null, scene);
                    sDB.update("scene", contentValues, "uid=? and " + id + "=?", args);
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
     * Updates the scene by uid and sceneNo.
     *
     * @param scene
     */
    public void updScene(Scene scene) {
        synchronized ("lock") {
            // The args are built outside the try, so a null scene raises NullPointerException to
            // the caller.
            String[] args = new String[]{scene.getUid(), "" + scene.getSceneNo()};
            try {
                ContentValues contentValues = getContentValues(null, scene);
                sDB.update("scene", contentValues, "uid=? and " + id + "=?", args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes only sceneName and pic for the row matching uid and sceneNo.
     */
    public void updScene(String uid, String sceneNo, String sceneName, int pic) {
        synchronized ("lock") {
            String[] args = new String[]{uid, "" + sceneNo};
            try {
                ContentValues values = new ContentValues();
                values.put("sceneName", sceneName);
                values.put("pic", pic);
                sDB.update("scene", values, "uid=? and " + id + "=?", args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the scene by sceneNo.
     *
     * @param uid      用户id
     * @param sceneNos which corresponding with the scene we want to delete.
     */
    public void delScenes(String uid, List<String> sceneNos) {
        // Marks rows as deleted by setting delFlag to 1. The sel methods then skip these rows, but
        // updateScenes still finds them by uid and sceneNo.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        if (sceneNos == null || sceneNos.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                final int size = sceneNos.size();
                // One ContentValues instance holding only delFlag is reused for every sceneNo in
                // the loop.
                ContentValues contentValues = new ContentValues();
                contentValues.put("delFlag", 1);
                for (int i = 0; i < size; i++) {
                    String sceneNo = sceneNos.get(i);
                    String[] args = new String[]{uid, "" + sceneNo};
                    sDB.update("scene", contentValues, "uid=? and " + id + "=?", args);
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
     * Deletes the scene by sceneNo.
     *
     * @param sceneNo which corresponding with the scene we want to delete.
     */
    public void delScene(String sceneNo) {
        // Deletes physically by sceneNo alone, with no uid filter, so matching rows of every uid
        // go.
        if (StringUtil.isEmpty(sceneNo)) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from " + "scene" + " where " + id + "=?",
                        new String[]{"" + sceneNo});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets the scene's ContentValues by scene.
     *
     * @param values
     * @param scene  The scene we want to save.
     * @return The scene's ContentValues.
     */
    private ContentValues getContentValues(ContentValues values, Scene scene) {
        // A passed-in map is cleared and reused, and null makes a new one. Every caller here
        // passes null.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // The inherited addCommon fills the shared columns before the scene-specific ones are
        // added.
        addCommon(values, scene);
        values.put(id, scene.getSceneNo());
        values.put("sceneName", scene.getSceneName());
        values.put("roomId", scene.getRoomId());
        values.put("onOffFlag", scene.getOnOffFlag());
        values.put("sceneId", scene.getSceneId());
        values.put("groupId", scene.getGroupId());
        values.put("pic", scene.getPic());
        //数据库中：新加了一列排序序列，针对老数据没有，并且插入旧数据时默认是-1，后面点击排序是在做处理！
        values.put("sceneSequence", scene.getSceneSequence());
        return values;
    }

    /**
     * Builds a Scene from the cursor's current row, looking up each column by name. Common fields
     * are restored through the inherited setCommon.
     */
    private Scene getScene(Cursor cursor) {
        Scene scene = new Scene();
        setCommon(scene, cursor);
        String sceneNo = cursor.getString(cursor.getColumnIndex(id));
        String roomId = cursor.getString(cursor.getColumnIndex("roomId"));
        int pic = cursor.getInt(cursor.getColumnIndex("pic"));
        int onOffFlag = cursor.getInt(cursor.getColumnIndex("onOffFlag"));
        int sceneId = cursor.getInt(cursor.getColumnIndex("sceneId"));
        int groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
        int sceneSequence = cursor.getInt(cursor.getColumnIndex("sceneSequence"));
        String sceneName = cursor.getString(cursor.getColumnIndex("sceneName"));
        //灯光全开/灯光全关场景只显示名称的前四个字
        if (onOffFlag == 1 || onOffFlag == 0) {
            if (sceneName.indexOf("灯光全开") == 0 || sceneName.indexOf("灯光全关") == 0) {
                sceneName = sceneName.substring(0, 4);
            }
        }
        scene.setSceneName(sceneName);
        scene.setSceneNo(sceneNo);
        scene.setRoomId(roomId);
        scene.setOnOffFlag(onOffFlag);
        scene.setSceneId(sceneId);
        scene.setGroupId(groupId);
        scene.setPic(pic);
        scene.setSceneSequence(sceneSequence);
        return scene;
    }
}
