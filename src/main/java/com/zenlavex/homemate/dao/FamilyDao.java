/*
 * Maps Family objects to the family table through the shared AbstractBaseDao routines. insertData
 * and getContentValues feed the base insert with a familyId match and the column values,
 * getSingleData turns a cursor row back into a Family, and the lookups hand selections on familyId
 * or creator, limited to delFlag 0, to the base query helpers.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.NewBaseBo;

import java.util.List;

public class FamilyDao extends AbstractBaseDao {
    private static FamilyDao ourInstance = new FamilyDao();

    public static FamilyDao getInstance() {
        return ourInstance;
    }

    private FamilyDao() {
        // Sets the inherited table name that the base class routines use.
        tableName = "family";
    }

    @Override
    public void insertData(NewBaseBo newBaseBo) {
        Family family = (Family) newBaseBo;
        // The familyId match tells the base insert which row this family is.
        String selection = String.format("%s=? ", "familyId");
        String[] selectionArgs = new String[]{family.getFamilyId()};
        super.insertData(newBaseBo, selection, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(NewBaseBo newBaseBo) {
        ContentValues values = getBaseContentValues(newBaseBo);
        Family family = (Family) newBaseBo;
        values.put("familyId", family.getFamilyId());
        values.put("pic", family.getPic());
        values.put("creator", family.getCreator());
        values.put("familyName", family.getFamilyName());
        return values;
    }

    /**
     * 通过家庭id获取家庭
     * @param familyId 家庭id
     * @return 家庭
     */
    public Family getFamily(String familyId){
        String selection = String.format("%s=? and %s=? ", "familyId","delFlag");
        String[] selectionArgs = new String[]{familyId,"0"};
        // Only rows with delFlag 0 are returned; the base result is cast to Family.
        return (Family) super.getData(selection, selectionArgs);
    }

    public List<Family> getFamilies(String creator){
        String selection = String.format("%s=? and %s=? ", "creator","delFlag");
        String[] selectionArgs = new String[]{creator,"0"};
        // Lists all non-deleted families of the creator through the base list query, cast to
        // List<Family>.
        return (List<Family>) super.getListData(selection, selectionArgs);
    }

    public void deleteFamily(String familyId){
        // sqlEscapeString wraps the id in single quotes and doubles inner quotes, e.g. a'b becomes
        // 'a''b'. A null id becomes the text null, and familyId=null matches no row in SQL. Unlike
        // the lookups, this removes the row itself instead of relying on delFlag.
        String sql = String.format("delete from %s where %s=%s",tableName,"familyId",
                familyId == null ? null : DatabaseUtils.sqlEscapeString(familyId));
        super.deleteSingleData(sql);
    }

    @Override
    public NewBaseBo getSingleData(Cursor cursor) {
        Family family=new Family();
        // setCommonEnd fills the shared columns before the family columns below.
        setCommonEnd(cursor,family);
        family.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
        family.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        family.setFamilyName(cursor.getString(cursor.getColumnIndex("familyName")));
        family.setPic(cursor.getString(cursor.getColumnIndex("pic")));
        return family;
    }
}
