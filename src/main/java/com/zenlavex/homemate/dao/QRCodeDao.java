/*
 * Stores QR-code records in the "qrCode" table of the device-description database, holding the
 * inherited lock for every access. insQRCodes writes a batch in one transaction, updating rows
 * whose qrCodeId already exists and inserting the rest. selQRCode fetches one record by number.
 * Rows flagged deleted are stored like any other, and only selQRCode's delFlag = 0 filter hides
 * them.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.data.DeviceDescDBHelper;

import java.util.List;

/**
 * @see QRCode
 */
public class QRCodeDao extends DeviceDescBaseDao {

    private final static String TAG = "QRCodeDao";

    /**
     * Sets the inherited table name used by every query here.
     */
    public QRCodeDao() {
        tableName = "qrCode";
    }

    /**
     * 替换二维码数据
     *
     * @param qrCodes
     */
    public void insQRCodes(List<QRCode> qrCodes) {
        // Null or empty input returns before a transaction is opened.
        if (qrCodes == null || qrCodes.isEmpty()) {
            return;
        }
        synchronized (lock) {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                for (int i = 0, f = qrCodes.size(); i < f; i++) {
                    String sql = "select * from " + tableName
                            + " where qrCodeId = ?";
                    cursor = sDB.rawQuery(sql, new String[]{qrCodes.get(i).getQrCodeId()});
                    // An existing qrCodeId is overwritten in every column, delFlag included, so a
                    // deletion is stored as a flag rather than removing the row.
                    if (cursor.moveToFirst()) {
                        sDB.update(tableName, getContentValues(null, qrCodes.get(i)), "qrCodeId = ?", new String[]{qrCodes.get(i).getQrCodeId()});
                    } else {
                        sDB.insert(tableName, null, getContentValues(null, qrCodes.get(i)));
                    }
                    DeviceDescDBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                // The transaction is not marked successful, so endTransaction rolls back the whole
                // batch. The error is only printed, and the caller is not told.
                e.printStackTrace();
            } finally {
                DeviceDescDBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
    }

    public QRCode selQRCode(int qrCodeNo) {
        String sql = "select * from " + tableName + " where qrCodeNo = ? and delFlag = 0";
        QRCode qrCode = null;
        Cursor cursor = null;
        synchronized (lock) {
            try {
                // The int number is bound as its decimal text. Only the first matching non-deleted
                // row is returned, and null comes back when none match or the query fails.
                cursor = sDB.rawQuery(sql, new String[]{qrCodeNo + ""});
                if (cursor.moveToFirst()) {
                    qrCode = getQRCode(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DeviceDescDBHelper.closeCursor(cursor);
            }
        }
        return qrCode;
    }

    /**
     * Builds the column values for one QR code, clearing and reusing cv when one is passed; addEnd
     * adds the shared delFlag, createTime and updateTime values.
     */
    private ContentValues getContentValues(ContentValues cv, QRCode qrCode) {
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        addEnd(cv, qrCode.getDelFlag(), qrCode.getCreateTime(), qrCode.getUpdateTime());
        cv.put("qrCodeId", qrCode.getQrCodeId());
        cv.put("qrCodeNo", qrCode.getQrCodeNo());
        cv.put("type", qrCode.getType());
        cv.put("picUrl", qrCode.getPicUrl());
        return cv;
    }

    /**
     * Reads the current row into a new QRCode; qrCodeNo is read as text to match the setter,
     * though selQRCode takes it as an int. setCommonEnd fills the shared trailing fields.
     */
    private QRCode getQRCode(Cursor cursor) {
        QRCode qrCode = new QRCode();
        String qrCodeId = cursor.getString(cursor.getColumnIndex("qrCodeId"));
        String qrCodeNo = cursor.getString(cursor.getColumnIndex("qrCodeNo"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
        qrCode.setQrCodeId(qrCodeId);
        qrCode.setQrCodeNo(qrCodeNo);
        qrCode.setType(type);
        qrCode.setPicUrl(picUrl);
        setCommonEnd(cursor, qrCode);
        return qrCode;
    }

}
