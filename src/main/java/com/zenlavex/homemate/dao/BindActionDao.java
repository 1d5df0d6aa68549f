/*
 * Stores and reads scene bind actions in the "bind" table, where a row is found by uid together
 * with the column named in id ("sceneBindId"). Writes turn a BindAction into ContentValues through
 * getContentValues, and reads rebuild one per cursor row through getBind. The list methods run in
 * one transaction, so a thrown error rolls back the whole list, and updateBinds merges incoming
 * data by deleting, updating or inserting each row. Every method locks on the literal "lock",
 * which Java interns, so it shares one monitor with any other code that synchronizes on that same
 * literal. Errors are printed and swallowed, so callers get no failure signal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.BindAction;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BindActionDao extends BaseDao {

    /**
     * Sets the inherited id and tableName. id is spliced into every WHERE clause here and is also
     * the column name that getContentValues writes for the bind id.
     */
    public BindActionDao() {
        id = "sceneBindId";
        tableName = "bind";
    }

    /**
     * 插入场景动作。
     *
     * @param bind
     */
    public void insSceneBind(BindAction bind) {
        synchronized ("lock") {
            try {
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // and that result is dropped here.
                sDB.insert("bind", null, getContentValues(null, bind));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 插入场景绑定。
     *
     * @param binds
     */
    public void insBinds(List<BindAction> binds) {

        // A null or empty list returns before any lock or transaction is taken.
        if (binds == null || binds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = binds.size();
                for (int i = 0; i < size; i++) {
                    BindAction bindAction = binds.get(i);
                    sDB.insert("bind", null, getContentValues(null, bindAction));
                }
                // Reached only when every insert ran without throwing. If anything throws,
                // endTransaction in finally rolls back the rows already inserted in this call.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }

    }

    /**
     * 同步听云，更新或者插入新记录。
     *
     * @param binds
     */
    public void updateBinds(List<BindAction> binds) {

        if (binds == null || binds.isEmpty()) {
            return;
        }
        // For each item, the stored row decides the action. A present row with delFlag 1 is
        // deleted, and any other present row is overwritten. An absent row with delFlag 1 is
        // skipped, and any other absent row is inserted. For example, items (A, delFlag 0, absent)
        // and (B, delFlag 1, present) insert A and delete B.
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = binds.size();
                for (int i = 0; i < size; i++) {
                    BindAction sBindAction = binds.get(i);
                    //判断服务器推送过来的数据是否是本地已经有了的数据
                    final String cmdQuery = "select * from bind where uid = ? and " + id + " = ?";
                    // The lookup uses the same uid and id pair as the delete and update below, so
                    // the match and the write reach the same rows.
                    String[] argsQuery = new String[]{sBindAction.getUid(), "" + sBindAction.getSceneBindId()};
                    cursor = sDB.rawQuery(cmdQuery, argsQuery);
                    // moveToFirst only shows that at least one row matches. If several rows share
                    // the pair, the delete or update acts on all of them.
                    if (cursor.moveToFirst()) {
                        //服务器有数据，手机端也有数据
                        String whereClause = "uid=? and " + id + "=?";
                        String[] whereArgs = new String[]{sBindAction.getUid(), "" + sBindAction.getSceneBindId()};
                        if (sBindAction.getDelFlag() == 1) {
                            //delFlag为1，从本地删除改数据
                            String cmd = "delete from " + "bind" + " where " + whereClause;
                            sDB.execSQL(cmd, whereArgs);
                        } else {
                            //delFlag非1，更新当前数据
                            sDB.update("bind", getContentValues(null, sBindAction), whereClause, whereArgs);
                        }
                    } else {
                        //数据不存在并且delFlag为0才增加。
                        if (sBindAction.getDelFlag() != 1) {
                            sDB.insert("bind", null, getContentValues(null, sBindAction));
                        }
                    }
                    // Closing and nulling each cursor inside the loop keeps one cursor open at a
                    // time and leaves nothing for the finally block to close on success.
                    cursor.close();
                    cursor = null;
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes a cursor left open when an exception skipped the in-loop close, before
                // the transaction ends.
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
    }

    /**
     * 获取当前场景id下所有绑定(场景执行动作区)。
     */
    public List<BindAction> selBindsByScene(String uid, String sceneNo) {
        synchronized ("lock") {
            // No match or a failed query gives an empty list, never null. Rows come back in table
            // order, since the query has no ORDER BY.
            List<BindAction> bindActions = new ArrayList<BindAction>();
            String cmd = "select * from bind where uid = ? and sceneNo = ?";
            Cursor cursor = null;
            try {
                // "" + sceneNo turns a null into the text "null", which matches only rows that
                // store that text.
                cursor = sDB.rawQuery(cmd, new String[]{uid, "" + sceneNo});
                while (cursor.moveToNext()) {
                    BindAction bindAction = getBind(cursor);
                    bindActions.add(bindAction);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return bindActions;
        }
    }

    /**
     * 获取定时内的BindAction对象.
     *
     * @param sceneBindId
     * @return
     */
    public BindAction selBind(String uid, String sceneBindId) {
        synchronized ("lock") {
            BindAction sBindAction = null;
            Cursor cursor = null;
            try {
                final String cmd = "select * from bind where uid = ? and " + id + " = ?";
                String[] args = new String[]{uid, "" + sceneBindId};
                cursor = sDB.rawQuery(cmd, args);
                // Returns the first matching row, or null when none matches or the query fails.
                if (cursor.moveToFirst()) {
                    sBindAction = getBind(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return sBindAction;
        }
    }

    /**
     * 同步听云，更新
     *
     * @param binds
     */
    public void updBinds(List<BindAction> binds) {
        if (binds == null || binds.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = binds.size();
                for (int i = 0; i < size; i++) {
                    BindAction sBindAction = binds.get(i);
                    String whereClause = "uid=? and " + id + "=?";
                    String[] whereArgs = new String[]{sBindAction.getUid(), "" + sBindAction.getSceneBindId()};
                    // Only updates. An item with no stored row updates zero rows and is not added,
                    // unlike in updateBinds.
                    sDB.update("bind", getContentValues(null, sBindAction), whereClause, whereArgs);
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
     * 同步听云，更新。
     *
     * @param bind
     */
    public void updBind(BindAction bind) {

        synchronized ("lock") {
            String whereClause = "uid=? and " + id + "=?";
            // Built outside the try, so a null bind throws NullPointerException to the caller
            // instead of being printed.
            String[] whereArgs = new String[]{bind.getUid(), "" + bind.getSceneBindId()};
            try {
                sDB.update("bind", getContentValues(null, bind), whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除场景里的多个场景的联动。
     *
     * @param uid
     * @param ids
     */
    public void delBinds(String uid, List<Integer> ids) {
        if (StringUtil.isEmpty(uid) || ids == null || ids.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = ids.size();
                for (int i = 0; i < size; i++) {
                    // Each Integer is unboxed here, so a null element throws NullPointerException.
                    // The catch below takes only SQLException, so that error leaves the method
                    // after finally rolls back the deletes already done.
                    int bindId = ids.get(i);
                    String cmd = "delete from bind where uid = ? and " + id + " = ?";
                    sDB.execSQL(cmd, new String[]{uid, "" + bindId});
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
     * 删除场景里的联动。
     *
     * @param uid
     * @param sceneBindId
     */
    public void delBind(String uid, String sceneBindId) {
        // sceneBindId is not checked, and a null becomes the text "null" in the delete arguments.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                String cmd = "delete from bind where uid = ? and " + id + "=?";
                sDB.execSQL(cmd, new String[]{uid, "" + sceneBindId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A passed-in cv is cleared and reused, and a null one is replaced by a new instance; every
     * caller here passes null. getBind reads back these same column names, so a column added here
     * needs a matching read there.
     */
    private ContentValues getContentValues(ContentValues cv, BindAction bind) {
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        cv.put("uid", bind.getUid());
        cv.put("userName", bind.getUserName());
        cv.put(id, bind.getSceneBindId());//添加ID列
        cv.put("sceneNo", bind.getSceneNo());
        cv.put("deviceId", bind.getDeviceId());
        cv.put("command", bind.getCommand());
        cv.put("value1", bind.getValue1());
        cv.put("value2", bind.getValue2());
        cv.put("value3", bind.getValue3());
        cv.put("value4", bind.getValue4());
        cv.put("delayTime", bind.getDelayTime());
        cv.put("deleteFlag", bind.getDeleteFlag());
        return cv;
    }

    /**
     * 获取场景绑定action。
     *
     * @param cursor
     * @return
     */
    private BindAction getBind(Cursor cursor) {
        // Reads each column by name through getColumnIndex, so it works with select * whatever the
        // column order. The bind id is read back as a String.
        BindAction bind = new BindAction();
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        String sceneBindId = cursor.getString(cursor.getColumnIndex(id));
        String sceneNo = cursor.getString(cursor.getColumnIndex("sceneNo"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int delay = cursor.getInt(cursor.getColumnIndex("delayTime"));
        int deleteFlag = cursor.getInt(cursor.getColumnIndex("deleteFlag"));
        String command = cursor.getString(cursor.getColumnIndex("command"));

        bind.setUid(uid);
        bind.setUserName(userName);
        bind.setSceneBindId(sceneBindId);
        bind.setSceneNo(sceneNo);
        bind.setDeviceId(deviceId);
        bind.setValue1(value1);
        bind.setValue2(value2);
        bind.setValue3(value3);
        bind.setValue4(value4);
        bind.setDelayTime(delay);
        bind.setDeleteFlag(deleteFlag);
        bind.setCommand(command);
        return bind;
    }
}
