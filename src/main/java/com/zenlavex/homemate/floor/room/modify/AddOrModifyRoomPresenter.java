/*
 * Drives the add-room and edit-room screen by validating a Room, then sending it to the server
 * through AddFloor, AddRoom or ModifyRoom, or writing it only to the local RoomDao. Adding a room
 * whose floor id is the default marker first creates a floor, then adds the room under the new
 * floor's id from inside the floor callback. Request callbacks never touch the view directly:
 * progress and toast updates are posted as messages to a Handler, which applies them to the view.
 * The request objects are created lazily, kept in fields and reused, and destroy() stops whichever
 * of them exist.
 */
package com.zenlavex.homemate.floor.room.modify;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.model.AddFloor;
import com.zenlavex.homemate.model.AddRoom;
import com.zenlavex.homemate.model.ModifyRoom;
import com.zenlavex.homemate.sharedPreferences.RoomCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.RoomTool;

public class AddOrModifyRoomPresenter implements AddOrModifyRoomContract.IPresenter {

    /**
     * Message codes read back in initHandler; each code must match a case there or its message is
     * dropped.
     */
    private static final int WHAT_TOAST = 1;
    private static final int WHAT_SET_PROGRESS = 2;

    private AddOrModifyRoomContract.IView mView;
    private Context mContext;

    /**
     * Kept in a field only so that destroy() can stop a floor request that is still pending.
     */
    private AddFloor mAddFloor;
    private AddRoom mAddRoom;
    private ModifyRoom mModifyRoom;

    /**
     * Every view update goes through this handler, so results from request callbacks reach the
     * view on the handler's thread.
     */
    private Handler mHandler;

    /**
     * The Handler is built here without a Looper, so it binds to the calling thread's looper; the
     * presenter has to be constructed on a thread that has one, such as the main thread.
     */
    public AddOrModifyRoomPresenter(Context context, AddOrModifyRoomContract.IView view) {
        mContext = context;
        mView = view;
        initHandler();
    }


    @Override
    public void addRoom(final Room room) {
        MyLogger.kLog().d("room:" + room);

        // Unlike modifyRoom, which only logs and returns on null, a null room here is a
        // programming error and throws.
        if (room == null) {
            throw new NullPointerException("Room is null");
        }

        // Validation happens before the progress view is shown, so an empty name produces only a
        // toast and no spinner.
        if (TextUtils.isEmpty(room.getRoomName())) {
            noticeToast(mContext.getResources().getString(R.string.room_name_empty_error));
            return;
        }

        // The spinner is hidden again in the floor-failure branch or in the AddRoom result
        // callback.
        setProgress(true);

        //默认楼层存在的话，要先添加楼层、再添加房间；不存在的话，直接添加房间
        if (shouldAddFloorFirst(room.getFloorId())) {
            MyLogger.kLog().w("Add floor first");
            // The new floor is named by inserting the localized ordinal for 1 into the floor-name
            // pattern.
            String nthName = FloorAndRoomUtil.chineseNum(mContext, 1);
            String floorName = String.format(mContext.getString(R.string.floor_floor_name_pattern), nthName);
            AddFloor addFloor = new AddFloor(mContext) {
                @Override
                public void onAddFloorResult(Floor floor, int result) {
                    MyLogger.kLog().d("floor:" + floor + ",result:" + result);
                    // The floor request is stopped before the room request starts, so only one
                    // request remains active.
                    stopAddFloor();

                    if (result == 0) {
                        if (mView != null) {
                            mView.onAddFloorSuccess(floor);
                        }

                        initAddRoom();
                        // The room still carries the default marker id, so it is replaced with the
                        // real id of the floor just created before the room is sent.
                        room.setFloorId(floor.getFloorId());
                        mAddRoom.addRoom(room);
                    } else {
                        setProgress(false);
                        noticeToast(ErrorMessage.getError(mContext, result));
                    }
                }
            };
            mAddFloor = addFloor;
            addFloor.startAddFloor(UserCache.getCurrentUserName(mContext), UserCache.getCurrentMainUid(mContext), floorName);

        } else {
            initAddRoom();
            mAddRoom.addRoom(room);
        }
    }

    /**
     * Only an exact match with the marker returns true; an empty or null id, or any real floor id,
     * adds the room directly.
     */
    private boolean shouldAddFloorFirst(String floorId) {
        return !TextUtils.isEmpty(floorId) && floorId.equals("floor_id_default");
    }

    @Override
    public void modifyRoom(Room room) {
        if (room == null) {
            MyLogger.kLog().e("room is null");
            return;
        }

        if (TextUtils.isEmpty(room.getRoomName())) {
            noticeToast(mContext.getResources().getString(R.string.room_name_empty_error));
            return;
        }

        // A default room is never sent to the server; it is updated in the local database, its
        // image URL is cached for the current user, and success is reported at once without a
        // spinner.
        if (RoomTool.isDefaultRoom(room)) {
            RoomDao roomDao = new RoomDao();
            roomDao.updRoom(room);

            //修改默认的房间插图
            RoomCache.saveDefaultRoomImgUrl(ViHomeApplication.getAppContext(), UserCache.getCurrentUserId(ViHomeApplication.getAppContext()), room.getImgUrl());

            if (mView != null) {
                mView.onModifyRoomSuccess();
            }
            return;

        }

        /**
         * 房间信息没有修改时，只在本地更新房间图片（如有修改），然后直接返回
         */
        if (!FloorAndRoomUtil.isRoomChanged(room)) {
            // Only the picture differs from the stored room, so only the background column is
            // written locally and the view is told it succeeded.
            if (FloorAndRoomUtil.isRoomUrlChanged(room)) {
                MyLogger.kLog().w("房间图片修改了，其他信息没有修改。newRoom:" + room);

                if (room != null) {
                    room.setImgUrl(room.getImgUrl());
                }

                RoomDao roomDao = new RoomDao();
                roomDao.onlyUpdateRoombackground(room);
                if (mView != null) {
                    mView.onModifyRoomSuccess();
                }
            } else {
                MyLogger.kLog().w("没有修改任何房间信息，不予修改。newRoom:" + room);
                if (mView != null) {
                    mView.onModifyRoomSuccess();
                }
            }

            return;
        }
        if (room != null) {
            room.setImgUrl(room.getImgUrl());
        }

        // The new background is written locally before the server request; the remaining changed
        // fields reach the server through ModifyRoom.
        RoomDao roomDao = new RoomDao();
        roomDao.onlyUpdateRoombackground(room);

        setProgress(true);
        initModifyRoom();
        mModifyRoom.modifyRoom(room);
    }

    /**
     * Created once and reused by later addRoom calls, so the anonymous callback always refers to
     * this same instance.
     */
    private void initAddRoom() {
        if (mAddRoom != null) {
            return;
        }
        mAddRoom = new AddRoom(mContext) {
            @Override
            public void onAddRoomResult(Room room, int result) {
                MyLogger.kLog().d("room:" + room + ",result:" + result);
                // The request is stopped before the result is handled, so a later call starts from
                // a stopped request.
                mAddRoom.stopAddRoom();
                setProgress(false);
                if (result == 0) {
                    if (mView != null) {
                        mView.onAddRoomSuccess();
                    }
                } else {
                    noticeToast(ErrorMessage.getError(mContext, result));
                }
            }
        };
    }

    /**
     * Same lazy, reusable setup as initAddRoom, for the modify request.
     */
    private void initModifyRoom() {
        if (mModifyRoom != null) {
            return;
        }
        mModifyRoom = new ModifyRoom(mContext) {
            @Override
            public void onModifyRoomResult(String uid, int serial, int result) {
                MyLogger.kLog().d("uid:" + uid + ",result:" + result);
                mModifyRoom.stopModify();
                setProgress(false);
                if (result == 0) {
                    if (mView != null) {
                        mView.onModifyRoomSuccess();
                    }
                } else {
                    noticeToast(ErrorMessage.getError(mContext, result));
                }
            }
        };
    }

    /**
     * Stops any pending floor add, room add or modify request so no result arrives after the screen is gone.
     */
    @Override
    public void destroy() {
        if (mAddFloor != null) {
            mAddFloor.stopAddFloor();
        }

        if (mAddRoom != null) {
            mAddRoom.stopAddRoom();
        }

        if (mModifyRoom != null) {
            mModifyRoom.stopModify();
        }
    }

    /**
     * Nothing is shown if the handler has not been created.
     */
    private void noticeToast(String msg) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(WHAT_TOAST);
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    private void setProgress(boolean show) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(WHAT_SET_PROGRESS);
            // Encoded in reverse: show=true sends 0, which the handler reads as gone==0 and turns
            // back into setProgressView(true); show=false sends 1, which becomes false.
            message.arg1 = show ? 0 : 1;
            mHandler.sendMessage(message);
        }
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_SET_PROGRESS:
                        if (mView != null) {
                            int gone = msg.arg1;
                            mView.setProgressView(gone == 0);
                        }
                        break;

                    case WHAT_TOAST:
                        // The cast sits in a try block, so an obj that is not a String is logged
                        // instead of crashing the handler.
                        if (mView != null && mContext != null) {
                            try {
                                String msgStr = (String) msg.obj;
                                mView.onToast(msgStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }

        };
    }
}
