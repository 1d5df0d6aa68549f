/*
 * Reads and writes group rows in the groupTable SQLite table, keyed by the owner's uid together
 * with the groupId column. Writes turn a Group into column values through getContentValues, and
 * reads rebuild a Group through getGroup; the shared columns are handled by the inherited
 * addCommon and setCommon. Every database call runs inside a block synchronized on the interned
 * string literal "lock", so these methods serialize against each other and against any other code
 * in the process that locks the same literal. Batch writes run in one transaction, which is rolled
 * back when an exception skips setTransactionSuccessful. Rows whose delFlag is not 0 are hidden
 * from all the select methods.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 组数据库操作类. <br>
 */
public class GroupDao extends BaseDao {

    private static final String TAG = "GroupDao";

    /**
     * Sets the inherited key column and table name that the queries here splice into their SQL; id
     * must be set before any method builds a where clause from it.
     */
    public GroupDao() {
        id = "groupId";
        tableName = "groupTable";
    }

    /**
     * 添加组
     *
     * @param group
     */
    public void insGroup(Group group) {
        // A null group is ignored. Otherwise the flag is forced to 0, so updateGroups takes its
        // insert-or-overwrite path for this group instead of deleting the row.
        if (group != null) {
            List<Group> groups = new ArrayList<Group>();
            group.setDelFlag(0);
            groups.add(group);
            updateGroups(groups);
        }
    }

    /**
     * 一次性保存多个组
     *
     * @param groups
     */
    public void insGroups(List<Group> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        // Inserts without checking for an existing row, unlike updateGroups. SQLiteDatabase.insert
        // reports a failed insert by returning -1 rather than throwing, so that row is skipped and
        // the rest of the batch still commits.
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = groups.size();
                ContentValues values = null;
                for (int i = 0; i < size; i++) {
                    Group group = groups.get(i);
                    values = getContentValues(null, group);
                    sDB.insert("groupTable", null, values);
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
     * 一次性保存多个组
     *
     * @param groups
     * @return 返回本次数据的最新更新时间（updateTime）
     */
    public long updateGroups(List<Group> groups) {
        // For each group, an existing row matching uid and groupId is deleted when delFlag is 1
        // and overwritten otherwise. A missing row is inserted only when delFlag is not 1, so a
        // deletion for an unknown row changes nothing.
        long updateTime = 0;
        if (groups == null || groups.isEmpty()) {
            return updateTime;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = groups.size();
                for (int i = 0; i < size; i++) {
                    Group group = groups.get(i);
                    String groupId = group.getGroupId();
                    // The return value is the largest updateTime in the input, e.g. 5, 9, 7 gives
                    // 9. It is read from the list before each write, and is reset to 0 if any
                    // write fails.
                    updateTime = Math.max(updateTime, group.getUpdateTime());
                    int delFlag = group.getDelFlag();
                    // 先查询数据库中是否存在相同特征的数据
                    String sql = "select * from " + tableName + " where uid = ? and " + id + " = ?";
                    // Concatenating with "" turns a null groupId into the text "null", which is
                    // then what the lookup matches against.
                    cursor = sDB.rawQuery(sql, new String[]{group.getUid(), "" + groupId});
                    if (cursor.moveToFirst()) {
                        String[] args = {
                                group.getUid(), "" + groupId
                        };
                        // A delFlag of 1 removes the row physically here, whereas delGroups only
                        // sets the flag and keeps the row.
                        if (delFlag == 1) {
                            sql = "delete from " + tableName + " where uid = ? and " + id + " = ?";
                            sDB.execSQL(sql, args);
                        } else {
                            ContentValues values = getContentValues(null, group);
                            String where = "uid=? and " + id + "=?";
                            sDB.update(tableName, values, where, args);
                        }
                    } else if (delFlag != 1) {
                        ContentValues values = getContentValues(null, group);
                        sDB.insert(tableName, null, values);
                    }
                    // Closed inside the loop because each iteration opens a new cursor; the close
                    // in finally covers a cursor still open when an exception leaves the loop
                    // early.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure rolls back the whole batch because setTransactionSuccessful was not
                // reached, so returning 0 tells the caller that none of the groups were stored.
                updateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * 根据房间编号得到组列表
     *
     * @param uid
     * @param roomId
     * @return
     */
    public List<Group> selGroupsByRoom(String uid, String roomId) {
        List<Group> groupList = new ArrayList<Group>();
        synchronized ("lock") {
            String sql = "select * from groupTable where uid = ? and roomId = ? and delFlag = 0";
            Cursor cursor = null;
            try {
                // roomId is concatenated with "", so a null room becomes the text "null" and
                // matches only rows holding that text.
                cursor = sDB.rawQuery(sql, new String[]{uid, "" + roomId});
                // Exceptions are printed and swallowed, so a failed query yields the rows read so
                // far, possibly an empty list, but never null.
                while (cursor.moveToNext()) {
                    Group group = getGroup(cursor);
                    groupList.add(group);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return groupList;
    }

    /**
     * 根据uid查询所有组数据
     *
     * @param uid
     * @return
     */
    public List<Group> selAllGroups(String uid) {
        List<Group> groupList = new ArrayList<>();
        // A uid rejected by StringUtil.isEmpty gives an empty list without querying the database.
        if (StringUtil.isEmpty(uid)) {
            return groupList;
        }
        synchronized ("lock") {
            String sql = "select * from groupTable where uid = ? and delFlag = 0";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    Group group = getGroup(cursor);
                    groupList.add(group);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return groupList;
    }


    /**
     * 根据uid查询所有组名
     *
     * @param uid
     * @return
     */
    public List<String> selAllGroupNames(String uid) {
        List<String> groupList = new ArrayList<>();
        if (TextUtils.isEmpty(uid)) {
            return groupList;
        }
        synchronized ("lock") {
            if (StringUtil.isEmpty(uid)) {
                return groupList;
            }
            String sql = "select groupName from groupTable where uid = ? and delFlag = 0";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    // Names come back in query order and can repeat when two groups share a name;
                    // nothing removes duplicates.
                    String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
                    groupList.add(groupName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return groupList;
    }

    /**
     * 根据条件组ID查询组
     *
     * @param groupId
     * @return
     */
    public Group selGroup(String uid, String groupId) {
        // Returns null both when no visible row matches and when the query fails; only the first
        // matching row is used.
        Group group = null;
        synchronized ("lock") {
            String sql = "select * from groupTable where uid = ? and " + id + " = ? and delFlag = 0";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid, "" + groupId});
                if (cursor.moveToFirst()) {
                    group = getGroup(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return group;
    }

    /**
     * 根据条件groupId查询组
     *
     * @param groupId
     * @return
     */
    public Group selGroupByGroupId(String uid, int groupId) {
        Group group = null;
        synchronized ("lock") {
            String sql = "select * from groupTable where uid = ? and groupId = ? and delFlag = 0";
            Cursor cursor = null;
            try {
                // The int id is rendered as text, e.g. 5 becomes "5", so it can be bound as a
                // query argument against the groupId column.
                cursor = sDB.rawQuery(sql, new String[]{uid, "" + groupId});
                if (cursor.moveToFirst()) {
                    group = getGroup(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return group;
    }

    /**
     * 一次更新多个组
     *
     * @param groupList
     */
    public void updGroups(List<Group> groupList) {
        // Unlike updateGroups, rows that do not exist are not inserted; the update simply affects
        // zero rows for them.
        if (groupList == null || groupList.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = groupList.size();
                for (int i = 0; i < size; i++) {
                    Group group = groupList.get(i);
                    String[] args = {
                            group.getUid(), "" + group.getGroupId()
                    };
                    ContentValues values = getContentValues(null, group);
                    String where = "uid=? and " + id + "=?";
                    sDB.update("groupTable", values, where, args);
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
     * 更新单个组
     *
     * @param group
     */
    public void updGroup(Group group) {
        // A single update without a transaction. A null group throws NullPointerException at
        // getUid, which runs before the try, so the exception reaches the caller.
        synchronized ("lock") {
            String[] args = {
                    group.getUid(), "" + group.getGroupId()
            };
            String where = "uid=? and " + id + "=?";
            try {
                ContentValues values = getContentValues(null, group);
                sDB.update("groupTable", values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据groupId更新组名称和图标
     *
     * @param groupId
     * @param groupName
     * @param pic
     */
    public void updGroup(String uid, String groupId, String groupName, int pic) {
        synchronized ("lock") {
            String[] args = {
                    uid, "" + groupId
            };
            String where = "uid=? and " + id + "=?";
            try {
                // Only groupName and pic are written, so every other column of the row keeps its
                // stored value.
                ContentValues values = new ContentValues();
                values.put("groupName", groupName);
                values.put("pic", pic);
                sDB.update("groupTable", values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改删除标志（删除）
     *
     * @param groupIds
     */
    public void delGroups(String uid, List<String> groupIds) {
        if (StringUtil.isEmpty(uid) || groupIds == null || groupIds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = groupIds.size();
                // One ContentValues is reused for every row because each update only sets delFlag
                // to 1. This is a soft delete: the select methods filter the row out, but it stays
                // in the table.
                ContentValues values = new ContentValues();
                values.put("delFlag", 1);
                for (int i = 0; i < size; i++) {
                    String[] args = {
                            uid, "" + groupIds.get(i)
                    };
                    String where = "uid=? and " + id + "=?";
                    sDB.update("groupTable", values, where, args);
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
     * 彻底删除数据
     *
     * @param groupId
     */
    public void delGroup(String groupId) {
        if (StringUtil.isEmpty(groupId)) {
            return;
        }
        synchronized ("lock") {
            try {
                // The where clause uses only groupId, so matching rows of every uid are removed,
                // and they are deleted rather than flagged.
                String sql = "delete from groupTable where " + id + "=?";
                sDB.execSQL(sql, new String[]{"" + groupId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-null values is cleared and refilled, which lets a caller reuse one instance; every
     * caller here passes null, so a fresh one is built each time.
     */
    private ContentValues getContentValues(ContentValues values, Group group) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, group);
        values.put(id, group.getGroupId());
        values.put("groupName", group.getGroupName());
        values.put("roomId", group.getRoomId());
        values.put("groupNo", group.getGroupNo());
        values.put("pic", group.getPic());
        return values;
    }

    /**
     * Reads the cursor's current row by column name, so it works with select * whatever the column
     * order; the cursor must already be positioned on a row.
     */
    private Group getGroup(Cursor cursor) {
        Group group = new Group();
        setCommon(group, cursor);
        String groupId = cursor.getString(cursor.getColumnIndex(id));
        String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
        String roomId = cursor.getString(cursor.getColumnIndex("roomId"));
        int groupNo = cursor.getInt(cursor.getColumnIndex("groupNo"));
        int pic = cursor.getInt(cursor.getColumnIndex("pic"));
        group.setGroupId(groupId);
        group.setGroupName(groupName);
        group.setRoomId(roomId);
        group.setGroupNo(groupNo);
        group.setPic(pic);
        return group;
    }
}
