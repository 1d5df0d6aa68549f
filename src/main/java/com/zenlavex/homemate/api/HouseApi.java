/*
 * Sends floor and room add, modify and delete requests and hands each outcome to the caller's
 * listener. Every method builds a fresh request object on the application context, leaves its
 * typed result callback empty, and sets a listener on it before starting the request. For modify
 * and add-room calls, a wrapper casts the event to its specific type and passes the floor or room
 * it carries. Delete calls pass the caller's listener straight through. Adding floors and rooms
 * first parses the reply's JSON payload into a list of floor-to-rooms maps, then notifies.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.event.AddFloorAndRoomEvent;
import com.zenlavex.homemate.event.AddRoomEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ModifyFloorEvent;
import com.zenlavex.homemate.event.ModifyRoomEvent;
import com.zenlavex.homemate.model.AddFloorAndRoom;
import com.zenlavex.homemate.model.AddRoom;
import com.zenlavex.homemate.model.DeleteFloor;
import com.zenlavex.homemate.model.DeleteRoom;
import com.zenlavex.homemate.model.ModifyFloor;
import com.zenlavex.homemate.model.ModifyRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间/楼层相关API
 */

public class HouseApi extends ZenlavexApi {

    /**
     * Code in this class uses this field in place of any context inherited from ZenlavexApi. It is
     * the application context, read when the class loads.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * The private constructor stops instances from being made; every method here is static.
     */
    private HouseApi() {
    }


    /**
     * 添加楼层和房间
     *
     * @param uid           uid
     * @param familyId      familyId
     * @param floorRoomList 房间/楼层List
     * @param eventListener 设置结果监听
     */
    public static void addFloorAndRoom(String uid, String familyId, ArrayList<HashMap<Floor, List<Room>>> floorRoomList, BaseResultListener.DataListener eventListener) {
        // A new request object per call means the listener set below belongs to this call alone.
        AddFloorAndRoom addFloorAndRoom = new AddFloorAndRoom(context) {
            // Left empty: the result reaches the caller through the EventDataListener set below,
            // not through this callback.
            @Override
            public void onAddFloorAndRoomResult(String uid, int esn, int result) {
            }
        };
        // The listener is set before the request starts, so it is in place when the result comes
        // back.
        addFloorAndRoom.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // The cast expects an AddFloorAndRoomEvent; any other event type would throw
                // ClassCastException here.
                AddFloorAndRoomEvent event = (AddFloorAndRoomEvent) baseEvent;
                // Starts empty, so on a non-zero result, a missing floorList or a JSON error the
                // listener still gets an empty list, not null.
                List<HashMap<Floor, List<Room>>> floors = new ArrayList<>();
                try {
                    // Only result 0 is parsed; any other result skips straight to notifying with
                    // the empty list.
                    if (event.getResult() == 0) {
                        JSONObject object = event.getPayloadJsonObject();
                        // Room and floor parsing use this uid from the reply, not the uid the
                        // caller passed in. If the key is missing, getString throws and floors
                        // stays empty.
                        String resultUid = object.getString("uid");
                        if (object.has("floorList")) {
                            String floorListStr = object.getString("floorList");
                            // floorList is read as text and then parsed again into an array.
                            JSONArray floorArray = new JSONArray(floorListStr);
                            // An empty floor array leaves floors empty.
                            if (floorArray.length() > 0) {
                                for (int i = 0; i < floorArray.length(); i++) {
                                    // Each floor gets its own one-entry map, so the list keeps the
                                    // reply's floor order. Example: floor A with rooms r1, r2 and
                                    // floor B with none give [{A=[r1, r2]}, {B=[]}].
                                    HashMap<Floor, List<Room>> floorRoom = new HashMap<>();
                                    // Each element is cast to a JSONObject; a non-object element
                                    // would throw ClassCastException, which the catch below does
                                    // not handle.
                                    JSONObject floorObject = (JSONObject) floorArray.get(i);
                                    Floor tempFloor = ParseTableData.parseFloor(resultUid, floorObject);
                                    // Every floor needs a roomList key; if one is missing, the
                                    // JSONException stops the loop and floors keeps only the
                                    // floors parsed before it.
                                    String roomListStr = floorObject.getString("roomList");
                                    JSONArray roomArray = new JSONArray(roomListStr);
                                    if (roomArray.length() > 0) {
                                        for (int x = 0; x < roomArray.length(); x++) {
                                            JSONObject roomObject = (JSONObject) roomArray.get(x);
                                            Room tempRoom = ParseTableData.parseRoom(resultUid, roomObject);
                                            // The map is new for each floor, so the first room
                                            // creates the list and later rooms append to it.
                                            // Example: rooms r1, r2 give {F=[r1]} then {F=[r1,
                                            // r2]}.
                                            if (floorRoom.containsKey(tempFloor)) {
                                                floorRoom.get(tempFloor).add(tempRoom);
                                            } else {
                                                List<Room> rooms = new ArrayList<>();
                                                rooms.add(tempRoom);
                                                floorRoom.put(tempFloor, rooms);
                                            }
                                        }
                                    } else {
                                        // A floor with no rooms maps to an empty list rather than
                                        // being left out.
                                        floorRoom.put(tempFloor, new ArrayList<>());
                                    }
                                    // A floor with no rooms is still added, with an empty room list, so
                                    // the list length matches the floor count.
                                    floors.add(floorRoom);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the listener below is still called with
                    // whatever was collected.
                    e.printStackTrace();
                }
                // A null listener is allowed, but the payload is still parsed before it is
                // skipped.
                if (eventListener != null) {
                    eventListener.onResultReturn(event, floors);
                }
            }
        });
        addFloorAndRoom.startAddFloorAndRoom(uid, familyId, floorRoomList);
    }

    /**
     * 修改楼层
     *
     * @param uid           uid
     * @param familyId      familyId
     * @param floorId       floorId
     * @param floorName     楼层名称
     * @param eventListener 设置结果监听
     */
    public static void modifyFloor(String uid, String familyId, String floorId, String floorName, BaseResultListener.DataListener eventListener) {
        ModifyFloor modifyFloor = new ModifyFloor(context) {
            @Override
            public void onModifyFloorResult(String uid, int serial, int result) {

            }
        };
        modifyFloor.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // With a null listener nothing happens, and the cast below is never reached.
                if (eventListener != null) {
                    ModifyFloorEvent event = (ModifyFloorEvent) baseEvent;
                    // The caller gets the floor carried by the event as its data argument.
                    eventListener.onResultReturn(event, event.getFloor());
                }
            }
        });
        modifyFloor.startModifyFloor(uid, familyId, floorId, floorName);
    }

    /**
     * 删除楼层接口
     *
     * @param uid           uid
     * @param familyId      familyId
     * @param floorId       floorId
     * @param eventListener 设置结果监听
     */
    public static void deleteFloor(String uid, String familyId, String floorId, BaseResultListener eventListener) {
        DeleteFloor deleteFloor = new DeleteFloor(context) {
            @Override
            public void onDeleteFloorResult(String uid, int serial, int result, String floorId) {

            }
        };
        // The caller's listener is passed through unchanged, so it receives the raw event with no
        // extra data.
        deleteFloor.setEventDataListener(eventListener);
        deleteFloor.startDeleteFloor(uid, familyId, floorId);
    }

    /**
     * 添加房间
     *
     * @param uid           用户id
     * @param familyId      familyId
     * @param floorId       楼层
     * @param roomName      房间名称
     * @param eventListener 设置结果监听
     */
    public static void createRoom(String uid, String familyId, String floorId, String roomName, BaseResultListener.DataListener eventListener) {
        AddRoom addRoom = new AddRoom(context) {
            @Override
            public void onAddRoomResult(Room room, int result) {
            }
        };
        addRoom.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (eventListener != null) {
                    AddRoomEvent event = (AddRoomEvent) baseEvent;
                    // The caller gets the room carried by the event as its data argument.
                    eventListener.onResultReturn(event, event.getRoom());
                }
            }
        });
        // startAddRoom takes the room name before the floor id, the reverse of this method's
        // parameter order.
        addRoom.startAddRoom(uid, familyId, roomName, floorId);
    }

    /**
     * 修改房间
     *
     * @param uid           uid
     * @param familyId      familyId
     * @param roomId        roomId
     * @param floorId       floorId
     * @param roomName      roomName
     * @param eventListener 设置结果监听
     */
    public static void modifyRoom(String uid, String familyId, String roomId, String floorId, String roomName, BaseResultListener.DataListener eventListener) {
        ModifyRoom modifyRoom = new ModifyRoom(context) {
            @Override
            public void onModifyRoomResult(String uid, int serial, int result) {

            }
        };
        modifyRoom.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (eventListener != null) {
                    ModifyRoomEvent event = (ModifyRoomEvent) baseEvent;
                    // The caller gets the room carried by the event as its data argument.
                    eventListener.onResultReturn(event, event.getRoom());
                }
            }
        });
        // startModifyRoom also takes roomName before floorId, so the two are swapped relative to
        // this method's parameters.
        modifyRoom.startModifyRoom(uid, familyId, roomId, roomName, floorId);
    }

    /**
     * 删除房间
     *
     * @param uid           uid
     * @param familyId      familyId
     * @param roomId        roomId
     * @param eventListener 设置结果监听
     */
    public static void deleteRoom(String uid, String familyId, String roomId, BaseResultListener eventListener) {
        DeleteRoom deleteRoom = new DeleteRoom(context) {
            @Override
            public void onDeleteRoomResult(String uid, String roomId, int result) {

            }
        };
        // The caller's listener is passed through unchanged, as in deleteFloor.
        deleteRoom.setEventDataListener(eventListener);
        deleteRoom.startDeleteRoom(uid, familyId, roomId);
    }
}
