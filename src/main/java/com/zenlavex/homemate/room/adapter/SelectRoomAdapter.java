/*
 * Builds the room rows of a list in code: each row is a padded horizontal LinearLayout holding one
 * single-line TextView with the room name. The row whose room id equals the selected id gets green
 * text and the selected state, and every other row gets black. Each row carries its Room under
 * tag_room and shares the one click listener passed in, so that listener reads the tag to learn
 * which room was tapped; selectRoom replaces the id and redraws all rows.
 */
package com.zenlavex.homemate.room.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Room;

import java.util.List;

/**
 * The room column of the room picker: one row a room, the chosen one in green. A tap goes to the
 * listener with the row's room as its tag_room tag.
 */
public class SelectRoomAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Room> mRooms;
    /**
     * Not final because selectRoom replaces it; a null id matches no row, since the check below
     * calls equals on the room's own id.
     */
    private String mSelectedRoomId;
    private final View.OnClickListener mOnClickListener;

    public SelectRoomAdapter(Context context, List<Room> rooms, String selectedRoomId, View.OnClickListener onClickListener) {
        mContext = context;
        mRooms = rooms;
        mSelectedRoomId = selectedRoomId;
        mOnClickListener = onClickListener;
    }

    public void selectRoom(String roomId) {
        mSelectedRoomId = roomId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows; getItem and getView
        // assume a non-null list.
        return mRooms != null ? mRooms.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView textView;
        // A new row is built with its padding, height and listener; a recycled row keeps them, so
        // only text, tag, state and colour change below.
        if (convertView == null) {
            row = new LinearLayout(mContext);
            row.setId(R.id.roomLinearLayout);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) mContext.getResources().getDimension(R.dimen.list_item_height)));
            int pad = (int) mContext.getResources().getDimension(R.dimen.margin_x2);
            row.setPadding(pad, 0, pad, 0);
            textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setSingleLine();
            row.addView(textView);
            row.setOnClickListener(mOnClickListener);
        } else {
            row = (LinearLayout) convertView;
            // Relies on the TextView being the row's first and only child, as it was added when
            // the row was built.
            textView = (TextView) row.getChildAt(0);
        }
        Room room = mRooms.get(position);
        textView.setText(room.getRoomName());
        // The tag goes on the row, not the text view, because the click listener is set on the row
        // and gets the row as its view.
        row.setTag(R.id.tag_room, room);
        // A room with a null id is never selected; e.g. with selected id "7" only the row whose
        // room id is "7" turns green.
        boolean selected = room.getRoomId() != null && room.getRoomId().equals(mSelectedRoomId);
        row.setSelected(selected);
        textView.setTextColor(mContext.getResources().getColor(selected ? R.color.green : R.color.font_black));
        return row;
    }
}
