/*
 * Stores automatic-scene linkages in the local SQLite table "linkage" through the sDB handle
 * inherited from BaseDao, turning a Linkage into column values with getContentValues and back with
 * getLinkage. Every method locks on the string literal "lock", which Java interns, so these
 * blocks, and any other code locking on that same literal, run one at a time. updateLinkages
 * merges a batch keyed by linkageId: it deletes rows flagged delFlag 1 and keeps each stored
 * linkageSequence. Every query filters on delFlag = 0. Exceptions inside the try blocks are
 * printed rather than thrown, so callers see an empty or partial list, 0, false or null.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动（自动场景）数据存储类
 */
public class LinkageDao extends BaseDao {

    /**
     * Sets the key column and table name. The SQL strings below concatenate these fields, so
     * changing them renames what those queries touch.
     */
    public LinkageDao() {
        id = "linkageId";
        tableName = "linkage";
    }

    public void insLinkage(Linkage linkage) {
        synchronized ("lock") {
            try {
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // and the returned id is not checked here.
                sDB.insert("linkage", null, getContentValues(null, linkage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void insLinkages(List<Linkage> linkages) {
        if (linkages == null || linkages.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // All rows go in one transaction, which is faster than committing each insert.
                // Because insert() returns -1 instead of throwing, a rejected row does not roll
                // back the others. Only an exception skips setTransactionSuccessful and discards
                // the whole batch.
                sDB.beginTransaction();
                int size = linkages.size();
                Linkage linkage;
                for (int i = 0; i < size; i++) {
                    linkage = linkages.get(i);
                    sDB.insert("linkage", null, getContentValues(null, linkage));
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
     * 根据updateTime修改一条或多条自动场景，delFlag为1的会被删除
     *
     * @param linkages 自动场景集合
     * @return The maximum value of the argument updateTime in linkages 更新数据的最大的updateTime
     */
    public long updateLinkages(List<Linkage> linkages) {
        // Returns 0 for a null or empty batch, the same value as a failed batch.
        if (linkages == null || linkages.isEmpty()) {
            return 0;
        }
        long updateTime = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = linkages.size();
                Linkage linkage;

                for (int i = 0; i < size; i++) {
                    linkage = linkages.get(i);
                    MyLogger.kLog().d(linkage);
                    // Tracks the largest updateTime seen. For updateTimes 5, 9 and 7, the result
                    // is 9, but only if the loop finishes without an exception.
                    updateTime = Math.max(updateTime, linkage.getUpdateTime());
                    int delFlag = linkage.getDelFlag();
                    // The stored linkageSequence is looked up first, so a row that already exists
                    // keeps its local ordering whatever sequence the incoming object carried.
                    cursor = sDB.rawQuery("select linkageSequence from linkage where " + id + " = ?", new String[]{linkage.getLinkageId() + ""});

                    if (cursor.moveToFirst()) {
                        // This overwrites the incoming sequence with the stored one. The update
                        // below then writes the unchanged position back.
                        linkage.setSequence(cursor.getInt(0));
                        String[] args = new String[]{linkage.getLinkageId() + ""};
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where " + id + " = ?", args);
                        } else {
                            sDB.update("linkage", getContentValues(null, linkage), id + "=?", args);
                        }
                    } else if (delFlag != 1) {
                        // Setting -1 makes getContentValues leave linkageSequence out of the
                        // insert, so the new row takes whatever the table gives that column by
                        // default.
                        linkage.setSequence(-1);
                        sDB.insert("linkage", null, getContentValues(null, linkage));
                    }
                    // Each per-row cursor is closed before the next query reuses the variable. The
                    // finally block only closes the last one.
                    DBHelper.closeCursor(cursor);
                }
                // Only when every element succeeds is the batch committed. If any element throws,
                // the whole batch is rolled back and 0 is returned.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Resets the result so callers cannot tell a failed batch from an empty one.
                updateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * 查询某一家庭中的联动，按linkageSequence排序
     *
     * @param familyId 家庭id
     * @param uid      设备uid
     */
    public List<Linkage> selAllLinkagesByUserId(String familyId, String uid) {
        List<Linkage> listLinkage = new ArrayList<Linkage>();
        if (StringUtil.isEmpty(familyId)) {
            return listLinkage;
        }
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                sDB.beginTransaction();

                // The first query collects the family's linkages: those on gateways bound to
                // familyId whose condition has linkageType "3" on a device with deviceType 30.
                String SQL = "select distinct " +
                        tableName + ".uid," +
                        tableName + ".userName," +
                        tableName + ".linkageId," +
                        tableName + ".linkageName," +
                        tableName + ".isPause," +
                        tableName + ".createTime," +
                        tableName + ".updateTime," +
                        tableName + ".linkageSequence," +
                        tableName + ".delFlag " +
                        " from " + tableName + ", userGatewayBind, device, linkageCondition" +
                        " where userGatewayBind.familyId = ? " +
                        " and " + tableName + ".uid = userGatewayBind.uid " +
                        " and device.deviceId = linkageCondition.deviceId " +
                        " and " + tableName + ".linkageId = linkageCondition.linkageId " +
                        " and linkageCondition.linkageType = ?" +
                        " and " + tableName + ".delFlag =0" +
                        " and device.deviceType = 30";
                MyLogger.wlog().i(SQL);
                // "3" binds to the linkageType placeholder.
                cursor = sDB.rawQuery(SQL, new String[]{familyId, "3"});

                while (cursor.moveToNext()) {
                    Linkage linkage = getLinkage(cursor);
                    MyLogger.kLog().d(linkage);
                    listLinkage.add(linkage);
                }

                // With a uid, a second query adds that uid's linkages with conditions of any other
                // linkageType. Each query is distinct on its own, but rows are not deduplicated
                // across the two, so a linkage with conditions of both kinds can appear twice.
                if (!StringUtil.isEmpty(uid)) {
                    SQL = "select distinct " +
                            tableName + ".uid," +
                            tableName + ".userName," +
                            tableName + ".linkageId," +
                            tableName + ".linkageName," +
                            tableName + ".isPause," +
                            tableName + ".createTime," +
                            tableName + ".updateTime," +
                            tableName + ".linkageSequence," +
                            tableName + ".delFlag " +
                            " from " + tableName + ", device, linkageCondition" +
                            " where " + tableName + ".linkageId = linkageCondition.linkageId " +
                            " and device.deviceId = linkageCondition.deviceId " +
                            " and linkageCondition.linkageType <> ?" +
                            " and " + tableName + ".uid = ?" +
                            " and " + tableName + ".delFlag =0";
                    MyLogger.wlog().i(SQL);
                    // Closes the first cursor before the variable is reassigned. Otherwise only
                    // the second cursor would be closed in finally.
                    DBHelper.closeCursor(cursor);
                    cursor = sDB.rawQuery(SQL, new String[]{"3", uid});
                    while (cursor.moveToNext()) {
                        Linkage linkage = getLinkage(cursor);
                        MyLogger.kLog().d(linkage);
                        listLinkage.add(linkage);
                    }
                }

                // Both result sets are merged and ordered by linkageSequence in one pass at the
                // end.
                listLinkage = LinkageListSort(listLinkage);

                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return listLinkage;
    }


    /**
     * Sorts the given list in place by ascending sequence with a bubble sort and returns the same
     * list instance. It only swaps when one sequence is strictly greater than the next, so equal
     * sequences keep their incoming order. Example with sequences [3,1,2]: the first pass swaps to
     * [1,3,2] and then to [1,2,3], and the second pass changes nothing. An empty or one-element
     * list is returned untouched.
     */
    public List<Linkage> LinkageListSort(List<Linkage> listLinkage) {


        for (int i = 0; i < listLinkage.size() - 1; i++) {
            for (int j = 0; j < listLinkage.size() - 1 - i; j++) {
                Linkage current = listLinkage.get(j); //获得当前项
                Linkage next = listLinkage.get(j + 1); //获得下一项
                if (current.getSequence() > next.getSequence()) { //如果当前项大于下一项
                    listLinkage.set(j, next); //交换两项位置
                    listLinkage.set(j + 1, current);
                }
            }
        }
        return listLinkage;
    }

    /**
     * @return not null, may be a empty list
     * 获取条件类型不为6的智能联动。
     */
    public List<Linkage> selAllLinkages(String uid) {
        List<Linkage> listLinkage = new ArrayList<Linkage>();
        if (StringUtil.isEmpty(uid))
            return listLinkage;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Rows come back oldest createTime first, and that order is kept in the result.
                cursor = sDB.rawQuery("select * from linkage where uid = ?  and delFlag = 0 order by createTime", new String[]{uid});
                while (cursor.moveToNext()) {
                    // The first object built from the row only feeds the condition-type check. A
                    // fresh one is built for the list when the row is kept.
                    int linkageType = LibIntelligentSceneTool.getConditionType(getLinkage(cursor));
                    if (linkageType == 6) {
                        continue;
                    }
                    listLinkage.add(getLinkage(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return listLinkage;
    }

    /**
     * @return not null, may be a empty list
     */
    public List<String> selAllLinkageNames(String userId) {
        List<String> listLinkageName = new ArrayList<String>();
        if (StringUtil.isEmpty(userId))
            return listLinkageName;
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                // Joins gatewayServer on uid, so the names come from every gateway registered to
                // the userId, not from a single uid.
                cursor = sDB.rawQuery("select linkageName from " + tableName
                        + ", gatewayServer where gatewayServer.userId = ?  and "
                        + tableName + ".uid = gatewayServer.uid and delFlag = 0", new String[]{userId});
                while (cursor.moveToNext()) {
                    listLinkageName.add(cursor.getString(cursor.getColumnIndex("linkageName")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return listLinkageName;
    }

    /**
     * 取得linkage中已经建好的场景数目
     *
     * @return the number of linkage
     */
    public int selLinkageNo(String uid) {
        int linkageNo = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // count(*) always yields one row, so moveToFirst succeeds unless the query throws.
                // An exception leaves 0.
                cursor = sDB.rawQuery("select count(*) from linkage where uid = ? and delFlag = 0", new String[]{uid});
                if (cursor.moveToFirst()) {
                    linkageNo = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return linkageNo;
    }

    /**
     * 查询最大的linkageId
     *
     * @param uid
     * @param userName
     * @return the max linkageId
     */
    public int selMaxLinkageId(String uid, String userName) {
        int maxLinkageId = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Sorting by linkageId lets moveToLast land on the largest id. With no rows,
                // moveToLast fails and reading the column throws. The catch then leaves 0.
                cursor = sDB.rawQuery("select * from linkage where uid = ?  and userName = ? and delFlag = 0 order by linkageId", new String[]{uid, userName});
                cursor.moveToLast();
                maxLinkageId = cursor.getInt(cursor.getColumnIndex("linkageId"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return maxLinkageId;
    }

    /**
     * @return null if no linkage find in database
     * <br/>当查询不到时，返回null。
     */
    public Linkage selLinkageByLinkageId(String linkageId) {
        synchronized ("lock") {
            Cursor cursor = null;
            Linkage linkage = null;
            try {
                // Concatenating "" turns a null linkageId into the text "null", which is searched
                // for literally. Only the first matching row is read.
                cursor = sDB.rawQuery("select * from linkage where linkageId = ? and delFlag = 0", new String[]{linkageId + ""});
                if (cursor.moveToFirst()) {
                    linkage = getLinkage(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return linkage;
        }
    }

    /**
     * @return null if no linkage find in database
     * <br/>当查询不到时，返回null。
     */
    public Linkage selLinkage(String uid, String linkageId) {
        // An empty or null id returns null without touching the database.
        if (TextUtils.isEmpty(linkageId)) {
            return null;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            Linkage linkage = null;
            try {
                // The match is on linkageId and delFlag alone, the same query as
                // selLinkageByLinkageId.
                cursor = sDB.rawQuery("select * from linkage where linkageId = ? and delFlag = 0", new String[]{linkageId + ""});
                if (cursor.moveToFirst()) {
                    linkage = getLinkage(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return linkage;
        }
    }

    /**
     * 修改传入的所有联动
     *
     * @param linkages
     */
    public void updLinkages(List<Linkage> linkages) {
        if (linkages == null || linkages.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                // Updates are matched by linkageId. An id with no stored row changes nothing and
                // is not inserted. Any exception rolls back every update in the batch.
                sDB.beginTransaction();
                int size = linkages.size();
                Linkage linkage;
                String[] args;
                for (int i = 0; i < size; i++) {
                    linkage = linkages.get(i);
                    args = new String[]{linkage.getLinkageId() + ""};
                    // getContentValues omits linkageSequence when it is -1, so such objects keep
                    // their stored position.
                    sDB.update("linkage", getContentValues(null, linkage), id + "=?", args);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    public void updLinkage(Linkage linkage) {
        synchronized ("lock") {
            String[] args = new String[]{linkage.getLinkageId() + ""};
            try {
                // Runs without a transaction. The row is replaced column by column from the
                // object, except linkageSequence when it is -1.
                sDB.update("linkage", getContentValues(null, linkage), "linkageId=?", args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes only the linkageSequence column, in one transaction, so a reorder is stored
     * completely or not at all. Unlike getContentValues, a sequence of -1 is written here as it
     * is.
     */
    public void updLinkageSequence(List<Linkage> linkages) {
        if (linkages != null && !linkages.isEmpty()) {
            synchronized ("lock") {
                try {
                    sDB.beginTransaction();
                    for (Linkage linkage : linkages) {
                        MyLogger.kLog().d("linkageName:" + linkage.getLinkageName() + ",linkageSequence:" + linkage.getSequence());
                        String[] args = new String[]{linkage.getLinkageId() + ""};
                        ContentValues values = new ContentValues();
                        values.put("linkageSequence", linkage.getSequence());
                        sDB.update(tableName, values, "linkageId=? ", args);
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sDB.endTransaction();
                }
            }
        }
    }

    public void delLinkageByUidAndLinkageId(String uid, String linkageId) {
        if (TextUtils.isEmpty(linkageId)) {
            return;
        }
        synchronized ("lock") {
            try {
                // A hard delete by linkageId whatever its delFlag. The uid argument is not part of
                // the query. Only SQLException is caught.
                sDB.execSQL("delete from linkage where linkageId = ?", new String[]{linkageId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否有智能联动使用了该设备
     * @param deviceId
     */
    public boolean hasLinkageByDeviceId(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return false;
        }
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                // Looks for a live condition row on this device that points to a live linkage with
                // a non-empty linkageId.
                String SQL = "select linkage.linkageId from linkage ,linkageCondition where " +
                        "linkageCondition.linkageId = linkage.linkageId and length(linkage.linkageId) > 0" +
                        " and linkageCondition.deviceId = ?" +
                        " and linkageCondition.delFlag = 0" +
                        " and linkage.delFlag = 0";

                cursor = sDB.rawQuery(SQL, new String[]{deviceId});
                if (cursor.moveToFirst()) {
                    // The finally block still closes the cursor when this early return runs.
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return false;
        }
    }

    /**
     * 删除使用该设备的智能联动
     *
     * @param deviceId
     */
    public void delLinkageByDeviceId(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                // Uses the same matching rules as hasLinkageByDeviceId.
                String SQL = "select linkage.linkageId from linkage ,linkageCondition where " +
                        "linkageCondition.linkageId = linkage.linkageId and length(linkage.linkageId) > 0" +
                        " and linkageCondition.deviceId = ?" +
                        " and linkageCondition.delFlag = 0" +
                        " and linkage.delFlag = 0";
                cursor = sDB.rawQuery(SQL, new String[]{deviceId});
                // One call deletes every linkage taken from the matching rows.
                while (cursor.moveToNext()) {
                    String linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
                    // This removes only the linkage row; the shown SQL leaves its linkageCondition
                    // rows in place. There is no transaction, so each delete commits on its own,
                    // and a failure partway keeps the earlier deletes. A linkage matched by
                    // several conditions is deleted again on its later rows, which affects no
                    // further rows.
                    SQL = "delete from linkage where linkage.linkageId = ?";
                    sDB.execSQL(SQL, new String[]{linkageId});
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * Every caller here passes null, so a new ContentValues is built each time. A non-null one
     * would be cleared and refilled. addCommon fills the columns shared with BaseDao before the
     * linkage-specific ones are added.
     */
    private ContentValues getContentValues(ContentValues values, Linkage linkage) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, linkage);
        values.put("linkageId", linkage.getLinkageId());
        values.put("linkageName", linkage.getLinkageName());
        values.put("isPause", linkage.getIsPause());
        values.put("createTime", linkage.getCreateTime());
        // -1 means no sequence has been assigned yet
        if (linkage.getSequence() != -1) {
            values.put("linkageSequence", linkage.getSequence());
        }
        return values;
    }

    /**
     * Reads columns by name, so it works both for "select *" and for the explicit column lists in
     * selAllLinkagesByUserId, which include every column read here.
     */
    private Linkage getLinkage(Cursor cursor) {
        Linkage linkage = new Linkage();
        setCommon(linkage, cursor);
        String linkageId = cursor.getString(cursor.getColumnIndex("linkageId"));
        String linkageName = cursor.getString(cursor.getColumnIndex("linkageName"));
        int isPause = cursor.getInt(cursor.getColumnIndex("isPause"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        int sequence = cursor.getInt(cursor.getColumnIndex("linkageSequence"));
        linkage.setLinkageId(linkageId);
        linkage.setLinkageName(linkageName);
        linkage.setIsPause(isPause);
        linkage.setCreateTime(createTime);
        linkage.setSequence(sequence);
        return linkage;
    }


}
