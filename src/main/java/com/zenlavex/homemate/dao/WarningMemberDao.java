/*
 * Mirrors a list of WarningMember records (name, phone and sort number under a secWarningId) into
 * a local table and reads them back. updateWarningMembers upserts or deletes each record by
 * warningMemberId inside one transaction, deleteWarningMembers removes rows by that id whatever
 * their flags, and selWarningMembers lists the rows for one secWarningId. getContentValues and
 * getWarningMember convert between records and rows. All database work runs under the interned
 * "lock" monitor through the sDB handle from BaseDao.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class WarningMemberDao extends BaseDao {
    /**
     * Sets BaseDao's tableName and id fields; every statement below is built from them, with id as
     * the column rows are matched on.
     */
    public WarningMemberDao() {
        tableName = "warningMember";
        id = "warningMemberId";
    }

    /**
     * 更新指定的安全警报人员. 不在此过程中增加日志.
     *
     * @return 将本次更新之后的数据在数据库中的最新更新时间返回.
     */
    public long updateWarningMembers(List<WarningMember> warningMembers) {
        // A null or empty list never touches the database and returns 0.
        if ((warningMembers != null) && (!warningMembers.isEmpty())) {
            long latestNewUpdateTime = 0;
            synchronized ("lock") {
                try {
                    sDB.beginTransaction();
                    int size = warningMembers.size();
                    for (int i = 0; i < size; i++) {
                        WarningMember warningMember = warningMembers.get(i);
                        // The returned time is the largest updateTime in the list, or 0 when the
                        // batch rolls back. For times 5, 9 and 7 it is 9.
                        latestNewUpdateTime = Math.max(latestNewUpdateTime, warningMember.getUpdateTime());
                        int delFlag = warningMember.getDelFlag();
                        // A row is matched on warningMemberId alone.
                        String sql = "select * from " + tableName + " where " + id + " = ?";
                        Cursor cursor = sDB.rawQuery(sql, new String[]{warningMember.getWarningMemberId()});
                        boolean exist = cursor.moveToFirst();
                        // The cursor is closed straight after the existence check, so none stays
                        // open during the write.
                        DBHelper.closeCursor(cursor);
                        if (exist) {
                            String[] args = new String[]{warningMember.getWarningMemberId()};
                            // delFlag 1 deletes an existing row and is ignored when none exists;
                            // any other delFlag updates the row in full or inserts a new one.
                            if (delFlag == 1) {
                                sql = "delete from " + tableName + " where " + id + " = ?";
                                sDB.execSQL(sql, args);
                            } else {
                                ContentValues values = getContentValues(null, warningMember);
                                sql = id + "=?";
                                sDB.update(tableName, values, sql, args);
                            }
                        } else if (delFlag != 1) {
                            ContentValues values = getContentValues(null, warningMember);
                            sDB.insert(tableName, null, values);
                        }
                    }
                    // Reached only after every record was written; endTransaction then commits,
                    // and after an exception it rolls the whole batch back instead.
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    // 0 tells the caller the batch was rolled back; an empty list also returns 0.
                    latestNewUpdateTime = 0;
                } finally {
                    sDB.endTransaction();
                }
            }
            return latestNewUpdateTime;
        }
        return 0;
    }


    /**
     * 获取指定警报Id的安全警报人员信息.
     */
    public List<WarningMember> selWarningMembers(String secWarningId) {
        List<WarningMember> warningMembers = new ArrayList<>();
        synchronized ("lock") {
            String sql;
            Cursor cursor = null;
            try {
                // No delFlag filter and no ORDER BY, so rows come back in whatever order SQLite
                // yields.
                sql = "select * from " + tableName + " where secWarningId = ?";
                cursor = sDB.rawQuery(sql, new String[]{secWarningId});
                while (cursor.moveToNext()) {
                    WarningMember warningMember = getWarningMember(cursor);
                    warningMembers.add(warningMember);
                }
            } catch (Exception e) {
                // Printed and swallowed, so a failure returns the rows read before it rather than
                // an error.
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return warningMembers;
    }


    /**
     * 物理删除警报人员.
     */
    public void deleteWarningMembers(List<WarningMember> warningMembers) {
        // Deletes every listed id whatever its delFlag, all within one transaction.
        if ((warningMembers != null) && (!warningMembers.isEmpty())) {
            synchronized ("lock") {
                try {
                    sDB.beginTransaction();
                    int size = warningMembers.size();
                    String sql;
                    for (int i = 0; i < size; i++) {
                        WarningMember warningMember = warningMembers.get(i);
                        String[] args = new String[]{warningMember.getWarningMemberId() + ""};
                        sql = "delete from " + tableName + " where " + id + " = ?";
                        sDB.execSQL(sql, args);
                    }
                    sDB.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    sDB.endTransaction();
                }
            }
        }
    }

    /**
     * Clears and reuses a given ContentValues or creates one for null; addCommon from BaseDao adds
     * its columns before the five member columns are put.
     */
    private ContentValues getContentValues(ContentValues values, WarningMember warningMember) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, warningMember);
        values.put("warningMemberId", warningMember.getWarningMemberId());
        values.put("secWarningId", warningMember.getSecWarningId());
        values.put("memberSortNum", warningMember.getMemberSortNum());
        values.put("memberName", warningMember.getMemberName());
        values.put("memberPhone", warningMember.getMemberPhone());
        return values;
    }

    /**
     * Copies only the five member columns onto a new WarningMember; no other column of the row is
     * read.
     */
    private WarningMember getWarningMember(Cursor cursor) {
        WarningMember warningMember = new WarningMember();
        String warningMemberId = cursor.getString(cursor.getColumnIndex("warningMemberId"));
        String secWarningId = cursor.getString(cursor.getColumnIndex("secWarningId"));
        int memberSortNum = cursor.getInt(cursor.getColumnIndex("memberSortNum"));
        String memberName = cursor.getString(cursor.getColumnIndex("memberName"));
        String memberPhone = cursor.getString(cursor.getColumnIndex("memberPhone"));
        warningMember.setWarningMemberId(warningMemberId);
        warningMember.setSecWarningId(secWarningId);
        warningMember.setMemberSortNum(memberSortNum);
        warningMember.setMemberName(memberName);
        warningMember.setMemberPhone(memberPhone);
        return warningMember;
    }

}
