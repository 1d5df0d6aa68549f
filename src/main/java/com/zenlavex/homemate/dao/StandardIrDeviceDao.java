/*
 * Keeps a per-user table of standard infrared devices, each row holding company and model, in step
 * with lists passed in, and answers reads from it. Rows are keyed by uid plus the irDeviceId
 * column named by the inherited id field; getContentValues and getStandardIrDevice map objects to
 * rows and back. updateStandardIrDevices upserts each entry whatever its delete flag, and reads
 * then hide rows whose delFlag is not 0. Every public database call runs inside a block on the
 * interned literal "lock", the same monitor StandardIrDao uses, so the two DAOs never run these
 * blocks at once.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.StandardIrDevice;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准红外设备Dao.
 */
public class StandardIrDeviceDao extends BaseDao {

    /**
     * Only the key column is set here; every query below names the standardIrDevice table
     * directly.
     */
    public StandardIrDeviceDao() {
        id = "irDeviceId";
    }

    /**
     * 将标准红外设备{@link StandardIrDevice}对象添加到表中.
     *
     * @param standardIrDevice 需要添加的标准红外设备{@link StandardIrDevice}对象
     */
    public void insStandardIrDevice(StandardIrDevice standardIrDevice) {
        // Runs outside any transaction. Failures are printed and swallowed, so the caller cannot
        // tell whether the row was written.
        synchronized ("lock") {
            try {
                sDB.insert("standardIrDevice", null, getContentValues(null, standardIrDevice));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将标准红外设备{@link StandardIrDevice}列表添加到表中.
     *
     * @param standardIrDeviceList 需要添加的标准红外设备{@link StandardIrDevice}列表.
     */
    public void insStandardIrDevices(List<StandardIrDevice> standardIrDeviceList) {
        if (standardIrDeviceList == null || standardIrDeviceList.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // One transaction covers the whole list: an exception thrown partway skips
                // setTransactionSuccessful, and endTransaction rolls back the rows already
                // inserted.
                sDB.beginTransaction();
                StandardIrDevice standardIrDevice;
                int size = standardIrDeviceList.size();
                for (int i = 0; i < size; i++) {
                    standardIrDevice = standardIrDeviceList.get(i);
                    // 添加标准红外设备到数据库.
                    sDB.insert("standardIrDevice", null, getContentValues(null, standardIrDevice));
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
     * 根据获取的标准红外设备列表来更新本地的标准红外设备列表
     *
     * @param standardIrDeviceList 获取的标准红外设备列表
     * @return 返回最大的更新时间.
     */
    public long updateStandardIrDevices(List<StandardIrDevice> standardIrDeviceList) {
        if (standardIrDeviceList == null || standardIrDeviceList.isEmpty()) {
            return 0;
        }
        long updateTime = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                StandardIrDevice standardIrDevice;
                int size = standardIrDeviceList.size();
                for (int i = 0; i < size; i++) {
                    standardIrDevice = standardIrDeviceList.get(i);
                    // Example: update times 40, 90 and 70 leave 90. The maximum covers every entry
                    // read before any failure, and it is reset to 0 below if the loop throws.
                    updateTime = Math.max(updateTime, standardIrDevice.getUpdateTime());
                    // 查找本地有没有此标准红外设备
                    cursor = sDB.rawQuery("select * from standardIrDevice where uid = ? and " + id + " = ?", new String[]{standardIrDevice.getUid(), "" + standardIrDevice.getIrDeviceId()});
                    // Unlike the standard infrared sync, delFlag is not checked here. An entry
                    // flagged for deletion is still written along with its flag, and
                    // selStandardIrDevices and selStandardIrDevice then skip it because they
                    // require delFlag = 0.
                    if (cursor.moveToFirst()) {
                        // 数据库中存在，更新标准红外设备.
                        sDB.update("standardIrDevice", getContentValues(null, standardIrDevice), "uid=? and " + id + "=?", new String[]{standardIrDevice.getUid(), "" + standardIrDevice.getIrDeviceId()});
                    } else {
                        sDB.insert("standardIrDevice", null, getContentValues(null, standardIrDevice));
                    }
                    // Closing here is needed because cursor is reassigned on the next pass; the
                    // finally call handles the cursor left open when an exception interrupts the
                    // loop.
                    cursor.close();
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // With setTransactionSuccessful skipped, endTransaction discards all writes for
                // this list, and 0 tells the caller nothing was committed.
                updateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
            // The maximum is returned only when the transaction committed; otherwise 0. A null or
            // empty list returns 0.
            return updateTime;
        }
    }

    /**
     * 从标准红外设备表中获取所有的标准红外设备
     *
     * @param uid 指定用户的userId
     * @return 返回所有的标准红外设备列表
     */
    public List<StandardIrDevice> selStandardIrDevices(String uid) {
        List<StandardIrDevice> standardIrDeviceList;
        synchronized ("lock") {
            standardIrDeviceList = new ArrayList<StandardIrDevice>();
            Cursor cursor = null;
            try {
                // Returns a new list, empty rather than null when the user has no visible devices
                // or the query throws.
                cursor = sDB.rawQuery("select * from standardIrDevice where uid = ? and delFlag = 0", new String[]{uid});
                StandardIrDevice standardIrDevice;
                while (cursor.moveToNext()) {
                    standardIrDevice = getStandardIrDevice(cursor);
                    standardIrDeviceList.add(standardIrDevice);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return standardIrDeviceList;
    }

    /**
     * 根据设备id和用户id来获取用户的标准红外设备
     *
     * @param uid
     * @param irDeviceId
     * @return 如果存在该标准红外设备则返回一个对象，如果不存在则返回为null
     */
    public StandardIrDevice selStandardIrDevice(String uid, String irDeviceId) {
        StandardIrDevice standardIrDevice = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // The id is bound as "" + irDeviceId, so null becomes the text "null". Null is
                // returned when no row exists, when the row is flagged deleted, or when the query
                // fails.
                cursor = sDB.rawQuery("select * from standardIrDevice where uid = ? and " + id + " = ? and delFlag = 0", new String[]{uid, "" + irDeviceId});
                if (cursor.moveToFirst()) {
                    standardIrDevice = getStandardIrDevice(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return standardIrDevice;
        }
    }

    /**
     * 更新标准红外设备的状态.
     *
     * @param standardIrDeviceList 标准红外设备列表，需要更新状态的.
     */
    public void updStandardIrDeviceStatuses(List<StandardIrDevice> standardIrDeviceList) {
        // Only existing rows change: an entry with no matching uid and irDeviceId is silently
        // skipped, not inserted. All columns are rewritten from the object, and the batch commits
        // or rolls back as a whole.
        if (standardIrDeviceList == null || standardIrDeviceList.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                StandardIrDevice standardIrDevice;
                int size = standardIrDeviceList.size();
                for (int i = 0; i < size; i++) {
                    standardIrDevice = standardIrDeviceList.get(i);
                    String[] whereArgs = {standardIrDevice.getUid(), "" + standardIrDevice.getIrDeviceId()};
                    sDB.update("standardIrDevice", getContentValues(null, standardIrDevice), "uid=? and " + id + "=?", whereArgs);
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
     * 更新标准红外设备的状态
     *
     * @param standardIrDevice 需要更新状态的标准红外设备{@link StandardIrDevice}对象
     */
    public void updStandardIrDeviceStatus(StandardIrDevice standardIrDevice) {
        synchronized ("lock") {
            // whereArgs is built before the try, so a null argument throws out of the method
            // rather than being caught.
            String[] whereArgs = {standardIrDevice.getUid(), "" + standardIrDevice.getIrDeviceId()};
            try {
                sDB.update("standardIrDevice", getContentValues(null, standardIrDevice), "uid=? and " + id + "=?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除某个用户的多个标准红外设备
     *
     * @param uid
     * @param irDeviceIdList 标准红外设备id列表
     */
    public void delStandardIrDevices(String uid, List<String> irDeviceIdList) {
        // An empty uid, or a null or empty list, returns without locking. Rows are removed
        // outright, not flagged. Only SQLException is caught; other exceptions propagate after
        // finally rolls the transaction back.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        if (irDeviceIdList == null || irDeviceIdList.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                String deviceId;
                String sql;
                int size = irDeviceIdList.size();
                for (int i = 0; i < size; i++) {
                    deviceId = irDeviceIdList.get(i);
                    sql = "delete from standardIrDevice where uid = ? and " + id + " = ?";
                    sDB.execSQL(sql, new String[]{uid, "" + deviceId});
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
     * 删除一个标准红外设备.
     *
     * @param uid
     * @param irDeviceId
     */
    public void delStandardIrDevice(String uid, String irDeviceId) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                // Deleting a row that is absent affects nothing and raises no error.
                String sql = "delete from standardIrDevice where uid = ? and " + id + "=?";
                sDB.execSQL(sql, new String[]{uid, "" + irDeviceId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将标准红外设备的内容转换成ContentValues对象
     *
     * @param values
     * @param standardIrDevice
     * @return values {@link ContentValues}对象
     */
    private ContentValues getContentValues(ContentValues values, StandardIrDevice standardIrDevice) {
        // A given map is cleared and reused; every caller here passes null, so each write builds a
        // new one.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // addCommon receives the shared uid, userName, delFlag and updateTime; company and model
        // are the columns specific to this table.
        addCommon(values, standardIrDevice.getUid(), standardIrDevice.getUserName(), standardIrDevice.getDelFlag(), standardIrDevice.getUpdateTime());
        values.put(id, standardIrDevice.getIrDeviceId());
        values.put("company", standardIrDevice.getCompany());
        values.put("model", standardIrDevice.getModel());
        return values;
    }

    /**
     * 从数据库中取出标准红外设备的内容并放入{@link StandardIrDevice}对象中
     *
     * @param cursor
     * @return values {@link StandardIrDevice}对象
     */
    private StandardIrDevice getStandardIrDevice(Cursor cursor) {
        StandardIrDevice standardIrDevice = new StandardIrDevice();
        // setCommon fills the shared fields first. The remaining three columns are found by name,
        // so column order in the table does not matter.
        setCommon(standardIrDevice, cursor);
        String irDeviceId = cursor.getString(cursor.getColumnIndex(id));
        String company = cursor.getString(cursor.getColumnIndex("company"));
        String model = cursor.getString(cursor.getColumnIndex("model"));
        standardIrDevice.setIrDeviceId(irDeviceId);
        standardIrDevice.setCompany(company);
        standardIrDevice.setModel(model);
        return standardIrDevice;
    }

}
