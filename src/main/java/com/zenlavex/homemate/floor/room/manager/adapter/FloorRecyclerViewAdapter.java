/*
 * Shows the floors of a home as a vertical list. Each row holds its own three-column grid of room
 * tiles, with an add-room tile at the end. Outer drags reorder the shared floor list in place
 * through onMove. Drags inside a grid come back through onMoveResult, which turns the tiles back
 * into rooms, stores them on the floor model, saves their order through RoomDao and informs
 * OnEventListener. Clicks on the fold arrow, name, delete and tiles each read the row's current
 * adapter position when they fire, so rows that have moved still report the right floor.
 */
package com.zenlavex.homemate.floor.room.manager.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.floor.widget.dragdropRecycler.MyItemTouchCallback;
import com.zenlavex.homemate.floor.widget.dragdropRecycler.OnRecyclerItemClickListener;
import com.zenlavex.homemate.floor.widget.dragdropRecycler.RecyclerGridAdapter;
import com.zenlavex.homemate.floor.widget.dragdropgridview.Tip;
import com.zenlavex.homemate.scenelinkage.recyclerview.DividerGridItemDecoration;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FloorRecyclerViewAdapter extends RecyclerView.Adapter<FloorRecyclerViewAdapter.FloorViewHolder>
        implements MyItemTouchCallback.ItemTouchAdapter {
    private Context mContext;
    private OnEventListener mOnEventListener;
    /*正常Item布局*/
    public static final int VIEW_TYPE_NORMAL = 0;
    private boolean isFloorMoving = false;
    /**
     * The caller's list is kept by reference: onMove reorders it in place and onMoveResult
     * replaces one entry's rooms, so the caller sees both changes.
     */
    private List<FloorItemModel> mFloorItemModels;

    private OnListItemListener onListItemListener;
    public FloorRecyclerViewAdapter(Context context, List<FloorItemModel> listData, OnListItemListener onListItemListener) {
        this.mContext = context;
        this.mFloorItemModels = listData;
        this.onListItemListener=onListItemListener;
    }

    /**
     * Swaps in a new list and rebinds every row.
     */
    public void refreshData(List<FloorItemModel> listData) {
        this.mFloorItemModels = listData;
        notifyDataSetChanged();
    }

    public List<FloorItemModel> getListData() {
        return mFloorItemModels;
    }

    public void updateFloorMovingState(int recyclerViewState) {
        // True only while the action state is a drag; every other state clears it.
        isFloorMoving = recyclerViewState == ItemTouchHelper.ACTION_STATE_DRAG;
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_room_manager, parent, false);
        final FloorViewHolder viewHolder = new FloorViewHolder(view);
        // The holder is not put back into the pool for another position to reuse, because its
        // grid, touch helper and listeners are built once in the constructor.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FloorViewHolder holder, final int position) {
        FloorItemModel itemModel = mFloorItemModels.get(position);
        final Floor floor = itemModel.floor;
        MyLogger.kLog().d("position:" + position + "," + itemModel);
        holder.arrow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not the one captured at bind time.
                // It is -1 while the holder is not bound, so the range check covers that as well.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition < 0 || adapterPosition >= mFloorItemModels.size()) {
                    return;
                }
                FloorItemModel itemModel = mFloorItemModels.get(adapterPosition);
                MyLogger.kLog().d(itemModel);
                // The fold state lives on the model, so the check on itemModel.unfold further down
                // restores it when the row is bound again.
                itemModel.unfold = !itemModel.unfold;
                if (mOnEventListener != null) {
                    mOnEventListener.onUnfoldClick(itemModel.floor.getFloorId(), itemModel.unfold);
                }
                if (itemModel.unfold) {
                    holder.arrow_iv.setImageResource(R.drawable.btn_up);
                    holder.rooms_ll.setVisibility(View.VISIBLE);
                } else {
                    holder.arrow_iv.setImageResource(R.drawable.btn_down);
                    holder.rooms_ll.setVisibility(View.GONE);
                }
            }
        });

        View.OnClickListener floorNameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventListener != null) {
                    // Sends the current adapter position together with the floor captured when the
                    // row was bound.
                    mOnEventListener.onFloorNameClick(holder.getAdapterPosition(), floor);
                }
            }
        };
        holder.fl_floorName.setOnClickListener(floorNameClickListener);
        final Floor tile = itemModel.floor;
        holder.setViewHolderData(itemModel.getRooms());
        holder.floor_name_tv.setText(tile.getFloorName());
        // With only one floor the rooms are always shown; for example, size 1 with unfold false
        // still gives the up arrow and a visible grid.
        if (!itemModel.unfold && mFloorItemModels.size() != 1) {
            holder.arrow_iv.setImageResource(R.drawable.btn_down);
            holder.rooms_ll.setVisibility(View.GONE);
        } else {
            holder.arrow_iv.setImageResource(R.drawable.btn_up);
            holder.rooms_ll.setVisibility(View.VISIBLE);
        }
        // A single floor also hides its name header, the dividers and the delete button.
        if (mFloorItemModels.size() == 1) {
            holder.floor_name_fl.setVisibility(View.GONE);
            holder.divider_0_v.setVisibility(View.GONE);
            holder.divider_2_v.setVisibility(View.GONE);
            holder.delete_tv.setVisibility(View.GONE);
            holder.divider_1_v.setVisibility(View.GONE);
        } else {
            holder.floor_name_fl.setVisibility(View.VISIBLE);
            holder.divider_0_v.setVisibility(View.VISIBLE);
            holder.divider_2_v.setVisibility(View.VISIBLE);
            holder.delete_tv.setVisibility(View.VISIBLE);
            holder.divider_1_v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rules per room: an add-room id gets no delete icon and can be dragged only if it is also a
     * default room. A default room gets no delete icon but can be dragged. Any other room can be
     * both deleted and dragged. A null list gives an empty list.
     */
    private List<Tip> convertToTips(List<Room> rooms) {
        final List<Tip> tips = new ArrayList<>();
        if (rooms != null) {
            for (Room room : rooms) {
                final Tip tip = new Tip();
                tip.setId(room.getRoomId());
                tip.setTip(room.getRoomName());
                if (FloorAndRoomUtil.isAddRoom(room.getRoomId())) {
                    tip.setShouldHideDeleteIcon(true);
                    final boolean isDefault = FloorAndRoomUtil.isDefaultRoom(room);
                    tip.setDraggable(isDefault);
                } else {
                    if (FloorAndRoomUtil.isDefaultRoom(room)) {
                        tip.setShouldHideDeleteIcon(true);
                        tip.setDraggable(true);
                    } else {
                        tip.setShouldHideDeleteIcon(false);
                        tip.setDraggable(true);
                    }
                }
                tips.add(tip);
            }
        }
        return tips;
    }

    /**
     * Maps each tip back to the room with the same id in that floor. Tips with no matching room
     * are dropped, so the result can be shorter than tips.
     */
    private List<Room> convertToRooms(List<Tip> tips, int floorPosition) {
        final List<Room> rooms = new ArrayList<>();
        if (tips != null) {
            for (Tip tip : tips) {
                final Room room = getRoomByTip(tip, floorPosition);
                if (room == null) {
                    continue;
                }
                rooms.add(room);
            }
        }
        return rooms;
    }

    /**
     * Events passed out of this adapter; positions are adapter positions of the floor rows.
     */
    public interface OnEventListener {
        void onFloorDeleteClick(int floorPosition, Floor floor);

        void onFloorNameClick(int floorPosition, Floor floor);

        void onUnfoldClick(String floorId, boolean unfold);

        /**
         * @param floorPosition
         * @param room
         * @param tilePosition  The {@code tilePosition} counts the add-room tile as well.
         */
        void onRoomDeleteClick(int floorPosition, Room room, int tilePosition);

        /**
         * Room移动位置会回调此方法
         *
         * @param floorPosition
         * @param rooms
         */
        void onRoomsDataChanged(int floorPosition, List<Room> rooms);

        void onAddRoomClick(int floorPosition, int tilePosition, Floor floor);

        /**
         * @param floorPosition
         * @param room
         * @param tilePosition  The {@code tilePosition} of a tile that is not the add-room tile.
         */
        void onRoomNameClick(int floorPosition, Room room, int tilePosition);

        void onFloorMove(int fromPosition,int toPosition,List<FloorItemModel> floorModels);
    }

    /**
     * Returns null if tip is null, if floorPosition is outside the list, or if no room id
     * matches. Null rooms are logged and skipped. Because of this, onRoomDeleteClick and
     * onRoomNameClick can receive a null room.
     */
    private Room getRoomByTip(Tip tip, int floorPosition) {
        if (tip != null) {
            if (floorPosition >= 0 && floorPosition < mFloorItemModels.size()) {
                final String tipId = tip.getId();
                final FloorItemModel itemModel = mFloorItemModels.get(floorPosition);
                List<Room> rooms = itemModel.getRooms();
                if (rooms != null && !rooms.isEmpty()) {
                    // Linear scan. If ids repeat, the first room in list order wins.
                    for (Room room : rooms) {
                        if (room == null) {
                            MyLogger.kLog().e(room);
                        } else if (tipId.equals(room.getRoomId())) {
                            return room;
                        }
                    }
                }
            }
        } else {
            MyLogger.kLog().e("Tip is null.");
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mFloorItemModels.size();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }

    /**
     * Each holder wires up its own grid adapter, drag helper and click listeners once.
     * setViewHolderData then supplies the rooms on every bind. mData mirrors the bound floor's
     * rooms, without the add tile, and is used to keep the add tile from being dragged.
     */
    public class FloorViewHolder extends RecyclerView.ViewHolder
            implements MyItemTouchCallback.OnDragListener {
        public View divider_0_v;
        public View divider_1_v;
        public View divider_2_v;
        public RecyclerView rooms_ddgv;
        public TextView floor_name_tv;
        public TextView delete_tv;
        public ImageView arrow_iv;
        public RecyclerGridAdapter adapter;
        public LinearLayout rooms_ll;
        public FrameLayout floor_name_fl;
        public FrameLayout fl_floorName;
        public TextView tip_tv;
        public List<Room> mData = new ArrayList<>();

        public FloorViewHolder(View itemView) {
            super(itemView);
            divider_0_v = itemView.findViewById(R.id.divider_0_v);
            divider_1_v = itemView.findViewById(R.id.divider_1_v);
            divider_2_v = itemView.findViewById(R.id.divider_2_v);
            rooms_ddgv = (RecyclerView) itemView.findViewById(R.id.rooms_ddgv);
            floor_name_tv = (TextView) itemView.findViewById(R.id.floor_name_tv);
            delete_tv = (TextView) itemView.findViewById(R.id.delete_tv);
            arrow_iv = (ImageView) itemView.findViewById(R.id.arrow_iv);
            rooms_ll = (LinearLayout) itemView.findViewById(R.id.rooms_ll);
            floor_name_fl = (FrameLayout) itemView.findViewById(R.id.floor_name_fl);
            fl_floorName = (FrameLayout) itemView.findViewById(R.id.fl_floorName);
            tip_tv = (TextView) itemView.findViewById(R.id.tip_tv);
            // Starts from an empty tile list, because mData is still empty here; the first bind
            // fills it.
            adapter = new RecyclerGridAdapter(convertToTips(mData), new RecyclerGridAdapter.OnGridItemListener() {
                @Override
                public void onDeleteClick(Tip tip, int tilePosition) {
                    if (mOnEventListener != null) {
                        // The room can be null when no room in this floor matches the tip's id.
                        mOnEventListener.onRoomDeleteClick(getAdapterPosition(), getRoomByTip(tip, getAdapterPosition()), tilePosition);
                    }
                }

                @Override
                public void onTileSelected(Tip tip, int tilePosition) {
                    if (mOnEventListener != null) {
                        // The add-room tile is reported as onAddRoomClick along with the floor
                        // model, but only when the position is inside the list; any other tile is
                        // reported as a room-name click.
                        if (FloorAndRoomUtil.isAddRoom(tip.getId())) {
                            if (mFloorItemModels != null && mFloorItemModels.size() > 0) {
                                if (getAdapterPosition() >= 0 && getAdapterPosition() < mFloorItemModels.size()) {
                                    FloorItemModel floorItemModel = mFloorItemModels.get(getAdapterPosition());
                                    mOnEventListener.onAddRoomClick(getAdapterPosition(), tilePosition, floorItemModel.floor);
                                }
                                MyLogger.kLog().d(mFloorItemModels.size() + "," + getAdapterPosition());

                            }

                        } else {
                            mOnEventListener.onRoomNameClick(getAdapterPosition(), getRoomByTip(tip, getAdapterPosition()), tilePosition);
                        }
                    }
                }

                @Override
                public void onMoveResult(List<Tip> tips) {
                    // Order: convert the tips to rooms (this drops tiles without a matching room),
                    // store them on the model, mirror them in mData, save the new order, then
                    // notify. For example, if tiles A, B, C, + become B, A, C, + and the add tile
                    // matches no room, the rooms B, A, C are saved.
                    final int floorPosition = getAdapterPosition();
                    List<Room> rooms = convertToRooms(tips, floorPosition);
                    mFloorItemModels.get(floorPosition).setRooms(rooms);
                    mData.clear();
                    mData.addAll(rooms);
                    new RoomDao().updRoomSequence(rooms);
                    if (mOnEventListener != null) {
                        mOnEventListener.onRoomsDataChanged(floorPosition, rooms);
                    }
                }
            });
            rooms_ddgv.setHasFixedSize(true);
            rooms_ddgv.setAdapter(adapter);
            rooms_ddgv.setLayoutManager(new GridLayoutManager(mContext, 3));
            rooms_ddgv.addItemDecoration(new DividerGridItemDecoration(1, 8,
                    mContext.getResources().getColor(R.color.transparent)));
            rooms_ddgv.addItemDecoration(new DividerGridItemDecoration(0, 8,
                    mContext.getResources().getColor(R.color.transparent)));
            // The grid adapter handles tile moves through MyItemTouchCallback, and this holder is
            // registered as its drag listener.
            final MyItemTouchCallback callback = new MyItemTouchCallback(adapter);
            final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback.setOnDragListener(this));
            itemTouchHelper.attachToRecyclerView(rooms_ddgv);
            rooms_ddgv.addOnItemTouchListener(new OnRecyclerItemClickListener(rooms_ddgv) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {

                }

                @Override
                public void onLongClick(RecyclerView.ViewHolder vh) {
                    // The add tile sits at index mData.size(), so only room tiles start a drag.
                    // With 3 rooms, the add tile at position 3 fails 3 < 3 and does not drag.
                    if (vh.getLayoutPosition() < mData.size()) {
                        itemTouchHelper.startDrag(vh);
                        //获取系统震动服务
                        Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);//震动70毫秒
                        vib.vibrate(70);
                    }
                }
            });
            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEventListener != null) {
                        int adapterPosition = getAdapterPosition();
                        // Same position check as the fold arrow, so a holder that is not bound or
                        // is stale sends no delete event.
                        if (adapterPosition < 0 || adapterPosition >= mFloorItemModels.size()) {
                            return;
                        }
                        FloorItemModel floorItemModel = mFloorItemModels.get(adapterPosition);
                        mOnEventListener.onFloorDeleteClick(adapterPosition, floorItemModel.floor);
                    }
                }
            });
        }

        @Override
        public void onFinishDrag() {

        }

        /**
         * Copies the rooms into mData, converts them to tiles, adds the add-room tile at the end
         * and resets the grid with them. addAll needs a non-null list.
         */
        public void setViewHolderData(List<Room> rooms) {
            mData.clear();
            mData.addAll(rooms);
            if (adapter != null) {
                List<Tip> tips = convertToTips(rooms);
                tips.add(addAddTipToLastPosition(mContext.getString(R.string.floor_add_room)));
                adapter.onResetListData(tips);
            }
        }
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the floors in between by one, the same as removing and inserting.
        // Example from 0 to 2: A, B, C becomes B, A, C and then B, C, A.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mFloorItemModels, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mFloorItemModels, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        if (onListItemListener != null) {
            // The listener receives the same list object that has just been reordered.
            onListItemListener.onMoveResult(mFloorItemModels, fromPosition, toPosition);
        }
    }

    @Override
    public void onSwiped(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Only builds the tile, with a fixed id, no drag and no delete icon; setViewHolderData is what
     * puts it in last place.
     */
    public Tip addAddTipToLastPosition(String s) {
        final Tip tip = new Tip();
        tip.setId("room_id_add");
        tip.setTip(s);
        tip.setDraggable(false);
        tip.setShouldHideDeleteIcon(true);
        return tip;
    }

    public interface OnListItemListener {
        void onMoveResult(List<FloorItemModel> floorItemModels, int fromPosition, int toPosition);
    }

    /**
     * Every row uses the same layout, so a single view type is enough.
     */
    @Override
    public int getItemViewType(int position) {
        //使用默认的
        return VIEW_TYPE_NORMAL;
    }
}
