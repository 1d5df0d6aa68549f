/*
 * Stores and reads Message rows in a SQLite table through the sDB handle inherited from BaseDao.
 * Writes turn a Message into ContentValues with getContentValues, and reads turn a row back into a
 * Message with getMessage, so both must cover the same columns. Most deletes only set delFlag to 1
 * and keep the row, and the list queries return only rows with delFlag 0, skipping repeated
 * messageIds. Every public method runs inside a block synchronized on the string literal "lock".
 * Errors are printed and swallowed, so callers get an empty list, null, 0 or false instead of an
 * exception.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageDao extends BaseDao {

	private static int READ = 1;// 已读
	private static int UNREAD = 0;// 未读

	/**
	 * Sets the table name and key column that BaseDao uses; isMessageExist builds its select list
	 * from id.
	 */
	public MessageDao() {
		tableName = "message";
		id = "messageId";
	}

	/**
	 * 插入消息
	 * 
	 * @param message
	 */
	public void insMessage(Message message) {
		// String literals are interned, so this monitor is shared with every block in the program
		// that also locks "lock", not just this instance.
		synchronized ("lock") {
			try {
				// Passing null makes getContentValues build a new ContentValues for this message.
				ContentValues cv = getContentValues(null, message);
				sDB.insert(tableName, null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加信息
	 * 
	 * @param messages
	 */
	public void insMessages(List<Message> messages) {
		// Null or empty input returns before any transaction is opened.
		if (messages == null || messages.isEmpty()) {
			return;
		}
		synchronized ("lock") {
			try { 
				// The whole batch is one transaction: if any insert throws before
				// setTransactionSuccessful, endTransaction rolls back every row in the batch.
				sDB.beginTransaction();
				int size = messages.size();
				for (int i = 0; i < size; i++) {
					Message message = messages.get(i);
					ContentValues cv = getContentValues(null, message);
					sDB.insert(tableName, null, cv);
				}
				sDB.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// endTransaction has its own try so a failure while closing the transaction is
					// printed rather than thrown to the caller.
					sDB.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * messageId不存在且delFlag不为1时插入信息到数据库，返回最大的updateTime
	 * 
	 * @param messages
	 */
	public long updateMessage(List<Message> messages) {
		long updateTime = 0;
		if (messages == null || messages.isEmpty()) {
			return updateTime;
		}
		synchronized ("lock") {
			Cursor cursor = null;
			try {
				sDB.beginTransaction();
				int size = messages.size();
				for (int i = 0; i < size; i++) {
					Message message = messages.get(i);
					// The maximum is taken over every message, including those skipped below. For
					// example, updateTimes 100, 300 and 200 give 300 even if the 300 row already
					// existed.
					updateTime = Math.max(updateTime, message.getUpdateTime());
					int delFlag = message.getDelFlag();
					String messageId = message.getMessageId();
					String sql = "select * from " + tableName + " where messageId = ?";
					String[] args = new String[] { messageId };
					// One query per message; the cursor is closed at the end of each pass and
					// closed again in finally in case a step throws.
					cursor = sDB.rawQuery(sql, args);
					boolean exit = cursor.moveToFirst();
					if (!exit) {
						// A message is inserted only if its messageId is absent and it is not
						// flagged deleted; rows that already exist are never updated, so a
						// soft-deleted messageId is not inserted again.
						if (delFlag != 1) {
							ContentValues cv = getContentValues(null, message);
							sDB.insert(tableName, null, cv);
						}
					}
					DBHelper.closeCursor(cursor);
				}
				// If any step throws, the transaction is rolled back and nothing is inserted, so
				// 0 is returned instead of the largest updateTime.
				sDB.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				updateTime = 0;
			} finally {
				DBHelper.closeCursor(cursor);
				sDB.endTransaction();
			}
		}
		return updateTime;
	}

	/**
	 * 查询当前用户下的设备信息 ,已删除的不用显示
	 * 
	 * @return
	 */
	public List<Message> selMessagesByUserId(String userId) {
		List<Message> messages = new ArrayList<Message>();
		// The excluded types are spliced into the SQL text as an IN list, not bound as arguments.
		String deviceType = DeviceUtil.getTypeSQL(13);// 排除该类型设备的消息
		if (StringUtil.isEmpty(userId)) {
			return messages;
		}
		Set<String> messageIds = new HashSet<String>();
		synchronized ("lock") {
			Cursor cursor = null;
			try {
				String sql = "select * from " + tableName + " where userId = ? and delFlag = 0 "
						+ "AND deviceType not IN (" + deviceType + ") " + " order by time desc, updateTime desc";
				String[] args = new String[] { userId };
				cursor = sDB.rawQuery(sql, args);
				while (cursor.moveToNext()) {
					Message message = getMessage(cursor);
					String messageId = message.getMessageId();
					// Rows with a null messageId are always kept, since the null check passes
					// before the set is consulted.
					if (messageId == null || !messageIds.contains(messageId)) {
						messageIds.add(messageId);
						messages.add(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBHelper.closeCursor(cursor);
				messageIds.clear();
			}
		}
		return messages;
	}

	/**
	 * 查询当前用户下的设备信息 ,已删除的不用显示
	 *
	 * @return
	 */
	public List<Message> selMessagesByUserIdAndDeviceId(String userId, String deviceId) {
		List<Message> messages = new ArrayList<Message>();
		if (StringUtil.isEmpty(userId)) {
			return messages;
		}
		Set<String> messageIds = new HashSet<String>();
		synchronized ("lock") {
			Cursor cursor = null;
			try {
				// Unlike selMessagesByUserId, no device types are excluded and ties in time are
				// not ordered by updateTime.
				String sql = "select * from " + tableName
						+ " where userId = ? and " +
						"deviceId = ? and " +
						"delFlag = 0" +
						" order by time desc";
				// deviceId is not checked; a null bind argument makes rawQuery throw
				// IllegalArgumentException, which the catch below turns into an empty list.
				String[] args = new String[] { userId, deviceId };
				cursor = sDB.rawQuery(sql, args);
				while (cursor.moveToNext()) {
					Message message = getMessage(cursor);
					String messageId = message.getMessageId();
					if (messageId == null || !messageIds.contains(messageId)) {
						messageIds.add(messageId);
						messages.add(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBHelper.closeCursor(cursor);
				messageIds.clear();
			}
		}
		return messages;
	}

	/**
	 * 查询当前用户下指定设备的消息
	 * 
	 * @param userId
	 * @param devices
	 * @return
	 */
	public List<Message> selMessagesByUserIdAndDevices(String userId, List<Device> devices) {
		List<Message> messages = new ArrayList<Message>();
		if (StringUtil.isEmpty(userId) || devices == null || devices.isEmpty()) {
			return messages;
		}
		String deviceId = "";
		for (Device device : devices) {
			// Each id is quoted by sqlEscapeString and followed by a comma; a null id becomes the
			// text null via String.valueOf. For example, ids a1 and b'2 give 'a1','b''2', once the
			// trailing comma is removed on the next line.
			deviceId = deviceId + DatabaseUtils.sqlEscapeString(String.valueOf(device.getDeviceId())) + ",";
		}
		// devices is non-empty here, so at least one quoted id and a comma exist to trim.
		deviceId = deviceId.substring(0, deviceId.length() - 1);
		Set<String> messageIds = new HashSet<String>();
		synchronized ("lock") {
			Cursor cursor = null;
			try {
				// Rows marked deleted are left out, as in the other list queries.
				String sql = "select * from " + tableName + " where userId = ? and delFlag = 0 and deviceId in (" + deviceId + ") order by "
						+ "time desc";
				String[] args = new String[] { userId };
				cursor = sDB.rawQuery(sql, args);
				while (cursor.moveToNext()) {
					Message message = getMessage(cursor);
					String messageId = message.getMessageId();
					if (messageId == null || !messageIds.contains(messageId)) {
						messageIds.add(messageId);
						messages.add(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBHelper.closeCursor(cursor);
				messageIds.clear();
			}
		}
		return messages;
	}

	/**
	 * 删除用户有关的信息
	 * 
	 * @param userId
	 */
	public void delMessagesByUserId(String userId) {
		if (StringUtil.isEmpty(userId)) {
			return;
		}
		synchronized ("lock") {
			try {
				ContentValues cv = new ContentValues();
				// Soft delete: the rows stay, so selMessageByMessageId and isMessageExist still
				// find them and updateMessage will not insert them again.
				cv.put("delFlag", 1);
				sDB.update(tableName, cv, "userId=?", new String[] { userId });
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除设备的有关的信息
	 * 
	 * @param deviceId
	 */
	public void delMessagesByDeviceId(String deviceId) {
		if (StringUtil.isEmpty(deviceId)) {
			return;
		}
		synchronized ("lock") {
			try {
				ContentValues cv = new ContentValues();
				cv.put("delFlag", 1);
				// Marks every message of the device as deleted, across all users.
				sDB.update(tableName, cv, "deviceId=?", new String[] { deviceId });
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public void delMessagesByUid(String userId, String uid) {
		// Both ids must be non-empty; otherwise the values are logged and nothing is deleted.
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(uid)) {
			MyLogger.kLog().e("userId:"+userId+"uid:"+uid);
			return;
		}
		synchronized ("lock") {
			try {
				// Unlike the other delete methods, this removes rows outright, for every deviceId
				// the subquery yields.
				String sql = "delete from "+tableName+ " where deviceId in (select deviceId from device,userGatewayBind where " +
						"device.uid = userGatewayBind.uid and device.uid = ?)";
				sDB.execSQL(sql, new String[]{uid});
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除用户的传感器设备消息
	 *
	 * @param userId
	 */
	public void delSensorMessagesByUserId(String userId) {
		if (StringUtil.isEmpty(userId)) {
			return;
		}
		// Like getTypeSQL in the queries, this returns text spliced directly into the IN clause.
		String deviceType = DeviceUtil.getDeviceSensorSQL();
		synchronized ("lock") {
			try {
				ContentValues cv = new ContentValues();
				cv.put("delFlag", 1);
				sDB.update(tableName, cv, "userId=? and "
						+ "deviceType in (" + deviceType + ")", new String[] { userId });
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除用户与设备的有关的信息
	 * 
	 * @param userId
	 * @param deviceId
	 */
	public void delMessagesByUserIdAndDeviceId(String userId, String deviceId) {
		if (StringUtil.isEmpty(userId)) {
			return;
		}
		synchronized ("lock") {
			try {
				ContentValues cv = new ContentValues();
				cv.put("delFlag", 1);
				// deviceId must be non-null: a null bind argument makes update throw
				// IllegalArgumentException, which this catch of SQLException does not cover.
				sDB.update(tableName, cv, "userId=? and deviceId =?", new String[] { userId, deviceId });
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据messageId选择Message信息
	 * 
	 * @param messageId
	 * @return
	 */
	public Message selMessageByMessageId(String messageId) {
		if (StringUtil.isEmpty(messageId)) {
			return null;
		}
		Message message = null;
		synchronized ("lock") {
			Cursor cursor = null;
			try {
				String sql = "select * from " + tableName + " where messageId = ?";
				String[] args = new String[] { messageId };
				cursor = sDB.rawQuery(sql, args);
				// Returns the first matching row whatever its delFlag, or null when none matches
				// or the query fails.
				if (cursor.moveToFirst()) {
					message = getMessage(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBHelper.closeCursor(cursor);
			}
		}
		return message;
	}

	/**
	 * 验证消息ID是否存在
	 * 
	 * @param messageId
	 * @return
	 */
	public boolean isMessageExist(String messageId) {
		if (StringUtil.isEmpty(messageId)) {
			return false;
		}
		boolean exist = false;
		synchronized ("lock") {
			Cursor cursor = null;
			try {
				// Selects only the key column; soft-deleted rows still count as existing.
				String sql = "select " + id + " from " + tableName + " where messageId = ?";
				String[] args = new String[] { messageId };
				cursor = sDB.rawQuery(sql, args);
				if (cursor.moveToFirst()) {
					exist = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBHelper.closeCursor(cursor);
			}
		}
		return exist;
	}

	/**
	 * 通过deviceId把设备的消息置为已读
	 * 
	 * @param userId
	 * @param deviceId
	 */
	public void setReadByDeviceId(String userId, String deviceId) {
		if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(deviceId)) {
			return;
		}
		synchronized ("lock") {
			try {
				ContentValues cv = new ContentValues();
				cv.put("readType", READ);
				// Sets readType on all the device's rows for this user, deleted ones included.
				sDB.update(tableName, cv, "userId=? and deviceId=?", new String[] { userId, deviceId });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把消息置为已读
	 * 
	 * @param userId
	 */
	public void setRead(String userId) {
		if (StringUtil.isEmpty(userId)) {
			return;
		}
		synchronized ("lock") {
			try {
				ContentValues cv = new ContentValues();
				cv.put("readType", READ);
				// Marks every message of the user as read in one update.
				sDB.update(tableName, cv, "userId=?", new String[] { userId });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询未读消息的数量
	 * 
	 * @return
	 */
	public int selUnreadCount(String userId) {
		if (StringUtil.isEmpty(userId)) {
			return 0;
		}
		int count = 0;
		synchronized ("lock") {
			Cursor cursor = null;
			String deviceType = DeviceUtil.getTypeSQL(13);// 排除该类型设备的消息
			try {
				// Counts rows with readType 0 that are not deleted, leaving out the device types
				// from getTypeSQL(13).
				String sql = "select count(*) from " + tableName + " where userId = ? and delFlag = 0 and readType = " + UNREAD + 
						" AND deviceType not IN (" + deviceType + ")";
				String[] args = new String[] { userId };
				cursor = sDB.rawQuery(sql, args);
				if (cursor.moveToFirst()) {
					// count(*) always yields exactly one row, so count stays 0 only when the query
					// itself fails.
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
	 * 获取ContentValues
	 * 
	 * @param cv
	 * @param message
	 * @return
	 */
	private ContentValues getContentValues(ContentValues cv, Message message) {
		// A passed-in ContentValues is cleared first so no keys from an earlier message remain.
		if (cv == null) {
			cv = new ContentValues();
		} else {
			cv.clear();
		}
		cv.put("messageId", message.getMessageId());
		cv.put("userId", message.getUserId());
		cv.put("deviceId", message.getDeviceId());
		cv.put("text", message.getText());
		cv.put("readType", message.getReadType());
		cv.put("time", message.getTime());
		cv.put("deviceType", message.getDeviceType());
		cv.put("value1", message.getValue1());
		cv.put("value2", message.getValue2());
		cv.put("value3", message.getValue3());
		cv.put("value4", message.getValue4());
		// getDelFlag is unboxed with intValue, so a message whose delFlag is null throws
		// NullPointerException here; the insert callers catch it and skip that row.
		addEnd(cv, message.getDelFlag().intValue(), message.getCreateTime(), message.getUpdateTime());
		return cv;
	}

	/**
	 * 获取消息
	 * 
	 * @param cursor
	 * @return
	 */
	private Message getMessage(Cursor cursor) {
		Message message = new Message();
		// Columns are looked up by name, so the cursor must come from a select * query; a missing
		// column gives index -1 and the read throws.
		String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
		String userId = cursor.getString(cursor.getColumnIndex("userId"));
		String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
		String text = cursor.getString(cursor.getColumnIndex("text"));
		int readType = cursor.getInt(cursor.getColumnIndex("readType"));
		// time and the four value columns are read with getInt, matching the int setters they are
		// passed to.
		int time = cursor.getInt(cursor.getColumnIndex("time"));
		int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
		int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
		int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
		int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
		int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
		message.setMessageId(messageId);
		message.setUserId(userId);
		message.setDeviceId(deviceId);
		message.setText(text);
		message.setReadType(readType);
		message.setTime(time);
		message.setDeviceType(deviceType);
		message.setValue1(value1);
		message.setValue2(value2);
		message.setValue3(value3);
		message.setValue4(value4);
		// setEnd from BaseDao is given the cursor to fill the rest of the message before it is
		// returned.
		setEnd(cursor, message);
		return message;
	}

}
