/*
 * Stores and reads local user rows, one per user and gateway, keyed by uid and userName.
 * getContentValues and getUser map between User objects and table rows. In the currentUsed column,
 * 0 marks the current row and 1 marks every other row. setCurrentMainGateway keeps that mark on
 * one user/gateway pair, and the selCurrent* queries read it back. Each public method runs inside
 * synchronized("lock"). Because string literals are interned, that is one shared monitor, and
 * every class that locks on the same literal uses it too.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.User;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDao extends BaseDao {

    private static final String TAG = "UserDao";
    
    /**
     * The key column "userName" and the table name "user" are stored in inherited fields that the
     * queries build their SQL from.
     */
    public UserDao() {
        id = "userName";
        tableName = "user";
    }
    
    /**
     * Reuses the given ContentValues after clearing it, or creates one when null, so stale keys
     * from an earlier row never leak into this one.
     */
    private ContentValues getContentValues(ContentValues values, User user) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addHead(values, user.getUid(), user.getUserName());
        values.put("mainUid", user.getMainUid());
        values.put("md5Password", user.getMd5Password());
        values.put("gatewayStatus", user.getGatewayStatus());
        // currentUsed 为 0 表示当前使用
        values.put("currentUsed", user.isCurrentUsed() ? 0 : 1);
        values.put("userType", user.getUserType());
        return values;
    }
    
    /**
     * Builds a User from the cursor's current row. The cursor must already be positioned on a row.
     */
    private User getUser(Cursor cursor) {
        // getHead runs first; uid and userName below are inherited fields rather than locals, and
        // they are read after this call.
        getHead(cursor);
        String mainUid = cursor.getString(cursor.getColumnIndex("mainUid"));
        String md5Password = cursor.getString(cursor.getColumnIndex("md5Password"));
        int gatewayStatus = cursor.getInt(cursor.getColumnIndex("gatewayStatus"));
        int userType = cursor.getInt(cursor.getColumnIndex("userType"));
        boolean currentUsed = cursor.getInt(cursor.getColumnIndex("currentUsed")) == 0;
        User user = new User();
        user.setUserName(userName);
        user.setMd5Password(md5Password);
        user.setUid(uid);
        user.setMainUid(mainUid);
        user.setGatewayStatus(gatewayStatus);
        user.setUserType(userType);
        user.setCurrentUsed(currentUsed);
        return user;
    }

    /**
     * Upserts each user keyed by (uid, userName) in one transaction. If any row throws,
     * setTransactionSuccessful is skipped and the whole batch rolls back. A null or empty list
     * returns without touching the database.
     */
    public void insUsers(List<User> users) {
        MyLogger.commLog().d("insUsers()-users:" + users);
        if (users == null || users.isEmpty()) {
            return;
        }

        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                for (User mUser : users) {
                    cursor = sDB.rawQuery("select * from " + tableName + " where uid = ? and userName = ? ",
                            new String[]{mUser.getUid(), mUser.getUserName()});
                    if (cursor.moveToFirst()) {    //查询到记录
                        String[] args = new String[]{mUser.getUid(), mUser.getUserName()};
                        // An existing row is overwritten with all mapped columns, so values left
                        // null on the User replace stored ones.
                        sDB.update(tableName, getContentValues(null, mUser), "uid=? and userName = ?", args);
                    } else {
                        sDB.insert(tableName, null, getContentValues(null, mUser));
                    }
                    // Each iteration closes its own cursor, so only the last open one is left for
                    // the finally block.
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
     * Single-user form of insUsers with the same (uid, userName) upsert.
     */
    public void insUser(User user) {
        MyLogger.commLog().d("insUser()-user:" + user);
        if (user == null) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                Cursor cursor = sDB.rawQuery("select * from " + tableName + " where uid = ? and userName = ? ",
                        new String[]{user.getUid(), user.getUserName()});
                boolean exist = cursor.moveToFirst();
                // The cursor is closed before the write, because only the existence flag is
                // needed.
                DBHelper.closeCursor(cursor);
                if (exist) {    //查询到记录
                    String[] args = new String[]{user.getUid(), user.getUserName()};
                    sDB.update(tableName, getContentValues(null, user), "uid=? and userName = ?", args);
                } else {
                    sDB.insert(tableName, null, getContentValues(null, user));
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
     * 设置默认网关。一个帐号只有一个默认网关。
     */
    public void setCurrentMainGateway(String userName, String mainUid) {
        if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(mainUid)) {
            return;
        }
        // Both updates share one transaction under the lock, so other locked readers never see two
        // current rows or a half-applied switch.
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                // 都恢复非默认网关
                ContentValues initValues = new ContentValues();
                initValues.put("currentUsed", 1);
                // A null where clause clears the mark on every row of the table, across all users.
                sDB.update(tableName, initValues, null, null);
                // 将目标网关设为默认
                ContentValues values = new ContentValues();
                values.put("currentUsed", 0);
                String[] args = new String[]{userName, mainUid};
                // If no row matches userName and mainUid, the table is left with no current row,
                // and selCurrentUser and selCurrentMainUid then return null. Example: rows
                // (A,g1,current) and (B,g2); calling with (B,g2) gives A/g1 the value 1 and B/g2
                // the value 0.
                sDB.update(tableName, values, "userName = ? and mainUid = ?", args);
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 查询默认用户。一个帐号只有一个默认用户。
     */
    public User selCurrentUser() {
        synchronized ("lock") {
            Cursor cursor = null;
            User mUser = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where currentUsed =  0", null);
                if (cursor.moveToFirst()) {
                    mUser = getUser(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return mUser;
        }
    }

    /**
     * 查询用户。
     */
    public User selUser(String userName) {
        synchronized ("lock") {
            Cursor cursor = null;
            User user = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where userName = ?",
                        new String[]{userName});
                if (cursor.moveToFirst()) {
                    user = getUser(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return user;
        }

    }

    /**
     * 通过用户名和网关ID查询用户信息
     */
    public User selUser(String userName, String mainUid) {
        synchronized ("lock") {
            Cursor cursor = null;
            User user = null;
            try {
                String sql = "select * from " + tableName + " where userName = ? and mainUid = ?";
                // The second argument is matched against the mainUid column.
                cursor = sDB.rawQuery(sql, new String[]{userName, mainUid});
                if (cursor.moveToFirst()) {
                    user = getUser(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return user;
        }

    }

    /**
     * 查询默认网关ID。一个帐号只有一个默认网关，不存在默认网关返回null。
     *
     * @return mainUid
     */
    public String selCurrentMainUid() {
        synchronized ("lock") {
            String mainUid = null;
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select mainUid from " + tableName + " where currentUsed =  0", null);
                if (cursor.moveToFirst()) {
                    mainUid = cursor.getString(cursor.getColumnIndex("mainUid"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return mainUid;
        }
    }

    /**
     * 查询用户的网关ID。
     *
     * @return mainUids
     */
    public List<String> selMainUids(String userName) {
        List<String> mainUids = new ArrayList<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select mainUid from " + tableName + " where userName = ? ",
                        new String[]{userName});
                while (cursor.moveToNext()) {
                    mainUids.add(cursor.getString(cursor.getColumnIndex("mainUid")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return mainUids;
        }

    }


    /**
     * 查询当前使用用户拥有的网关id
     */
    public List<String> selCurrentUserMainUids() {
        List<String> mainUids = new ArrayList<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            Cursor cursor2 = null;
            try {
                sDB.beginTransaction();
                cursor = sDB.rawQuery("select userName from " + tableName + " where currentUsed =  0", null);
                if (cursor.moveToFirst()) {
                    String userName = cursor.getString(cursor.getColumnIndex("userName"));
                    cursor2 = sDB.rawQuery("select mainUid from " + tableName + " where userName = ? ",
                            new String[]{userName});
                    // This query lists all of the user's gateways, not just the current one.
                    while (cursor2.moveToNext()) {
                        mainUids.add(cursor2.getString(cursor2.getColumnIndex("mainUid")));
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The transaction ends before the cursors are closed. Both cursors may still be
                // null here if a step was never reached.
                sDB.endTransaction();
                DBHelper.closeCursor(cursor);
                DBHelper.closeCursor(cursor2);
            }
            return mainUids;
        }
    }

    /**
     * 查询网关的所有uid
     *
     * @return uids
     */
    public List<String> selUids(String mainUid) {
        List<String> uids = new ArrayList<String>();
        if (StringUtil.isEmpty(mainUid)) {
            return uids;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select uid from " + tableName + " where mainUid = ? ", new String[]{mainUid});
                while (cursor.moveToNext()) {
                    uids.add(cursor.getString(cursor.getColumnIndex("uid")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return uids;
        }

    }

    /**
     * 查询当前使用用户拥有的用户id
     *
     * @return uids
     */
    public List<String> selCurrentUids() {
        List<String> uids = new ArrayList<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select uid from " + tableName + " where currentUsed = ? ", new String[]{"0"});
                while (cursor.moveToNext()) {
                    uids.add(cursor.getString(cursor.getColumnIndex("uid")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return uids;
        }

    }

    /**
     * 获取当前使用用户的userType
     */
    public int selCurrentUserType() {
        synchronized ("lock") {
            List<User> users = new ArrayList<User>();
            int userType = 2;
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select userType from " + tableName + " where currentUsed = ? ",
                        new String[]{"0"});
                if (cursor.moveToFirst()) {
                    userType = cursor.getInt(cursor.getColumnIndex("userType"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return userType;
        }

    }

}
