package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.product.ProductManage;

/**
 * @Description: 有关于房间的工具类
 */
public class RoomTool {

    /**
     * 是否是默认房间
     *
     * @param room
     * @return
     */
    public static boolean isDefaultRoom(Room room) {
        // A null room is never the default room.
        return room != null && isDefaultRoom(room.getUid(), room.getRoomId());
    }

    /**
     * 是否是默认房间
     *
     * @param uid
     * @param roomId
     * @return
     */
    public static boolean isDefaultRoom(String uid, String roomId) {
        // A null roomId gives false, because equals(null) is false.
        return getDefaultRoomId(uid).equals(roomId);
    }

    /**
     * 获取用户的屋子Id
     * 默认屋子采用以下格式：room_id_default_用户的uid
     *
     * @param uid
     * @return
     */
    public static String getDefaultRoomId(String uid) {
        // Plain concatenation, so a null uid yields "room_id_default_null".
        return "room_id_default_" + uid;
    }

    /**
     * 设备是否显示房间名称
     *
     * @param extAddr
     * @return
     */
    public static boolean deviceShowRoomName(String extAddr) {
        // An empty or null extAddr returns false without consulting ProductManage.
        return !TextUtils.isEmpty(extAddr) && ProductManage.getInstance().isVicenter300(extAddr);

    }

}
