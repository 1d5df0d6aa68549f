/*
 * Stores and reads linkage condition rows in the linkageCondition table through the sDB database
 * inherited from BaseDao. Writes turn a LinkageCondition into ContentValues with getContentValues,
 * and reads rebuild one object per cursor row with getLinkageCondition, so those two helpers must
 * agree on column names. Every method except the constructor and the private helpers holds the
 * monitor of the string literal "lock"; string literals are interned, so this serializes them with
 * any other code in the program that locks on the same literal. Reads skip rows whose delFlag is
 * not 0, while the delete methods remove rows outright. Errors are printed and swallowed, so
 * callers get an empty list, null, 0 or false instead of an exception, apart from the cases noted
 * below.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:提供联动条件表的增删改查
 */
public class LinkageConditionDao extends BaseDao {

    /**
     * Sets the inherited key column and table name; the id field is later read to build the where
     * clauses of updateLinkageConditions and updLinkageConditions.
     */
    public LinkageConditionDao() {
        id = "linkageConditionId";
        tableName = "linkageCondition";
    }

    /**
     * Inserts one row outside any transaction. SQLiteDatabase.insert reports a failed insert, such
     * as a key clash, by returning -1 rather than throwing, and that return value is ignored here,
     * so a rejected row is dropped without notice.
     */
    public void insLinkageCondition(LinkageCondition linkageCondition) {
        synchronized ("lock") {
            ContentValues cv = null;
            try {
                cv = getContentValues(cv, linkageCondition);
                sDB.insert("linkageCondition", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 批量插入联动条件
     * @param linkageConditions
     */
    public void insLinkageConditions(List<LinkageCondition> linkageConditions) {
        LinkageCondition linkageCondition;
        // A null or empty list returns before taking the lock or opening a transaction.
        if (linkageConditions == null || linkageConditions.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            ContentValues cv = null;
            try {
                // All inserts share one transaction: if any step throws, setTransactionSuccessful
                // is skipped and the endTransaction call in finally rolls back the whole batch. An
                // insert that returns -1 without throwing does not abort the batch.
                sDB.beginTransaction();
                int size = linkageConditions.size();
                for (int i = 0; i < size; i++){
                    linkageCondition = linkageConditions.get(i);
                    // The same ContentValues object is cleared and refilled for each element, so
                    // no key from the previous row carries over.
                    cv = getContentValues(cv, linkageCondition);
                    sDB.insert("linkageCondition", null, cv);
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
     * 批量更新联动条件（delFlag为1的删除），返回其中最大的更新时间
     *
     * @param linkageConditions
     */
    public long updateLinkageConditions(List<LinkageCondition> linkageConditions) {
        // Starts at 0, which is also the result for an empty list or a failed batch, so callers
        // cannot tell those cases from a batch whose update times are all 0.
        long maxUpdateTime = 0;
        if (linkageConditions == null || linkageConditions.isEmpty()) {
            return maxUpdateTime;
        }
        synchronized ("lock") {
            ContentValues cv = null;
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = linkageConditions.size();
                LinkageCondition linkageCondition;
                // The selection uses the key column held in id, which the constructor set to
                // linkageConditionId.
                String selection = id + "= ?";
                for (int i = 0; i < size; i++) {
                    linkageCondition = linkageConditions.get(i);
                    // The maximum covers every element, including deletions and elements whose
                    // delete is skipped; for update times 100, 250 and 180 the result is 250.
                    maxUpdateTime = Math.max(maxUpdateTime, linkageCondition.getUpdateTime());
                    int delFlag = linkageCondition.getDelFlag();
                    // Existence is checked by the key column only, not by uid, so a row with the
                    // same id under another uid still counts as present.
                    cursor = sDB.rawQuery(
                            "select * from " + tableName + " where " + selection, new String[]{
                                    linkageCondition.getLinkageConditionId() + ""
                            });
                    if (cursor.moveToFirst()) {
                        String[] whereArgs = {linkageCondition.getLinkageConditionId() + ""};
                        // Four cases: a present row with delFlag 1 is deleted, a present row
                        // otherwise is overwritten, an absent one with delFlag 1 is ignored, and
                        // an absent one otherwise is inserted.
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where " + selection,
                                    whereArgs);
                        } else {
                            cv = getContentValues(cv, linkageCondition);
                            sDB.update("linkageCondition", cv, selection,
                                    whereArgs);
                        }
                    } else {
                        if (delFlag != 1) {
                            cv = getContentValues(cv, linkageCondition);
                            sDB.insert("linkageCondition", null, cv);
                        }
                    }
                    // Each cursor is closed before the next iteration opens another; the finally
                    // block also passes the last cursor to closeCursor in case an exception cut
                    // the loop short.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the transaction is rolled back in finally and the returned time
                // is reset to 0, so no time from a partly applied batch is reported.
                maxUpdateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return maxUpdateTime;
    }

    /**
     * 根据linkageId查询联动条件
     * @param linkageId
     * @return
     */
    public List<LinkageCondition> selLinkageConditionsByLinkageId(String linkageId) {
        String selection;
        List<LinkageCondition> linkageConditions = new ArrayList<>();
        // When StringUtil.isEmpty accepts linkageId, an empty list is returned without querying.
        if (StringUtil.isEmpty(linkageId)) {
            return linkageConditions;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            // The order by clause rides in the selection string after the bound parameter, so rows
            // come back sorted by linkageConditionId.
            selection = "linkageId = ? and delFlag = 0 order by linkageConditionId";
            try {
                cursor = sDB.rawQuery(
                        "select * from linkageCondition where " + selection,
                        new String[]{linkageId});
                while (cursor.moveToNext()) {
                    linkageConditions.add(getLinkageCondition(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            // The list is returned even after an error, holding whatever rows were read before it.
            return linkageConditions;
        }
    }

    /**
     * 根据deviceId查询和该设备联动的联动条件
     *
     * @param deviceId
     * @return
     */
    public List<LinkageCondition> selLinkageConditionsByDeviceId(String uid, String deviceId) {
        String selection;
        List<LinkageCondition> linkageConditions = new ArrayList<>();
        // Both uid and deviceId must pass the emptiness check; otherwise an empty list is returned
        // without querying.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(deviceId)) {
            return linkageConditions;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            selection = "uid = ? and deviceId = ? and delFlag = 0 order by linkageConditionId";
            try {
                cursor = sDB.rawQuery(
                        "select * from linkageCondition where " + selection,
                        new String[]{
                                uid,
                                deviceId
                        });
                while (cursor.moveToNext()) {
                    linkageConditions.add(getLinkageCondition(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return linkageConditions;
        }
    }

    /**
     * 根据uid、deviceId及linkageId查询联动条件
     *
     * @param deviceId
     * @return
     */
    public LinkageCondition selLinkageConditionsByDeviceIdAndLinkageId(String uid, String deviceId,
                                                                       String linkageId) {
        String selection;
        // Only uid and deviceId are checked here; linkageId goes straight into the bind arguments.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(deviceId)) {
            return null;
        }
        synchronized ("lock") {
            LinkageCondition linkageCondition = null;
            Cursor cursor = null;
            selection = "uid = ? and deviceId = ? and linkageId = ? and delFlag = 0 order by linkageConditionId";
            try {
                cursor = sDB.rawQuery(
                        "select * from linkageCondition where " + selection,
                        new String[]{
                                uid,
                                deviceId,
                                linkageId
                        });
                // Several rows may match; only the first in linkageConditionId order is returned,
                // or null if none match.
                if (cursor.moveToFirst()) {
                    linkageCondition = getLinkageCondition(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return linkageCondition;
        }
    }


    /**
     * 通过uid查询联动条件数
     *
     * @param uid
     * @return
     */
    public int selLinkageConditionNo(String uid) {
        String selection;
        synchronized ("lock") {
            // A count(*) query yields exactly one row, so moveToFirst fails only if the query
            // itself failed, and no then stays 0.
            int no = 0;
            Cursor cursor = null;
            selection = "uid = ? and delFlag = 0";
            try {
                cursor = sDB.rawQuery(
                        "select count(*) from linkageCondition where " + selection,
                        new String[]{uid});
                if (cursor.moveToFirst()) {
                    no = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return no;
        }
    }



    /**
     * 根据uid及userName查询最大的联动条件Id
     *
     * @param uid
     * @param userName
     * @return
     */
    public int selMaxLinkageConditionId(String uid, String userName) {
        String selection;
        synchronized ("lock") {
            int maxLinkageConditionId = 0;
            Cursor cursor = null;
            // Rows are sorted ascending, so the last row holds the largest id.
            selection = "uid = ?  and userName = ? and delFlag = 0 order by linkageConditionId";
            try {
                cursor = sDB.rawQuery(
                        "select * from linkageCondition where " + selection,
                        new String[]{uid, userName});
                // With no matching rows moveToLast returns false and the column read that follows
                // throws; the exception is caught and the result stays 0.
                cursor.moveToLast();
                maxLinkageConditionId = cursor.getInt(cursor
                        .getColumnIndex("linkageConditionId"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return maxLinkageConditionId;
        }
    }

    /**
     * 根据联动条件Id查询联动条件
     *
     * @param linkageConditionId
     * @return
     */
    public LinkageCondition selLinkageCondition(String uid,String linkageConditionId) {
        String selection;
        synchronized ("lock") {
            LinkageCondition linkageCondition = null;
            Cursor cursor = null;
            // A row whose delFlag is not 0 is treated as absent and null is returned.
            selection = "uid = ? and linkageConditionId = ? and delFlag = 0";
            try {
                cursor = sDB.rawQuery(
                        "select * from linkageCondition where " + selection,
                        new String[]{uid, linkageConditionId + ""});
                if (cursor.moveToFirst()) {
                    linkageCondition = getLinkageCondition(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return linkageCondition;
        }
    }

    /**
     * 根据deviceId判断是否有联动条件
     *
     * @param deviceId
     * @return
     */
    public boolean hasLinkageCondition(String deviceId) {
        String selection;
        synchronized ("lock") {
            boolean exist = false;
            Cursor cursor = null;
            // The check ignores uid, so a live condition for this device under any uid makes the
            // result true.
            selection = "deviceId = ? and delFlag = 0";
            try {
                cursor = sDB.rawQuery(
                        "select * from linkageCondition where " + selection,
                        new String[]{deviceId});
                if (cursor.moveToFirst()) {
                    exist = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return exist;
        }
    }

    /**
     * 批量更新联动条件
     *
     * @param linkageConditions
     */
    public void updLinkageConditions(List<LinkageCondition> linkageConditions) {
        // Rows are only updated, never inserted: an element with no row matching both its uid and
        // its id changes nothing.
        if (linkageConditions == null || linkageConditions.size() == 0) {
            return;
        }
        LinkageCondition linkageCondition;
        synchronized ("lock") {
            ContentValues cv = null;
            try {
                // One transaction covers the whole list; an exception from any element rolls back
                // every earlier update in it.
                sDB.beginTransaction();
                String whereClause;
                int size = linkageConditions.size();
                for (int i = 0; i < size; i++) {
                    linkageCondition = linkageConditions.get(i);
                    whereClause = "uid=? and " + id + "=?";
                    String[] args = {
                            linkageCondition.getUid(),
                            linkageCondition.getLinkageConditionId() + ""
                    };
                    cv = getContentValues(cv, linkageCondition);
                    sDB.update("linkageCondition", cv, whereClause,
                            args);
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
     * Updates the single row matching the condition's uid and id, outside any transaction. The
     * args array is built before the try block, so a null linkageCondition throws out of the
     * method instead of being caught.
     */
    public void updLinkageCondition(LinkageCondition linkageCondition) {
        synchronized ("lock") {
            ContentValues cv = null;
            String whereClause = "uid=? and " + "linkageConditionId"
                    + "=?";
            String[] args = {
                    linkageCondition.getUid(), linkageCondition.getLinkageConditionId() + ""
            };
            try {
                cv = getContentValues(cv, linkageCondition);
                sDB.update("linkageCondition", cv, whereClause, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removes the row physically rather than setting delFlag. Only SQLException is caught, so
     * other runtime exceptions from execSQL reach the caller. When StringUtil.isEmpty accepts uid,
     * nothing is deleted.
     */
    public void delLinkageConditionByUidAndLinkageConditionId(String uid, String linkageConditionId) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            String sql = "delete from linkageCondition where uid = ? and linkageConditionId = ?";
            Object[] bindArgs = {
                    uid, linkageConditionId
            };
            try {
                sDB.execSQL(sql, bindArgs);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void delLinkageConditions(String uid, List<String> linkeConditionIds) {
        // Unlike the single delete, uid is not checked here; only a null or empty id list returns
        // early.
        if (linkeConditionIds == null || linkeConditionIds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // Each id gets its own delete statement inside one transaction, so either every
                // listed row is removed or, after an exception, none are.
                sDB.beginTransaction();
                String sql = "delete from linkageCondition where uid = ? and linkageConditionId =" +
                        " ?";
                int size = linkeConditionIds.size();
                for (int i = 0; i < size; i++) {
                    Object[] bindArgs = {
                            uid, linkeConditionIds.get(i)
                    };
                    sDB.execSQL(sql, bindArgs);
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
     * Reuses the caller's ContentValues when one is given, clearing it first, so the batch loops
     * allocate a single object. Columns come from addCommon plus the fields listed below; the key
     * column is written too, so an update rewrites it with the same value it matched on.
     */
    private ContentValues getContentValues(ContentValues cv, LinkageCondition linkageCondition) {
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        addCommon(cv, linkageCondition);
        cv.put("linkageConditionId",
                linkageCondition.getLinkageConditionId());
        cv.put("linkageId", linkageCondition.getLinkageId());
        cv.put("linkageType", linkageCondition.getLinkageType());
        cv.put("deviceId", linkageCondition.getDeviceId());
        cv.put("statusType", linkageCondition.getStatusType());
        cv.put("value", linkageCondition.getValue());
        cv.put("condition", linkageCondition.getCondition
                ());
        cv.put("authorizedId", linkageCondition.getAuthorizedId());
        cv.put("keyNo", linkageCondition.getKeyNo());
        cv.put("keyAction", linkageCondition.getKeyAction());
        cv.put("createTime", linkageCondition.getCreateTime());
        return cv;
    }

    /**
     * Reads the row the cursor currently points at; the caller must already have moved it to a
     * valid row. The column names here mirror those written by getContentValues, so adding a
     * column means changing both helpers.
     */
    private LinkageCondition getLinkageCondition(Cursor cursor) {
        LinkageCondition linkageCondition = new LinkageCondition();
        setCommon(linkageCondition, cursor);
        String linkageConditionId = cursor.getString(cursor
                .getColumnIndex("linkageConditionId"));
        String linkageId = cursor.getString(cursor
                .getColumnIndex("linkageId"));
        int linkageType = cursor.getInt(cursor
                .getColumnIndex("linkageType"));
        int condition = cursor.getInt(cursor
                .getColumnIndex("condition"));
        String deviceId = cursor.getString(cursor
                .getColumnIndex("deviceId"));
        String authorizedId = cursor.getString(cursor
                .getColumnIndex("authorizedId"));
        int statusType = cursor.getInt(cursor
                .getColumnIndex("statusType"));
        int value = cursor.getInt(cursor
                .getColumnIndex("value"));
        int keyNo = cursor.getInt(cursor.getColumnIndex("keyNo"));
        int keyAction = cursor.getInt(cursor.getColumnIndex("keyAction"));
        long createTime = cursor.getLong(cursor
                .getColumnIndex("createTime"));
        linkageCondition.setLinkageConditionId(linkageConditionId);
        linkageCondition.setLinkageId(linkageId);
        linkageCondition.setLinkageType(linkageType);
        linkageCondition.setCondition(condition);
        linkageCondition.setDeviceId(deviceId);
        linkageCondition.setStatusType(statusType);
        linkageCondition.setValue(value);
        linkageCondition.setKeyNo(keyNo);
        linkageCondition.setKeyAction(keyAction);
        linkageCondition.setAuthorizedId(authorizedId);
        linkageCondition.setCreateTime(createTime);
        return linkageCondition;
    }
}
