/*
 * Keeps the local SQLite table of TV channel favourites in step with incoming records and reads
 * them back, either as stored rows or as display-ready channel details looked up through the
 * Kookong SDK. updateChannelCollections merges a batch inside one transaction, turning each record
 * into an insert, update, delete or nothing, depending on its delete flag and whether its id is
 * already stored. The select and delete methods query the same table by user, device, channel or
 * record id. Every public method except the early-return paths holds the monitor of the string
 * literal "lock", which Java interns, so its database work is serialised with any other code in
 * the process that locks on that same literal. getContentValues and getChannelCollection convert
 * between ChannelCollection objects and rows, with base-class helpers handling the shared columns.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.model.db.bean.ChannelInfo;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视频道收藏管理数据
 */
public class ChannelCollectionDao extends BaseDao {
    private final static String TAG = "ChannelCollectionDao";

    /**
     * Sets the table name and key column that every SQL string in this class is built from, so the
     * key for lookups, updates and deletes is channelCollectionId.
     */
    public ChannelCollectionDao() {
        tableName = "channelCollection";
        id = "channelCollectionId";
    }

    /**
     * 更新频道收藏
     *
     * @param channelCollections
     * @return 最大的更新时间
     */
    public long updateChannelCollections(List<ChannelCollection> channelCollections) {
        // A null or empty batch returns 0 without opening a transaction, the same value a failed
        // batch returns.
        if (channelCollections == null || channelCollections.isEmpty()) {
            return 0;
        }
        // String literals are interned, so this lock is shared with every class that synchronizes
        // on "lock", not just this instance.
        synchronized ("lock") {
            ChannelCollection channelCollection;
            long maxUpdateTime = 0;
            String channelCollectionId;
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                for (int i = 0, size = channelCollections.size(); i < size; i++) {
                    channelCollection = channelCollections.get(i);

                    MyLogger.kLog().d(channelCollection);
                    // The maximum is taken before the record is written, so records that end up
                    // deleted or skipped still count; for update times 100, 250 and 180 the result
                    // is 250.
                    maxUpdateTime = Math.max(maxUpdateTime, channelCollection.getUpdateTime());
                    channelCollectionId = channelCollection.getChannelCollectionId();

                    boolean isUpdate = false;
                    // Existence check by record id; if this query throws, isUpdate stays false and
                    // the record falls through to the insert branch.
                    try {
                        cursor = sDB.rawQuery("select * from " + tableName + " where " + id
                                + " = ?", new String[]{channelCollectionId});
                        isUpdate = cursor.moveToFirst();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        DBHelper.closeCursor(cursor);
                    }
                    // Outcomes: stored with delFlag 1 is deleted; stored otherwise has its whole
                    // row overwritten; not stored with delFlag 1 is ignored; not stored otherwise
                    // is inserted.
                    if (isUpdate) {
                        String[] args = new String[]{channelCollectionId};
                        if (channelCollection.getDelFlag() == 1) {
                            sDB.execSQL("delete from " + tableName + " where " + id + " = ?", args);
                        } else {
                            sDB.update(tableName, getContentValues(null, channelCollection),
                                    id + "=?", args);
                        }
                    } else {
                        if (channelCollection.getDelFlag() != 1) {
                            sDB.insert(tableName, null, getContentValues(null, channelCollection));
                        }
                    }
                }
                // Reached only when every record was written without an exception; without this
                // call endTransaction rolls back the whole batch.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception rolls back the entire batch and the method reports 0, the same as
                // for an empty batch.
                maxUpdateTime = 0;
            } finally {
                try {
                    // Wrapped so that an error while ending the transaction is only printed and
                    // the method still returns.
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return maxUpdateTime;
        }
    }

    /**
     * 查询表中存储的电视频道收藏信息
     *
     * @param uid      用户ID
     * @param deviceId 设备ID
     * @return 电视频道收藏信息列表
     */
    public List<ChannelCollection> selChannelCollections(String uid, String deviceId) {
        List<ChannelCollection> channelCollections = new ArrayList<ChannelCollection>();
        // Both ids are required; a missing one yields an empty list, never null.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(deviceId)) {
            return channelCollections;
        }
        ChannelCollection channelCollection;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Only rows with delFlag 0 are returned; if reading fails partway, the rows
                // already added are still returned.
                cursor = sDB.rawQuery("select * from " + tableName
                        + " where uid = ? and deviceId = ? and delFlag = 0", new String[]{uid, deviceId});
                while (cursor.moveToNext()) {
                    channelCollection = getChannelCollection(cursor);
                    channelCollections.add(channelCollection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return channelCollections;
    }

    /**
     * 查询表中存储的电视频道收藏信息
     *
     * @param uid      用户ID
     * @param deviceId 设备ID
     * @param channelId      频道ID
     * @return 电视频道收藏信息
     */
    public ChannelCollection selChannelCollection(String uid, String deviceId, int channelId) {
        ChannelCollection channelCollection = null;
        // Returns null when either id is empty, when no active row matches, or when the query
        // throws.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(deviceId)) {
            return channelCollection;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName
                        + " where uid = ? and deviceId = ? and channelId = ? and delFlag = 0", new String[]{uid, deviceId, channelId + ""});
                // Only the first matching row is used if several share the same user, device and
                // channel.
                if (cursor.moveToNext()) {
                    channelCollection = getChannelCollection(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return channelCollection;
    }

    /**
     * 查找频道信息（Kookong接口）
     *
     * @param uid
     * @param deviceId
     * @return 频道信息列表
     */
    public List<ChannelInfo> selChannelInfo(String uid, String deviceId) {

        List<ChannelInfo> channelInfos = new ArrayList<>();
        // Only uid is checked here; deviceId goes straight into the bind arguments.
        if (StringUtil.isEmpty(uid)) {
            return channelInfos;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Newest favourites come first, ordered by createTime descending.
                cursor = sDB.rawQuery("select * from " + tableName
                        + " where uid = ? and deviceId =? and delFlag = 0 order by createTime desc", new String[]{uid, deviceId});

                ChannelCollection channelCollection;
                ChannelInfo channelInfo;
                ChannelInfo newChannelInfo;
                while (cursor.moveToNext()) {
                    channelCollection = getChannelCollection(cursor);
                    // Looks up display data by channel id, country and HD flag; favourites the SDK
                    // cannot resolve return null and are left out of the result.
                    channelInfo = KookongSDK.getChannelInfo(channelCollection.getChannelId(), channelCollection
                            .getCountryId(), channelCollection.getIsHd());
                    if (channelInfo != null) {
                        // A new ChannelInfo is filled with the identifiers stored in the favourite
                        // and with name, logos and pulse from the SDK result, narrowing isHd to
                        // short.
                        newChannelInfo = new ChannelInfo();
                        newChannelInfo.channelId = channelCollection.getChannelId();
                        newChannelInfo.isHd = (short) channelCollection.getIsHd();
                        newChannelInfo.countryId = channelCollection.getCountryId();
                        newChannelInfo.name = channelInfo.name;
                        newChannelInfo.logo = channelInfo.logo;
                        newChannelInfo.llogo = channelInfo.llogo;
                        newChannelInfo.pulse = channelInfo.pulse;
                        channelInfos.add(newChannelInfo);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return channelInfos;
    }

    /**
     * 删除频道收藏
     *
     * @param channelCollectionId
     */
    public void delChannelCollection(String channelCollectionId) {
        synchronized ("lock") {
            try {
                // Appending "" turns a null id into the text "null", so the statement still runs
                // with a non-null bind argument.
                sDB.execSQL("delete from " + tableName + " where channelCollectionId = ?",
                        new String[]{channelCollectionId + ""});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除频道收藏
     *
     * @param uid
     * @param channelId
     */
    public void delChannelCollection(String uid, int channelId) {
        synchronized ("lock") {
            try {
                // Matches every device of this user and ignores delFlag, so all stored favourites
                // of that channel for the user are removed.
                sDB.execSQL("delete from " + tableName + " where uid = ? and channelId = ?",
                        new String[]{uid + "", channelId + ""});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-null values object is cleared and refilled; both callers here pass null, so a new
     * object is built each time. Shared leading columns come from addCommon, then this table's own
     * columns, then addEnd receives delFlag, createTime and updateTime.
     */
    private ContentValues getContentValues(ContentValues values, ChannelCollection channelCollection) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, channelCollection);
        values.put(id, channelCollection.getChannelCollectionId());
        values.put("deviceId", channelCollection.getDeviceId());
        values.put("channelId", channelCollection.getChannelId());
        values.put("isHd", channelCollection.getIsHd());
        values.put("countryId", channelCollection.getCountryId());
        addEnd(values, channelCollection.getDelFlag(), channelCollection.getCreateTime(), channelCollection.getUpdateTime());
        return values;
    }

    /**
     * 获取频道收藏所需内容
     *
     * @param cursor 查询结果游标
     * @return 频道收藏
     */
    private ChannelCollection getChannelCollection(Cursor cursor) {
        // Columns are read by name; setCommon and setEnd fill the shared fields before and after
        // this table's own columns.
        ChannelCollection channelCollection = new ChannelCollection();
        setCommon(channelCollection, cursor);
        String channelCollectionId = cursor.getString(cursor.getColumnIndex(id));

        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));

        int channelId = cursor.getInt(cursor.getColumnIndex("channelId"));

        int isHd = cursor.getInt(cursor.getColumnIndex("isHd"));

        String countryId = cursor.getString(cursor.getColumnIndex("countryId"));

        channelCollection.setChannelCollectionId(channelCollectionId);
        channelCollection.setDeviceId(deviceId);
        channelCollection.setChannelId(channelId);
        channelCollection.setIsHd(isHd);
        channelCollection.setCountryId(countryId);

        setEnd(cursor, channelCollection);
        return channelCollection;
    }

}
