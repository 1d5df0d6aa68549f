/*
 * Shows and edits a camera's recording schedule. On view creation it shows a progress dialog,
 * fetches SD card sizes and the schedule from velravikConnection asynchronously, and fills the
 * text views and the week selector. The start and end rows open one shared time popup whose
 * callback replaces startTime or endTime, and week taps update selectedWeekInt. save() compares
 * these edits with the values captured in showRecordPlan: if nothing changed it just closes the
 * activity, otherwise it writes the schedule back and closes on success. Device callbacks check
 * getActivity() because they can arrive after the fragment is detached.
 */
package com.zenlavex.homemate.device.velravik;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.video.sdk.device.constant.RecordPlanState;
import com.velravik.video.sdk.device.entity.DeviceDetails;
import com.velravik.video.sdk.device.entity.RecordPlan;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.GetDeviceDetailsResult;
import com.velravik.video.sdk.device.result.GetRecordPlanResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.WeekUtil;
import com.zenlavex.homemate.view.custom.WeekRepeatView;
import com.zenlavex.homemate.view.popup.DeviceSetTimePopup;

import java.util.List;

public class VelravikVideoRecordPlanFragment extends VelravikBaseFragment implements WeekRepeatView.OnSelectWeekListener {

    /**
     * 周
     */
    private int selectedWeekInt = 0;
    /**
     * Each holds [hour, minute, second] as parsed by splitTimeString. They are replaced with new
     * arrays rather than edited in place, and the unchanged path of setRecordPlan sets both to
     * null, which onClick and isStartTimeGreaterThanEndTime tolerate.
     */
    private int[] startTime = new int[3];
    private int[] endTime = new int[3];
    /**
     * Baseline strings taken from the shown plan; setRecordPlan compares the re-formatted times
     * against them to decide whether anything must be sent.
     */
    private String oldStartTimeStr, oldEndTimeStr;
    /**
     * Week bitmask as first shown, compared with selectedWeekInt on save.
     */
    private int oldSelecteWeekInt;
    private TextView tv_record_state, tv_sdcard_size_value, tv_sdcard_free_size_value, tv_record_on_time, tv_record_off_time;
    /**
     * 第三方解析视频时间段对象
     * */
    private RecordPlan recordPlan;
    private DeviceSetTimePopup deviceSetTimePopup;

    private WeekRepeatView selectRepeatView;

    /**
     * Values for currentTimeType, set in onClick so that the shared popup's onSetTime knows which
     * time to update.
     */
    private int TIMETYPE_STARTTIME = 1;//开始时间 点击的是开始时间
    private int TIMETYPE_ENDTIME = 2;//结束时间 点击的是结束时间
    private int currentTimeType;

    private LinearLayout ll_on, ll_off;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_video_record_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        tv_sdcard_size_value = (TextView) view.findViewById(R.id.tv_sdcard_size_value);
        tv_sdcard_free_size_value = (TextView) view.findViewById(R.id.tv_sdcard_free_size_value);
        tv_record_state = (TextView) view.findViewById(R.id.tv_record_state);
        tv_record_on_time = (TextView) view.findViewById(R.id.tv_record_on_time);
        tv_record_off_time = (TextView) view.findViewById(R.id.tv_record_off_time);
        ll_on = (LinearLayout) view.findViewById(R.id.ll_on);
        ll_on.setOnClickListener(this);
        ll_off = (LinearLayout) view.findViewById(R.id.ll_off);
        ll_off.setOnClickListener(this);
        selectRepeatView = (WeekRepeatView) view.findViewById(R.id.selectRepeatView);
        selectRepeatView.setContentType(WeekRepeatView.TYPE_VIDEO);
        selectRepeatView.setOnSelectWeekListener(this);
    }

    /**
     * Both device requests run at the same time, and whichever callback finishes first dismisses
     * the dialog. The popup is built here, before any row click can reach deviceSetTimePopup.show.
     */
    private void initData() {
        fragmentShowDialog();
        loadSDCardInfo();
        getRecordPlan();
        initDeviceSetTimePopup();
    }

    private void loadSDCardInfo() {
        // Sizes from the device details go through FileSizeTranslate, so a value of 1536 shows as
        // 1.50K.
        velravikConnection.getDeviceDetail(0, 1, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                // The callback can arrive after the fragment is detached, when touching views or
                // calling getString would fail, so it returns early.
                if (getActivity() == null) {
                    return;
                }
                GetDeviceDetailsResult getDeviceDetailsResult = (GetDeviceDetailsResult) deviceResult;
                DeviceDetails deviceDetails = getDeviceDetailsResult.getDeviceDetails();
                //SD卡总大小
                tv_sdcard_size_value.setText(FileSizeTranslate.FormetFileSize(deviceDetails.getSdcardSize()));
                //SD卡可用容量
                tv_sdcard_free_size_value.setText(FileSizeTranslate.FormetFileSize(deviceDetails.getSdcardFree()));
                fragmentDismissonDialog();
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int errorCode) {
                if (getActivity() == null) {
                    return;
                }
                fragmentDismissonDialog();
            }
        });
    }

    private void getRecordPlan() {
        velravikConnection.getRecordPlan(0, 1, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (getActivity() == null) {
                    return;
                }
                GetRecordPlanResult getRecordPlanResult = (GetRecordPlanResult) deviceResult;
                List<RecordPlan> recordPlanList = getRecordPlanResult.getRecordPlan();
                // Only an entry with id 1 is displayed, and if several have that id the last one
                // stays in recordPlan. A null or empty list falls back to the default plan, as
                // does a failed request.
                if (recordPlanList != null && recordPlanList.size() > 0) {
                    for (int i = 0; i < recordPlanList.size(); i++) {
                        if (1 == recordPlanList.get(i).getId()) {
                            recordPlan = recordPlanList.get(i);
                            showRecordPlan(recordPlan);
                        }
                    }
                } else {
                    setDefaultRecordPlan();
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int errorCode) {
                setDefaultRecordPlan();
            }
        });
    }

    /**
     * 设置默认的时间段，在获取不到时
     * */
    private void setDefaultRecordPlan() {
        if (getActivity() == null) {
            return;
        }
        ToastUtil.showToast(R.string.get_record_plan_fail);
        // Fallback plan: id 1, start and end both 00:00:00, status OPEN, and the week taken from
        // the current selectedWeekInt (0 on first load). showRecordPlan then records it as the
        // baseline, just like a fetched plan.
        recordPlan = new RecordPlan();
        recordPlan.setId(1);
        recordPlan.setWeek(WeekUtil.weekIntoBoolean(selectedWeekInt));
        recordPlan.setStartTime("00:00:00");
        recordPlan.setEndTime("00:00:00");
        recordPlan.setStatus(RecordPlanState.OPEN);
        showRecordPlan(recordPlan);
    }

    /**
     * 00:00:00
     * string转int[]
     * */
    private int[] splitTimeString(String timeStr) {
        // Splits on colons and parses each part, so "08:05:00" gives [8, 5, 0], and the unpadded
        // "8:5:00" from onSetTime gives the same. The array length equals the number of parts,
        // while formatTimeHHmmss reads three; a non-numeric part throws NumberFormatException.
        String[] timeArray = timeStr.split(":");
        int[] time = new int[timeArray.length];
        for (int i=0;i<timeArray.length;i++){
            time[i] = Integer.parseInt(timeArray[i]);
        }
        return time;
    }

    /**
     * int[] 转00:00
     * */
    private String formatTimeHHmm(int[] time){
        // Without an attached activity there is no Context for TimeUtil, so a fixed "00:00" is
        // returned. Only hour and minute are passed on.
        if(getActivity() == null){
            return "00:00";
        }
        return TimeUtil.getTime(getActivity(), time[0], time[1]);
    }

    /**
     * int[] 转00:00:00
     * */
    private String formatTimeHHmmss(int[] time){
        // Produces the zero-padded form that setRecordPlan sends and compares, e.g. [8, 5, 0]
        // becomes "08:05:00".
        return timeAddZero(time[0])+":"+timeAddZero(time[1])+":"+timeAddZero(time[2]);
    }

    private String timeAddZero(int num){
        // Pads single digits only: 5 gives "05", 12 stays "12".
        return (num>9?"":"0")+num;
    }

    private void showRecordPlan(RecordPlan recordPlan) {
        fragmentDismissonDialog();
        oldStartTimeStr = recordPlan.getStartTime();
        oldEndTimeStr = recordPlan.getEndTime();
        startTime = splitTimeString(oldStartTimeStr);
        endTime = splitTimeString(oldEndTimeStr);
        // The status line is the string resource filled with the start time, with the end time
        // appended after it.
        tv_record_state.setText(getString(R.string.record_plan_time, formatTimeHHmm(startTime))+formatTimeHHmm(endTime));
        tv_record_on_time.setText(formatTimeHHmm(startTime));
        tv_record_off_time.setText(formatTimeHHmm(endTime));
        selectRepeatView.setStatus(true);
        // Converts the device's boolean week into the bitmask WeekRepeatView uses, and keeps the
        // same value as the unchanged baseline.
        selectedWeekInt = velravikWeekToInt(recordPlan.getWeek());
        oldSelecteWeekInt = selectedWeekInt;
        selectRepeatView.refresh(oldSelecteWeekInt,true);
    }

    /**
     * 第三方的周显示与唯乐app的周显示有区别 需要转换
     * 唯乐app 周日为第一天，第三方 周日为最后一天
     * */
    private int velravikWeekToInt(boolean[] week){
        // Index 0 maps to bit 6, each index i of 1 or more maps to bit i - 1, and bit 7 is always
        // added. For example, true at indices 0 and 1 only gives 64 + 1 + 128 = 193.
        double dayTotal = 0;
        for (int i=0;i<recordPlan.getWeek().length;i++){
            if(i == 0 && week[0]){
                dayTotal+= Math.pow(2, i+6);
            }else if(week[i]){
                dayTotal+= Math.pow(2, i-1);
            }
        }
        return (int) (dayTotal+Math.pow(2, 7));
    }

    public void save() {
        setRecordPlan();
    }

    private void setRecordPlan() {
        String finalStartTimeStr = formatTimeHHmmss(startTime);
        String finalEndTimes = formatTimeHHmmss(endTime);
        // An unchanged start, end and week closes the activity without contacting the device. If
        // no plan was ever shown, the old strings are null and this shortcut is not taken.
        if (oldStartTimeStr != null && oldEndTimeStr != null && oldStartTimeStr.equals(finalStartTimeStr) && oldEndTimeStr.equals(finalEndTimes) && oldSelecteWeekInt == selectedWeekInt) {
            startTime = null;
            endTime = null;
            getActivity().finish();
            return;
        }

        if (isStartTimeGreaterThanEndTime(startTime, endTime)) {
            ToastUtil.showToast(R.string.beginTime_cannot_before_endTime);
            return;
        }
        fragmentShowDialog();
        if(recordPlan == null){
            getActivity().finish();
            return;
        }
        // The fetched or default plan object is modified in place and keeps its id; each save that
        // reaches this point sets its status to OPEN.
        recordPlan.setStartTime(finalStartTimeStr);
        recordPlan.setEndTime(finalEndTimes);
        recordPlan.setWeek(WeekUtil.weekIntoBoolean(selectedWeekInt));
        recordPlan.setStatus(RecordPlanState.OPEN);
        // On success a toast is shown and the activity closes. On failure the screen stays open
        // and the error code is shown in brackets after the message, e.g. "[5]" for code 5.
        velravikConnection.setRecordPlan(0, 1, recordPlan, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (getActivity() == null) {
                    return;
                }
                fragmentDismissonDialog();
                ToastUtil.showToast(R.string.save_success);
                getActivity().finish();
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int errorCode) {
                fragmentDismissonDialog();
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showToast(getString(R.string.operation_failed) + "[" + errorCode + "]");
            }
        });
    }

    /**
     * Check if start time is greater than end time
     *
     * @param startTime
     * @param endTime
     * @return true:startTimeGreaterThanEndTime
     */
    private boolean isStartTimeGreaterThanEndTime(int[] startTime, int[] endTime) {
        if(startTime == null || endTime == null){
            return false;
        }
        // Hours decide first, minutes only break a tie, and seconds are ignored. So 08:30 to 08:30
        // returns false, while 09:00 to 08:30 or 08:40 to 08:30 returns true.
        if (startTime[0] > endTime[0]) {
            return true;
        } else if (startTime[0] == endTime[0]) {
            if (startTime[1] > endTime[1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 星期被点击
     */
    @Override
    public void onSelectWeek(int status) {
        this.selectedWeekInt = status;
        // When WeekUtil reports a single selected day, checkChangeRefresh is applied to the view;
        // otherwise all day check boxes are made clickable again.
        if (WeekUtil.isOnlyOneDayInWeek(this.selectedWeekInt)) {
            selectRepeatView.checkChangeRefresh(selectedWeekInt);
        } else {
            selectRepeatView.setAllCheckBoxClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        boolean is24 = DateFormat.is24HourFormat(getActivity());
        switch (view.getId()) {
            case R.id.ll_on:
                currentTimeType = TIMETYPE_STARTTIME;
                // The popup opens at the current start time, or at 0:00 when startTime has been
                // nulled.
                int hour=0, minute=0;
                try{
                    if(startTime != null){
                        hour = startTime[0];
                        minute = startTime[1];
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                deviceSetTimePopup.show(getString(R.string.time_start_choose), hour, minute, is24);
                break;
            case R.id.ll_off:
                currentTimeType = TIMETYPE_ENDTIME;
                int hour1=0, minute1=0;
                try{
                    if(endTime != null){
                        hour1 = endTime[0];
                        minute1 = endTime[1];
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                deviceSetTimePopup.show(getString(R.string.time_end_choose), hour1, minute1, is24);
                break;
        }
    }

    private void initDeviceSetTimePopup() {
        // The shared popup's callback writes into startTime or endTime, depending on the
        // currentTimeType set by the last onClick.
        deviceSetTimePopup = new DeviceSetTimePopup(getActivity(), true){
            @Override
            public void onSetTime(int hour, int minute) {
                // Builds an unpadded string such as "8:5:00", which splitTimeString turns into [8,
                // 5, 0]; seconds are always zero.
                String str = hour+":"+minute+":00";
                if (currentTimeType == TIMETYPE_STARTTIME) {
                    startTime = splitTimeString(str);
                    tv_record_on_time.setText(formatTimeHHmm(startTime));
                } else if (currentTimeType == TIMETYPE_ENDTIME) {
                    endTime = splitTimeString(str);
                    tv_record_off_time.setText(formatTimeHHmm(endTime));
                }
                tv_record_state.setText(getString(R.string.record_plan_time, formatTimeHHmm(startTime))+formatTimeHHmm(endTime));
            }
        };
    }
}
