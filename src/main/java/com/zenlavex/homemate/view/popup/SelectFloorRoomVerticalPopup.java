/*
 * Shows a popup for picking a floor and a room for the current main uid, with floors in one
 * ListView and the chosen floor's rooms in another. The constructor stores display flags and reads
 * the uid. Unless told not to, it runs init(), which builds a SelectRoom helper and seeds it with
 * the room id kept in RoomCache. show() reads that helper, so init() must run first; it inflates
 * the layout, prepends synthetic "emptyFloor" and "allRoom" rows, and attaches adapters that route
 * row clicks back to onClick. Selections go through SelectRoom, whose onSelected callback writes
 * the room id back to the same RoomCache key and then calls the onRoomSelected hook.
 */
package com.zenlavex.homemate.view.popup;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.room.adapter.SelectFloorAdapter;
import com.zenlavex.homemate.room.adapter.SelectRoomAdapter;
import com.zenlavex.homemate.sharedPreferences.RoomCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * @see #recordRoom 记录房间
 * @see #mShowGatewayIfNoneDevice 无智能设备时是否显示网关房间
 */
public class SelectFloorRoomVerticalPopup extends CommonPopup implements View.OnClickListener, View.OnKeyListener {
    private static final String TAG = "SelectFloorRoomVerticalPopup";
    /**
     * 记录房间
     */
    private volatile boolean recordRoom = false;
    /**
     * 无智能设备时是否显示网关房间
     */
    private volatile boolean mShowGatewayIfNoneDevice = false;
    /**
     * 是否显示无设备房间
     */
    private volatile boolean mShowRoomNoHasDevices = false;

    /**
     * 是否显示 ▲ 图标
     */
    private volatile boolean mShowArrow = true;

    /**
     * Main uid read once in the constructor; it keys both RoomCache entries and every DAO query in
     * this popup.
     */
    private String mUid;
    private Activity activity;

    /**
     * Created by initSelectRoom during init() and null until then, which isEmptyRoom treats as an
     * empty room.
     */
    public SelectRoom mSelectRoom;

    /**
     * Caller's view, cast to ImageView. show() gives it the up-arrow selector and onPopupDismiss
     * restores the normal one.
     */
    private ImageView mArrow_iv;

    private TextView bottomView;

    private ListView floorListView;
    private SelectFloorAdapter mFloorAdapter;
    private SelectRoomAdapter mRoomAdapter;
    /**
     * Captured at the end of init(); when true, show() hides the floor list.
     */
    private boolean isOnlyOneFloor;

    private ListView roomListView;
    private View mContentView;

    /**
     * Delegates with init set to true, so the helper and cached selection are ready as soon as
     * construction returns.
     */
    public SelectFloorRoomVerticalPopup(Activity activity, View arrow_iv, boolean recordRoom,
                                        boolean mShowGatewayIfNoneDevice, boolean mShowRoomNoHasDevices, boolean showArrow) {
        this(activity, arrow_iv, recordRoom, mShowGatewayIfNoneDevice, mShowRoomNoHasDevices,
                showArrow, true);
    }

    /**
     * With init false, the caller must call init() before show(), or show() fails on the null
     * mSelectRoom.
     */
    public SelectFloorRoomVerticalPopup(Activity activity, View arrow_iv, boolean recordRoom,
                                        boolean mShowGatewayIfNoneDevice, boolean mShowRoomNoHasDevices,
                                        boolean mShowArrow, boolean init) {
        this.activity = activity;
        mCommonPopupContext = activity;
        mArrow_iv = (ImageView) arrow_iv;
        this.recordRoom = recordRoom;
        this.mShowGatewayIfNoneDevice = mShowGatewayIfNoneDevice;
        this.mShowRoomNoHasDevices = mShowRoomNoHasDevices;
        this.mShowArrow = mShowArrow;
        mUid = UserCache.getCurrentMainUid(activity);
        if (init) {
            init();
        }
    }

    public void init() {
        MyLogger.commLog().d("init()-Start to init room");

        initSelectRoom(activity, mUid);
        String room;
        // recordRoom picks which of the two RoomCache slots is read here; onSelected and the
        // all-room click write to the same slot.
        if (recordRoom) {
            room = RoomCache.getRoom(mCommonPopupContext, mUid);
        } else {
            room = RoomCache.getSelectDeviceRoom(mCommonPopupContext, mUid);
        }
        MyLogger.commLog().d("init()-uid:" + mUid + ",oldRoomId:" + room);
        mSelectRoom.init(room);
        isOnlyOneFloor = mSelectRoom.isOnlyOneFloor();
        MyLogger.commLog().d("init()-Finish to init room");

    }

    /**
     * Undoes what show() did to the arrow: clears any animation and puts back the normal arrow
     * selector.
     */
    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
        mArrow_iv.setAnimation(null);
        mArrow_iv.setImageResource(R.drawable.select_room_arrow_selector);
    }

    public void show(View root) {
        MyLogger.wlog().i("isNoneFloor? " + mSelectRoom.isNoneFloor());
        MyLogger.wlog().i("isNoneRoom? " + mSelectRoom.isNoneRoom());
        if (mShowArrow) {
            mArrow_iv.setVisibility(View.VISIBLE);
        } else {
            mArrow_iv.setVisibility(View.GONE);
        }
        mArrow_iv.setImageResource(R.drawable.select_room_arrow_up_selector);
        mContentView = LayoutInflater.from(mCommonPopupContext).inflate(R.layout.popup_select_floor_and_room_vertical, null);
        bottomView = (TextView) mContentView.findViewById(R.id.bottom_view);
        bottomView.setOnClickListener(this);
        floorListView = (ListView) mContentView.findViewById(R.id.lv_floor_listview);
        // The floor column appears only when there is more than one floor and the helper does not
        // report having none.
        if (!isOnlyOneFloor && !mSelectRoom.isNoneFloor()) {
            List<Floor> floors = mSelectRoom.getFloors();
            String selectedFloorId = mSelectRoom.getSelectedFloorId();
            MyLogger.commLog().d("showPopup()-floors:" + floors + ",selectedFloorId:" + selectedFloorId);
            // When the whole-home "allRoom" selection is active, the synthetic all-floors row is
            // the one highlighted.
            if ("allRoom".equals(mSelectRoom.getSelectedRoomId())) {
                selectedFloorId = "emptyFloor";
            }
            // Synthetic first row for all floors, with sequence 0. The contains check skips the
            // insert when the list already holds an equal entry.
            Floor emptyFloor = new Floor();
            emptyFloor.setFloorId("emptyFloor");
            emptyFloor.setFloorName(mCommonPopupContext.getString(R.string.all_floor));
            emptyFloor.setSequence(0);
            if (!floors.contains(emptyFloor)) {
                floors.add(0, emptyFloor);
            }
            mFloorAdapter = new SelectFloorAdapter(mCommonPopupContext, floors, selectedFloorId, this);
            floorListView.setAdapter(mFloorAdapter);
            floorListView.setOnKeyListener(this);
            floorListView.setVisibility(View.VISIBLE);
        } else {
            floorListView.setVisibility(View.GONE);
        }

        roomListView = (ListView) mContentView.findViewById(R.id.lv_room_listview);
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissAfterAnim();
                Room room = (Room) view.getTag(R.id.tag_room);
                MyLogger.commLog().d("onItemClick()-room:" + room);
                // The adapter highlight is updated before the helper fires onSelected, so the list
                // already shows the new room when the callback runs.
                mRoomAdapter.selectRoom(room.getRoomId());
                mSelectRoom.selectRoom(room.getFloorId(), room.getRoomId());
            }
        });
        roomListView.setOnKeyListener(this);
        String selectedFloorId = mSelectRoom.getSelectedFloorId();
        List<Room> rooms = mSelectRoom.getRooms(selectedFloorId);
        Room allRoom = new Room();
        allRoom.setRoomId("allRoom");
        allRoom.setRoomName(mCommonPopupContext.getString(R.string.all_room));
        if (!rooms.contains(allRoom)) {
            // The "allRoom" row is offered only under the all-floors selection; under a real floor
            // only that floor's rooms appear.
            if ("emptyFloor".equals(selectedFloorId)) {
                rooms.add(0, allRoom);
            }
        }
        Room defaultRoom = new Room();
        defaultRoom.setRoomId("");
        defaultRoom.setRoomName(mCommonPopupContext.getString(R.string.floor_default_room));
        if (!rooms.contains(defaultRoom)) {
            // When the home has no floors, a default-room row with an empty id is appended so the
            // list still has a row for it.
            if (mSelectRoom.isNoneFloor()) {
                rooms.add(defaultRoom);
            }
        }
        // Works on a filtered copy, so the default room can be hidden without changing the list
        // returned by the helper.
        List<Room> roomFilter = needRemoveDefaultRoom(rooms);
        String selectedRoomId = mSelectRoom.getSelectedRoomId();
        MyLogger.commLog().d("showPopup()-rooms:" + roomFilter + ",selectedRoomId:" + selectedRoomId + ",selectedFloorId:" + selectedFloorId);
        mRoomAdapter = new SelectRoomAdapter(mCommonPopupContext, roomFilter, selectedRoomId, this);
        roomListView.setAdapter(mRoomAdapter);
        if ("allRoom".equals(selectedRoomId) || "emptyFloor".equals(selectedFloorId)) {
            selectAllRooms(true);
        } else {
            // Finds the index of the selected room to scroll to. For ids [r1, r2, r3] with r2
            // selected, selected becomes 1; if no id matches, it stays -1.
            if (roomFilter != null && !roomFilter.isEmpty()) {
                int selected = -1;
                int size = roomFilter.size();
                for (int i = 0; i < size; i++) {
                    if (selectedRoomId.equals(roomFilter.get(i).getRoomId())) {
                        selected = i;
                        break;
                    }
                }
                selectAllRooms(false);
                roomListView.setSelection(selected);
            }
        }

        show(mCommonPopupContext, mContentView, root, true);
        scroll();
    }

    /**
     * 家庭中有默认房间,但是默认房间下没设备,并且有新创建的房间,则不显示默认房间。
     *
     * @param rooms 房间列表
     */
    private List<Room> needRemoveDefaultRoom(List<Room> rooms) {
        // Copies the input first, so removals never touch the caller's list. The default room is
        // dropped only when it has no devices and the hub has more than one room. For example,
        // with 0 default-room devices and 3 rooms it is hidden; with only the default room it is
        // kept.
        List<Room> filterRooms = new ArrayList<>();
        filterRooms.addAll(rooms);
        if (rooms != null && rooms.size() > 0) {
            int size = rooms.size();
            for (int i = 0; i < size; i++) {
                Room room = rooms.get(i);
                if (FloorAndRoomUtil.isDefaultRoom(room)) {
                    int count = DeviceTool.defaultRoomDeviceCount(mCommonPopupContext, mUid);
                    if (count <= 0 && new RoomDao().selHubAllRoomCount(mUid) > 1) {
                        filterRooms.remove(room);
                    }
                }
            }
        }
        return filterRooms;
    }

    /**
     * Both adapters receive this popup as their click listener, so row clicks arrive here as well
     * as clicks on the bottom view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view:
            case R.id.bottom_view:
                // Outside taps call correctSelectedRoom before closing, as the back-key path in
                // onKey does.
                mSelectRoom.correctSelectedRoom();
                dismissAfterAnim();
                break;
            case R.id.roomLinearLayout:
                dismissAfterAnim();
                Room room = (Room) v.getTag(R.id.tag_room);
                MyLogger.commLog().d("onItemClick()-room:" + room);
                mRoomAdapter.selectRoom(room.getRoomId());
                mSelectRoom.selectRoom(room.getFloorId(), room.getRoomId());
                break;
            case R.id.floorNameTextView:
                Floor floor = (Floor) v.getTag(R.id.tag_floor);
                mSelectRoom.selectFloor(floor.getFloorId());
                break;
            // Writes "allRoom" to the cache directly. It then asks the helper for a null floor,
            // and onSelected saves the same id again when it gets a non-null room.
            case R.id.allRoomTextView:
                dismiss();
                if (recordRoom) {
                    RoomCache.saveRoom(mCommonPopupContext, mUid, "allRoom");
                } else {
                    RoomCache.saveSelectDeviceRoom(mCommonPopupContext, mUid, "allRoom");
                }
                mSelectRoom.selectRoom(null, "allRoom");
                break;
        }
    }

    /**
     * Acts only on the release of an unrepeated back press while the popup is showing, and
     * consumes it. Every other key returns false so the list handles it.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                if (isShowing()) {
                    MyLogger.commLog().d("onKey()");
                    mSelectRoom.correctSelectedRoom();
                    dismissAfterAnim();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses bottomView, which show() assigns, so this must only run after show().
     */
    public void dismissAfterAnim() {
        mArrow_iv.setImageResource(R.drawable.select_room_arrow_up_selector);
        bottomView.setVisibility(View.GONE);
        dismiss();
    }

    /**
     * Gateway rooms are offered when the hub has devices or the caller forced it. Any WiFi device
     * for the current user id also turns them on, because both flags are ORed into the helper's
     * constructor.
     */
    private void initSelectRoom(final Context context, final String uid) {
        MyLogger.commLog().d("initSelectRoom()-uid:" + uid);
        DeviceDao deviceDao = new DeviceDao();
        boolean showGatewayIfNoneDevice = deviceDao.hasDevice(uid) || mShowGatewayIfNoneDevice;
        String userId = UserCache.getCurrentUserId(context);
        List<Device> wifiDeviceList = deviceDao.selWifiDevicesByUserId(userId);
        boolean showWifi = !wifiDeviceList.isEmpty();
        mSelectRoom = new SelectRoom(context, uid, showGatewayIfNoneDevice || showWifi, mShowRoomNoHasDevices) {
            @Override
            protected void onSelected(Floor floor, Room room) {
                // A null room skips the cache write but still reaches the hook below.
                if (room != null) {
                    String roomId = room.getRoomId();
                    if (recordRoom) {
                        RoomCache.saveRoom(mCommonPopupContext, uid, roomId);
                    } else {
                        RoomCache.saveSelectDeviceRoom(mCommonPopupContext, uid, roomId);
                    }
                }
                // Only an explicit "allRoom" selection counts as all rooms; a null room counts as
                // a single-room selection.
                if (room == null || !"allRoom".equals(room.getRoomId())) {
                    selectAllRooms(false);
                } else {
                    selectAllRooms(true);
                }
                onRoomSelected(floor, room);
            }

            // Called by the helper after a floor row click. It highlights the floor and replaces
            // the room adapter with that floor's rooms, putting the "allRoom" row first under the
            // all-floors entry.
            @Override
            protected void onSelectFloor(String selectedFloorId, List<Room> rooms) {
                mFloorAdapter.selectFloor(selectedFloorId);
                if (selectedFloorId.equals("emptyFloor")) {
                    rooms.remove(rooms);
                    Room allRoom = new Room();
                    allRoom.setRoomId("allRoom");
                    allRoom.setRoomName(mCommonPopupContext.getString(R.string.all_room));
                    rooms.add(0, allRoom);
                }
                mRoomAdapter = new SelectRoomAdapter(mCommonPopupContext, rooms, mSelectRoom.getSelectedRoomId(), SelectFloorRoomVerticalPopup.this);
                roomListView.setAdapter(mRoomAdapter);
            }
        };
    }

    private void scroll() {
        FloorDao floorDao = new FloorDao();
        List<Floor> floorList = floorDao.selFloorsHasDevices(mUid);
        String selectedFloorId = mSelectRoom.getSelectedFloorId();
        int size = floorList.size();
        int selectFloorPosition = 0;
        for (int i = 0; i < size; i++) {
            if (!selectedFloorId.equals("emptyFloor") && floorList.get(i).getFloorId().equals(selectedFloorId)) {
                selectFloorPosition = i;
                break;
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // TODO: 计算top
        float density = metrics.density;

    }

    /**
     * A missing helper counts as empty, so this can be called before init() without failing.
     */
    public boolean isEmptyRoom() {
        MyLogger.commLog().d("isEmptyRoom()-mSelectRoom:" + mSelectRoom);
        if (mSelectRoom == null) return true;
        return mSelectRoom.isEmptyRoom();
    }


    private void selectAllRooms(boolean selected) {

    }

    /**
     * 房间选中的时调用
     *
     * @param floor 楼层
     * @param room  房间
     */
    protected void onRoomSelected(Floor floor, Room room) {

    }
}
