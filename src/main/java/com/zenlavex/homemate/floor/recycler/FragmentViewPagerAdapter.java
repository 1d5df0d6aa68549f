/*
 * Supplies one SelectRoomFragment per floor to a ViewPager and titles each page with its floor
 * name. The adapter keeps its own copy of the floor list. Only the page at the selected floor
 * index receives the selected room index. notifyDataSetChanged(List) swaps the list, and because
 * getItemPosition returns POSITION_NONE, every existing page is rebuilt from the new data.
 */
package com.zenlavex.homemate.floor.recycler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.floor.room.select.SelectRoomFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择楼层房间页面，ViewPager的Adapter。
 *
 * @see SelectRoomFragment
 */
public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Floor> mFloors = new ArrayList<>();

    private int mSelectedFloorIndex = 0;
    /**
     * -1 is the room index given to every page other than the selected floor's.
     */
    private int mSelectedRoomIndex = -1;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Floor> floors, int selectedFloorIndex, int selectedRoomIndex) {
        super(fm);
        if (floors != null) {
            mFloors.clear();
            mFloors.addAll(floors);
        }
        mSelectedFloorIndex = selectedFloorIndex;
        mSelectedRoomIndex = selectedRoomIndex;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: with selected floor 1 and room 3, position 1 gets room 3, while positions 0 and
        // 2 get -1.
        return SelectRoomFragment.newInstance(mFloors.get(position), position == mSelectedFloorIndex ? mSelectedRoomIndex : -1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFloors.get(position).getFloorName();
    }

    @Override
    public int getCount() {
        return mFloors.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate every page on notifyDataSetChanged,
        // so no fragment keeps stale floor data.
        return POSITION_NONE;
    }

    public void notifyDataSetChanged(List<Floor> floors) {
        // Clearing before the null check means a null argument leaves the pager with no pages.
        mFloors.clear();
        if (floors != null) {
            mFloors.addAll(floors);
        }
        notifyDataSetChanged();
    }
}
