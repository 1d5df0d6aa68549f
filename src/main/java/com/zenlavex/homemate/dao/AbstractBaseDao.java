/*
 * Provides shared SQLite read and write helpers for tables of NewBaseBo rows. Subclasses supply
 * the per-row insert, the cursor-to-object mapping and the column values. A write looks the row up
 * by condition first. A match is deleted when the object's delFlag is 1 and updated otherwise, and
 * a missing row is inserted. updateListData calls the subclass insert for each item inside one
 * transaction. Each query and write holds the same string lock, and the SQL is the inherited
 * select or delete head for tableName plus the caller's condition.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.NewBaseBo;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseDao extends BaseDao {

  /**
   * Called once per item by updateListData, inside its transaction.
   */
  public abstract void insertData(NewBaseBo baseBo);

  public abstract NewBaseBo getSingleData(Cursor cursor);

  public abstract ContentValues getContentValues(NewBaseBo baseBo);

  /**
   * condition is appended directly after the select or delete head, and whereArgs must fill its
   * placeholders.
   */
  public void insertData(NewBaseBo baseBo, String condition, String[] whereArgs) {
    synchronized ("lock") {
      Cursor cursor = null;
      try {
        cursor = sDB.rawQuery(getSelectHead(tableName) + condition, whereArgs);
        if (cursor.moveToFirst()) {
          int delFlag = baseBo.getDelFlag();
          // delFlag为1表示已删除
          if (delFlag == 1) {
            // A match whose delFlag is 1 has its row removed, and nothing new is written for it.
            sDB.execSQL(getDeleteHead(tableName) + condition, whereArgs);
          } else {
            sDB.update(tableName, getContentValues(baseBo), condition, whereArgs);
          }
        } else {
          // insertOrThrow raises an error on failure, which reaches the catch below.
          sDB.insertOrThrow(tableName, null, getContentValues(baseBo));
        }
      } catch (Exception e) {
        e.printStackTrace();
        // Inside a transaction the error is rethrown so the caller running the transaction can
        // abandon it; outside one it is only printed.
        if (sDB.inTransaction()) {
          throw new RuntimeException(e);
        }
      } finally {
        DBHelper.closeCursor(cursor);
      }
    }
  }

  /**
   * Writes every item in one transaction and returns the largest updateTime. For update times 5, 9
   * and 7 it returns 9. A null or empty list, or a batch that fails and is rolled back, returns 0.
   */
  public long updateListData(List<? extends NewBaseBo> datas) {
    long baseTime = 0;
    if (datas != null && !datas.isEmpty()) {
      synchronized ("lock") {
        try {
          sDB.beginTransaction();
          int size = datas.size();
          baseTime = 0;
          for (int i = 0; i < size; i++) {
            NewBaseBo baseBo = datas.get(i);
            baseTime = Math.max(baseTime, baseBo.getUpdateTime());
            insertData(baseBo);
          }
          sDB.setTransactionSuccessful();
        } catch (Exception e) {
          e.printStackTrace();
          baseTime = 0;
        } finally {
          // endTransaction commits only if setTransactionSuccessful was reached; otherwise all
          // writes in the batch roll back.
          sDB.endTransaction();
        }
      }
    }
    return baseTime;
  }

  public ContentValues getBaseContentValues(NewBaseBo baseBo) {
    ContentValues cv = new ContentValues();
    // Fills only the shared delFlag, createTime and updateTime columns.
    addEnd(cv, baseBo.getDelFlag(), baseBo.getCreateTime(), baseBo.getUpdateTime());
    return cv;
  }

  public NewBaseBo getData(String condition, String[] selectionArgs) {
    NewBaseBo baseBo = null;
    synchronized ("lock") {
      Cursor cursor = null;
      try {
        cursor = sDB.rawQuery(getSelectHead(tableName) + condition, selectionArgs);
        if (cursor.moveToFirst()) {
          // Maps only the first matching row; the result is null if nothing matches or the query
          // fails.
          baseBo = getSingleData(cursor);
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        DBHelper.closeCursor(cursor);
      }
    }
    return baseBo;
  }

  /**
   * 查询数据
   *
   * @param condition 查询条件
   * @return 返回查询到的数据
   */
  public List<? extends NewBaseBo> getListData(String condition, String[] selectionArgs) {
    List<NewBaseBo> baseBos = new ArrayList<>();
    synchronized ("lock") {
      Cursor cursor = null;
      try {
        cursor = sDB.rawQuery(getSelectHead(tableName) + condition, selectionArgs);
        // If an error occurs partway, the rows read before it are still returned.
        while (cursor.moveToNext()) {
          baseBos.add(getSingleData(cursor));
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        DBHelper.closeCursor(cursor);
      }
    }
    return baseBos;
  }

  /**
   * 删除数据
   */
  public void deleteSingleData(String sql) {
    synchronized ("lock") {
      try {
        // The sql runs as given with no bound arguments; a SQLException is printed and not passed
        // on.
        sDB.execSQL(sql);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }
}
