/*
 * Turns a list of integers into centred, single-line TextView rows for a TosGallery wheel, each
 * row the number with the unit after it. setType chooses whether a space separates the two and
 * redraws the rows. The list is used as given, and a null list shows no rows.
 */
package com.zenlavex.homemate.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.view.custom.wheelview.TosGallery;

import java.util.List;

/**
 * Rows of a wheel of numbers with their unit, e.g. "16A" or "5 minutes".
 */
public class WheelLockAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Integer> mValues;
    private final String mUnit;
    private final int mHeight;
    private final int fontColor;
    /**
     * 0: the unit follows the number directly ("16A"); 1: the unit is a word, set off by a space
     * ("5 minutes").
     */
    private int type;

    public WheelLockAdapter(Context context, List<Integer> values, String unit) {
        mContext = context;
        mValues = values;
        mUnit = unit;
        // Every row has this height, taken from PhoneUtil.pixelToDp(context, 50) and truncated to
        // an int.
        mHeight = (int) PhoneUtil.pixelToDp(context, 50);
        fontColor = context.getResources().getColor(R.color.title_color);
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mValues != null ? mValues.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mValues != null && position >= 0 && position < mValues.size()) {
            return mValues.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A new row is styled once. A recycled convertView keeps that style and only gets new
        // text.
        if (convertView == null) {
            textView = new TextView(mContext);
            textView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(fontColor);
            textView.setSingleLine();
        } else {
            textView = (TextView) convertView;
        }
        // getItem returns null for a position outside the list, which shows an empty row with no
        // unit.
        Integer value = (Integer) getItem(position);
        String text = value == null ? "" : String.valueOf(value);
        if (value != null && !TextUtils.isEmpty(mUnit)) {
            // With value 5 and unit "min", type 1 gives "5 min" and any other type, 0 included,
            // gives "5min".
            text = type == 1 ? text + " " + mUnit : text + mUnit;
        }
        textView.setText(text);
        return textView;
    }
}
