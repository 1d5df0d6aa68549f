/*
 * Connects the room manager view with RoomManagerData. View actions run DAO checks and start
 * AddFloor, DeleteFloor or DeleteRoom requests. Their result callbacks update RoomManagerData and
 * then tell the view to redraw. Each request object is created on first use and reused after that.
 * Pool tasks reach the view only through mHandler messages for progress, floor refresh and toasts.
 * When no floor exists yet, a successful add is followed by a second add that shows no progress
 * indicator.
 */
package com.zenlavex.homemate.floor.room.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.model.AddFloor;
import com.zenlavex.homemate.model.DeleteFloor;
import com.zenlavex.homemate.model.DeleteRoom;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.RoomTool;

import java.util.List;

/**
 * Database and network work runs on ZenlavexThreadPool. View updates are posted through mHandler to
 * the thread that created this presenter.
 */
public class RoomManagerPresenter implements RoomManagerContract.IPresenter {
    /**
     * WHAT_SET_PROGRESS carries its flag in the message Bundle under "showProgress", and
     * WHAT_TOAST carries its text in msg.obj; handleMessage reads them back by the same key and
     * field.
     */
    private static final int WHAT_SET_PROGRESS = 1;
    private static final int WHAT_REFRESH_FLOOR_DATA = 2;
    private static final int WHAT_REFRESH_ROOM_DATA = 3;
    private static final int WHAT_TOAST = 4;
    private Context mContext;
    private RoomManagerContract.IView mView;
    private RoomManagerData mRoomManagerData;
    private RoomDao mRoomDao;
    private FloorDao mFloorDao;
    private Handler mHandler;

    private AddFloor mAddFloor;
    private DeleteFloor mDeleteFloor;
    private DeleteRoom mDeleteRoom;
    /**
     * Set by each doAddFloor run from the stored floor count; the add-floor callback reads it to
     * decide between a follow-up add and a plain refresh.
     */
    private boolean mAddTwoFloor = false;

    public RoomManagerPresenter(Context context, RoomManagerContract.IView view) {
        mContext = context;
        mView = view;
        initHandler();
        mFloorDao = new FloorDao();
        mRoomDao = new RoomDao();
        mRoomManagerData = new RoomManagerData();
    }

    @Override
    public void initData() {
        // Loads on a pool thread, then sends WHAT_REFRESH_FLOOR_DATA so the view reads the updated
        // list on the handler's thread.
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                String currentMainUid = UserCache.getCurrentMainUid(mContext);
                mRoomManagerData.initRoomData(currentMainUid);
                noticeRefreshData(WHAT_REFRESH_FLOOR_DATA);
            }
        });
    }

    public RoomManagerData getDataModel() {
        return mRoomManagerData;
    }

    @Override
    public void unfoldFloor(String floorId) {

    }

    @Override
    public void addFloor() {
        doAddFloor(true);
    }

    /**
     * showProgress is false for the follow-up add started from the add-floor callback, where the
     * first add's progress is hidden at the end of that callback.
     */
    private void doAddFloor(boolean showProgress) {
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                String currentMainUid = UserCache.getCurrentMainUid(mContext);
                if (TextUtils.isEmpty(currentMainUid)) {
                    noticeToast(mContext.getResources().getString(R.string.GATEWAY_NOT_BINDED));
                    return;
                }
                // 如果用户从0层已添加到7层，那么最多只能再添加一层。
                int floorCount = mFloorDao.selHubFloorCount(currentMainUid);
                // With 7 floors stored the add goes ahead and the name is built from
                // chineseNum(8); with 8 or more, the floor_add_floor_max_error toast is shown
                // instead.
                if (floorCount < 8) {
                    if (showProgress) {
                        setProgress(true);
                    }
                    // Only a stored count of 0 marks this as the first add.
                    mAddTwoFloor = (floorCount > 0) ? false : true;
                    // The count is queried again here to number the new floor as count + 1.
                    String floorNo = FloorAndRoomUtil.chineseNum(mContext, mFloorDao.selHubFloorCount(currentMainUid) + 1);
                    String floorName = String.format(mContext.getString(R.string.floor_floor_name_pattern), floorNo);
                    initAddFloor();
                    mAddFloor.startAddFloor(UserCache.getCurrentUserName(mContext), currentMainUid, floorName);
                } else {
                    noticeToast(mContext.getResources().getString(R.string.floor_add_floor_max_error));
                }
            }
        });
    }

    /**
     * Runs its DAO checks on the calling thread and ends one of four ways. Devices on the floor
     * give a warning with (false, true). Rooms present give a warning with (true, false), unless
     * the only room is the hidden default room. A floor with no rooms, or only that hidden room,
     * is deleted at once through confirmDelFloor.
     */
    @Override
    public void delFloor(Floor floor) {
        if (floor != null && !TextUtils.isEmpty(floor.getFloorId())) {
            String floorId = floor.getFloorId();
            DeviceDao mDeviceDao = new DeviceDao();
            // 判断楼层下是否存在设备
            if (mDeviceDao.floorHasDevices(floor)) {
                if (mView != null) {
                    mView.onDelFloorWarm(floor, false, true);
                }
            } else {
                // 判断当前楼层下是否存在房间
                List<String> rooms = mRoomDao.selRoomIdsByFloor(UserCache.getCurrentMainUid(mContext), floorId);
                if (rooms != null && !rooms.isEmpty()) {
                    // 如果当前楼层下有房间，那么判断当前“默认房间是”否还处于隐藏状态，是否可以直接删除
                    String defaultRoomId = RoomTool.getDefaultRoomId(floor.getUid());
                    // Example: rooms = [defaultRoomId] with the default room hidden gives a direct
                    // delete. The same list with the default room shown, or any two rooms, gives
                    // the warning.
                    if (!FloorAndRoomUtil.isShowDefaultRoom() && rooms.size() == 1 && rooms.contains(defaultRoomId)) {
                        MyLogger.kLog().d("楼层下没有任何设备，“默认房间”当前处于隐藏状态，点击直接删除.floor:" + floor);
                        confirmDelFloor(floor);
                    } else {
                        if (mView != null) {
                            mView.onDelFloorWarm(floor, true, false);
                        }
                    }
                } else {
                    MyLogger.kLog().d("楼层下没有任何设备，点击直接删除.floor:" + floor);
                    confirmDelFloor(floor);
                }
            }
        } else {
            MyLogger.kLog().e("floor error " + floor);
        }
    }

    @Override
    public void confirmDelFloor(Floor floor) {
        setProgress(true);
        initDeleteFloor();
        mDeleteFloor.startDeleteFloor(UserCache.getCurrentUserName(mContext), floor.getUid(), floor.getFloorId());
    }

    @Override
    public void delRoom(Room room) {
        if (room == null) {
            MyLogger.kLog().e("room is null");
            return;
        }
        if (mView != null) {
            String roomId = room.getRoomId();
            DeviceDao deviceDao = new DeviceDao();
            int dCount = deviceDao.selDeviceCountByRoom(roomId);
            mView.onDelRoomWarm(room, (dCount <= 0));
        }
    }

    @Override
    public void confirmDelRoom(Room room) {
        setProgress(true);
        initDeleteRoom();
        mDeleteRoom.startDeleteRoom(UserCache.getCurrentUserName(mContext), room.getUid(), room.getRoomId());
    }

    /**
     * Can be called from pool threads; the view itself is touched only later in handleMessage on
     * the handler's thread.
     */
    private void setProgress(boolean show) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(WHAT_SET_PROGRESS);
            Bundle data = msg.getData();
            data.putBoolean("showProgress", show);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    private void noticeRefreshData(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    private void noticeToast(String toast) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(WHAT_TOAST);
            msg.obj = toast;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 添加楼层回调
     *
     */
    private void initAddFloor() {
        if (mAddFloor != null) {
            return;
        }
        // On success the data is reloaded with the new floor unfolded. For a first add, the
        // default floor entry is dropped by reloading, the default room's floor id is moved to the
        // new floor in RoomDao, and doAddFloor(false) queues another add instead of refreshing the
        // view. Progress is hidden at the end in every case.
        mAddFloor = new AddFloor(mContext) {
            @Override
            public void onAddFloorResult(Floor floor, int result) {
                MyLogger.kLog().d("floor:" + floor + ",result:" + result);
                stopAddFloor();
                // result 0 means success; any other code is turned into text through
                // ErrorMessage.getError.
                if (result == 0) {
                    mRoomManagerData.addFloor(floor);
                    if (mAddTwoFloor) {
                        // 移除“默认楼层”
                        mRoomManagerData.removeFloor(FloorAndRoomUtil.getDefaultFloor(mContext, floor.getUid()).getFloorId());
                        // 将默认房间的楼层ID更新为新楼层的ID
                        mRoomDao.updRoomFloorId(RoomTool.getDefaultRoomId(floor.getUid()), floor.getFloorId());
                        doAddFloor(false);
                    } else {
                        if (mView != null) {
                            mView.onRefreshFloors(mRoomManagerData.getFloorItemModels());
                        }
                    }
                } else {
                    mView.onToast(ErrorMessage.getError(mContext, result));
                }
                setProgress(false);
            }
        };
    }

    /**
     * 删除楼层
     *
     */
    private void initDeleteFloor() {
        if (mDeleteFloor != null) {
            return;
        }
        // Cancels the request object first and hides progress. On success it rebuilds the data
        // through removeFloor before redrawing; otherwise it shows the mapped error text.
        mDeleteFloor = new DeleteFloor(mContext) {
            @Override
            public void onDeleteFloorResult(String uid, int extra, int result, String floorId) {
                MyLogger.kLog().d("uid:" + uid + ",result:" + result + ",floorId:" + floorId);
                mDeleteFloor.cancel();
                setProgress(false);
                if (result == 0) {
                    mRoomManagerData.removeFloor(floorId);
                    if (mView != null) {
                        mView.onRefreshFloors(mRoomManagerData.getFloorItemModels());
                    }
                } else {
                    if (mView != null) {
                        mView.onToast(ErrorMessage.getError(mContext, result));
                    }
                }
            }
        };
    }

    /**
     * 删除房间
     *
     */
    private void initDeleteRoom() {
        if (mDeleteRoom != null) {
            return;
        }
        // Data is reloaded for uid whatever the result. On success, removeRoom then searches the
        // reloaded list for roomId, so the view gets the floor that still held the room, or null
        // when the reload no longer contains it.
        mDeleteRoom = new DeleteRoom(mContext) {
            @Override
            public void onDeleteRoomResult(String uid, String roomId, int result) {
                MyLogger.kLog().d("uid:" + uid + ",roomId:" + roomId + ",result:" + result);
                mDeleteRoom.stopDeleteRoom();
                mRoomManagerData.initRoomData(uid);
                setProgress(false);
                if (mView != null) {
                    if (result == 0) {
                        FloorItemModel floorItemModel = mRoomManagerData.removeRoom(roomId);
                        mView.onRefreshRooms(floorItemModel);
                    } else {
                        mView.onToast(ErrorMessage.getError(mContext, result));
                    }
                }
            }
        };
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_SET_PROGRESS:
                        if (mView != null) {
                            boolean showProgress = msg.getData().getBoolean("showProgress");
                            mView.setProgressView(showProgress);
                        }
                        break;
                    // The list is read when the message is handled, not when it was sent, so the
                    // view gets whatever mRoomManagerData holds at that moment.
                    case WHAT_REFRESH_FLOOR_DATA:
                        if (mView != null) {
                            List<FloorItemModel> floorItemModels = mRoomManagerData.getFloorItemModels();
                            mView.onRefreshFloors(floorItemModels);
                        }
                        break;
                    case WHAT_TOAST:
                        if (mView != null) {
                            String toast = (String) msg.obj;
                            mView.onToast(toast);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

}
