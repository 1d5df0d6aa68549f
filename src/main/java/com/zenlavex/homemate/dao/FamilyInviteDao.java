/*
 * Maps FamilyInvite objects to the familyInvite table through AbstractBaseDao. insertData hands
 * the base insert a match on familyInviteId, getContentValues adds the invite columns to the
 * shared base values, and getSingleData rebuilds an invite from a cursor row, status read as an
 * int.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.FamilyInvite;
import com.zenlavex.homemate.bo.NewBaseBo;

public class FamilyInviteDao extends AbstractBaseDao {
    private static FamilyInviteDao ourInstance = new FamilyInviteDao();

    public static FamilyInviteDao getInstance() {
        return ourInstance;
    }

    private FamilyInviteDao() {
        // Sets the inherited table name that the base class routines use.
        tableName = "familyInvite";
    }

    @Override
    public void insertData(NewBaseBo newBaseBo) {
        FamilyInvite familyInvite=(FamilyInvite)newBaseBo;
        // Each invite is identified by familyInviteId, not by its family or users.
        String selection= String.format("%s=? ","familyInviteId");
        String[] selectionArgs=new String[]{familyInvite.getFamilyInviteId()};
        super.insertData(newBaseBo,selection,selectionArgs);
    }

    @Override
    public ContentValues getContentValues(NewBaseBo newBaseBo) {
        // Starts from the shared base values, then adds the invite columns.
        ContentValues values=getBaseContentValues(newBaseBo);
        FamilyInvite familyInvite=(FamilyInvite)newBaseBo;
        values.put("familyId",familyInvite.getFamilyId());
        values.put("familyInviteId",familyInvite.getFamilyInviteId());
        values.put("sendUserId",familyInvite.getSendUserId());
        values.put("receiveUserId",familyInvite.getReceiveUserId());
        values.put("status",familyInvite.getStatus());
        return values;
    }

    @Override
    public NewBaseBo getSingleData(Cursor cursor) {
        FamilyInvite familyInvite=new FamilyInvite();
        // setCommonEnd fills the shared columns before the invite columns below.
        setCommonEnd(cursor,familyInvite);
        familyInvite.setFamilyInviteId(cursor.getString(cursor.getColumnIndex("familyInviteId")));
        familyInvite.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        familyInvite.setSendUserId(cursor.getString(cursor.getColumnIndex("sendUserId")));
        familyInvite.setReceiveUserId(cursor.getString(cursor.getColumnIndex("receiveUserId")));
        familyInvite.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return familyInvite;
    }
}
