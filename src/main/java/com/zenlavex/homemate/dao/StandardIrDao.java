/*
 * Keeps a per-user table of standard infrared codes in step with lists passed in, and answers
 * reads from it. Each row is keyed by uid plus the standardIrId column named by the inherited id
 * field. Writes turn objects into rows through getContentValues, and reads turn rows back through
 * getStandardIr, so both must name the same columns. updateStandardIrs merges a list by upserting
 * or deleting each entry according to its delete flag, while reads return only rows whose delFlag
 * is 0. Every public database call runs inside a block on the string literal "lock"; because
 * literals are interned, these blocks never overlap with those in StandardIrDeviceDao, which locks
 * the same literal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.StandardIr;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准红外Dao.
 */
public class StandardIrDao extends BaseDao {

    /**
     * The key column and table name set here are inherited fields. Queries use id for the key
     * column, but most SQL below spells out "standardIr" directly; only the delete in
     * updateStandardIrs reads tableName.
     */
    public StandardIrDao() {
        id = "standardIrId";
        tableName = "standardIr";
    }

    /**
     * 将标准红外{@link StandardIr}对象添加到表中.
     *
     * @param standardIr 需要添加的标准红外{@link StandardIr}对象
     */
    public void insStandardIr(StandardIr standardIr) {
        // A single insert runs without an explicit transaction. A failure, including a null
        // argument reaching getContentValues, is printed and swallowed, so the caller gets no
        // signal.
        synchronized ("lock") {
            try {
                sDB.insert("standardIr", null, getContentValues(null, standardIr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将标准红外{@link StandardIr}列表添加到表中.
     *
     * @param standardIrList 需要添加的标准红外{@link StandardIr}列表.
     */
    public void insStandardIrs(List<StandardIr> standardIrList) {
        if (standardIrList == null || standardIrList.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // All inserts share one transaction: any exception thrown skips
                // setTransactionSuccessful, so endTransaction in finally rolls back every row of
                // the batch, not only the failing one.
                sDB.beginTransaction();
                StandardIr standardIr;
                int size = standardIrList.size();
                for (int i = 0; i < size; i++) {
                    standardIr = standardIrList.get(i);
                    // 添加标准红外到数据库
                    sDB.insert("standardIr", null, getContentValues(null, standardIr));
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
     * 根据获取的标准红外列表来更新本地的标准红外列表
     *
     * @param standardIrList 获取的标准红外列表
     * @return 返回最大的更新时间。
     */
    public long updateStandardIrs(List<StandardIr> standardIrList) {
        if (standardIrList == null || standardIrList.isEmpty()) {
            return 0;
        }
        long updateTime = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                StandardIr standardIr;
                int size = standardIrList.size();
                for (int i = 0; i < size; i++) {
                    standardIr = standardIrList.get(i);
                    // Example: update times 100, 250 and 180 give 250. Deleted entries count too.
                    // The maximum is taken before each row is written; if an exception stops
                    // the loop it is reset to 0.
                    updateTime = Math.max(updateTime, standardIr.getUpdateTime());
                    int delFlag = standardIr.getDelFlag();
                    // 查找本地有没有此标准红外
                    cursor = sDB.rawQuery("select * from standardIr where uid = ? and " + id + " = ?", new String[]{standardIr.getUid(), "" + standardIr.getStandardIrId()});
                    if (cursor.moveToFirst()) {//数据库中存在
                        // Outcome per entry: found with delFlag 1 is deleted; found otherwise is
                        // overwritten in every column; absent with delFlag 1 is skipped; absent
                        // otherwise is inserted. For example, a new entry with delFlag 0 is
                        // inserted, and a later list carrying it with delFlag 1 removes the row.
                        if (delFlag == 1) {//删除标识，删除标准红外
                            String sql = "delete from " + tableName + " where uid = ? and " + id + " = ?";
                            sDB.execSQL(sql, new String[]{standardIr.getUid(), "" + standardIr.getStandardIrId()});
                        } else {//更新此标准红外
                            sDB.update("standardIr", getContentValues(null, standardIr), "uid=? and " + id + "=?", new String[]{standardIr.getUid(), "" + standardIr.getStandardIrId()});
                        }
                    } else {
                        if (delFlag != 1) {
                            sDB.insert("standardIr", null, getContentValues(null, standardIr));
                        }
                    }
                    // The cursor must be closed on each pass because the variable is reassigned on
                    // the next iteration; the finally call covers the cursor left open when an
                    // exception breaks the loop.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Zeroing tells the caller the merge failed; since setTransactionSuccessful was
                // skipped, endTransaction rolls back every write made for the list.
                updateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
            // The maximum is returned only when the transaction committed, otherwise 0. A null or
            // empty list returns 0 without locking.
            return updateTime;
        }
    }

    /**
     * 从标准红外表中获取所有的标准红外
     *
     * @param uid 指定用户的userId
     * @return 返回所有在标准红外列表
     */
    public List<StandardIr> selStandardIrs(String uid) {
        List<StandardIr> standardIrList;
        synchronized ("lock") {
            standardIrList = new ArrayList<StandardIr>();
            Cursor cursor = null;
            try {
                // Rows marked deleted are filtered out. The list is created inside the lock and
                // comes back empty rather than null when nothing matches or the query throws.
                cursor = sDB.rawQuery("select * from standardIr where uid = ? and delFlag = 0", new String[]{uid});
                StandardIr standardIr;
                while (cursor.moveToNext()) {
                    standardIr = getStandardIr(cursor);
                    standardIrList.add(standardIr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return standardIrList;
    }

    /**
     * 根据标准红外id和用户id来获取用户的标准红外
     *
     * @param uid
     * @param standardIrId
     * @return 如果存在该标准红外则返回一个对象，如果不存在则返回为null
     */
    public StandardIr selStandardIr(String uid, String standardIrId) {
        StandardIr standardIr = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Only the first matching row is read. Null comes back when there is no row, when
                // the row's delete flag is not 0, or when the query fails.
                cursor = sDB.rawQuery("select * from standardIr where uid = ? and " + id + " = ? and delFlag = 0", new String[]{uid, "" + standardIrId});
                if (cursor.moveToFirst()) {
                    standardIr = getStandardIr(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return standardIr;
        }
    }


    /**
     * 根据设备irDeviceId、命令order获取标准红外
     *
     * @param uid
     * @param irDeviceId
     * @param order      命令，如开机、关机
     * @return
     */
    public StandardIr selStandardIr(String uid, String irDeviceId, String order) {
        StandardIr standardIr = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // The order argument is matched against the command column, the same column
                // getContentValues fills from getOrder; if several rows match, which one
                // moveToFirst reaches is left to SQLite.
                cursor = sDB.rawQuery("select * from standardIr where uid = ? and irDeviceId = ? and command=? and delFlag = 0", new String[]{uid, "" + irDeviceId, order});
                if (cursor.moveToFirst()) {
                    standardIr = getStandardIr(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return standardIr;
        }
    }

    /**
     * 更新标准红外的状态
     *
     * @param standardIrList 标准红外列表，需要更新状态的
     */
    public void updStandardIrStatuses(List<StandardIr> standardIrList) {
        // Only rows already present are changed: an entry with no matching uid and id updates
        // nothing, and no row is inserted. Every column is rewritten from the object, not just a
        // status field, inside one transaction that rolls back on any exception.
        if (standardIrList == null || standardIrList.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                StandardIr standardIr;
                int size = standardIrList.size();
                for (int i = 0; i < size; i++) {
                    standardIr = standardIrList.get(i);
                    String[] whereArgs = {standardIr.getUid(), "" + standardIr.getStandardIrId()};
                    sDB.update("standardIr", getContentValues(null, standardIr), "uid=? and " + id + "=?", whereArgs);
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
     * 更新标准红外的状态
     *
     * @param standardIr 需要更新状态的标准红外{@link StandardIr}对象
     */
    public void updStandardIrStatus(StandardIr standardIr) {
        synchronized ("lock") {
            // whereArgs is built before the try, so a null argument throws out of the method
            // instead of being printed like the database errors below.
            String[] whereArgs = {standardIr.getUid(), "" + standardIr.getStandardIrId()};
            try {
                sDB.update("standardIr", getContentValues(null, standardIr), "uid=? and " + id + "=?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除某个用户的多个标准红外
     *
     * @param uid
     * @param standardIrIdList 标准红外id列表
     */
    public void delStandardIrs(String uid, List<String> standardIrIdList) {
        // An empty uid, or a null or empty list, returns before taking the lock. Unlike the sync
        // path, rows are removed outright rather than flagged. Only SQLException is caught; other
        // exceptions propagate, though finally still ends and rolls back the transaction.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        if (standardIrIdList == null || standardIrIdList.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                String standardIrId;
                String sql;
                int size = standardIrIdList.size();
                for (int i = 0; i < size; i++) {
                    standardIrId = standardIrIdList.get(i);
                    sql = "delete from standardIr where uid = ? and " + id + " = ?";
                    sDB.execSQL(sql, new String[]{uid, "" + standardIrId});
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
     * 删除一个标准红外
     *
     * @param uid
     * @param standardIrId
     */
    public void delStandardIr(String uid, String standardIrId) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                String sql = "delete from standardIr where uid = ? and " + id + "=?";
                // A missing row is not an error here; the delete simply affects nothing.
                sDB.execSQL(sql, new String[]{uid, "" + standardIrId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将标准红外的内容转换成ContentValues对象
     *
     * @param values
     * @param standardIr 标准红外
     * @return values {@link ContentValues}对象
     */
    private ContentValues getContentValues(ContentValues values, StandardIr standardIr) {
        // A passed-in map is cleared and reused; every caller here passes null, so each write gets
        // a fresh map.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // addCommon receives the shared uid, userName, delFlag and updateTime. The remaining
        // columns belong to this table: the order is stored under command, and the ir byte array
        // is stored as a blob.
        addCommon(values, standardIr.getUid(), standardIr.getUserName(), standardIr.getDelFlag(), standardIr.getUpdateTime());
        values.put(id, standardIr.getStandardIrId());
        values.put("irDeviceId", standardIr.getIrDeviceId());
        values.put("command", standardIr.getOrder());
        values.put("ir", standardIr.getIr());
        return values;
    }

    /**
     * 从数据库中取出标准红外的内容并放入{@link StandardIr}对象中
     *
     * @param cursor
     * @return values {@link StandardIr}对象
     */
    private StandardIr getStandardIr(Cursor cursor) {
        StandardIr standardIr = new StandardIr();
        // setCommon fills the shared fields first. The four table-specific columns are then looked
        // up by name, so reordering the table's columns does not affect this mapping.
        setCommon(standardIr, cursor);
        String standardIrId = cursor.getString(cursor.getColumnIndex(id));
        String irDeviceId = cursor.getString(cursor.getColumnIndex("irDeviceId"));
        String order = cursor.getString(cursor.getColumnIndex("command"));
        byte[]ir = cursor.getBlob(cursor.getColumnIndex("ir"));
        standardIr.setStandardIrId(standardIrId);
        standardIr.setIrDeviceId(irDeviceId);
        standardIr.setOrder(order);
        standardIr.setIr(ir);
        return standardIr;
    }

}
