/*
 * Stores RomUpdateInfo rows in the SQLite table that RomUpdateHelper creates, through one writable
 * database opened in the constructor and kept until close. saveOrUpdate inserts when id_ is
 * negative and then reads the new key back; otherwise it updates by id_. findAll returns the rows
 * for one owner. Writes are wrapped by beginTransaction and endTransaction, which on the lock path
 * hold a ReentrantLock so that writes from different threads run one at a time. findAll does not
 * take that lock.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RomUpdateDao {
	private final String TAG = RomUpdateDao.class.getSimpleName();

	private SQLiteDatabase mDatabase;
	private RomUpdateHelper mHelper;
	/**
	 * Chooses between SQLite transactions and the plain write lock; it stays false here, so the
	 * lock path is taken.
	 */
	private boolean mAllTransaction = false;
	private Lock mWriteLock = new ReentrantLock(); // 写互斥锁。
	/**
	 * Lets endTransaction skip unlock when nothing was locked, since unlocking a ReentrantLock the
	 * thread does not hold throws IllegalMonitorStateException.
	 */
	private volatile boolean mWriteLocked = false;

	public RomUpdateDao(Context context) {
		mHelper = new RomUpdateHelper(context);
		// If the database file does not exist yet, opening it here makes RomUpdateHelper.onCreate
		// build the table.
		mDatabase = mHelper.getWritableDatabase();
	}

	/**
	 * A new record (id_ defaults to -1) is inserted and gets its key, so the next call updates it
	 * instead of inserting again; endTransaction runs in finally, so the lock is released even if
	 * a write throws.
	 */
	public void saveOrUpdate(RomUpdateInfo info) {
		try {
			beginTransaction();
			if (info.id_ < 0) {
				saveWithoutTransaction(info);
				// The row id returned by insert is only logged, so the key is looked up again by
				// owner and device.
				findNewAddPrimaryKey(info);
			} else {
				updateWithoutTransaction(info);
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	/**
	 * Builds one RomUpdateInfo per row whose ownerId matches and returns an empty list when none
	 * match. progress, totalProgress and handler are not stored, so they keep their defaults.
	 */
	public List<RomUpdateInfo> findAll(String ownerId) {
		Log.i(TAG, "findAll : start =" + ownerId);
		List<RomUpdateInfo> list = new ArrayList<RomUpdateInfo>();
		String[] params = { ownerId };
		String condition = RomUpdateInfo.OWNERID + " = ?";
		Cursor cursor = mDatabase.query(RomUpdateInfo.TABLE_NAME, null, condition, params, null, null, null);
		while (cursor.moveToNext()) {
			RomUpdateInfo info = new RomUpdateInfo();
			info.id_ = cursor.getInt(cursor.getColumnIndex(RomUpdateInfo.ID_));
			info.ownerId = cursor.getString(cursor.getColumnIndex(RomUpdateInfo.OWNERID));
			info.deviceId = cursor.getString(cursor.getColumnIndex(RomUpdateInfo.DEVICEID));
			// Booleans are stored as 1 or 0, so any other value reads as false.
			info.hasUpdate = cursor.getInt(cursor.getColumnIndex(RomUpdateInfo.HASUPDATE)) == 1;
			info.newestRomVersion = cursor.getString(cursor.getColumnIndex(RomUpdateInfo.NEWESTROMVERSION));
			info.currentRomVersion = cursor.getString(cursor.getColumnIndex(RomUpdateInfo.CURRENTROMVERSION));
			info.createTime = cursor.getLong(cursor.getColumnIndex(RomUpdateInfo.CREATETIME));
			info.changeLog = cursor.getString(cursor.getColumnIndex(RomUpdateInfo.CHANGELOG));
			info.downUrl = cursor.getString(cursor.getColumnIndex(RomUpdateInfo.DOWNURL));
			info.fileMd5 = cursor.getString(cursor.getColumnIndex(RomUpdateInfo.FILEMD5));
			// Codes that getType does not know come back as NONE.
			info.romUpdateState = RomUpdateInfo.RomUpdateState.getType(cursor.getInt(cursor.getColumnIndex(RomUpdateInfo.ROMUPDATESTATE)));
			list.add(info);
			Log.i(TAG, "findAll : " + info.toString());
		}
		cursor.close();
		Log.i(TAG, "findAll : end");
		return list;
	}

	private void saveWithoutTransaction(RomUpdateInfo info) {
		ContentValues values = new ContentValues();
		values.put(RomUpdateInfo.OWNERID, info.ownerId);
		values.put(RomUpdateInfo.DEVICEID, info.deviceId);
		// ContentValues stores the boolean as 1 or 0, which findAll reads back with == 1.
		values.put(RomUpdateInfo.HASUPDATE, info.hasUpdate);
		values.put(RomUpdateInfo.NEWESTROMVERSION, info.newestRomVersion);
		values.put(RomUpdateInfo.CURRENTROMVERSION, info.currentRomVersion);
		values.put(RomUpdateInfo.CREATETIME, info.createTime);
		values.put(RomUpdateInfo.CHANGELOG, info.changeLog);
		values.put(RomUpdateInfo.DOWNURL, info.downUrl);
		values.put(RomUpdateInfo.FILEMD5, info.fileMd5);
		// romUpdateState must be non-null; it is stored as its numeric code, e.g.
		// DOWNLOAD_COMPLETE as 103.
		values.put(RomUpdateInfo.ROMUPDATESTATE, info.romUpdateState.getValue());
		long insert = mDatabase.insert(RomUpdateInfo.TABLE_NAME, null, values);
		Log.i(TAG, "insert:" + insert + "saveWithoutTransaction : " + info.toString());
	}

	private void findNewAddPrimaryKey(RomUpdateInfo info) {
		Log.i(TAG, "findNewAddPrimaryKey_0 : " + info.toString());
		// select id_ from RomUpdateInfo where ownerId = ? and deviceId = ?
		String columns[] = { RomUpdateInfo.ID_ };
		String args[] = { info.ownerId, info.deviceId };
		String condition = RomUpdateInfo.OWNERID + " = ? and " + RomUpdateInfo.DEVICEID + " = ?";
		Cursor cursor = mDatabase.query(RomUpdateInfo.TABLE_NAME, columns, condition, args, null, null, null);
		// If several rows share the owner and device, id_ ends up as the last row the query
		// returns.
		while (cursor.moveToNext()) {
			int id_ = cursor.getInt(cursor.getColumnIndex(RomUpdateInfo.ID_));
			info.id_ = id_;
		}
		cursor.close();
		Log.i(TAG, "findNewAddPrimaryKey_1 : " + info.toString());
	}

	/**
	 * ownerId and deviceId are not written, so a row keeps the pair it was inserted with; the
	 * count of changed rows is only logged.
	 */
	private void updateWithoutTransaction(RomUpdateInfo info) {
		Log.i(TAG, "updateWithoutTransaction_0 : " + info.toString());
		// update RomUpdateInfo set hasUpdate = ?, newestRomVersion = ?,
		// currentRomVersion = ?, createTime = ?, changeLog = ?, downUrl = ?, fileMd5 = ?,
		// romUpdateState = ? where id_ = ?
		ContentValues values = new ContentValues();
		values.put(RomUpdateInfo.HASUPDATE, info.hasUpdate);
		values.put(RomUpdateInfo.NEWESTROMVERSION, info.newestRomVersion);
		values.put(RomUpdateInfo.CURRENTROMVERSION, info.currentRomVersion);
		values.put(RomUpdateInfo.CREATETIME, info.createTime);
		values.put(RomUpdateInfo.CHANGELOG, info.changeLog);
		values.put(RomUpdateInfo.DOWNURL, info.downUrl);
		values.put(RomUpdateInfo.FILEMD5, info.fileMd5);
		values.put(RomUpdateInfo.ROMUPDATESTATE, info.romUpdateState.getValue());
		String condition = RomUpdateInfo.ID_ + "= ?";
		String args[] = { String.valueOf(info.id_) };
		int update = mDatabase.update(RomUpdateInfo.TABLE_NAME, values, condition, args);
		Log.i(TAG, "update : " + update + " updateWithoutTransaction_1 : " + info.toString());
	}

	public void close() {
		if (mDatabase != null) {
			mDatabase.close();
		}
	}

	/**
	 * Blocks until the write lock is free; every call needs a matching endTransaction, normally in
	 * a finally block.
	 */
	public void beginTransaction() {
		if (mAllTransaction) {
			mDatabase.beginTransaction();
		} else {
			mWriteLock.lock();
			mWriteLocked = true;
		}
	}

	public void setTransactionSuccessful() {
		if (mAllTransaction) {
			mDatabase.setTransactionSuccessful();
		}
	}

	public void endTransaction() {
		if (mAllTransaction) {
			mDatabase.setTransactionSuccessful();
		} else {
			// On the lock path, clears the flag before releasing the lock taken in
			// beginTransaction.
			if (mWriteLocked) {
				mWriteLocked = false;
				mWriteLock.unlock();
			}
		}
	}
}
