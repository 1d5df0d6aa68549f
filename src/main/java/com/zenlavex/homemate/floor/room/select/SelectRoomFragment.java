/*
 * One page of the room picker, listing the rooms of a single floor. The floor and preselected
 * index come from the arguments set by newInstance. After the view exists,
 * SelectRoomFragmentPresenter loads the floor's rooms and answers through onGetRooms, which shows
 * either the list or an empty text. A tap on a row passes the whole list and the tapped position
 * to the hosting SelectRoomActivity.
 */
package com.zenlavex.homemate.floor.room.select;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.floor.recycler.OnRecyclerItemClickListener;
import com.zenlavex.homemate.floor.recycler.SpaceDecoration;

import java.util.List;

public class SelectRoomFragment extends Fragment implements SelectRoomContract.FragmentView {

    private RecyclerView rooms_rv;
    private TextView empty_tv;
    private Floor mFloor;
    private List<Room> mRooms;
    private SelectRoomFragmentPresenter mPresenter;
    private SelectRoomRecyclerViewAdapter mAdapter;
    /**
     * Row to highlight and scroll to; -1 when none is selected.
     */
    private int mSelectedIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, so the fragment has to be created through newInstance or
        // getArguments returns null.
        initData();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_select_room, container, false);
        rooms_rv = (RecyclerView) view.findViewById(R.id.rooms_rv);
        empty_tv = (TextView) view.findViewById(R.id.empty_tv);

        // The adapter receives the preselected index so it can mark that row.
        mAdapter = new SelectRoomRecyclerViewAdapter(getActivity(), mSelectedIndex);
        rooms_rv.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rooms_rv.setLayoutManager(layoutManager);

        SpaceDecoration decoration = new SpaceDecoration.Builder(getActivity())
                .type(0, R.drawable.bg_list_divider_select_room)
                .create();
        rooms_rv.addItemDecoration(decoration);

        rooms_rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rooms_rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The list stays null until rooms load, so taps before then are ignored; the host
                // activity has to be SelectRoomActivity for the cast to succeed.
                if (mRooms != null) {
                    ((SelectRoomActivity) getActivity()).switchRoom(mRooms, vh.getAdapterPosition());
                }
            }

            @Override
            public void onBlankClick() {
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter starts only after the views exist, because its callbacks change their
        // visibility.
        mPresenter = new SelectRoomFragmentPresenter(getActivity()).addTaskListener(this);
        mPresenter.getAllRoomsByFloor(mFloor.getFloorId());
    }

    public static SelectRoomFragment newInstance(Floor floor, int selectedIndex) {
        SelectRoomFragment selectRoomFragment = new SelectRoomFragment();
        Bundle argument = new Bundle();
        argument.putSerializable("it_floor", floor);
        argument.putInt("it_selected_index", selectedIndex);
        selectRoomFragment.setArguments(argument);
        return selectRoomFragment;
    }

    private void initData() {
        mFloor = (Floor) getArguments().getSerializable("it_floor");
        // Falls back to -1 when the key is missing, meaning nothing is preselected.
        mSelectedIndex = getArguments().getInt("it_selected_index", -1);
    }

    @Override
    public void onGetRooms(List<Room> rooms) {
        // Assumes a non-null list. An empty list shows the empty text and leaves mRooms unset, so
        // taps stay ignored.
        if (rooms.isEmpty()) {
            empty_tv.setVisibility(View.VISIBLE);
            rooms_rv.setVisibility(View.GONE);
        } else {
            empty_tv.setVisibility(View.GONE);
            rooms_rv.setVisibility(View.VISIBLE);
            mRooms = rooms;
            mAdapter.notifyDataChanged(mRooms);
            // Scrolling only brings the row into view; with the default -1 the list stays at the
            // top.
            if (mSelectedIndex >= 0) {
                rooms_rv.getLayoutManager().scrollToPosition(mSelectedIndex);
            }
        }
    }

    @Override
    public void onGetRoomsFail() {
        // Clears the adapter, while mRooms keeps any earlier list.
        mAdapter.notifyDataChanged(null);
    }

    @Override
    public void onGetEmptyRoom() {
    }
}
