/*
 * Reads and reorders floor and room rows through the inherited sDB database. selFloorRoomData
 * loads a user's floors with delFlag 0 in sequence order, and for each floor its rooms with
 * delFlag 0. It wraps each floor and its room list in an unfolded FloorItemModel. updFloorSequence
 * writes each floor's list index back as its sequence inside one transaction, so the stored order
 * follows the given list.
 */
package com.zenlavex.homemate.floor.room.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间、房间设备的数据库操作CRUD接口。推荐在后台线程中执行。
 */
public class RoomDataDao extends BaseDao {

    public List<FloorItemModel> selFloorRoomData(String userName) {
        List<FloorItemModel> list = new ArrayList<>();
        // A null or empty user name returns an empty list without touching the database.
        if (TextUtils.isEmpty(userName)) {
            return list;
        }
        FloorDao floorDao = new FloorDao();
        RoomDao roomDao = new RoomDao();
        Cursor floorCursor = null;
        Cursor roomCursor = null;
        try {
            DBHelper.beginTransaction(sDB);
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ").append("floor")
                    .append(" where uid = ? and delFlag = ").append(0)
                    .append(" order by sequence");
            // The user name is bound as the uid parameter rather than joined into the SQL text.
            floorCursor = sDB.rawQuery(sb.toString(), new String[]{userName});
            while (floorCursor.moveToNext()) {
                Floor floor = floorDao.getFloor(floorCursor);

                StringBuilder roomSB = new StringBuilder();
                roomSB.append("select * from ").append("room")
                        .append(" where floorId = ? and delFlag = ").append(0)
                        .append(" order by sequence");
                // One room query runs for each floor row, bound to that floor's id.
                roomCursor = sDB.rawQuery(roomSB.toString(), new String[]{floor.getFloorId()});
                List<Room> roomList = new ArrayList<>();
                while (roomCursor.moveToNext()) {
                    Room room = roomDao.getRoom(roomCursor);
                    roomList.add(room);
                }
                // Each floor's room cursor is closed before the next one opens. The finally block
                // closes whichever cursor was open if an exception cut the loop short.
                DBHelper.closeCursor(roomCursor);

                FloorItemModel itemModel = new FloorItemModel();
                itemModel.floor = floor;
                itemModel.setRooms(roomList);
                // Every floor loaded here starts unfolded.
                itemModel.unfold = true;
                list.add(itemModel);
                MyLogger.kLog().d(itemModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(roomCursor);
            DBHelper.closeCursor(floorCursor);
            // Ends the transaction with true whatever happened; this method makes no writes.
            DBHelper.endTransaction(sDB, true);
        }
        return list;
    }

    public void updFloorSequence(List<FloorItemModel> floorModelList) {
        // A null or empty list does nothing.
        if (floorModelList == null || floorModelList.size() == 0
                ) {
            return;
        }
        // Locks on the string literal "lock". Literals are interned, so any code that synchronizes
        // on the same literal is serialized with this update.
        synchronized ("lock") {
            boolean success = false;
            try {
                DBHelper.beginTransaction(sDB);
                int size = floorModelList.size();
                FloorItemModel floorModel;
                for (int i = 0; i < size; i++) {
                    floorModel = floorModelList.get(i);
                    MyLogger.kLog().d(floorModel);
                    if (floorModel != null) {
                        Floor floor = floorModel.floor;
                        if (floor != null) {
                            ContentValues floorCV = new ContentValues();
                            // Example: the list [B, A] stores sequence 0 for B and 1 for A. Null
                            // models or floors are skipped, but they still use up their index.
                            floorCV.put("sequence", i);
                            sDB.update("floor", floorCV, "floorId = ?", new String[]{floor.getFloorId()});
                        }
                    }
                }
                // Reached only if every update ran without throwing; otherwise endTransaction
                // receives false.
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.endTransaction(sDB, success);
            }
        }
    }

}
