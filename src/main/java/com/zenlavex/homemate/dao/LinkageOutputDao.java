/*
 * Stores and reads the actions a linkage performs (device, command, values, delay and pulse data)
 * in the SQLite table "linkageOutput", using the sDB handle, addCommon and setCommon inherited
 * from BaseDao. Every method holds the monitor of the interned literal "lock", so any code
 * anywhere that synchronizes on that same literal is serialized with these calls. Writes go
 * through getContentValues and reads come back through getLinkageOutput, which map the same column
 * names in both directions. Batch writes run inside one transaction, and errors are printed and
 * swallowed, so callers get an empty list, null, 0 or simply no change instead of an exception.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联动输出数据操作类
 */
public class LinkageOutputDao extends BaseDao {

    /**
     * Sets the primary-key column name and table name on the inherited fields;
     * updateLinkageOutputs and updLinkageOutputs build their SQL from these two fields.
     */
    public LinkageOutputDao() {
        this.id = "linkageOutputId";
        this.tableName = "linkageOutput";
    }

    /**
     * 添加联动输出记录
     *
     * @param linkageOutput
     */
    public void insLinkageOutput(LinkageOutput linkageOutput) {
        // Plain single insert without a transaction; SQLiteDatabase.insert reports a constraint
        // failure by returning -1 rather than throwing, and that return value is dropped here.
        synchronized ("lock") {
            try {
                ContentValues values = getContentValues(null, linkageOutput);
                sDB.insert(tableName, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加联动输出记录
     *
     * @param linkageOutputInfos
     */
    public void insLinkageOutputs(List<LinkageOutput> linkageOutputInfos) {
        if (linkageOutputInfos == null || linkageOutputInfos.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // Without the transaction each insert would commit separately. If any item throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the whole
                // batch, so either all rows are written or none.
                sDB.beginTransaction();
                for (int i = 0, size = linkageOutputInfos.size(); i < size; i++) {
                    LinkageOutput linkageOutput = linkageOutputInfos.get(i);
                    ContentValues values = getContentValues(null, linkageOutput);
                    sDB.insert(tableName, null, values);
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
     * 更新联动输出数据表
     *
     * @param linkageOutputs
     * @return
     */
    public long updateLinkageOutputs(List<LinkageOutput> linkageOutputs) {
        // Returns the largest updateTime in the batch so the caller can use it as a sync marker;
        // an empty or null list returns 0 without touching the database.
        long maxUpdateTime = 0l;
        if (linkageOutputs == null || linkageOutputs.isEmpty()) {
            return maxUpdateTime;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (int i = 0, size = linkageOutputs.size(); i < size; i++) {
                    LinkageOutput linkageOutput = linkageOutputs.get(i);
                    MyLogger.kLog().d(linkageOutput);
                    // The maximum covers every item, including ones flagged deleted. It is reset
                    // to 0 if an exception rolls the batch back.
                    maxUpdateTime = Math.max(maxUpdateTime, linkageOutput.getUpdateTime());
                    // Merges one server record into the table: an existing row flagged 1 is
                    // deleted, an existing row otherwise is overwritten, a missing row is inserted
                    // unless it is flagged 1, and a missing deleted row is skipped.
                    int delFlay = linkageOutput.getDelFlag();
                    String sql = "select * from " + tableName +
                            " where uid = ? and " + id + " = ?";
                    String[] params = new String[]{linkageOutput.getUid(), linkageOutput.getLinkageOutputId() + ""};
                    // The existence check matches on uid plus linkageOutputId, the same key later
                    // used for the update and delete, so the check and the write always target the
                    // same row.
                    Cursor cursor = sDB.rawQuery(sql, params);
                    boolean isExist = cursor.moveToFirst();
                    // The cursor is closed before the write so no read cursor stays open while the
                    // row changes.
                    DBHelper.closeCursor(cursor);
                    if (isExist) {
                        String updateSql = "uid=? and " + id + "=?";
                        params = new String[]{linkageOutput.getUid(), linkageOutput.getLinkageOutputId() + ""};
                        if (delFlay == 1) {//记录已删除
                            sql = "delete from " + tableName +
                                    " where uid = ? and " + id + " = ?";
                            sDB.execSQL(sql, params);
                        } else {
                            ContentValues values = getContentValues(null, linkageOutput);
                            sDB.update(tableName, values, updateSql, params);
                        }
                    } else {
                        if (delFlay != 1) {
                            ContentValues values = getContentValues(null, linkageOutput);
                            sDB.insert(tableName, null, values);
                        }
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the batch is rolled back, so 0 is returned instead of a marker
                // for rows that were never saved. For example, updateTimes 500 and 900 yield 900
                // on success but 0 if the second item throws.
                maxUpdateTime = 0;
            } finally {
                sDB.endTransaction();
            }
        }
        return maxUpdateTime;
    }

    /**
     * 删除联动输出记录
     *
     * @param linkageOutputIds 联动输出的linkageOutputId
     */
    public void delLinkageOutputs(List<String> linkageOutputIds) {
        if (linkageOutputIds == null || linkageOutputIds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (int i = 0, size = linkageOutputIds.size(); i < size; i++) {
                    String linkageOutputId = linkageOutputIds.get(i);
                    // Matches on linkageOutputId alone with no uid filter, so rows with that id
                    // are removed for every uid; each id is bound as a parameter, one statement
                    // per id, all in one transaction.
                    String sql = "delete from linkageOutput" +
                            " where linkageOutputId = ?";
                    sDB.execSQL(sql, new String[]{linkageOutputId});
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
     * 根据联动编号查找所有联动输出信息
     *
     * @param linkageId 联动编号
     * @return
     */
    public List<LinkageOutput> selLinkageOutputs(String linkageId) {
        List<LinkageOutput> linkageOutputInfos = new ArrayList<LinkageOutput>();
        // A null or empty linkageId returns an empty, mutable list without querying.
        if (StringUtil.isEmpty(linkageId)) {
            return linkageOutputInfos;
        }
        synchronized ("lock") {
            // Rows whose delFlag is set are left out, and ordering by delayTime returns the
            // outputs in the order they fire.
            String sql = "select * from linkageOutput" +
                    " where linkageId = ?" +
                    " and delFlag = 0 order by delayTime";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{linkageId});
                while (cursor.moveToNext()) {
                    LinkageOutput linkageOutputInfo = getLinkageOutput(cursor);
                    linkageOutputInfos.add(linkageOutputInfo);
                }
            } catch (Exception e) {
                // On a read error the rows gathered before the failure are still returned, so the
                // list can be partial rather than empty.
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return linkageOutputInfos;
    }

    /**
     * 根据联动编号查找所有某个类型的联动输出信息
     *  @param uid     用户id
     * @param linkageId 联动编号
     * @param outputType
     * @return
     */
    public List<LinkageOutput> selLinkageOutputsByOutputType(String uid, String linkageId,
                                                             int outputType) {
        List<LinkageOutput> linkageOutputInfos = new ArrayList<LinkageOutput>();
        // Both keys are required; if either is empty the query is skipped and an empty list comes
        // back.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(linkageId)) {
            return linkageOutputInfos;
        }
        synchronized ("lock") {
            String sql = "select * from linkageOutput" +
                    " where uid = ?" +
                    " and linkageId = ?" +
                    " and outputType = ?" +
                    " and delFlag = 0 order by delayTime";
            Cursor cursor = null;
            try {
                // outputType is an int but SQLite arguments here are strings, so it is bound as
                // its decimal text.
                cursor = sDB.rawQuery(sql, new String[]{uid, linkageId, outputType + ""});
                while (cursor.moveToNext()) {
                    LinkageOutput linkageOutputInfo = getLinkageOutput(cursor);
                    linkageOutputInfos.add(linkageOutputInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return linkageOutputInfos;
    }

    /**
     * 根据设备id查找所有联动输出信息
     *  @param uid      用户id
     * @param deviceId 设备id
     * @return
     */
    public List<LinkageOutput> selLinkageOutputsByDeviceId(String uid, String deviceId) {
        List<LinkageOutput> linkageOutputInfos = new ArrayList<LinkageOutput>();
        // Lists every non-deleted output that targets one device for one user, ordered by
        // delayTime.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(deviceId)) {
            return linkageOutputInfos;
        }
        synchronized ("lock") {
            String sql = "select * from linkageOutput" +
                    " where uid = ?" +
                    " and deviceId = ?" +
                    " and delFlag = 0 order by delayTime";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid, deviceId});
                while (cursor.moveToNext()) {
                    LinkageOutput linkageOutputInfo = getLinkageOutput(cursor);
                    linkageOutputInfos.add(linkageOutputInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return linkageOutputInfos;
    }

    /**
     * 根据联动编号查找所有不同类型的联动输出信息
     *
     * @param linkageId 联动编号
     * @return
     */
    public HashMap<Integer, Integer> selLinkageOutputsByLinkageId(String linkageId) {
        // Returns one entry per device type found among this linkage's outputs; both the output
        // and its device must have delFlag 0 for the join to count them.
        HashMap<Integer, Integer> linkageOutputInfos = new HashMap<>();
        synchronized ("lock") {
            // The inner query sorts by delayTime descending, then the outer GROUP BY deviceType
            // collapses to one row per type, and SQLite takes the bare delayTime from one row of
            // that group; the final sort is by that delayTime ascending.
            String sql = "select * from (select device.deviceType, linkageOutput.delayTime from device "
                    + ",linkageOutput where device.deviceId = linkageOutput.deviceId "
                    + " and linkageOutput.delFlag = 0 "
                    + " and device.delFlag = 0 "
                    + " and linkageOutput.linkageId = ? "
                    + " order by linkageOutput.delayTime desc) "
                    + " group by deviceType order by delayTime asc ";

            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{linkageId});
                while (cursor.moveToNext()) {
                    int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                    int delaytime = cursor.getInt(cursor.getColumnIndex("delayTime"));
                    // Packs delay and device weight into one sortable number: delayTime 3 with
                    // weight 7 gives 3 * 100 + 7 = 307, so delay dominates the order as long as
                    // the weight stays below 100.
                    int value2 = delaytime * 100 + DeviceUtil.getDeviceOrderWeight(deviceType);// linkageOutput.delayTime *100 +device.order_weight
                    // GROUP BY already makes deviceType unique, so put never overwrites an earlier
                    // entry here.
                    linkageOutputInfos.put(deviceType, value2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return linkageOutputInfos;
    }

    /**
     * 获取联动输出的数量
     *
     * @param uid 用户id
     * @return
     */
    public int selLinkageOutputNo(String uid) {
        // Counts only rows whose delFlag is 0 for this uid; 0 is returned both for no rows and for
        // a query error.
        int count = 0;
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                String sql = "select count(*) from " + tableName +
                        " where uid = ?" +
                        " and delFlag = 0";
                String[] parms = {uid};
                cursor = sDB.rawQuery(sql, parms);
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return count;
    }

    /**
     * 根据uid和userName获取linkageOutputId最大值
     *
     * @return
     */
    public int selMaxLinkageOutputId(String uid, String userName) {
        int maxLinkageOutputI = 0;
        synchronized ("lock") {
            // Sorts ascending and reads the last row, so the value returned is the highest
            // linkageOutputId among this user's non-deleted rows. Because the column is read with
            // getInt, a value that is not numeric is read as 0 by SQLite.
            String sql = "select * from " + tableName
                    + " where uid = ? " +
                    " and userName = ?" +
                    " and delFlag = 0" +
                    " order by linkageOutputId";
            String[] parms = {uid, userName};
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, parms);
                // With no matching rows moveToLast returns false and the read below throws; the
                // catch then leaves the result at 0.
                cursor.moveToLast();
                maxLinkageOutputI = cursor.getInt(cursor.getColumnIndex("linkageOutputId"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return maxLinkageOutputI;
    }

    /**
     * 根据id获取对应的联动
     *  @param uid         用户id
     * @param linkageOutputId 联动输出Id即{@linkplain LinkageOutput#linkageOutputId}
     * @return
     */
    public LinkageOutput selLinkageOutput(String uid, String linkageOutputId) {
        // Stays null when no non-deleted row matches uid and linkageOutputId or when the query
        // fails.
        LinkageOutput linkageOutput = null;

        synchronized ("lock") {
            String sql = "select * from " + tableName +
                    " where uid = ?" +
                    " and linkageOutputId = ?" +
                    " and delFlag = 0";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid, linkageOutputId + ""});
                // Only the first match is used; uid plus linkageOutputId is the key used
                // throughout this class.
                if (cursor.moveToFirst()) {
                    linkageOutput = getLinkageOutput(cursor);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return linkageOutput;
    }


    /**
     * 更新联动输出数据表
     *
     * @param linkageOutputs
     */
    public void updLinkageOutputs(List<LinkageOutput> linkageOutputs) {
        // Unlike updateLinkageOutputs, this only rewrites rows that already exist: a row with no
        // match is not inserted and delFlag is written like any other column instead of deleting
        // the row.
        if (linkageOutputs == null || linkageOutputs.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (int i = 0, size = linkageOutputs.size(); i < size; i++) {
                    LinkageOutput linkageOutput = linkageOutputs.get(i);
                    String sql = "uid=?"
                            + " and " + id + "=?";//获取联动输出表主键名称
                    String[] params = new String[]{linkageOutput.getUid(),
                            linkageOutput.getLinkageOutputId() + ""};
                    ContentValues values = getContentValues(null, linkageOutput);
                    // update touching zero rows is not an error, so outputs with no stored row
                    // pass silently.
                    sDB.update(tableName, values, sql, params);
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
     * id存在则更新该记录
     *
     * @param linkageOutput
     */
    public void updLinkageOutput(LinkageOutput linkageOutput) {
        // Single-row update keyed by uid and linkageOutputId, run without a transaction; no row is
        // created when none matches.
        synchronized ("lock") {
            String sql = "uid=?"
                    + " and linkageOutputId=?";
            String[] params = new String[]{linkageOutput.getUid(),
                    linkageOutput.getLinkageOutputId() + ""};
            try {
                ContentValues values = getContentValues(null, linkageOutput);
                sDB.update(tableName, values, sql, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据用户id和联动id删除联动输出表中的数据
     *  @param uid      用户id
     * @param linkageOutputId 联动 Id
     */
    public void delLinkageOutputByUidAndLinkageOutputId(String uid, String linkageOutputId) {
        // An empty uid returns at once; an empty linkageOutputId is still sent and simply matches
        // nothing if no such id exists.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from " + tableName + " where uid = ?" +
                        " and linkageOutputId = ?", new String[]{uid, linkageOutputId});
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Removes the outputs of one uid that replay the command stored on a given deviceIr row; an
     * empty uid returns without running the delete.
     */
    public void delLinkageOutputByUidAndDeviceIrId(String uid, String deviceIrId) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                // The "in" matches every linkageOutputId whose device and command match the key,
                // and the outer uid filter keeps only this user's rows. If no deviceIr row matches,
                // nothing is deleted.
                sDB.execSQL("delete from " + tableName + " where uid = ?" +
                        " and linkageOutputId in (select linkageOutputId from " + tableName
                        + ",deviceIr where " +
                        tableName + ".command = deviceIr.command" +
                        " and " + tableName + ".deviceId = deviceIr.deviceId" +
                        " and deviceIr.deviceIrId = ?" +
                        " and deviceIr.delFlag = 0" + ")", new String[]{uid, deviceIrId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * values add LinkageOutput attribute
     *
     * @param values
     * @param output
     * @return
     */
    private ContentValues getContentValues(ContentValues values, LinkageOutput output) {
        // Accepts a ContentValues to reuse, clearing it first so values from an earlier output
        // cannot leak in; every call in this class passes null and gets a new one.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // The inherited common fields are put first, and the output-specific columns below are
        // added after them.
        addCommon(values, output);
        values.put("linkageOutputId", output.getLinkageOutputId());
        values.put("linkageId", output.getLinkageId());
        values.put("deviceId", output.getDeviceId());
        values.put("command", output.getCommand());

        values.put("value1", output.getValue1());
        values.put("value2", output.getValue2());
        values.put("value3", output.getValue3());
        values.put("value4", output.getValue4());
        values.put("outputType", output.getOutputType());
        values.put("delayTime", output.getDelayTime());
        values.put("freq", output.getFreq());
        values.put("pluseNum", output.getPluseNum());
        values.put("pluseData", output.getPluseData());
        // The Java field name is written to the column actionName; getLinkageOutput reads it back
        // from that same column.
        values.put("actionName", output.getName());
        // createTime is written only when nonzero, so an update keeps the stored creation time and
        // an insert leaves the column to its default.
        if (output.getCreateTime() != 0) {
            values.put("createTime", output.getCreateTime());
        }
        return values;
    }

    /**
     * 根据游标获取联动对象
     *
     * @param cursor 游标
     * @return
     */
    private LinkageOutput getLinkageOutput(Cursor cursor) {
        LinkageOutput linkageOutput = new LinkageOutput();
        // Fills the inherited common fields first, then reads each output column by name, so the
        // column order in the table does not matter.
        setCommon(linkageOutput, cursor);
        // linkageOutputId is read as a string here, although selMaxLinkageOutputId reads the same
        // column with getInt.
        String outputId = cursor.getString(cursor.getColumnIndex("linkageOutputId"));
        String linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int delayTime = cursor.getInt(cursor.getColumnIndex("delayTime"));
        // A NULL createTime is read as 0 by getLong, matching the 0 that getContentValues treats
        // as "not set".
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        int outputType = cursor.getInt(cursor.getColumnIndex("outputType"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        int pluseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        String pluseData = cursor.getString(cursor.getColumnIndex("pluseData"));
        String actionName = cursor.getString(cursor.getColumnIndex("actionName"));
        linkageOutput.setLinkageOutputId(outputId);
        linkageOutput.setLinkageId(linkageId);
        linkageOutput.setDeviceId(deviceId);
        linkageOutput.setCommand(command);
        linkageOutput.setValue1(value1);
        linkageOutput.setValue2(value2);
        linkageOutput.setValue3(value3);
        linkageOutput.setValue4(value4);
        linkageOutput.setDelayTime(delayTime);
        linkageOutput.setCreateTime(createTime);
        linkageOutput.setOutputType(outputType);
        linkageOutput.setFreq(freq);
        linkageOutput.setPluseNum(pluseNum);
        linkageOutput.setPluseData(pluseData);
        linkageOutput.setName(actionName);
        return linkageOutput;
    }
}
