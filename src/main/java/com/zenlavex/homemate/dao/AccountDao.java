/*
 * Stores and queries rows of the local SQLite table account through the inherited sDB handle,
 * keyed by userId and, for family membership, by familyId. The queries treat a row whose userId
 * equals its familyId as a main account and the other rows sharing that familyId as its members.
 * updateAccounts merges an incoming list into the table inside one transaction. The sel methods
 * turn rows into Account objects through getAccount, and the upd and del methods change single
 * columns or remove rows. Every database access sits in a block synchronized on the literal
 * "lock", so these methods run one at a time.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountDao extends BaseDao {
    private static final String TAG = "AccountDao";

    /**
     * Sets the inherited table and key-column names that every query below is built from. id is
     * the userId column, so SQL written with id and SQL that spells out userId both address the
     * same column.
     */
    public AccountDao() {
        tableName = "account";
        id = "userId";
    }

    /**
     * Inserts one row built by getContentValues without first checking for an existing row with
     * the same key. Any exception is printed and discarded, so the caller gets no sign of failure.
     */
    public void insAccount(Account account) {
        // String literals are interned, so this block and every other block in the class lock the
        // same object, and calls from different threads never interleave inside these methods.
        synchronized ("lock") {
            try {
                sDB.insert(tableName, null, getContentValues(null, account));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新账号数据。按userId（及familyId）匹配已有数据，存在则更新或删除，不存在则插入。
     *
     * @param accounts 账号列表
     * @return 账号列表中最大的updateTime
     */
    public long updateAccounts(List<Account> accounts) {
        // Returns 0 for a null or empty list or a failed batch; otherwise it returns the largest
        // updateTime seen, skipped records included.
        long updateTime = 0;
        if (accounts == null || accounts.isEmpty()) {
            return updateTime;
        }
        Context appContext = ViHomeApplication.getAppContext();
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = accounts.size();
                for (int i = 0; i < size; i++) {
                    Account account = accounts.get(i);
                    MyLogger.commLog().d(account);
                    String currentId = account.getUid();
                    // The cached main uid is read again for each record. A record counts as the
                    // current main account only when its uid equals that value; an empty cached
                    // value makes no record match.
                    String mainUid = UserCache.getCurrentMainUid(appContext);
                    //是否是当前主账号
                    boolean currentMain = !TextUtils.isEmpty
                            (mainUid)
                            && mainUid.equals(currentId);
                    // The maximum is taken before the skip below, so a skipped record still
                    // counts: updateTimes 5, 9 and 7 with the 9 record skipped still return 9.
                    if (account.getUpdateTime() > updateTime) {
                        updateTime = account.getUpdateTime();
                    }
                    //当前主账号只处理userId与familyId相同的数据
                    if (currentMain && !account.getUserId().equals(account.getFamilyId())) {
                        continue;
                    }
                    /* 首先判断数据库里有没有相同id和familyId的数据 */
                    String userId = account.getUserId();
                    String familyId = account.getFamilyId();
                    String sql;
                    String whereClause;
                    String[] selArg;
                    String[] whereArg;
                    // Without a familyId, the lookup, update and delete match on userId alone and
                    // so reach every row of that user in all families. With a familyId they target
                    // the one membership row.
                    if (StringUtil.isEmpty(familyId)) {
                        sql = "select * from " + tableName + " where " + id + " = ?";
                        whereClause = id + "=?";
                        selArg = new String[]{userId};
                        whereArg = new String[]{userId};
                    } else {
                        sql = "select * from " + tableName + " where " + id + " = ? and " +
                                "familyId = ?";
                        whereClause = id + "=? and familyId = ?";
                        selArg = new String[]{userId, familyId};
                        whereArg = new String[]{userId, familyId};
                    }

                    boolean update = false;
                    String userName = null;
                    String phone = null;
                    String email = null;
                    // Defaults for the case where no stored row exists. They are read only when
                    // update is true, so the -1 and the nulls never reach the database.
                    int idc = -1;
                    String country = null;
                    String state = null;
                    String city = null;
                    long dbUpdateTime = 0;

                    Cursor cursor = null;
                    // A query that throws is printed and swallowed with update still false, so the
                    // record then takes the insert path.
                    try {
                        cursor = sDB.rawQuery(sql, selArg);
                        // Only the first matching row is read. Its values feed the merge for the
                        // current main account below.
                        if (cursor.moveToFirst()) {
                            update = true;
                            userName = cursor.getString(cursor.getColumnIndex("userName"));
                            dbUpdateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));

                            phone = cursor.getString(cursor.getColumnIndex("phone"));
                            email = cursor.getString(cursor.getColumnIndex("email"));

                            idc = cursor.getInt(cursor.getColumnIndex("idc"));
                            country = cursor.getString(cursor.getColumnIndex("country"));
                            state = cursor.getString(cursor.getColumnIndex("state"));
                            city = cursor.getString(cursor.getColumnIndex("city"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        DBHelper.closeCursor(cursor);
                    }
                    if (update) {

                        // delFlag 1 marks the incoming record as removed, so the stored row is
                        // deleted rather than updated. The where form mirrors the lookup above.
                        if (account.getDelFlag() == 1) {
                            if (StringUtil.isEmpty(familyId)) {
                                sDB.execSQL("delete from " + tableName + " where " + id + " = ?",
                                        whereArg);
                            } else {
                                sDB.execSQL("delete from " + tableName + " where " + id + " = ? and " +
                                        "familyId = ?", whereArg);
                            }
                        } else {
                            // For the current main account, the stored idc, country, state and
                            // city always replace the incoming values. The stored userName also
                            // replaces the incoming one when it is not empty.
                            if (currentMain) {
                                account.setCity(city);
                                account.setCountry(country);
                                account.setState(state);
                                account.setIdc(idc);
                                if (!TextUtils.isEmpty(userName)) {
                                    account.setUserName(userName);
                                }
                                // Phone and email are copied from the stored row only when that
                                // row is strictly newer and the incoming value is empty. For
                                // example, stored updateTime 200 against incoming 150 with no
                                // phone copies the phone. Even when nothing is copied,
                                // getContentValues leaves out an empty phone, so the update keeps
                                // the stored column as it is.
                                if (dbUpdateTime > account.getUpdateTime()) {
                                    if (!StringUtil.isEmpty(phone) && StringUtil.isEmpty
                                            (account.getPhone())) {
                                        account.setPhone(phone);
                                    }
                                    if (!StringUtil.isEmpty(email) && StringUtil.isEmpty
                                            (account.getEmail())) {
                                        account.setEmail(email);
                                    }
                                }
                            }
                            // selArg holds the same values as whereArg, so the update reaches the
                            // same rows the lookup found.
                            sDB.update(tableName, getContentValues(null, account), whereClause,
                                    selArg);
                        }
                    } else {
                        // A removed record with no stored row is simply dropped.
                        if (account.getDelFlag() != 1) {
                            sDB.insert(tableName, null, getContentValues(null, account));
                        }
                    }

                }
                // Success is marked only after the whole loop. If any record throws,
                // endTransaction rolls back every change in the batch.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed batch returns 0, the same value as an empty list.
                updateTime = 0;
            } finally {
                // endTransaction has its own try so that a failure while closing the transaction
                // cannot escape the method.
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
     * 获取某个userId所登录的用户数据。优先查找userId和familyId都为该id的数据，
     * 找不到时再按userId查找。
     *
     * @param userId 登录用户id
     * @return 账号数据，找不到时为null
     */
    public Account selCurrentAccount(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return null;
        }
        Account account = null;
        Cursor cursor = null;
        Cursor userIdCursor = null;
        synchronized ("lock") {
            try {
                // The first choice is the row where the user heads their own family, with both
                // userId and familyId equal to the argument, and the row is not deleted.
                cursor = sDB.rawQuery("select * from " + tableName + " where userId" +
                                " = ? and familyId = ? and delFlag = 0",
                        new String[]{userId, userId});
                if (cursor.moveToFirst()) {
                    account = getAccount(cursor);
                } else {
                    MyLogger.commLog().e("selCurrentAccount()-Could not userId and familyId are " + userId + " account info.");
                    // The fallback takes any non-deleted row for the userId. No order is given, so
                    // when the user has several family rows, which row comes first is left to
                    // SQLite.
                    userIdCursor = sDB.rawQuery("select * from " + tableName + " where userId"
                            + " = ? and delFlag = 0", new String[]{userId});
                    if (userIdCursor.moveToFirst()) {
                        account = getAccount(userIdCursor);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both cursors are closed here, including the second one, which is opened only on
                // the fallback path.
                DBHelper.closeCursor(cursor);
                DBHelper.closeCursor(userIdCursor);
            }
        }

        return account;
    }

    public Account selMainAccountdByUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        Account account = null;
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                // The name may be a phone, an email or the userId itself, compared exactly as
                // given. userId = familyId keeps only main rows, and only the first match is
                // mapped.
                String sql = "select * from " + tableName + " where (phone " +
                        "= ? or " +
                        "email = ? or userId = ?) and "
                        + "userId = familyId and "
                        + "delFlag = 0";
                cursor = sDB.rawQuery(sql, new String[]{userName, userName, userName});
                if (cursor.moveToFirst()) {
                    account = getAccount(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }

        return account;
    }

    public Account selAccountByUserId(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return null;
        }
        Account account = null;
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                // Returns the first non-deleted row for the userId whatever its familyId. For a
                // user in several families, no ordering decides which row that is.
                cursor = sDB.rawQuery("select * from " + tableName + " where " + id +
                        " = ? and delFlag = 0", new String[]{userId});
                if (cursor.moveToFirst()) {
                    account = getAccount(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }

        return account;
    }

    public List<Account> selAccountsByUserId(String userId) {
        List<Account> accounts = new ArrayList<>();

        if (TextUtils.isEmpty(userId)) {
            return accounts;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where " + id +
                        " = ? and delFlag = 0", new String[]{userId});
                // Only the first row is added, so the list holds zero or one account. Empty input
                // or an error gives an empty list, never null.
                if (cursor.moveToFirst()) {
                    Account account = getAccount(cursor);
                    accounts.add(account);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }

        return accounts;
    }

    /**
     * 根据用户名获取主账号ID。
     *
     * @param userName 用户名。
     * @return 主账号ID，找不到时为null
     */
    public String selMainUserIdByUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        String mainUserId = null;
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                // Matches the same way as selMainAccountdByUserName but fetches only the userId
                // column, which is the one column that getColumnIndex(id) below needs.
                String sql = "select userId from " + tableName + " where ("
                        + "phone" +
                        " = ? or " +
                        "email = ? or userId = ?) and "
                        + "userId = familyId and "
                        + "delFlag = 0";
                cursor = sDB.rawQuery(sql, new String[]{userName, userName, userName});
                if (cursor.moveToFirst()) {
                    mainUserId = cursor.getString(cursor.getColumnIndex(id));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return mainUserId;
    }

    /**
     * 根据用户名及主账号ID获取子账号ID。
     *
     * @param userName 用户名。
     * @param familyId 主账号ID。
     * @return 子账号ID，找不到时为null
     */
    public String selChildUserIdByUserName(String userName, String familyId) {
        if (StringUtil.isEmpty(userName)) {
            return null;
        }
        if (TextUtils.isEmpty(familyId)) {
            return null;
        }
        String childUserId = null;
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                // Matches the name only within the given family. The family's main row carries
                // that familyId too, so a name that belongs to the main account returns the main
                // userId.
                String sql = "select userId from " + tableName + " where ("
                        + "phone" +
                        " = ? or " +
                        "email = ? or userId = ?) and "
                        + "familyId = ? and "
                        + "delFlag = 0";
                cursor = sDB.rawQuery(sql, new String[]{userName, userName, userName, familyId});
                if (cursor.moveToFirst()) {
                    childUserId = cursor.getString(cursor.getColumnIndex(id));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return childUserId;
    }

    public Account selAccountByVicenter(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return null;
        }
        Account account = null;
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                // Looks up the non-deleted main row for a uid. moveToNext on a fresh cursor lands
                // on the first row, so at most one account comes back.
                cursor = sDB.rawQuery("select * from " + tableName + " where uid" +
                        " = ? and userId = familyId" +
                        " and " + "delFlag = 0", new String[]{uid});
                if (cursor.moveToNext()) {
                    account = getAccount(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }

        return account;
    }

    public List<Account> selFamily(String familyId) {
        List<Account> accounts = new ArrayList<Account>();
        List<String> selUserIds = new ArrayList<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Leaves out the family's own main row and sorts newest first, so the dedupe below
                // keeps each member's most recently updated row.
                cursor = sDB.rawQuery("select * from " + tableName + " where familyId"
                        + " = ? and userId <> ? and delFlag = 0 " +
                        "ORDER BY updateTime DESC", new String[]{familyId,
                        familyId});
                while (cursor.moveToNext()) {
                    Account account = getAccount(cursor);
                    MyLogger.commLog().d("selFamily()-account:" + account);
                    String selUserId = account.getUserId();
                    // Only the first row of each userId is kept. For example, rows for one user
                    // with updateTime 30 and 10 give only the 30 row. contains scans the list, so
                    // the work grows with the square of the row count.
                    if (!selUserIds.contains(selUserId)) {
                        selUserIds.add(selUserId);
                        accounts.add(account);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return accounts;
    }

    public List<String> selAllAccountPhone() {
        List<String> phones = new ArrayList<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select phone from " + tableName + " where " +
                        "delFlag = 0", null);
                // Rows with a null phone are skipped. A phone stored on several rows appears once
                // per row, in the order SQLite returns the rows.
                while (cursor.moveToNext()) {
                    String phone = cursor.getString(0);
                    MyLogger.commLog().d("selAllAccountPhone()-phone:" + phone);
                    if (phone != null) {
                        phones.add(phone);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return phones;
    }

    public void deleteFamily(String userId, String familyId) {
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(familyId)) {
            return;
        }

        synchronized ("lock") {
            try {
                // Removes exactly the one row for this userId and familyId pair, whatever its
                // delFlag. The user's rows in other families remain.
                sDB.execSQL("delete from " + tableName + " where userId = ? "
                        + "and familyId = ?", new String[]{userId, familyId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新密码
     *
     * @param userName 用户名。
     * @param password 密码。
     */
    public void updPassword(String userName, String password) {
        if (StringUtil.isEmpty(userName)) {
            MyLogger.commLog().w("updPassword()-userName is empty.");
            return;
        }
        synchronized ("lock") {
            // The name is lowercased before it is compared with phone, email and userId. The where
            // clause has no delFlag or familyId filter, so every matching row in every family gets
            // the new password.
            userName = userName.toLowerCase();
            String[] whereArgs = {userName, userName, userName};
            try {
                ContentValues values = new ContentValues();
                values.put("password", password);
                sDB.update(tableName, values, "phone = ? or email = " +
                        "? or userId = ?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updAccountName(String userId, String accountName) {
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(accountName)) {
            return;
        }

        synchronized ("lock") {
            String[] whereArgs = {userId};
            try {
                ContentValues values = new ContentValues();
                values.put("userName", accountName);
                // Renames every row with this userId, in all families and including rows with
                // delFlag set.
                sDB.update(tableName, values, id + " = ?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updPhoneByUserId(String userId, String phone) {
        // Unlike most other updates, this method does not check its arguments. A null phone is
        // written as SQL NULL through ContentValues, on every row of the userId.
        synchronized ("lock") {
            String[] whereArgs = {userId};
            try {
                ContentValues values = new ContentValues();
                values.put("phone", phone);
                sDB.update(tableName, values, id + " = ?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updEmailByUserId(String userId, String email) {
        // Follows the same pattern as updPhoneByUserId for the email column, also across all rows
        // of the userId and with no argument check.
        synchronized ("lock") {
            String[] whereArgs = {userId};
            try {
                ContentValues values = new ContentValues();
                values.put("email", email);
                sDB.update(tableName, values, id + " = ?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void delAccount(String uid, String userId) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                // Concatenating with an empty string turns a null userId into the text "null", so
                // the bind never gets a Java null. Only the row with both this uid and this userId
                // is removed.
                sDB.execSQL("delete from account where uid" +
                        " = ? and " + id + " = ?", new String[]{uid, userId +
                        ""});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void delAccount(String userId) {
        synchronized ("lock") {
            try {
                // Deletes every row of the userId in every family, with no empty check. A null
                // argument becomes the text "null", as above.
                sDB.execSQL("delete from account where " + id +
                        " = ?", new String[]{userId + ""});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void delAccountByUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        synchronized ("lock") {
            try {
                // Lowercased in the same way as in updPassword. Every row whose phone, email or
                // userId equals the name is then deleted, main rows and member rows alike.
                userName = userName.toLowerCase();
                String sql = "delete from " + tableName + " where (phone = ? or " +
                        "email = ? or userId = ?)";
                sDB.execSQL(sql, new String[]{userName, userName, userName});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ContentValues getContentValues(ContentValues values, Account account) {
        // A ContentValues passed in is cleared and reused. Every caller in this class passes null,
        // so a new one is made each time.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }

        addCommon(values, account);
        values.put(id, account.getUserId());

        // Password, phone and email are put only when non-empty. An update therefore keeps the
        // stored column instead of blanking it, and an insert leaves it to the column default.
        if (!StringUtil.isEmpty(account.getPassword())) {
            values.put("password", account.getPassword());
        }
        // userName is always put, so a null name on the account clears the stored name when the
        // row is updated.
        values.put("userName", account.getUserName());
        if (!StringUtil.isEmpty(account.getPhone())) {
            values.put("phone", account.getPhone());
        }
        if (!StringUtil.isEmpty(account.getEmail())) {
            values.put("email", account.getEmail());
        }
        values.put("familyId", account.getFamilyId());
        values.put("userType", account.getUserType());
        values.put("registerType", account.getRegisterType());

        values.put("idc", account.getIdc());
        values.put("country", account.getCountry());
        values.put("state", account.getState());
        values.put("city", account.getCity());

        return values;
    }

    /**
     * Reads columns by name from the cursor's current row without moving the cursor, so callers
     * must position it first, as each caller does with moveToFirst or moveToNext.
     */
    private Account getAccount(Cursor cursor) {
        Account account = new Account();
        setCommon(account, cursor);
        String userId = cursor.getString(cursor.getColumnIndex(id));
        int userType = cursor.getInt(cursor.getColumnIndex("userType"));
        int registerType = cursor.getInt(cursor.getColumnIndex("registerType"));
        String password = cursor.getString(cursor.getColumnIndex("password"));
        String phone = cursor.getString(cursor.getColumnIndex("phone"));
        String email = cursor.getString(cursor.getColumnIndex("email"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        int idc = cursor.getInt(cursor.getColumnIndex("idc"));
        String country = cursor.getString(cursor.getColumnIndex("country"));
        String state = cursor.getString(cursor.getColumnIndex("state"));
        String city = cursor.getString(cursor.getColumnIndex("city"));
        account.setUserId(userId);
        account.setUserType(userType);
        account.setRegisterType(registerType);
        account.setPassword(password);
        account.setPhone(phone);
        account.setEmail(email);
        account.setFamilyId(familyId);

        account.setIdc(idc);
        account.setCountry(country);
        account.setState(state);
        account.setCity(city);

        return account;
    }
}
