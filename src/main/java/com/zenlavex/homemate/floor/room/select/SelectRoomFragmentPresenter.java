/*
 * Reads a floor's rooms for the current family from the database on the thread pool, drops the
 * default room, and posts the list to the registered view on the main thread. The view must be set
 * with addTaskListener first; when none is set, the result is dropped.
 */
package com.zenlavex.homemate.floor.room.select;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.floor.room.manager.RoomManagerData;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one floor's rooms (the default room left out) on a worker thread and hands them to the
 * page on the main looper.
 */
public class SelectRoomFragmentPresenter implements SelectRoomContract.FragmentPresenter {

    private final Context mContext;
    /**
     * Bound to the main looper, so results reach the view on the UI thread whichever thread the
     * load ran on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SelectRoomContract.FragmentView mView;

    public SelectRoomFragmentPresenter(Context context) {
        mContext = context;
    }

    public SelectRoomFragmentPresenter addTaskListener(SelectRoomContract.FragmentView view) {
        mView = view;
        return this;
    }

    @Override
    public void getAllRoomsByFloor(final String floorId) {
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                String uid = UserCache.getCurrentMainUid(mContext);
                List<Room> rooms = new RoomDao().selRoomsByFloor(uid, floorId);
                // A null query result becomes an empty list, so the view never receives null; the
                // rows are copied into a new list before filtering.
                final List<Room> result = rooms != null
                        ? RoomManagerData.filterDefaultRoom(uid, new ArrayList<Room>(rooms)) : new ArrayList<Room>();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mView is read when the posted task runs, so a view set in the meantime
                        // still gets the result.
                        if (mView != null) {
                            mView.onGetRooms(result);
                        }
                    }
                });
            }
        });
    }
}
