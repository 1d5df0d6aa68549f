/*
 * Keeps family user permission rows in the authority table, matched by uid plus authorityId. The
 * constructor points BaseDao's id and tableName at that table. getContentValues and getAuthority
 * map records to and from rows, with the shared uid, userName, delFlag and updateTime columns
 * handled by BaseDao. updateAuthoritys applies a sync batch as deletes, updates and inserts in one
 * transaction; insAuthoritys and delAuthoritys apply plain batches; insAuthority and delAuthority
 * touch one row. Every write synchronizes on the interned "lock" literal that the other DAOs also
 * use.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.Authority;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class AuthorityDao extends BaseDao {

    /**
     * Each instance is set up here. The queries below splice id in as the key column name, so it
     * must be set before any of them run.
     */
    public AuthorityDao() {
        id = "authorityId";
        tableName = "authority";
    }

    /**
     * 插入用户权限到数据库
     */
    public void insAuthority(Authority authority) {
        synchronized ("lock") {
            try {
                // SQLiteDatabase.insert returns -1 instead of throwing when an insert fails, so a
                // rejected row is dropped without notice.
                sDB.insert(tableName,null, getContentValues(null, authority));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步用户权限数据
     */

    public long updateAuthoritys(List<Authority> authorityList) {
        // Sync rule: delFlag 1 deletes the matching uid + authorityId row, otherwise the row is
        // updated or inserted. Returns the largest updateTime seen, or 0 for null or empty input
        // or when the batch fails and is rolled back.
        long updateTime = 0L;
        if (authorityList == null || authorityList.isEmpty()) {
            return updateTime;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = authorityList.size();
                for (int i = 0; i < size; i++) {
                    Authority authority = authorityList.get(i);
                    updateTime = Math.max(updateTime, authority.getUpdateTime());
                    // cursor is reassigned on each pass and closed at the end of that pass. The
                    // finally block closes the last one again, including a cursor left open by an
                    // exception.
                    cursor = sDB.rawQuery("select * from " + tableName
                            + " where uid = ? and " + id + " = ?",
                            new String[]{authority.getUid(), ""
                                    + authority.getAuthorityId()});

                    if (cursor.moveToFirst()) {
                        // Concatenating "" turns the id into text, so a null authorityId is bound
                        // as the string "null".
                        String[] args = {authority.getUid(), ""
                                + authority.getAuthorityId()};
                        if (authority.getDelFlag() == 1) {
                            sDB.execSQL("delete from " + tableName
                                    + " where uid = ? and " + id + " = ?", args);
                        } else {
                            sDB.update(tableName,getContentValues(null, authority),
                                    "uid=? and " + id + "=?", args);
                        }
                    } else if (authority.getDelFlag() != 1) {
                        // A delete for a row that is not stored is ignored, so deleted records are
                        // never inserted.
                        sDB.insert(tableName,null, getContentValues(null, authority));
                    }
                    cursor.close();
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                updateTime = 0L;
            } finally {
                DBHelper.closeCursor(cursor);
                // If beginTransaction itself failed, endTransaction has no transaction to end and
                // throws. This inner catch keeps that exception from escaping the method.
                try {
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return updateTime;
    }

    /**
     * 插入家庭用户权限数据
     */
    public void insAuthoritys(List<Authority> authorityList) {
        if (authorityList == null || authorityList.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // 开启事务
                sDB.beginTransaction();
                int size = authorityList.size();
                for (int i = 0; i < size; i++) {
                    // Rows are inserted as given, with no existence check. A row the table rejects
                    // makes insert return -1, and the rest of the batch is still committed.
                    sDB.insert(tableName,null, getContentValues(null, authorityList.get(i)));
                }
                // 设置事务成功完成
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 结束事务
                try {
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除家庭用户权限
     */
    public void delAuthoritys(String uid,
                              List<String> authorityIdCloudList) {
        // Nothing is deleted unless there is a uid and at least one id.
        if (StringUtil.isEmpty(uid)
                || authorityIdCloudList == null
                || authorityIdCloudList.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = authorityIdCloudList.size();
                for (int i = 0; i < size; i++) {
                    String authorityId = authorityIdCloudList.get(i);
                    String sql = "delete from " + tableName
                            + " where uid = ? and " + id + " = ?";
                    String args[] = {uid, "" + authorityId};
                    sDB.execSQL(sql, args);
                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                // Only SQLException is caught. Any other exception reaches finally without
                // setTransactionSuccessful, so the deletes roll back, and then it propagates to
                // the caller.
                e.printStackTrace();
            } finally {
                try {
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除一条记录
     */
    public void delAuthority(String uid, String authorityId) {
        // Only uid is checked. A null authorityId is bound as the text "null" and matches only a
        // row holding that text.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                String sql = "delete from " + tableName
                        + " where uid = ? and " + id + " = ?";
                String[] args = {uid, "" + authorityId};
                sDB.execSQL(sql, args);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private ContentValues getContentValues(ContentValues values, Authority bo) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // addCommon writes uid, userName, delFlag and updateTime, but not createTime.
        addCommon(values,bo);

        values.put(id, bo.getAuthorityId());

        values.put("userId", bo.getUserId());

        values.put("authorityLever",
                bo.getAuthorityLever());

        values.put("authorityType",
                bo.getAuthorityType());

        values.put("roomNo", bo.getRoomNo());

        return values;
    }

    /**
     * setCommon fills uid, userName, delFlag and updateTime through BaseDao's scratch fields. The
     * authority columns are then read by name.
     */
    private Authority getAuthority(Cursor cursor) {
        Authority bo = new Authority();
        setCommon(bo,cursor);
        String authorityId = cursor.getString(cursor.getColumnIndex(id));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        int authorityLever = cursor.getInt(cursor
                .getColumnIndex("authorityLever"));
        int authorityType = cursor.getInt(cursor.getColumnIndex("authorityType"));
        String roomNo = cursor.getString(cursor.getColumnIndex("roomNo"));


        bo.setAuthorityId(authorityId);
        bo.setUserId(userId);
        bo.setRoomNo(roomNo);
        bo.setAuthorityLever(authorityLever);
        bo.setAuthorityType(authorityType);

        return bo;
    }
}
