/*
 * Stores per-user room state in the app's common preferences file: the selected room id, a default
 * room image URL, the whole room list as Gson JSON, a selected index, and a separate device-room
 * selection. Every key is a fixed prefix joined to the uid by the private key helpers at the end
 * of the class. Writers return early on a null context, and most also return early on an empty
 * uid. They use commit, which writes to disk before returning. Readers return a fixed fallback
 * when the context is null or the key is absent.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.util.RoomTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomCache {

    private static final String ROOMS = "roomsStore";
    private static final String ROOM = "roomStore";
    private static final String ROOMS_SELECT_INDEX = "roomsStore_select_index";
    private static final String KEY_ROOM_IMGAGE_RUL = "roomImgUrlCache";


    public static void saveSelectDeviceRoom(Context context,String uid,String roomId){
        if (context == null ||StringUtil.isEmpty(uid)) return;
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        SharedPreferences.Editor editor = share.edit();
        // A null roomId is passed through. SharedPreferences treats a null string as removing the
        // key, so the next read returns "allRoom".
        editor.putString(getSelectKey(uid),roomId);
        editor.commit();
    }

    public static String getSelectDeviceRoom(Context context, String uid) {
        // "allRoom" is returned both when there is no context and when nothing was saved for this
        // uid.
        if (context == null) return "allRoom";
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        return share.getString(getSelectKey(uid), "allRoom");
    }

    public static void saveDefaultRoomImgUrl(Context context, String uid, String imgUrl) {
        if (context == null) return;
        if (StringUtil.isEmpty(uid)) return;
        // An empty URL is ignored, so any URL stored earlier stays in place instead of being
        // overwritten.
        if (StringUtil.isEmpty(imgUrl)) return;
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(getDefaultRoomImgUrlKey(uid), imgUrl);
        editor.commit();
    }

    public static String getDefaultRoomImgUrl(Context context, String uid) {
        if (context == null) return null;
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        return share.getString(getDefaultRoomImgUrlKey(uid), null);
    }


    public static void saveRoom(Context context, String uid, String roomID) {
        if (context == null) return;
        if(StringUtil.isEmpty(uid)) return;
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(getKey(uid), roomID);
        editor.commit();
    }

    public static String getRoom(Context context, String uid) {
        if (context == null) {
            // With no context, this returns the same value that serves as the default when the key
            // is absent: RoomTool's default room id for the uid.
            return RoomTool.getDefaultRoomId(uid);
        }
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        return share.getString(getKey(uid), RoomTool.getDefaultRoomId(uid));
    }


    public static void saveRooms(Context context, String uid, List<Room> roomList) {
        if (context == null) return;
        if(StringUtil.isEmpty(uid)) return;
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        SharedPreferences.Editor editor = share.edit();
        // The entire list is serialized and replaces any list stored earlier for this uid. Lists
        // are not merged.
        String json = new Gson().toJson(roomList);
        editor.putString(getRoomsKey(uid), json);
        editor.commit();
    }

    public static List<Room> getRooms(Context context, String uid) {
        List<Room> mRooms = new ArrayList<>();
        if (context == null) return mRooms;
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        // The empty-string default means a missing key skips parsing and the method returns an
        // empty list.
        String json = share.getString(getRoomsKey(uid), "");
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass captures the generic type List<Room>, so Gson
            // builds Room elements rather than generic maps.
            TypeToken<List<Room>> typeToken = new TypeToken<List<Room>>() {
            };
            mRooms = new Gson().fromJson(json, typeToken.getType());
        }
        return mRooms;
    }

    public static void saveSelectIndex(Context context, String uid, int selectIndex) {
        if (context == null) return;
        if (StringUtil.isEmpty(uid)) return;
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(getSelectIndexKey(uid), selectIndex);
        editor.commit();
    }

    public static int getSelectIndex(Context context, String uid) {
        // Zero is returned both when there is no context and when no index was saved.
        if (context == null) return 0;
        SharedPreferences share = context.getSharedPreferences("ViHome_SPF", 0);
        return share.getInt(getSelectIndexKey(uid), 0);
    }


    private static String getKey(String uid) {
        // For uid "u1" this gives "roomStore_u1".
        return ROOM + "_" + uid;
    }

    private static String getDefaultRoomImgUrlKey(String uid) {
        return KEY_ROOM_IMGAGE_RUL + "_" + uid;
    }

    private static String getRoomsKey(String uid) {
        return ROOMS + "_" + uid;
    }

    private static String getSelectIndexKey(String uid) {
        return ROOMS_SELECT_INDEX + "_" + uid;
    }

    private static String getSelectKey(String uid) {
        // For uid "u1" this gives "roomStore__u1", with two underscores. That keeps it distinct
        // from getKey's "roomStore_u1" even though both share the same prefix.
        return ROOM + "_" + "_" + uid;
    }
}
