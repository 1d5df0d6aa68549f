/*
 * Stores group membership rows in the groupMember table, each keyed by the pair of uid and
 * groupMemberId, through one shared instance. Writers come in three kinds: plain inserts, upserts
 * that first look the key up and then update or insert, and soft deletes that set delFlag to 1;
 * only updateGroupMembers turns delFlag 1 into a real delete. The three readers return only rows
 * whose delFlag is 0 and map each cursor row through getGroupMember, while every writer builds its
 * values through getContentValues. Every method locks the interned string literal "lock", so it
 * shares one monitor with any other code that locks the same literal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GroupMemberDao 数据处理 增删改查
 * 
 */
public class GroupMemberDao extends BaseDao {

	private static final String TAG = "GroupMemberDao";
	/**
	 * Created eagerly when the class loads; getInstance always hands back this same object.
	 */
	private static GroupMemberDao ourInstance = new GroupMemberDao();

	public static GroupMemberDao getInstance() {
		return ourInstance;
	}

	public GroupMemberDao() {
		// id is concatenated into every where clause and serves as the key column in
		// getContentValues and getGroupMember, so changing it renames that column in all of them
		// at once.
		id = "groupMemberId";
		tableName = "groupMember";
	}

	/**
	 * 插入GroupMember，
	 * 
	 */
	public void insGroupMember(GroupMember groupMember) {
		synchronized ("lock") {
			try {
				// Inserts without checking for an existing key; a failure is only printed, so the
				// caller cannot tell whether the row was written.
				sDB.insert("groupMember", null, getContentValues(null, groupMember));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * insert Mode
	 * 
	 */
	public void insGroupMembers(List<GroupMember> groupMembers) {
		if (groupMembers == null || groupMembers.isEmpty()) {
			return;
		}
		synchronized ("lock") {
			try {
				// All inserts share one transaction: if any step throws, setTransactionSuccessful
				// is skipped and endTransaction rolls back the whole list.
				sDB.beginTransaction();
				int size = groupMembers.size();
				for (int i = 0; i < size; i++) {
					GroupMember groupMember = groupMembers.get(i);
					sDB.insert("groupMember", null, getContentValues(null, groupMember));
				}
				sDB.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sDB.endTransaction();
			}
		}
	}

	public void setGroupMembers(List<GroupMember> groupMembers) {
		if (groupMembers == null || groupMembers.isEmpty()) {
			return;
		}
		synchronized ("lock") {
			Cursor cursor = null;
			try {
				sDB.beginTransaction();
				int size = groupMembers.size();
				for (int i = 0; i < size; i++) {
					GroupMember g = groupMembers.get(i);
					String uid = g.getUid();
					String groupMemberId = g.getGroupMemberId();
					// Looks up the stored row for this uid and key to choose between update and
					// insert; a null groupMemberId becomes the text "null" through the string
					// concatenation.
					cursor = sDB.rawQuery(
							"select * from groupMember where uid = ? and " + id + " = ? ",
							new String[]{uid, "" + groupMemberId});
					// 找到该记录，执行update
					if (cursor.moveToFirst()) {
						sDB.update("groupMember", getContentValues(null, g), "uid=? and " + id + "=?", new String[]{uid,
								"" + groupMemberId});
					} else {
						sDB.insert("groupMember", null, getContentValues(null, g));
					}
					// Closed inside the loop because cursor is reassigned on the next pass; the
					// finally block closes the last one again if an exception left it open.
					DBHelper.closeCursor(cursor);
				}
				sDB.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBHelper.closeCursor(cursor);
				sDB.endTransaction();
			}
		}
	}

	/**
	 * 
	 * 保存数据，delFlag为1时删除
	 * 
	 * @param groupMembers GroupMember集合
	 * @return 返回GroupMember中最大的updateTime
	 */
	public long updateGroupMembers(List<GroupMember> groupMembers) {
		// A null or empty list returns 0 without opening a transaction.
		if (groupMembers == null || groupMembers.isEmpty()) {
			return 0;
		}
		long updateTime = 0L;
		synchronized ("lock") {
			Cursor cursor = null;
			try {
				sDB.beginTransaction();
				int size = groupMembers.size();
				for (int i = 0; i < size; i++) {
					GroupMember g = groupMembers.get(i);
					MyLogger.kLog().d(g);
					// This is the largest updateTime seen so far; for times 100, 250 and 180 it
					// returns 250. If a later row throws, the writes roll back and 0 is returned.
					updateTime = Math.max(updateTime, g.getUpdateTime());
					int delFlag = g.getDelFlag();
					cursor = sDB.rawQuery("select * from groupMember where uid = ? and " + id + " = ?",
							new String[]{g.getUid(), "" + g.getGroupMemberId()});
					if (cursor.moveToFirst()) {
						String[] args = {g.getUid(), "" + g.getGroupMemberId()};
						// A stored row marked deleted is removed outright rather than
						// soft-deleted, so it no longer exists for any reader.
						if (delFlag == 1) {
							sDB.execSQL("delete from " + tableName + " where uid = ? and " + id + " = ?", args);
						} else {
							sDB.update("groupMember", getContentValues(null, g), "uid=? and " + id + "=?", args);
						}
					} else {
						// A deleted record that is not stored locally is skipped, so nothing is
						// inserted for it.
						if (delFlag != 1) {
							sDB.insert("groupMember", null, getContentValues(null, g));
						}
					}
					DBHelper.closeCursor(cursor);
				}
				sDB.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				updateTime = 0L;
			} finally {
				DBHelper.closeCursor(cursor);
				sDB.endTransaction();
			}
		}
		return updateTime;
	}

	/**
	 * 根据uid和groupId查询GroupMember
	 * 
	 */
	public List<GroupMember> selGroupMembersByGroupId(String uid, String groupId) {
		// Returned even when the query fails, so callers get an empty list, never null.
		List<GroupMember> groupMembers = new ArrayList<GroupMember>();
		Cursor cursor = null;
		synchronized ("lock") {
			try {
				// Soft-deleted members with delFlag 1 are left out.
				cursor = sDB.rawQuery("select * from groupMember where uid = ? and groupId = ? and delFlag = 0",
						new String[]{uid, "" + groupId});
				while (cursor.moveToNext()) {
					GroupMember groupMember = getGroupMember(cursor);
					groupMembers.add(groupMember);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBHelper.closeCursor(cursor);
			}
		}
		return groupMembers;
	}

	/**
	 * 根据uid和groupMemberId查询GroupMember
	 */
	public GroupMember selGroupMember(String uid, String groupMemberId) {
		GroupMember member = null;
		Cursor cursor = null;
		synchronized ("lock") {
			try {
				cursor = sDB.rawQuery("select * from groupMember where uid = ? and " + id + " = ? and delFlag = 0",
						new String[]{uid, "" + groupMemberId});
				// Only the first match is used; null comes back when the member is missing,
				// soft-deleted, or the query fails.
				if (cursor.moveToFirst()) {
					member = getGroupMember(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBHelper.closeCursor(cursor);
			}
		}
		return member;
	}

	/**
	 * 根据groupMemberId查询groupId
	 */
	public String selGroupIdByGroupMemberId(String groupMemberId) {
		if (TextUtils.isEmpty(groupMemberId)) {
			return null;
		}
		String groupId = null;
		Cursor cursor = null;
		synchronized ("lock") {
			try {
				// Matches on groupMemberId alone, without uid, so the first live row from any uid
				// supplies the groupId.
				cursor = sDB.rawQuery("select groupId from groupMember where " + id + " = ? and delFlag = 0",
						new String[]{groupMemberId});
				if (cursor.moveToFirst()) {
					groupId = cursor.getString(cursor.getColumnIndex("groupId"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DBHelper.closeCursor(cursor);
			}
		}
		return groupId;
	}

	/**
	 * 更新GroupMembers
	 * 
	 */
	public void updGroupMembers(List<GroupMember> groupMembers) {
		if (groupMembers == null || groupMembers.size() == 0) {
			return;
		}
		synchronized ("lock") {
			try {
				sDB.beginTransaction();
				int size = groupMembers.size();
				for (int i = 0; i < size; i++) {
					GroupMember g = groupMembers.get(i);
					String[] args = {g.getUid(), "" + g.getGroupMemberId()};
					// Update only: a member with no stored row affects zero rows and is not
					// inserted, unlike in setGroupMembers.
					sDB.update("groupMember", getContentValues(null, g), "uid=? and " + id + "=?", args);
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
	 * 更新groupMember
	 * 
	 */
	public void updGroupMember(GroupMember groupMembers) {
		synchronized ("lock") {
			// Built outside the try, so a null argument throws NullPointerException to the caller
			// instead of being printed.
			String[] args = {groupMembers.getUid(), "" + groupMembers.getGroupMemberId()};
			try {
				sDB.update("groupMember", getContentValues(null, groupMembers), "uid=? and " + id + "=?", args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * delFlag=1 删除多个GroupMember
	 */
	public void delGroupMembers(List<GroupMember> groupMember) {
		if (groupMember == null || groupMember.isEmpty()) {
			return;
		}
		synchronized ("lock") {
			try {
				sDB.beginTransaction();
				int size = groupMember.size();
				for (int i = 0; i < size; i++) {
					String groupMemberId = groupMember.get(i).getGroupMemberId();
					// where条件args
					ContentValues cv = new ContentValues();
					cv.put("delFlag", 1);
					String[] args = {"" + groupMemberId};
					// Each row's failure is caught here, so the loop goes on and the remaining
					// rows still commit; the soft delete matches groupMemberId alone, across every
					// uid.
					try {
						sDB.update("groupMember", cv, id + "=?", args);
					} catch (Exception e) {
						e.printStackTrace();
					}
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
	 * delFlag=1 删除多个GroupMember
	 */
	public void delGroupMembersByGroupMemberIds(List<String> groupMemberIds) {
		if (groupMemberIds == null || groupMemberIds.isEmpty()) {
			return;
		}
		synchronized ("lock") {
			try {
				sDB.beginTransaction();
				int size = groupMemberIds.size();
				for (int i = 0; i < size; i++) {
					String groupMemberId = groupMemberIds.get(i);
					// where条件args
					ContentValues cv = new ContentValues();
					cv.put("delFlag", 1);
					String[] args = {"" + groupMemberId};
					try {
						// Same per-id soft delete as delGroupMembers, but on bare ids; a null id
						// becomes the text "null" in the where argument.
						sDB.update("groupMember", cv, id + "=?", args);
					} catch (Exception e) {
						e.printStackTrace();
					}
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
	 * delFlag=1 删除GroupMember
	 */
	public void delGroupMember(String uid, String groupMemberId) {
		// An empty uid returns without writing; unlike the list versions, this one also matches on
		// uid.
		if (StringUtil.isEmpty(uid)) {
			return;
		}
		synchronized ("lock") {
			// 设置更新值
			ContentValues cv = new ContentValues();
			cv.put("delFlag", 1);
			String[] args = {uid, "" + groupMemberId};
			try {
				sDB.update("groupMember", cv, "uid=? and " + id + "=?", args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取cv
	 * 
	 */
	private ContentValues getContentValues(ContentValues cv, GroupMember groupMember) {
		// Reuses a given ContentValues after clearing it, else makes a new one; every caller in
		// this class passes null.
		if (cv == null) {
			cv = new ContentValues();
		} else {
			cv.clear();
		}
		// The inherited addCommon fills the shared fields before the three table-specific columns
		// below.
		addCommon(cv, groupMember);
		cv.put(id, groupMember.getGroupMemberId());
		cv.put("deviceId", groupMember.getDeviceId());
		cv.put("groupId", groupMember.getGroupId());
		return cv;
	}

	/**
	 * Reverse of getContentValues: the inherited setCommon reads the shared columns, then the key,
	 * groupId and deviceId are read by column name.
	 */
	private GroupMember getGroupMember(Cursor cursor) {
		GroupMember groupMember = new GroupMember();
		setCommon(groupMember, cursor);
		String groupMemberId = cursor.getString(cursor.getColumnIndex(id));
		String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
		String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
		groupMember.setGroupMemberId(groupMemberId);
		groupMember.setGroupId(groupId);
		groupMember.setDeviceId(deviceId);
		return groupMember;
	}

}
