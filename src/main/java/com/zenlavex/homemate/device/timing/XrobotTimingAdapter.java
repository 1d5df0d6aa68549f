/*
 * Supplies list rows for a list of XrobotTiming entries, one row per entry. Each row shows a
 * 24-hour time, a repeat-day line prefixed with the time_repeat string, and an on/off switch. Rows
 * are recycled through a ViewHolder kept in the view's default tag. Every switch shares one click
 * listener supplied by the caller, which finds its timing through the switch's tag. refresh swaps
 * the whole list and notifies observers, so the caller must call it after replacing the list.
 */
package com.zenlavex.homemate.device.timing;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.XrobotTiming;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.WeekUtil;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.List;

public class XrobotTimingAdapter extends BaseAdapter {
    private static final String TAG = XrobotTimingAdapter.class.getSimpleName();
    private LayoutInflater mInflater;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * May be null; getCount then reports 0, so getView is never asked for a row.
     */
    private List<XrobotTiming> xrobotTimings;

    /**
     * Cached child views of one row, stored as the row's default tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvWeek;
        SwitchButton onOffButton;
    }

    public XrobotTimingAdapter(Context context, List<XrobotTiming> xrobotTimings, View.OnClickListener onClickListener, Device device, Scene scene) {
        mOnClickListener = onClickListener;
        mContext = context;
        this.xrobotTimings = xrobotTimings;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return xrobotTimings == null ? 0 : xrobotTimings.size();
    }

    @Override
    public Object getItem(int position) {
        return xrobotTimings == null ? null : xrobotTimings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.xrobot_timing_item, parent, false);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            holder.tvWeek = (TextView) view.findViewById(R.id.tvWeek);
            holder.onOffButton = (SwitchButton) view.findViewById(R.id.onOffButton);
            // The listener is attached once per inflated row; the timing it acts on comes from the
            // switch's tag, which is reset on every bind below.
            holder.onOffButton.setOnClickListener(mOnClickListener);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        XrobotTiming timing = xrobotTimings.get(position);
        String weektest = mContext.getResources().getString(R.string.time_repeat) + WeekUtil.getXrobotWeeks(mContext, timing.getWeek());
        String timetest = TimeUtil.getTime24(mContext, timing.getHour(), timing.getMinute());
        holder.tvTime.setText(timetest);
        holder.tvWeek.setText(weektest);
        // An enable value of 0 counts as switched on: the text uses title_color and the switch
        // shows on. Any other value uses modify_floor_line and shows the switch off.
        if (timing.getEnable() == 0) {
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.title_color));
            holder.tvWeek.setTextColor(mContext.getResources().getColor(R.color.title_color));
        } else {
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.modify_floor_line));
            holder.tvWeek.setTextColor(mContext.getResources().getColor(R.color.modify_floor_line));
        }
        holder.onOffButton.setIsOn(timing.getEnable() == 0 ? true : false);
        holder.onOffButton.setTag(timing);
        // This is a keyed tag, so it sits alongside the ViewHolder in the default tag instead of
        // replacing it.
        view.setTag(R.id.tag_timing, timing);
        return view;
    }


    public void refresh(List<XrobotTiming> xrobotTimings) {
        this.xrobotTimings = xrobotTimings;
        notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips null, since the base DataSetObservable throws IllegalArgumentException for a null
        // observer.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
