/*
 * Maps FamilyUsers members to the familyMember table through AbstractBaseDao. insertData
 * identifies a member by familyUserId for the base insert, getContentValues adds family, user and
 * userType columns to the shared base values, and getSingleData rebuilds a member from a cursor
 * row.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.bo.NewBaseBo;

/**
 * 成员表
 */
public class FamilyUsersDao extends AbstractBaseDao {
    private static FamilyUsersDao ourInstance = new FamilyUsersDao();

    public static FamilyUsersDao getInstance() {
        return ourInstance;
    }

    private FamilyUsersDao() {
        // Sets the inherited table name that the base class routines use.
        tableName = "familyMember";
    }

    @Override
    public void insertData(NewBaseBo newBaseBo) {
        FamilyUsers familyMember=(FamilyUsers)newBaseBo;
        // The member row is matched by familyUserId, not by familyId plus userId.
        String selection= String.format("%s=? ","familyUserId");
        String[] selectionArgs=new String[]{familyMember.getFamilyUserId()};
        super.insertData(newBaseBo,selection,selectionArgs);
    }

    @Override
    public ContentValues getContentValues(NewBaseBo newBaseBo) {
        // Starts from the shared base values, then adds the member columns.
        ContentValues values=getBaseContentValues(newBaseBo);
        FamilyUsers familyMember=(FamilyUsers)newBaseBo;
        values.put("familyId",familyMember.getFamilyId());
        values.put("userId",familyMember.getUserId());
        values.put("familyUserId",familyMember.getFamilyUserId());
        values.put("userType",familyMember.getUserType());
        return values;
    }

    @Override
    public NewBaseBo getSingleData(Cursor cursor) {
        FamilyUsers familyMember=new FamilyUsers();
        // setCommonEnd fills the shared columns before the member columns below.
        setCommonEnd(cursor,familyMember);
        familyMember.setFamilyUserId(cursor.getString(cursor.getColumnIndex("familyUserId")));
        familyMember.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        familyMember.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
        familyMember.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        return familyMember;
    }
}
