/*
 * Stores third-party account records in the thirdAccount table, keyed by thirdAccountId and linked
 * to a user through userId. Every method does its database work inside synchronized on the string
 * literal "lock"; Java interns string literals, so all code locking on that literal shares one
 * monitor and these calls run one at a time. Rows are written through getContentValues and read
 * back through getThirdAccount, which also apply the inherited addCommon and setCommon. Server
 * batches go through updateThirdAccounts, which treats delFlag 1 as a deletion, while the list and
 * count queries return only rows whose delFlag is 0.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方账号
 */

public class ThirdAccountDao extends BaseDao {

    private static final String TAG = "ThirdAccountDao";

    /**
     * Sets the inherited tableName and id fields that every query string and ContentValues key in
     * this class is built from.
     */
    public ThirdAccountDao() {
        tableName = "thirdAccount";
        id = "thirdAccountId";
    }

    /**
     * 添加第三方账号
     *
     * @param thirdAccount 第三方账号
     */
    public void insThirdAccount(ThirdAccount thirdAccount) {
        synchronized ("lock") {
            try {
                // Inserts one row without checking whether the thirdAccountId already exists; any
                // exception is printed and swallowed, so the caller is not told about a failure.
                sDB.insert(tableName, null, getContentValues(null, thirdAccount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 批量添加第三方账号
     */
    public void insThirdAccounts(List<ThirdAccount> thirdAccounts) {
        // Null or empty input returns before any transaction is opened.
        if (thirdAccounts == null || thirdAccounts.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // All rows go into one transaction. If any insert throws, setTransactionSuccessful
                // is skipped and endTransaction rolls back the whole batch, so a failure on the
                // third of five accounts leaves none of them stored.
                sDB.beginTransaction();
                int size = thirdAccounts.size();
                for (int i = 0; i < size; i++) {
                    ThirdAccount thirdAccount = thirdAccounts.get(i);
                    sDB.insert(tableName, null, getContentValues(null, thirdAccount));
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // endTransaction runs whether or not the loop threw, and a failure here is
                    // only printed, so the method still returns normally and leaves the lock.
                    sDB.endTransaction();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 批量更新第三方账号数据库
     *
     * @param thirdAccounts 第三方账号集合
     * @return 最大的更新时间
     */
    public long updateThirdAccounts(List<ThirdAccount> thirdAccounts) {
        // The same 0 is returned for null or empty input and, through the catch below, after a
        // rollback.
        long time = 0;
        if (thirdAccounts == null || thirdAccounts.isEmpty()) {
            return time;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = thirdAccounts.size();
                for (int i = 0; i < size; i++) {
                    ThirdAccount thirdAccount = thirdAccounts.get(i);
                    // Tracks the newest server time across the batch, e.g. update times 100, 250,
                    // 180 give 250. It is reset to 0 if the transaction rolls back.
                    time = Math.max(time, thirdAccount.getUpdateTime());
                    String thirdId = thirdAccount.getThirdAccountId();
                    boolean isExist = false;
                    // Looks the record up by thirdAccountId. A failing lookup is printed and
                    // leaves isExist false, so the record then takes the not-found branch.
                    Cursor c = null;
                    try {
                        String sql = "select * from " + tableName + " where " + id + " = ?";
                        c = sDB.rawQuery(sql, new String[]{thirdId});
                        isExist = c.moveToFirst();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        DBHelper.closeCursor(c);
                    }
                    // Each record takes one of four paths. If it exists and delFlag is 1 the row
                    // is deleted; if it exists otherwise its columns are replaced; if it is
                    // missing and delFlag is 1 it is skipped; if it is missing otherwise it is
                    // inserted. For example, an unseen account with delFlag 1 never reaches the
                    // table.
                    if (isExist) {
                        String where = id + "=?";
                        String[] whereArgs = new String[]{thirdId};
                        int delFlag = thirdAccount.getDelFlag();
                        if (delFlag == 1) {
                            String sql = "delete from " + tableName + " where " + id + " = ?";
                            sDB.execSQL(sql, whereArgs);
                        } else {
                            sDB.update(tableName, getContentValues(null, thirdAccount), where, whereArgs);
                        }
                    } else {
                        int delFlag = thirdAccount.getDelFlag();
                        if (delFlag != 1) {
                            sDB.insert(tableName, null, getContentValues(null, thirdAccount));
                        }
                    }

                }
                // Reached only after every record was processed; any thrown exception skips it, so
                // the whole batch rolls back.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                time = 0;
            } finally {
                try {
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return time;
    }

    /**
     * 获取绑定第三方账号数量
     */
    public int getBindCount(String userId) {
        int bindCount = 0;
        synchronized ("lock") {
            Cursor c = null;
            try {
                // count(userId) yields a single row, so the loop reads one value. A user with no
                // active bindings gives 0, and so does a failed query.
                String sql = "select count(userId) from " + tableName + " where userId = ? and delFlag = 0";
                c = sDB.rawQuery(sql, new String[]{userId});
                while (c.moveToNext()) {
                    bindCount = c.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return bindCount;
    }

    /**
     * 查询当前用户绑定的第三方账号
     *
     * @param userId 当前用户Id
     * @return 第三方账号集合
     */
    public List<ThirdAccount> selThirdAccountByUserId(String userId) {
        List<ThirdAccount> thirdAccounts = new ArrayList<>();
        // When StringUtil.isEmpty reports the id as empty, an empty list comes back without
        // touching the database.
        if (StringUtil.isEmpty(userId)) {
            return thirdAccounts;
        }
        synchronized ("lock") {
            Cursor c = null;
            try {
                // Only rows with delFlag 0 are returned, each converted by getThirdAccount.
                String sql = "select * from " + tableName + " where userId = ? and delFlag = 0";
                c = sDB.rawQuery(sql, new String[]{userId});
                while (c.moveToNext()) {
                    ThirdAccount thirdAccount = getThirdAccount(c);
                    thirdAccounts.add(thirdAccount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return thirdAccounts;
    }

    /**
     * 查询当前第三方账号的信息
     *
     * @param thirdId 第三方维一标识
     * @return 第三方账号
     */
    public ThirdAccount selThirdAccount(String thirdId) {
        synchronized ("lock") {
            ThirdAccount thirdAccount = null;
            Cursor c = null;
            try {
                // Matches on the thirdId column rather than the thirdAccountId key, and does not
                // filter on delFlag. When several rows match only the first is returned, and null
                // is returned when none does. Because of "" + thirdId, a null argument is bound as
                // the text "null".
                String sql = "select * from " + tableName + " where thirdId = ?";
                c = sDB.rawQuery(sql, new String[]{"" + thirdId});
                if (c.moveToFirst()) {
                    thirdAccount = getThirdAccount(c);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
            return thirdAccount;
        }
    }

    /**
     * 删除第三方账号
     *
     * @param thirdAccountId 第三方账号唯一标识
     */
    public void delAccount(String thirdAccountId) {
        synchronized ("lock") {
            try {
                // Removes the row outright rather than setting delFlag, so later list and count
                // queries will not see it at all.
                String sql = "delete from " + tableName + " where thirdAccountId = ?";
                sDB.execSQL(sql, new String[]{"" + thirdAccountId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除第三方账号通过第三方用户唯一标识
     *
     * @param thirdId 第三方用户唯一标识
     */
    public void delAccountByThirdId(String thirdId) {
        synchronized ("lock") {
            try {
                // Deletes every row whose thirdId matches, which can be more than one account.
                String sql = "delete from " + tableName + " where thirdId = ?";
                sDB.execSQL(sql, new String[]{"" + thirdId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据用户名删除第三方账号信息
     */
    public void delAccountByUserName(String userName) {
        synchronized ("lock") {
            try {
                // The name is lowercased and compared against both the phone and email columns. A
                // null userName throws inside the try and is only printed.
                String sql = "delete from " + tableName + " where (phone = ? or email = ?)";
                sDB.execSQL(sql, new String[]{userName.toLowerCase(), userName.toLowerCase()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建第三方账号的ContentValues
     */
    private ContentValues getContentValues(ContentValues contentValues, ThirdAccount thirdAccount) {
        // A passed ContentValues is cleared and reused, and a new one is made when null; every
        // call in this class passes null.
        if (contentValues == null) {
            contentValues = new ContentValues();
        } else {
            contentValues.clear();
        }
        addCommon(contentValues, thirdAccount);
        // id names the thirdAccountId column, so this value is replaced by the put on the next
        // line and the stored key is getThirdAccountId.
        contentValues.put(id, thirdAccount.getUserId());
        contentValues.put("thirdAccountId", thirdAccount.getThirdAccountId());
        contentValues.put("userId", thirdAccount.getUserId());
        contentValues.put("thirdId", thirdAccount.getThirdId());
        contentValues.put("thirdUserName", thirdAccount.getThirdUserName());
        contentValues.put("token", thirdAccount.getToken());
        contentValues.put("file", thirdAccount.getFile());
        contentValues.put("userType", thirdAccount.getUserType());
        contentValues.put("registerType", thirdAccount.getRegisterType());
        return contentValues;
    }

    /**
     * Builds a ThirdAccount from the cursor's current row, so the cursor must already be
     * positioned on a row. Columns are looked up by name, so the order of columns in the table
     * does not matter.
     */
    private ThirdAccount getThirdAccount(Cursor c) {
        ThirdAccount thirdAccount = new ThirdAccount();
        setCommon(thirdAccount, c);
        String thirdAccountId = c.getString(c.getColumnIndex(id));
        String userId = c.getString(c.getColumnIndex("userId"));
        String thirdId = c.getString(c.getColumnIndex("thirdId"));
        String thirdUserName = c.getString(c.getColumnIndex("thirdUserName"));
        String token = c.getString(c.getColumnIndex("token"));
        String file = c.getString(c.getColumnIndex("file"));
        int type = c.getInt(c.getColumnIndex("userType"));
        int registerType = c.getInt(c.getColumnIndex("registerType"));
        thirdAccount.setThirdAccountId(thirdAccountId);
        thirdAccount.setUserId(userId);
        thirdAccount.setThirdId(thirdId);
        thirdAccount.setThirdUserName(thirdUserName);
        thirdAccount.setToken(token);
        thirdAccount.setFile(file);
        thirdAccount.setUserType(type);
        thirdAccount.setRegisterType(registerType);
        return thirdAccount;
    }
}
