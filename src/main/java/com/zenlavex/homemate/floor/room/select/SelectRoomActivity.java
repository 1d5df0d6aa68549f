/*
 * Screen for choosing a room: one ViewPager page per floor, each holding a SelectRoomFragment with
 * that floor's rooms, and a tab strip for switching floors. The room passed in the intent goes to
 * SelectRoomActivityPresenter, which loads the floors off the main thread and works out which
 * floor and which room to preselect. Results come back through onGetFloors or onGetEmptyFloor. A
 * tap on a room in a fragment calls switchRoom, which returns that floor's room list and the
 * tapped position as the activity result and closes the screen.
 */
package com.zenlavex.homemate.floor.room.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.floor.recycler.FragmentViewPagerAdapter;
import com.zenlavex.homemate.floor.room.util.RoomImageUtil;
import com.zenlavex.homemate.floor.widget.PagerSlidingTabStrip;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SelectRoomContract.ActivityView {

    private NavigationBar nb;
    private SelectRoomContract.ActivityPresenter mPresenter;
    private ViewPager rooms_vp;
    private FragmentViewPagerAdapter mAdapter;
    private PagerSlidingTabStrip tab_psts;
    private FragmentManager fm;

    /**
     * Floor page to show first; 0 until the presenter reports otherwise.
     */
    private int mSelectedFloorIndex = 0;
    /**
     * -1 means no room is preselected; the value is passed to the pager adapter.
     */
    private int mSelectedRoomIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room);
        initViews();
        initData();
    }


    private void initViews() {
        nb = (NavigationBar) findViewById(R.id.nb);
        rooms_vp = (ViewPager) findViewById(R.id.rooms_vp);
        tab_psts = (PagerSlidingTabStrip) findViewById(R.id.tab_psts);
    }


    private void initData() {
        // Room pictures are prepared on the thread pool so the lists do not wait for them on the
        // main thread.
        if (!RoomImageUtil.hasExistRoomPictures()) {
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    RoomImageUtil.initBitmaps();
                }
            });
        }
        fm = getSupportFragmentManager();
        // May be null; the presenter then preselects floor 0 and no room.
        Room room = (Room) getIntent().getSerializableExtra("it_room");
        mPresenter = new SelectRoomActivityPresenter(this).addTaskListener(this);
        mPresenter.getAllFloors(room);
        initListeners();
    }

    private void initListeners() {
        nb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        rooms_vp.addOnPageChangeListener(this);
    }

    /**
     * Called by SelectRoomFragment with its floor's rooms and the tapped adapter position. The
     * list is copied into an ArrayList so it can travel as a Serializable extra, and null becomes
     * an empty list. The screen then finishes with the same slide-out animation used by the back
     * paths.
     */
    public void switchRoom(List<Room> rooms, int position) {
        ArrayList<Room> list = new ArrayList<>();
        if (rooms != null) {
            list.addAll(rooms);
        }

        Intent intent = new Intent();
        intent.putExtra("it_rooms", list);
        intent.putExtra("it_selected_index", position);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.top_2_bottom_out);
    }

    @Override
    public void onGetFloors(List<Floor> floors, Room selectedRoom, int floorIndex, int roomIndex) {
        this.mSelectedFloorIndex = floorIndex;
        this.mSelectedRoomIndex = roomIndex;

        // The first result builds the adapter and tabs; later results only refresh the existing
        // adapter.
        if (mAdapter == null) {
            mAdapter = new FragmentViewPagerAdapter(fm, floors, mSelectedFloorIndex, mSelectedRoomIndex);
            rooms_vp.setAdapter(mAdapter);
            tab_psts.setViewPager(rooms_vp, mSelectedFloorIndex);
            if (floors != null) {
                if (floors.size() > 1) {
                    // All other floor pages are kept alive; with 3 floors the limit is 2, so
                    // switching tabs never recreates a fragment.
                    rooms_vp.setOffscreenPageLimit(floors.size() - 1);
                    tab_psts.setVisibility(View.VISIBLE);
                } else {
                    tab_psts.setVisibility(View.GONE);
                }
            }
        } else {
            mAdapter.notifyDataSetChanged(floors);
        }
        // The pager moves to the chosen floor on both the first and later results.
        rooms_vp.setCurrentItem(mSelectedFloorIndex, true);
    }

    @Override
    public void onGetFloorsFail() {
        tab_psts.setVisibility(View.GONE);
        rooms_vp.setVisibility(View.GONE);
    }

    @Override
    public void onGetEmptyFloor() {
        tab_psts.setVisibility(View.GONE);
        rooms_vp.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.top_2_bottom_out);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBarLeftClick(View view) {
        super.onBarLeftClick(view);
        overridePendingTransition(0, R.anim.top_2_bottom_out);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
