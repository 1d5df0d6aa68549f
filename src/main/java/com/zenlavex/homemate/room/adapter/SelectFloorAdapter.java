/*
 * Builds the floor rows of a list in code, one centred single-line TextView per floor, and colours
 * the row whose floor id equals the selected id green and every other row black. Each row carries
 * its Floor under tag_floor and shares the one click listener passed in, so that listener reads
 * the tag to learn which floor was tapped. selectFloor replaces the selected id and makes the list
 * redraw every row.
 */
package com.zenlavex.homemate.room.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;

import java.util.List;

/**
 * The floor column of the room picker: one row a floor, the chosen one in green. A tap goes to
 * the listener with the row's floor as its tag_floor tag.
 */
public class SelectFloorAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Floor> mFloors;
    /**
     * Not final because selectFloor replaces it; a null id matches no row, since the check below
     * calls equals on the floor's own id.
     */
    private String mSelectedFloorId;
    private final View.OnClickListener mOnClickListener;

    public SelectFloorAdapter(Context context, List<Floor> floors, String selectedFloorId, View.OnClickListener onClickListener) {
        mContext = context;
        mFloors = floors;
        mSelectedFloorId = selectedFloorId;
        mOnClickListener = onClickListener;
    }

    public void selectFloor(String floorId) {
        mSelectedFloorId = floorId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows; getItem and getView
        // assume a non-null list.
        return mFloors != null ? mFloors.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mFloors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a new view gets its id, size, layout and listener here; a recycled view already has
        // them, so only text, tag, state and colour are set again below.
        if (convertView == null) {
            textView = new TextView(mContext);
            textView.setId(R.id.floorNameTextView);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setSingleLine();
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) mContext.getResources().getDimension(R.dimen.list_item_height)));
            textView.setOnClickListener(mOnClickListener);
        } else {
            textView = (TextView) convertView;
        }
        Floor floor = mFloors.get(position);
        textView.setText(floor.getFloorName());
        // The tag is set on every bind because a recycled view would otherwise still hold the
        // floor of the row it showed before, and a tap would report the wrong floor.
        textView.setTag(R.id.tag_floor, floor);
        // A floor with a null id is never selected; e.g. with selected id "2" only the row whose
        // floor id is "2" turns green.
        boolean selected = floor.getFloorId() != null && floor.getFloorId().equals(mSelectedFloorId);
        textView.setSelected(selected);
        textView.setTextColor(mContext.getResources().getColor(selected ? R.color.green : R.color.font_black));
        return textView;
    }
}
