/*
 * Shows seven tappable day labels and a summary line for a weekly repeat setting, with each day's
 * on/off state kept in the label's tag as "yes" or "no". The refresh method takes a repeat
 * bitmask, paints each day from its bit, sets enabled state and writes the summary. A tap on a day
 * flips that label, rebuilds the int from all tags through WeekUtil, reports it to the listener
 * and rewrites the summary. Call setContentType before refresh so the summary gets the right
 * prefix.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.WeekUtil;

import java.util.ArrayList;
import java.util.List;

public class WeekRepeatView extends LinearLayout implements View.OnClickListener {
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_VIDEO = 2;
    private LinearLayout timeRepeatLinearLayout;
    private TextView timeRepeatTextView;
    private TextView timeRepeatSunCheckBox;
    private TextView timeRepeatMonCheckBox;
    private TextView timeRepeatTuesCheckBox;
    private TextView timeRepeatWedCheckBox;
    private TextView timeRepeatThurCheckBox;
    private TextView timeRepeatFriCheckBox;
    private TextView timeRepeatSatCheckBox;
    /**
     * Filled in Monday-first order (index 0 is Monday, 6 is Sunday); the mask-to-index mapping in
     * setCheckBoxBackground and the day numbers in getSelectedWeek both depend on this order.
     */
    private List<TextView> weekCheckBoxes = new ArrayList<>();
    /**
     * Reused across calls: getSelectedWeek clears and refills this same list each time rather than
     * making a new one.
     */
    private List<Integer> weeks = new ArrayList<>();
    private OnSelectWeekListener onSelectWeekListener;

    /**
     * Tag values that mark a day label as selected or not; a label with a null tag counts as
     * unselected.
     */
    private static final String SELECT = "yes";
    private static final String UN_SELECT = "no";
    private Context mContext;
    /**
     * Defaults to 0, which matches neither TYPE_LOCK nor TYPE_VIDEO, so the summary falls back to
     * the generic time-repeat prefix.
     */
    private int contentType;

    public WeekRepeatView(Context context) {
        super(context);
        init(context);
    }

    public WeekRepeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * defStyleAttr is not passed on; inflation goes through the two-argument constructor, so init
     * runs once.
     */
    public WeekRepeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public WeekRepeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        mContext = context;
        // Attaches the inflated layout to this view, so the findViewById lookups that follow
        // search inside it; the layout must contain every id used in findViews.
        LayoutInflater.from(context).inflate(R.layout.view_week_repeat, this, true);
        findViews();
        init();
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException at the assignment, and a
     * missing id yields null.
     */
    protected <T extends View> T findView(int id) {
        View view = findViewById(id);
        return (T) view;
    }

    private void findViews() {

        timeRepeatLinearLayout = findView(R.id.timeRepeatLinearLayout);

        timeRepeatTextView = findView(R.id.timeRepeatTextView);
        timeRepeatSunCheckBox = findView(R.id.timeRepeatSunCheckBox);
        timeRepeatMonCheckBox = findView(R.id.timeRepeatMonCheckBox);
        timeRepeatTuesCheckBox = findView(R.id.timeRepeatTuesCheckBox);
        timeRepeatWedCheckBox = findView(R.id.timeRepeatWedCheckBox);
        timeRepeatThurCheckBox = findView(R.id.timeRepeatThurCheckBox);
        timeRepeatFriCheckBox = findView(R.id.timeRepeatFriCheckBox);
        timeRepeatSatCheckBox = findView(R.id.timeRepeatSatCheckBox);
    }

    private void init() {
        timeRepeatSunCheckBox.setOnClickListener(this);
        timeRepeatMonCheckBox.setOnClickListener(this);
        timeRepeatTuesCheckBox.setOnClickListener(this);
        timeRepeatWedCheckBox.setOnClickListener(this);
        timeRepeatThurCheckBox.setOnClickListener(this);
        timeRepeatFriCheckBox.setOnClickListener(this);
        timeRepeatSatCheckBox.setOnClickListener(this);

        // Listeners are set in Sunday-first order, but the list is built Monday-first.
        weekCheckBoxes.add(timeRepeatMonCheckBox);
        weekCheckBoxes.add(timeRepeatTuesCheckBox);
        weekCheckBoxes.add(timeRepeatWedCheckBox);
        weekCheckBoxes.add(timeRepeatThurCheckBox);
        weekCheckBoxes.add(timeRepeatFriCheckBox);
        weekCheckBoxes.add(timeRepeatSatCheckBox);
        weekCheckBoxes.add(timeRepeatSunCheckBox);
    }

    /**
     * 更新数据
     *
     * @param rec：重复星期的位掩码（第0位为周日）
     */
    public void refresh(int rec, boolean isActive) {
        setCheckBoxBackground(rec);
        setStatus(isActive);
        setContentText(rec);
    }

    /**
     * 改变了某项重复，实时更新
     *
     * @param rec
     */
    public void checkChangeRefresh(int rec) {
        WeekUtil.weekCheckChangeNotAllNull(rec, weekCheckBoxes);
    }

    /**
     * 设置checkBox能否进行点击
     *
     * @param clickable
     */
    public void setAllCheckBoxClickable(boolean clickable) {
        timeRepeatSunCheckBox.setClickable(clickable);
        timeRepeatMonCheckBox.setClickable(clickable);
        timeRepeatTuesCheckBox.setClickable(clickable);
        timeRepeatWedCheckBox.setClickable(clickable);
        timeRepeatThurCheckBox.setClickable(clickable);
        timeRepeatFriCheckBox.setClickable(clickable);
        timeRepeatSatCheckBox.setClickable(clickable);
    }

    /**
     * Maps the mask onto the Monday-first list: bit 0 goes to Sunday at index 6, and bit i for i
     * from 1 to 6 goes to index i-1. Example: rec = 3 (bits 0 and 1) selects Sunday and Monday and
     * clears the rest. Nothing is painted unless the list holds exactly seven labels.
     */
    private void setCheckBoxBackground(int rec) {
        if (weekCheckBoxes == null) {
            return;
        }
        int weekCheckBoxesSize = weekCheckBoxes.size();
        if (weekCheckBoxesSize == 7) {
            for (int i = 0; i < weekCheckBoxesSize; i++) {
                // Bit 0 is Sunday, which sits last in the list, so it is handled apart from the
                // shifted bits.
                if (i == 0) {
                    boolean selected = (rec & (1)) > 0;
                    if (selected) {
                        weekCheckBoxes.get(6).setTag(SELECT);
                        weekCheckBoxes.get(6).setBackgroundResource(R.drawable.circle_repeat_shape_select);
                        weekCheckBoxes.get(6).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        weekCheckBoxes.get(6).setTag(UN_SELECT);
                        weekCheckBoxes.get(6).setBackgroundResource(R.drawable.circle_repeat_shape_normal);
                        weekCheckBoxes.get(6).setTextColor(getResources().getColor(R.color.gray));
                    }
                } else {
                    boolean selected = (rec & (1 << i)) > 0;
                    if (selected) {
                        weekCheckBoxes.get(i - 1).setTag(SELECT);
                        weekCheckBoxes.get(i - 1).setBackgroundResource(R.drawable.circle_repeat_shape_select);
                        weekCheckBoxes.get(i - 1).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        weekCheckBoxes.get(i - 1).setTag(UN_SELECT);
                        weekCheckBoxes.get(i - 1).setBackgroundResource(R.drawable.circle_repeat_shape_normal);
                        weekCheckBoxes.get(i - 1).setTextColor(getResources().getColor(R.color.gray));
                    }
                }
            }

        }
    }

    /**
     * 根据是否激活显示不同的状态
     *
     * @param isActive：是否已激活
     */
    public void setStatus(boolean isActive) {
        // Only enables or disables the day labels; whether they respond to taps is controlled
        // separately by setAllCheckBoxClickable.
        timeRepeatLinearLayout.setBackgroundResource(R.color.transparent);
        timeRepeatTextView.setBackgroundResource(R.color.transparent);
        timeRepeatSunCheckBox.setEnabled(isActive);
        timeRepeatMonCheckBox.setEnabled(isActive);
        timeRepeatTuesCheckBox.setEnabled(isActive);
        timeRepeatWedCheckBox.setEnabled(isActive);
        timeRepeatThurCheckBox.setEnabled(isActive);
        timeRepeatFriCheckBox.setEnabled(isActive);
        timeRepeatSatCheckBox.setEnabled(isActive);
    }

    /**
     * 获取已进行选择的日期
     *
     * @return 已进行选择的日期
     */
    private List<Integer> getSelectedWeek() {
        // Returns the shared weeks field, so a list kept from an earlier call changes on the next
        // one.
        if (weeks != null && weeks.size() > 0) {
            weeks.clear();
        }
        for (int i = 0; i < weekCheckBoxes.size(); i++) {
            String tag = (String) weekCheckBoxes.get(i).getTag();
            if (tag != null && tag.equals(SELECT)) {
                // Day numbers follow the list order: Monday is 1 and Sunday is 7. Example: Monday
                // and Sunday selected gives [1, 7].
                weeks.add(i + 1);
            }
        }
        return weeks;
    }

    public void setOnSelectWeekListener(OnSelectWeekListener onSelectWeekListener) {
        this.onSelectWeekListener = onSelectWeekListener;
    }

    @Override
    public void onClick(View v) {
        // Reads the tag to decide which way to flip; the first tap on a label never painted by
        // refresh has a null tag and makes it selected.
        String tag = (String) v.getTag();
        if (tag != null && tag.equals(SELECT)) {
            v.setTag(UN_SELECT);
            v.setBackgroundResource(R.drawable.circle_repeat_shape_normal);
            ((TextView) v).setTextColor(getResources().getColor(R.color.gray));
        } else {
            v.setTag(SELECT);
            v.setBackgroundResource(R.drawable.circle_repeat_shape_select);
            ((TextView) v).setTextColor(getResources().getColor(R.color.white));
        }
        // The int is recomputed from every label's tag rather than patched with the one tapped
        // day, so it always matches what is shown.
        int rec = WeekUtil.getXrobotSelectedWeekInt(getSelectedWeek());
        if (onSelectWeekListener != null) {
            onSelectWeekListener.onSelectWeek(rec);
        }
        // The summary is rewritten after the listener has been notified.
        setContentText(rec);
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    private void setContentText(int rec) {
        // The text from WeekUtil for this mask is appended to the prefix that matches contentType.
        String weekStr = WeekUtil.getXrobotWeeks(mContext, rec).replaceAll(" ", " ");
        if (contentType == TYPE_LOCK) {
            timeRepeatTextView.setText(mContext.getResources().getString(R.string.setting_lock_remind_period) + weekStr);
        } else if (contentType == TYPE_VIDEO) {
            timeRepeatTextView.setText(mContext.getResources().getString(R.string.video_repeat) + weekStr);
        } else {
            timeRepeatTextView.setText(mContext.getResources().getString(R.string.time_repeat) + weekStr);
        }
    }

    /**
     * Receives the int that WeekUtil builds from the selected days each time a day is tapped;
     * calls made through refresh do not notify it.
     */
    public interface OnSelectWeekListener {
        void onSelectWeek(int rec);
    }

}
