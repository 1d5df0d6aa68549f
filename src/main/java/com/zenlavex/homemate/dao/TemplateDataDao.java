/*
 * Stores and queries template data rows in the templateData table, keyed by templateDateId and
 * looked up by uid and tmpId. updateTemplateDatas applies a batch in one transaction, deleting,
 * updating or inserting each row by its templateDateId, and returns the newest update time.
 * getContentValues and getTemplateData convert between TemplateData objects and rows, with
 * addCommon and setCommon handling the shared columns. Every call synchronizes on the interned
 * "lock" literal, the same monitor StatusRecordDao uses.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.TemplateData;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateDataDao extends BaseDao {

    private static TemplateDataDao ourInstance = new TemplateDataDao();
    private String tableName = "templateData";
    /**
     * Holds the name of the key column, not a key value, and is concatenated into SQL as that
     * column name.
     */
    private String id ="templateDateId";
    private TemplateDataDao() {
    }

    public static TemplateDataDao getInstance() {
        return ourInstance;
    }

    /**
     * 通过记忆模式ID修改模式
     *
     * @param updateTemplateDatas
     * @return 最大的【最后更新时间】
     */
    public long updateTemplateDatas(final List<TemplateData> updateTemplateDatas) {
        long maxUpdateTime = 0;
        if (updateTemplateDatas == null || updateTemplateDatas.isEmpty()) {
            return maxUpdateTime;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int length = updateTemplateDatas.size();
                for (int i = 0; i < length; i++) {
                    TemplateData templateData = updateTemplateDatas.get(i);
                    MyLogger.kLog().d(templateData);
                    // The key is turned into a string with +"" so it can be bound as a selection
                    // argument.
                    String[] idzz={templateData.getTemplateDateId()+""};
                    long updateTime = templateData.getUpdateTime();
                    //修改最后更新时间
                    maxUpdateTime = Math.max(maxUpdateTime, updateTime);
                    // Each iteration opens a new cursor and closes it at the end of the loop. The
                    // finally below closes only the last one, which covers an exception thrown
                    // mid-iteration.
                    cursor = sDB.rawQuery("select * from templateData where "+ id+" = ?", idzz);
                    if (cursor.moveToFirst()) {
                        // An existing row is removed when delFlag is 1 and replaced otherwise. A
                        // missing row is inserted only when it is not deleted, so a deletion for
                        // an unknown id changes nothing.
                        if (templateData.getDelFlag() == 1) {
                            sDB.execSQL("delete from " + tableName + " where " + id+ " = ?", idzz);
                        } else {
                            sDB.update("templateData", getContentValues(null, templateData), id+ "=?", idzz);
                        }
                    } else {
                        if (templateData.getDelFlag() != 1) {
                            // insert returns -1 on failure instead of throwing, so a failed insert
                            // does not abort the batch.
                            sDB.insert("templateData", null, getContentValues(null, templateData));

                        }
                    }
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Any thrown error skips setTransactionSuccessful, so endTransaction rolls the
                // whole batch back and the caller gets 0.
                maxUpdateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return maxUpdateTime;
    }

    /**
     * Callers pass null, so a fresh ContentValues is built each time. addCommon fills uid,
     * userName, delFlag and updateTime before the template's own columns are added.
     */
    private ContentValues getContentValues(ContentValues values, TemplateData templateData) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, templateData.getUid(),
                templateData.getUserName(),
                templateData.getDelFlag(),
                templateData.getUpdateTime());
        values.put("templateDateId", templateData.getTemplateDateId());
        values.put("modelId", templateData.getModelId());
        values.put("data", templateData.getData());
        values.put("saveType", templateData.getSaveType());
        values.put("tmpId", templateData.getTmpId());
        return values;
    }


    /**
     * 根据 uid 和 tmpId查询
     *
     * @param uid
     * @param tmpId
     * @return
     */
    public TemplateData selTemplateData(String uid, int tmpId) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                TemplateData data = null;
                // With no ORDER BY, SQLite does not fix which of several matching rows comes
                // first. A null result means no live match or a failed query.
                cursor = sDB.rawQuery("select * from templateData where uid =? and tmpId = ? and delFlag = 0", new String[]{uid, tmpId + ""});
                if (cursor.moveToNext()) {
                    data = getTemplateData(cursor);
                }
                return data;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return null;
        }
    }


    /**
     * 根据 uid 和 tmpId查询
     *
     * @param uid
     * @param tmpId
     * @return
     */
    public List<TemplateData> selTemplateDatas(String uid, int tmpId) {
        synchronized ("lock") {
            List<TemplateData> templateDataList = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Newest updateTime first; SQLite column names are case-insensitive, so updateTIme
                // matches updateTime. An error leaves the list empty or partly filled.
                cursor = sDB.rawQuery("select * from templateData where uid = ? and tmpId = ? and delFlag = 0 order by updateTIme desc", new String[]{uid, tmpId + ""});
                while (cursor.moveToNext()) {
                    templateDataList.add(getTemplateData(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return templateDataList;
        }
    }


    /**
     * Physically removes every row of the uid, unlike the delFlag soft delete in StatusRecordDao;
     * an empty uid does nothing.
     */
    public void delTemplateData(String uid) {
        if (StringUtil.isEmpty(uid)) return;
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from templateData where uid =?", new String[]{uid});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The caller positions the cursor and closes it, and setCommon reads the shared columns before
     * the template's own fields.
     */
    private TemplateData getTemplateData(Cursor cursor) {
        TemplateData templateData = new TemplateData();
        setCommon(templateData, cursor);
        String templateDateId = cursor.getString(cursor.getColumnIndex("templateDateId"));
        String modelId = cursor.getString(cursor.getColumnIndex("modelId"));
        String data = cursor.getString(cursor.getColumnIndex("data"));
        int saveType = cursor.getInt(cursor.getColumnIndex("saveType"));
        int tmpId = cursor.getInt(cursor.getColumnIndex("tmpId"));

        templateData.setTemplateDateId(templateDateId);
        templateData.setModelId(modelId);
        templateData.setData(data);
        templateData.setSaveType(saveType);
        templateData.setTmpId(tmpId);
        return templateData;
    }
}
