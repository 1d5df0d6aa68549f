/*
 * Android screen that lists floors with their rooms and lets the user add, rename, delete, fold
 * and drag-reorder floors, and add or edit rooms. Data is loaded by RoomManagerPresenter, which
 * gets this activity as its view and is asked to load on every resume; onRefreshFloors builds the
 * RecyclerView adapter on its first call and only refreshes it afterwards. Adapter events go
 * either to the presenter (deletes, add floor, unfold) or open other screens for a result. A floor
 * drag sets reRefreshData in onMoveResult, and the next idle touch state writes the new order
 * through RoomDataDao. A self-removing layout listener sizes a placeholder so the add-floor button
 * sits near the bottom of the screen.
 */
package com.zenlavex.homemate.floor.room.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.floor.modify.ModifyFloorActivity;
import com.zenlavex.homemate.floor.recycler.SpaceDecoration;
import com.zenlavex.homemate.floor.room.manager.adapter.FloorRecyclerViewAdapter;
import com.zenlavex.homemate.floor.room.manager.adapter.ItemTouchCallback;
import com.zenlavex.homemate.floor.room.modify.AddOrModifyRoomActivity;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.floor.widget.dragdropRecycler.MyItemTouchCallback;
import com.zenlavex.homemate.floor.widget.dragdropRecycler.OnRecyclerItemClickListener;
import com.zenlavex.homemate.floor.widget.popup.ConfirmPopupWindow;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.List;

/**
 * 楼层管理
 */

public class RoomManagerActivity extends BaseActivity implements RoomManagerContract.IView,
        FloorRecyclerViewAdapter.OnEventListener, FloorRecyclerViewAdapter.OnListItemListener {
    private RecyclerView floors_rv;
    /**
     * Kept as a field so the listener can remove itself and be added again each time the list
     * contents change.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private RoomManagerPresenter mPresenter;
    private FloorRecyclerViewAdapter mAdapter;
    private View placeholder_v;
    private NavigationBar nb;
    private TextView tip_tv;
    /**
     * Set when an add-room screen returns OK; consumed by onRefreshFloors to unfold the floor the
     * room was added to.
     */
    private boolean shouldUnfoldOneFloor;
    /**
     * Floor of the last add-room request, remembered in onAddRoomClick for the auto-unfold in
     * onRefreshFloors.
     */
    private String mFloorId;
    /**
     * Used only to persist the floor order after a drag ends.
     */
    private RoomDataDao mRoomDataDao;
    /**
     * 楼层拖动后是否需要重新刷新数据,避免重复刷新
     */
    private boolean reRefreshData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        // The presenter must exist before onResume, which calls mPresenter.initData.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so results from the add, rename and edit screens
        // show up without handling each request code.
        mPresenter.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 (add room, from onAddRoomClick) sets the unfold flag; results for 103
        // and 104 are picked up only by the reload in onResume.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            shouldUnfoldOneFloor = true;
        }
    }

    private void initData() {
        mPresenter = new RoomManagerPresenter(mAppContext, this);
        mRoomDataDao = new RoomDataDao();
    }

    private void initViews() {
        placeholder_v = findViewById(R.id.placeholder_v);
        TextView add_floor_tv = (TextView) findViewById(R.id.add_floor_tv);
        nb = (NavigationBar) findViewById(R.id.nb);
        tip_tv = (TextView) findViewById(R.id.tip_tv);
        floors_rv = (RecyclerView) findViewById(R.id.floors_rv);
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int listViewHeight = floors_rv.getHeight();
                // Height is 0 before the first layout pass, so the listener stays registered until
                // the list has been measured.
                if (listViewHeight > 0) {
                    // Removed at once so the placeholder is sized once per registration and
                    // setLayoutParams does not retrigger this work on every later layout.
                    floors_rv.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);

                    MyLogger.kLog().w("height:" + listViewHeight);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeholder_v.getLayoutParams();
                    int height = DisplayUtils.getScreenHeight(RoomManagerActivity.this);
                    int topBarHeight = DisplayUtils.getStatusHeight(RoomManagerActivity.this) + nb.getHeight();
                    int tipHeight = tip_tv.getHeight();
                    int addBtnHeight = getResources().getDimensionPixelSize(R.dimen.room_manager_add_floor_height)
                            + getResources().getDimensionPixelSize(R.dimen.room_manager_add_floor_margin_bottom);
                    // Example: screen 1920, topBarHeight 204 (status 60 plus bar 144), list 800,
                    // tip 100, add button 150 gives 1920-204-800-100-150 = 666
                    // px.
                    int otherHeight = height - topBarHeight - listViewHeight - tipHeight - addBtnHeight;
                    MyLogger.kLog().w("topBarHeight:" + topBarHeight + ",tipHeight:" + tipHeight +
                            ",addFloorHeight:" + addBtnHeight + ",otherHeight:" + otherHeight);
                    // When the list is too tall to leave room (otherHeight 0 or negative), the
                    // placeholder falls back to a fixed 10 dp gap.
                    if (otherHeight > 0) {
                        layoutParams.height = otherHeight;
                    } else {
                        layoutParams.height = DisplayUtils.dipToPx(RoomManagerActivity.this, 10);
                    }
                    placeholder_v.setLayoutParams(layoutParams);
                    // The add button is shown only after the placeholder has its height, so it
                    // does not appear first at the wrong position.
                    add_floor_tv.setVisibility(View.VISIBLE);
                }
            }
        };

        floors_rv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        //设置点击事件
        add_floor_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_floor_tv://新建楼层
                onAddFloorClick();
                break;
            default:
                break;

        }
    }


    @Override
    public void onFloorDeleteClick(int position, Floor floor) {
        MyLogger.kLog().d("position:" + position + ",floor:" + floor);
        // Re-registering makes the placeholder height be recomputed after the list changes size;
        // the same is done before every other list change below.
        floors_rv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        mPresenter.delFloor(floor);
    }

    @Override
    public void onRoomDeleteClick(int floorPos, Room room, int roomPos) {
        MyLogger.kLog().d("floorPos:" + floorPos + ",room:" + room + ",roomPos:" + roomPos);
        floors_rv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        mPresenter.delRoom(room);
    }

    @Override
    public void onUnfoldClick(String floorId, boolean unfold) {
        floors_rv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        // Guards the call; the data model's unfold state is changed directly, without going
        // through a presenter method.
        if (mPresenter != null) {
            mPresenter.getDataModel().unfoldFloor(floorId, unfold);
        }
    }

    @Override
    public void onFloorNameClick(int position, Floor floor) {
        MyLogger.kLog().d("position:" + position + ",floor:" + floor);
        Intent intent = new Intent(RoomManagerActivity.this, ModifyFloorActivity.class);
        intent.putExtra("it_floor", floor);
        // Request code 103 is not matched in onActivityResult; the reload in onResume shows the
        // new name.
        startActivityForResult(intent, 103);
    }

    @Override
    public void onRoomNameClick(int floorPos, Room room, int roomPos) {
        MyLogger.kLog().d("floorPos:" + floorPos + ",room:" + room + ",roomPos:" + roomPos);
        Intent intent = new Intent(RoomManagerActivity.this, AddOrModifyRoomActivity.class);
        intent.putExtra("it_room", room);
        // Edit type 11 is passed for an existing room and 10 in onAddRoomClick for a new one.
        intent.putExtra("it_edit_type", 11);
        startActivityForResult(intent, 104);
    }

    @Override
    public void onAddRoomClick(int floorPos, int roomPos, Floor floor) {
        MyLogger.kLog().d("floorPos:" + floorPos + ",roomPos:" + roomPos + ",floor:" + floor);
        // Stored before launching so that, when the result is OK, onRefreshFloors knows which
        // floor to unfold.
        mFloorId = floor.getFloorId();
        Intent intent = new Intent(RoomManagerActivity.this, AddOrModifyRoomActivity.class);
        intent.putExtra("it_floor_id", floor.getFloorId());
        // The adapter's room position is passed as the new room's sequence.
        intent.putExtra("it_sequence", roomPos);
        intent.putExtra("it_edit_type", 10);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onFloorMove(int fromPos, int toPos, List<FloorItemModel> floorItemModels) {
        // Only logs; the order is persisted by the touch listener in onRefreshFloors, not here.
        MyLogger.kLog().d("fromPos:" + fromPos + ",toPos:" + toPos + ",floorItemModels:" + floorItemModels);
    }


    public void onAddFloorClick() {
        MyLogger.kLog().d();
        floors_rv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        mPresenter.addFloor();
    }

    @Override
    public void onRoomsDataChanged(int floorPos, List<Room> rooms) {
        MyLogger.kLog().d("floorPos:" + floorPos + ",rooms:" + rooms);
        floors_rv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }


    @Override
    public void onRefreshFloors(List<FloorItemModel> floorItemModels) {
        MyLogger.kLog().d(floorItemModels);
        floors_rv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        //判断是否需要自动展开新建房间所在的楼层
        if (shouldUnfoldOneFloor) {
            // If no floor id was recorded, the flag stays set and is tried again on the next
            // refresh.
            if (!TextUtils.isEmpty(mFloorId)) {
                mPresenter.unfoldFloor(mFloorId);
                shouldUnfoldOneFloor = false;
            }
            // After a possible unfold, the list passed in is replaced by the data model's own
            // list.
            floorItemModels = mPresenter.getDataModel().getFloorItemModels();
        }
        // A null or empty list does not reach the adapter; the presenter is asked to load again
        // and this call ends.
        if (floorItemModels == null || floorItemModels.isEmpty()) {
            mPresenter.initData();
            return;
        }
        // The adapter, divider decoration, layout manager and drag helper are set up only on the
        // first refresh, so decorations and touch listeners are not stacked on later calls.
        if (mAdapter == null) {
            mAdapter = new FloorRecyclerViewAdapter(this, floorItemModels, this);
            floors_rv.addItemDecoration(new SpaceDecoration
                    .Builder(this)
                    .type(0, R.drawable.bg_list_divider_room_manager)
                    .create());
            floors_rv.setLayoutManager(new LinearLayoutManager(this));
            MyItemTouchCallback callback = new MyItemTouchCallback(mAdapter);
            callback.setItemTouchListener(new ItemTouchCallback.ItemTouchListener() {
                @Override
                public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

                }

                @Override
                public void onTouchStateChanged(int actionState) {
                    // The adapter is told every drag state change, including the start and end of
                    // a drag.
                    mAdapter.updateFloorMovingState(actionState);
                    //不是滑动结束状态,或者reRefreshData为false,listView不刷新数据.
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE || !reRefreshData) {
                        // Also cleared when a drag starts, so a flag left over from before this
                        // drag cannot cause a write.
                        reRefreshData=false;
                        return;
                    }
                    //滑动结束状态,更新数据库,刷新数据
                    mRoomDataDao.updFloorSequence(mAdapter.getListData());
                    RoomManagerData mRoomManagerData = new RoomManagerData();
                    String uid = UserCache.getCurrentMainUid(mContext);
                    mRoomManagerData.initRoomData(uid);
                    mAdapter.notifyDataSetChanged();
                    reRefreshData=false;
                }
            });

            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(floors_rv);
            mAdapter.setOnEventListener(this);
            floors_rv.setAdapter(mAdapter);


            floors_rv.addOnItemTouchListener(new OnRecyclerItemClickListener(floors_rv) {
                @Override
                public void onLongClick(RecyclerView.ViewHolder vh) {
                    // Starts a drag only for a position inside the adapter's item range, after a
                    // 70 ms vibration.
                    if (vh.getLayoutPosition() < mAdapter.getItemCount()) {
                        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vib.vibrate(70);
                        helper.startDrag(vh);
                    }
                }
            });
        } else {
            // Later refreshes hand the new list to the existing adapter.
            mAdapter.refreshData(floorItemModels);
        }
    }

    @Override
    public void onRefreshRooms(FloorItemModel floorItemModel) {
        // The argument is not used; every floor is refreshed from the data model's list.
        mAdapter.refreshData(mPresenter.getDataModel().getFloorItemModels());
    }

    @Override
    public void onDelFloorWarm(final Floor delFloor, boolean floorHasRoom, boolean floorHasDevice) {
        MyLogger.kLog().w("delFloor:" + delFloor + ",floorHasRoom:" + floorHasRoom + ",floorHasDevice:" + floorHasDevice);
        ConfirmPopupWindow window;
        // The choice depends only on floorHasDevice: a floor with devices gets a one-button notice
        // and is never deleted here; otherwise the user must confirm.
        if (floorHasDevice) {//包含设备的楼层删除弹框
            // The final local copy lets the anonymous listener dismiss the same window.
            final ConfirmPopupWindow popupWindow = window = new ConfirmPopupWindow();
            window.setOnButtonClickListener(new ConfirmPopupWindow.OnButtonClickListener() {
                @Override
                public void onRightButtonClick() {
                    popupWindow.dismiss();
                }

                @Override
                public void onLeftButtonClick() {
                    popupWindow.dismiss();
                }
            });
            window.showOneButtonPopup(RoomManagerActivity.this, getString(R.string.warm_tips),
                    getString(R.string.floor_delete_floor_tip_1), getString(R.string.know));
        } else {//不包含设备的楼层删除弹框
            final ConfirmPopupWindow popupWindow = window = new ConfirmPopupWindow();
            window.setOnButtonClickListener(new ConfirmPopupWindow.OnButtonClickListener() {
                @Override
                public void onRightButtonClick() {
                    // Deletion happens only on the right-hand button; the left one just closes the
                    // popup.
                    mPresenter.confirmDelFloor(delFloor);
                    popupWindow.dismiss();
                }

                @Override
                public void onLeftButtonClick() {
                    popupWindow.dismiss();
                }
            });
            window.showTwoButtonPopup(RoomManagerActivity.this, getString(R.string.warm_tips),
                    getString(R.string.floor_delete_floor_tip_2), getString(R.string.floor_cancel),
                    getResources().getColor(R.color.font_common_black_4a4a4a), getString(R.string.delete),
                    getResources().getColor(R.color.delete_floor_red));
        }
    }

    @Override
    public void onDelRoomWarm(final Room delRoom, boolean emptyRoom) {
        MyLogger.kLog().w("delRoom:" + delRoom + ",emptyRoom:" + emptyRoom);
        // One popup and listener serve both branches; the right button confirms the delete.
        final ConfirmPopupWindow popupWindow = new ConfirmPopupWindow();
        popupWindow.setOnButtonClickListener(new ConfirmPopupWindow.OnButtonClickListener() {
            @Override
            public void onRightButtonClick() {
                mPresenter.confirmDelRoom(delRoom);
                popupWindow.dismiss();
            }

            @Override
            public void onLeftButtonClick() {
                popupWindow.dismiss();
            }
        });
        if (emptyRoom) {//空房间删除
            if (delRoom != null) {
                String imgUrl = delRoom.getImgUrl();
                // Stays 0 when imgUrl is not a number, so such a room is deleted without a prompt.
                long imgId = 0;
                try {
                    imgId = Long.parseLong(imgUrl);
                } catch (Exception e) {

                }
                //图标编号不大于6的空房间直接删除，其余需要确认
                if (StringUtil.isEmpty(imgUrl) || imgId <= 6) {
                    mPresenter.confirmDelRoom(delRoom);
                } else {
                    popupWindow.showTwoButtonPopup(RoomManagerActivity.this, getString(R.string.warm_tips),
                            getString(R.string.floor_delete_room_tip_2), getString(R.string.floor_cancel), 0,
                            getString(R.string.delete), getResources().getColor(R.color.delete_floor_red));
                }
            } else {
                // A null room is only logged; nothing is deleted and no popup is shown.
                MyLogger.llog().e("delRoom is empty !");
            }
        } else {//非空房间删除弹框
            // A non-empty room always asks for confirmation.
            popupWindow.showTwoButtonPopup(RoomManagerActivity.this, getString(R.string.warm_tips),
                    getString(R.string.floor_delete_room_tip_1), getString(R.string.floor_cancel), 0,
                    getString(R.string.delete), getResources().getColor(R.color.delete_floor_red));
        }
    }

    @Override
    public void setProgressView(boolean isLoading) {
        // Shows or hides the base activity's loading dialog while the presenter works.
        if (isLoading) {
            showDialogNow();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onToast(String str) {
        ToastUtil.showToast(str);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Clears the presenter's data model before the activity is destroyed.
            mPresenter.getDataModel().resetData();
        }
        super.onDestroy();
    }

    /**
     * 移除默认房间并放到第一个楼层下.
     */
    private List<FloorItemModel> resetDefaultRoom(List<FloorItemModel> floorItemModels) {
        // With one floor or none, the list is returned unchanged.
        if (floorItemModels.size() > 1) {
            int size = floorItemModels.size();
            Room resetDefaultRoom = null;
            boolean removeFlag = false;
            // Stops at the first default room found; breaking right after the remove keeps the
            // for-each loop from continuing over the changed list.
            for (int i = 0; i < size; i++) {
                List<Room> defaultRooms = floorItemModels.get(i).getRooms();
                for (Room defaultRoom : defaultRooms) {
                    if (FloorAndRoomUtil.isDefaultRoom(defaultRoom)) {
                        resetDefaultRoom = defaultRoom;
                        defaultRooms.remove(defaultRoom);
                        removeFlag = true;
                        break;
                    }
                }
                if (removeFlag) {
                    break;
                }
            }
            //拖到最上移楼层后，也移到默认房间跟楼层下。
            if (size > 1) {
                if (resetDefaultRoom != null) {
                    FloorItemModel floorItemModel = floorItemModels.get(0);
                    List<Room> rooms = floorItemModel.getRooms();
                    Floor floor = floorItemModel.floor;
                    // With no Floor object on the first model, the room is still moved in the list
                    // but its floor id is not updated.
                    if (floor != null) {
                        //更新数据库RoomId对应的floorId
                        resetDefaultRoom.setFloorId(floor.getFloorId());
                        new RoomDao().updRoomFloorId(resetDefaultRoom.getRoomId(), floor.getFloorId());
                    }
                    if (rooms.size() > 0) {
                        rooms.add(0, resetDefaultRoom);
                    } else {
                        rooms.add(resetDefaultRoom);
                    }
                } else {
                    MyLogger.kLog().d("defaultRoom：== null");
                }
            }
        }
        MyLogger.kLog().d("移除后的默认房间：\n" + floorItemModels);
        return floorItemModels;
    }

    @Override
    public void onMoveResult(List<FloorItemModel> models, int fromPosition, int toPosition) {
        MyLogger.kLog().d("fromPosition:" + fromPosition + ",toPosition:" + toPosition);
        //处理默认房间数据
        if (fromPosition == 0 || toPosition == 0) {
            models = resetDefaultRoom(models);
        }
        // Makes the next idle touch state write the new order to the database.
        reRefreshData=true;
        onFloorMove(fromPosition, toPosition, models);
    }
}
