/*
 * Persists gateway records in the gatewayServer table of the shared SQLite handle sDB, converting
 * each GatewayServer to a row through getContentValues and back through getGatewayServer. Rows are
 * keyed by uid, the id column set in the constructor, and grouped by userId. Writers either
 * replace a user's whole set, upsert by uid while keeping a stored model, or insert once per
 * userId and uid pair. Readers filter by userId, by model, or by the isOnline and isLocal flags
 * stored as the strings YES and NO. Each database access runs inside synchronized on the "lock"
 * string literal, which Java interns, so this code and GreetingDao are serialized against each
 * other; most exceptions are printed and swallowed, so failures surface as no change, null or an
 * empty list.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关网络下网关列表数据
 */
public class GatewayServerDao extends BaseDao {

    /**
     * Sets the inherited key column name and table name. getContentValues, getGatewayServer and
     * the online uid queries read the key column name, and the SQL strings concatenate the table
     * name, so both must be set before any query runs.
     */
    public GatewayServerDao() {
        id = "uid";
        tableName = "gatewayServer";
    }

    /**
     * 插入一组GatewayServer。删除与userId相同的所有数据。再插入。
     * @param userId   用户ID
     * @param gatewayServerList      网关设备
     */
    public void insGatewayServers(String userId, List<GatewayServer> gatewayServerList) {
        // A null or empty list or an empty userId does nothing at all, so the rows already stored
        // for that user are kept rather than cleared.
        if (gatewayServerList != null && !gatewayServerList.isEmpty() && !StringUtil.isEmpty(userId)) {
            synchronized ("lock") {
                try {
                    // The delete and the inserts share one transaction, so the user's list is
                    // never seen half replaced. setTransactionSuccessful is reached only if every
                    // statement ran without throwing.
                    sDB.beginTransaction();
                    // Removes every gateway of this user, including ones missing from the new
                    // list, so afterwards the user's rows are exactly the given list.
                    sDB.execSQL("delete from " + tableName + " where userId = ?", new String[]{userId});
                    int size = gatewayServerList.size();
                    for (int i = 0; i < size; i++) {
                        //循环录入网关列表数据
                        GatewayServer gatewayServer = gatewayServerList.get(i);
                        // Each row takes its userId from the object itself, not from the userId
                        // argument, so an item carrying another userId is not removed by the next
                        // delete for this user.
                        sDB.insert(tableName, null, getContentValues(null, gatewayServer));
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.endTransaction(sDB);
                    DBHelper.closeCursor(null);
                }
            }
        }
    }

    /**
     * 插入一组GatewayServer，uid相同的网关则更新其数据，本地已有的Model会保留
     *
     * @param gatewayServers
     * @return 0
     */
    public long updateGatewayServers(List<GatewayServer> gatewayServers) {
        // Null or empty input skips all work and returns 0. The other path returns the local id,
        // which stays 0, so callers get 0 either way.
        if (gatewayServers != null && !gatewayServers.isEmpty()) {
            long id = 0;
            synchronized ("lock") {
                Cursor cursor = null;
                try {
                    sDB.beginTransaction();
                    int size = gatewayServers.size();
                    for (int i = 0; i < size; i++) {
                        GatewayServer server = gatewayServers.get(i);
                        //根据uid查询该网关在本地是否存在数据
                        cursor = sDB.rawQuery("select model from " + tableName + " where uid = ?", new String[]{server.getUid()});
                        if (cursor.moveToFirst()) {
                            //假如存在，更新数据
                            String model = cursor.getString(cursor.getColumnIndex("model"));
                            // A non-empty stored model wins over the incoming one and is written
                            // into the caller's object, so incoming data without a model keeps the
                            // local model. For example, a stored model X and an incoming null lead
                            // to setModel(X) before the update.
                            if (!StringUtil.isEmpty(model)) {
                                server.setModel(model);
                            }
                            String selection = "uid=?";
                            String[] whereArgs = {server.getUid()};
                            // Overwrites every column, userId and both flags included, with the
                            // merged object.
                            sDB.update(tableName, getContentValues(null, server), selection, whereArgs);
                        } else {
                            //如果不存在，就添加新记录
                            sDB.insert(tableName, null, getContentValues(null, server));
                        }
                        // Closed on each pass because the next iteration reassigns cursor. The
                        // close in finally covers a cursor left open when an exception skips this
                        // line.
                        DBHelper.closeCursor(cursor);
                    }
                    // Without this call, sDB.endTransaction in finally rolls back every update and
                    // insert of the batch, so one failing item discards the whole list.
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.closeCursor(cursor);
                    sDB.endTransaction();
                }
            }
            return id;
        } else {
            return 0;
        }
    }

    /**
     * Query the gateway of uid.
     *
     * @param uid The UID of gateway.
     * @return GatewayServer
     */
    public GatewayServer selGatewayServer(String uid) {
        GatewayServer gatewayServer = null;
        // A null uid returns null without touching the database. No matching row or a query error
        // also yields null.
        if (null == uid) {
            return null;
        }

        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // select * is needed because getGatewayServer reads every column by name. If
                // several users share the uid, the first row returned is used.
                cursor = sDB.rawQuery("select * from gatewayServer where uid = ?", new String[]{uid});
                if (cursor.moveToFirst()) {
                    gatewayServer = getGatewayServer(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return gatewayServer;
    }

    /**
     * Insert the gateway server if no record with the same userId and uid exists.
     *
     * @param gatewayServer The data about gateway server.网关设备
     */
    public void setGatewayServer(GatewayServer gatewayServer) {
        if (null == gatewayServer) {
            return;
        }
        String userId = gatewayServer.getUserId();
        String uid = gatewayServer.getUid();
        // Both values must be non-null, because they are the bind arguments of the existence check
        // below.
        if (userId == null || uid == null) {
            return;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where userId = ? and uid = ?", new String[]{userId, uid});
                // Inserts only when the userId and uid pair is absent. An existing row is left
                // untouched, so changed fields of a gateway that is already stored are not written
                // here.
                if (!cursor.moveToFirst()) {
                    sDB.insert(tableName, null, getContentValues(null, gatewayServer));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * 获取当前用户下，所有网关设备的UID
     *
     * @param userId
     * @return
     */
    public List<String> selUids(String userId) {
        // Returns an empty list when the user has no gateways. A null userId makes Android's bind
        // step throw IllegalArgumentException, which the catch swallows, so the result is also an
        // empty list.
        List<String> uids = new ArrayList<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select uid from " + tableName + " where userId = ?", new String[]{userId});
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    uids.add(uid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return uids;
    }

    /**
     * 获取当前用户下，指定model规格的网关uid
     *
     * @param userId
     * @param model  需要查询的model规格
     * @return
     */
    public List<String> selUids(String userId, String model) {
        synchronized ("lock") {
            List<String> uids = new ArrayList<String>();
            // The model is bound as a parameter and must match the stored value exactly.
            String sql = "select uid from " + tableName + " where userId = ?  and model = ?";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{userId, model});
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    uids.add(uid);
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
     * Query all of online gateway servers.
     *
     * @return A list of gateway server.
     */
    public List<GatewayServer> selOnlineGatewayServers() {
        synchronized ("lock") {
            List<GatewayServer> gatewayServers = new ArrayList<GatewayServer>();
            Cursor cursor = null;
            try {
                // The flag is stored as the string from getIsOnlineStr, so this filter compares it
                // against YES.
                cursor = sDB.rawQuery("select * from gatewayServer where isOnline = ?", new String[]{"YES"});
                while (cursor.moveToNext()) {
                    GatewayServer gatewayServer = getGatewayServer(cursor);
                    gatewayServers.add(gatewayServer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return gatewayServers;
        }
    }

    /**
     * Query all of online gateway servers' uid.
     *
     * @return A list of uid.
     */
    public List<String> selOnlineUids() {
        synchronized ("lock") {
            List<String> uids = new ArrayList<String>();
            Cursor cursor = null;
            try {
                // SQLite column names are case-insensitive, so IsOnline here refers to the
                // isOnline column that getContentValues writes.
                cursor = sDB.rawQuery("select * from gatewayServer where IsOnline = ?", new String[]{"YES"});
                while (cursor.moveToNext()) {
                    // Reads the key column named by id, which the constructor sets to uid.
                    String uid = cursor.getString(cursor.getColumnIndex(id));
                    uids.add(uid);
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
     * Query all of online gateway servers' uid, and isLocal is YES.
     *
     * @return A list of uid.
     */
    public List<String> selOnlineLocalUids() {
        synchronized ("lock") {
            List<String> uids = new ArrayList<String>();
            Cursor cursor = null;
            try {
                // Only rows where both flags equal YES are returned.
                cursor = sDB.rawQuery("select * from gatewayServer where IsOnline = ? and IsLocal = ?",
                        new String[]{"YES", "YES"});
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex(id));
                    uids.add(uid);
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
     * Query all of online gateway servers' uid, and isLocal is NO.
     *
     * @return A list of uid.
     */
    public List<String> selOnlineUnLocalUids() {
        synchronized ("lock") {
            List<String> uids = new ArrayList<String>();
            Cursor cursor = null;
            try {
                // Uses the same online filter with isLocal equal to NO. Together with
                // selOnlineLocalUids it splits the online rows whose isLocal is exactly YES or
                // exactly NO; any other value appears in neither list.
                cursor = sDB.rawQuery("select * from gatewayServer where IsOnline = ?and IsLocal = ?",
                        new String[]{"YES", "NO"});
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex(id));
                    uids.add(uid);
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
     * Update the information of gateway server's isOnline info.
     *
     * @param gatewayServer The data about gateway server will be update.
     */
    public void updIsOnline(GatewayServer gatewayServer) {
        synchronized ("lock") {
            String writeBlock = "uid = ?";
            // gatewayServer must be non-null. Its uid selects the row, and every column, not only
            // isOnline, is replaced from the object, so a fully loaded instance such as one from
            // selGatewayServer keeps the other fields intact.
            String[] whereArgs = {gatewayServer.getUid()};
            ContentValues values = getContentValues(null, gatewayServer);
            sDB.update("gatewayServer", values, writeBlock, whereArgs);
        }
    }

    /**
     * Delete a GatewayServer.
     *
     * @param userId The UserID of gateway.
     * @param uid    The UID of gateway.
     */
    public void delGatewayServer(String userId, String uid) {
        // Empty or null arguments are only logged and skip the delete.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(uid)) {
            MyLogger.kLog().d("userId:" + userId + ",uid:" + uid);
            return;
        }

        synchronized ("lock") {
            try {
                // Deletes only this user's row; the same uid under another userId is kept.
                sDB.execSQL("delete from " + tableName + " where  userId= ? and uid = ?", new String[]{userId, uid});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the whole table for every user, unlike the two-argument overload.
     */
    public void delGatewayServer() {
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from gatewayServer", new String[]{});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Get the ContentValues by GatewayServer.
     *
     * @param values        The ContentValues which want to set the data from gatewayServer.
     * @param gatewayServer The gatewayServer which want to convert to the ContentValues.
     * @return The ContentValues by GatewayServer.
     */
    private ContentValues getContentValues(ContentValues values, GatewayServer gatewayServer) {
        // Reuses a passed ContentValues after clearing it, or creates a new one; every caller here
        // passes null.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // The key column name comes from id, which matches getGatewayServer and the uid
        // selections.
        values.put(id, gatewayServer.getUid());
        // Both flags are stored in their string forms, which the YES and NO queries compare
        // against.
        values.put("isOnline", gatewayServer.getIsOnlineStr());
        values.put("isLocal", gatewayServer.getIsLocalStr());
        values.put("localIP", gatewayServer.getLocalIP());
        values.put("model", gatewayServer.getModel());
        values.put("localPort", gatewayServer.getLocalPort());
        values.put("versionID", gatewayServer.getVersionId());
        values.put("userId", gatewayServer.getUserId());
        values.put("userName", gatewayServer.getUserName());
        return values;
    }

    /**
     * Get the GatewayServer by Cursor.
     *
     * @param cursor Query information of GatewayServer.
     * @return GatewayServer
     */
    private GatewayServer getGatewayServer(Cursor cursor) {
        GatewayServer gatewayServer = new GatewayServer();
        // Columns are looked up by name, so the cursor must contain every column read here. A
        // query that selects only some columns makes getColumnIndex return -1, and reading that
        // index throws.
        String uid = cursor.getString(cursor.getColumnIndex(id));
        String isOnline = cursor.getString(cursor.getColumnIndex("isOnline"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        String isLocal = cursor.getString(cursor.getColumnIndex("isLocal"));
        String localIP = cursor.getString(cursor.getColumnIndex("localIP"));
        String model = cursor.getString(cursor.getColumnIndex("model"));
        // localPort and versionID are read as ints, and a NULL value in either column comes back
        // as 0.
        int localPort = cursor.getInt(cursor.getColumnIndex("localPort"));
        int versionId = cursor.getInt(cursor.getColumnIndex("versionID"));
        gatewayServer.setUid(uid);
        gatewayServer.setUserId(userId);
        gatewayServer.setIsOnlineStr(isOnline);
        gatewayServer.setIsLocalStr(isLocal);
        gatewayServer.setLocalIP(localIP);
        gatewayServer.setModel(model);
        gatewayServer.setLocalPort(localPort);
        gatewayServer.setVersionId(versionId);
        gatewayServer.setUserName(userName);
        return gatewayServer;
    }

}
