/*
 * Feeds a list of WheelBo items to a wheel-style TosGallery as centered, single-line text rows of
 * fixed height. Rows are built once and then reused through convertView. Each bound item is stored
 * on its row under R.id.tag_wheel, so callers can read the selected item back from the view.
 * setData swaps the list and notifies observers so the wheel redraws.
 */
package com.zenlavex.homemate.common;

import android.content.Context;
import android.database.DataSetObserver;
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
import com.zenlavex.homemate.view.custom.wheelview.WheelBo;

import java.util.List;

/**
 * Description: 自定义翻滚适配器
 */
public class WheelAdapter extends BaseAdapter {

    private List<WheelBo> mContents;

    private Context mContext = null;
    /**
     * Passed as the row width; -1 is the platform's match-parent constant.
     */
    private int mWidth = -1;
    private int mHeight = 50;
    private final int fontColor;

    public WheelAdapter(Context context, List<WheelBo> mContents) {
        mContext = context;
        // The base height of 50 is converted once, at construction, and truncated to an int.
        mHeight = (int) PhoneUtil.pixelToDp(context, mHeight);
        this.mContents = mContents;
        fontColor = context.getResources().getColor(R.color.title_color);
    }

    public void setData(List<WheelBo> mContents) {
        this.mContents = mContents;
        notifyDataSetChanged();
    }

    /**
     * Unlike getItem, this throws if the list is null or the position is out of range.
     */
    public String getString(int position) {
        return mContents.get(position).getName();
    }

    @Override
    public int getCount() {
        return mContents != null ? mContents.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null, but a negative position still throws.
        if (mContents != null && mContents.size() > position) {
            return mContents.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        if (convertView == null) {
            convertView = new TextView(mContext);
            convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth, mHeight));
            textView = (TextView) convertView;
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(fontColor);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // A reused row skips the setup branch, so it is cast here and keeps its earlier styling.
        if (textView == null) {
            textView = (TextView) convertView;
        }

        // For a null or empty list, the row is returned with its previous text and tag unchanged.
        if (mContents != null && mContents.size() > 0) {
            WheelBo item = mContents.get(position);
            if (position < mContents.size()) {
                textView.setText(item.getName());
            }
            convertView.setTag(R.id.tag_wheel, item);
        }

        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored rather than passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
