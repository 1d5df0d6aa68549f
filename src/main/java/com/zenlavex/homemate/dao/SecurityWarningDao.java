/*
 * Stores security warning records in the securityWarning table, keyed by secWarningId, and reads
 * them back either by that id or by userId and securityId. The constructor is public, so callers
 * may create their own instances. Its methods synchronize on the interned "lock" string and so
 * share one monitor with SecurityDao's LOCK. insSecurityWarnings applies a batch in one
 * transaction and reports the newest updateTime it saw.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

/**
 * 安防布防操作.
 *
 */
public class SecurityWarningDao extends BaseDao {

    public SecurityWarningDao(){
        tableName = "securityWarning";
        id = "secWarningId";
    }


    /**
     * Inserts, updates or deletes each warning by secWarningId alone, following delFlag: 1 deletes
     * an existing row and skips a missing one. Any exception rolls back the batch and makes the
     * result 0. Otherwise the largest updateTime wins, e.g. 3 and 8 give 8. Null or empty input
     * returns 0.
     */
    public long insSecurityWarnings(List<SecurityWarning> warningList){
        Cursor cursor = null;
        long updateTime = 0;
        if (warningList == null || warningList.isEmpty()) {
            return updateTime;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = warningList.size();
                for (int i = 0; i < size; i++) {
                    SecurityWarning warning = warningList.get(i);
                    updateTime = Math.max(updateTime, warning.getUpdateTime());
                    int delFlag = warning.getDelFlag();
                    cursor = sDB.rawQuery("select * from " + tableName + " where " + id + " = ?", new String[]{warning.getSecWarningId()});
                    // The cursor is closed right after the existence check, so no cursor is open
                    // while this row is written.
                    boolean exist = cursor.moveToFirst();
                    DBHelper.closeCursor(cursor);
                    if (exist) {
                        String[] whereArgs = {warning.getSecWarningId()};
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where " + id + " = ?", whereArgs);
                        } else {
                            sDB.update(tableName, getContentValues(null, warning), id + "=?", whereArgs);
                        }
                    } else if (delFlag != 1) {
                        sDB.insert(tableName, null, getContentValues(null, warning));
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                updateTime = 0;
            } finally {
                sDB.endTransaction();
            }
            return updateTime;
        }
    }

    /**
     * Returns the row with this secWarningId, or null if nothing matches or the query fails.
     */
    public SecurityWarning selSecurityWarning(String secWarningId){
        SecurityWarning warning = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where " + id + " = ? ",
                        new String[]{secWarningId});
                if (cursor.moveToFirst()) {
                    warning = getSecurityWarning(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return warning;
    }
    /**
     * Looks a warning up by userId and securityId instead. If several warnings match, the first
     * row SQLite returns is used.
     */
    public SecurityWarning selSecurityWarning(String userId, String securityId){
        SecurityWarning warning = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from securityWarning where userId = ? and securityId = ?",
                        new String[]{userId, securityId});
                if (cursor.moveToFirst()) {
                    warning = getSecurityWarning(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return warning;
    }

    /**
     * Puts the columns from addCommon first, then the four warning fields. Every caller passes
     * null, so a new ContentValues is built each time.
     */
    private ContentValues getContentValues(ContentValues values, SecurityWarning warning) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, warning);
        values.put("secWarningId", warning.getSecWarningId());
        values.put("userId", warning.getUserId());
        values.put("securityId", warning.getSecurityId());
        values.put("warningType", warning.getWarningType());
        return values;
    }

    /**
     * Only the four warning columns are read. Unlike SecurityDao.getSecurity there is no setCommon
     * call, so the fields written by addCommon are not copied back into the object.
     */
    private SecurityWarning getSecurityWarning(Cursor cursor){
        SecurityWarning warning = new SecurityWarning();
        String secWarningId = cursor.getString(cursor.getColumnIndex("secWarningId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String securityId = cursor.getString(cursor.getColumnIndex("securityId"));
        int warningType = cursor.getInt(cursor.getColumnIndex("warningType"));
        warning.setSecWarningId(secWarningId);
        warning.setUserId(userId);
        warning.setSecurityId(securityId);
        warning.setWarningType(warningType);
        return warning;
    }
}
