/*
 * Renders a security screen as one RecyclerView list built from a caller-supplied ArrayList of
 * mixed objects: a Head row with three mode buttons, Section headers, Device rows, an Empty
 * placeholder and a trailing Fill spacer. getItemViewType maps each element's class to a layout
 * resource id that doubles as the view type. onCreateViewHolder inflates that id, and ViewHolder
 * looks up only the views of that layout. onBindViewHolder fills each row; device rows read live
 * state from DeviceStatusDao, the latest message from MessageLastDao, or the newest door lock
 * record. Every click and countdown event comes back to this adapter and is forwarded to listeners
 * set by the caller.
 */
package com.zenlavex.homemate.security.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DoorLockRecordData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DoorLockRecordDao;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.security.SecurityUtils;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.LockUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.view.custom.CountdownTextView;
import com.zenlavex.homemate.view.custom.MyCountdownTextView;
import com.zenlavex.homemate.view.custom.SecurityTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One adapter instance is the click listener for every clickable child view, and onClick tells
 * them apart by view id. It is also the finish listener of every status countdown view, so an
 * expired countdown triggers a rebind.
 */
public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.ViewHolder> implements View.OnClickListener,MyCountdownTextView.OnCountdownFinishedListener {
    private static final String TAG = "SectionListAdapter";
    /**
     * Tag values for fill_layout. A new fill holder starts as VALID, and after its height is
     * computed it becomes INVALID, so that holder is not measured again unless isForceFresh is
     * set.
     */
    private static final String INVALID = "1";
    private static final String VALID = "0";
    private Context mContext;
    /**
     * Static because the static ViewHolder reads it for section backgrounds; each adapter
     * constructed overwrites it with the same resource color.
     */
    private static int mCommonColor;
    private ArrayList<Object> mDataArrayList;
    /**
     * Key is uid + "_" + deviceId, built the same way in processDataList and onBindViewHolder;
     * entries are only added or overwritten, never removed.
     */
    private Map<String, String> mFloorNameAndRoomNames = new HashMap<>();
    /**
     * True after construction and after freshSecuritySensorList, so the next fill-row bind
     * recomputes its height even if that holder's tag is already INVALID; processFillItem clears
     * it.
     */
    private boolean isForceFresh = true;
    /**
     * Recomputed by every processDataList call; true only when the list holds at least one Device
     * that is neither a camera nor a lock.
     */
    public boolean isCanSecurity;
    private onSecurityStatusListener securityStatusListener;
    private OnItemClickListener onItemClickListener;
    private OnViewClickListener onClickListener;

    private String userId;
    private int armColor, greenColor, normalColor;
    private DeviceStatusDao deviceStatusDao;
    private MessageLastDao messageLastDao;
    /**
     * Its current height is the space the fill row tops up in processFillItem.
     */
    RecyclerView listView;

    /**
     * Heights in dp; the constructor converts each to pixels once, and processFillItem uses only
     * the pixel copies.
     */
    public static final int SECURITY_VIEW_MIN_HEIGHT = 50;
    private int security_view_min_height;
    public static final int LAYOUT_TYPE_SECTION_HEIGHT = 40;
    public static final int LAYOUT_TYPE_ITEM_HEIGHT = 72;
    private int layout_type_section_height;
    private int layout_type_item_height;

    /**
     * Layout resource ids serve directly as view types, so onCreateViewHolder can inflate viewType
     * without a lookup table.
     */
    private static final int VIEW_TYPE_HEARD_VIEW = R.layout.heard_view_security;
    private static final int VIEW_TYPE_SECTION = R.layout.sensor_section_security;
    private static final int VIEW_TYPE_ITEM = R.layout.sensor_item_security;
    private static final int VIEW_TYPE_EMPTY = R.layout.layout_no_security_device;
    private static final int VIEW_TYPE_FILL = R.layout.layout_fill;

    private static final String LAYOUT_TYPE_HEARD = "heard";
    private static final String LAYOUT_TYPE_SECTION = "section";
    private static final String LAYOUT_TYPE_ITEM = "item";
    /**
     * Milliseconds, matching System.currentTimeMillis().
     */
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;

    /**
     * Outside listener that onCountdownFinished notifies before rebinding the whole list.
     */
    private CountdownTextView.OnCountdownFinishedListener listener;

    /**
     * The given list is kept by reference, not copied, and processDataList may append an Empty
     * object to it, so the caller's list can change.
     */
    public SectionListAdapter(Context context, RecyclerView listView, ArrayList<Object> dataArrayList) {
        mContext = context;
        this.listView = listView;
        userId = UserCache.getCurrentUserId(mContext);
        armColor = mContext.getResources().getColor(R.color.arm_red);
        greenColor = mContext.getResources().getColor(R.color.green);
        normalColor = mContext.getResources().getColor(R.color.room_manager_drag_tip);
        layout_type_section_height = DisplayUtils.dipToPx(mContext, LAYOUT_TYPE_SECTION_HEIGHT);
        layout_type_item_height = DisplayUtils.dipToPx(mContext, LAYOUT_TYPE_ITEM_HEIGHT);
        security_view_min_height = DisplayUtils.dipToPx(mContext, SECURITY_VIEW_MIN_HEIGHT);
        deviceStatusDao = new DeviceStatusDao();
        messageLastDao = new MessageLastDao();
        mDataArrayList = dataArrayList;

        // Set before any ViewHolder exists, because section holders read it in their constructor.
        mCommonColor = mContext.getResources().getColor(R.color.common_background);
        processDataList();

    }

    /**
     * 处理显示在列表的数据，列表只有一项时，
     * 新增item为 -- 没有安防设备
     */
    private void processDataList() {
        // A null list is left as is; getItemCount then reports 0.
        if (mDataArrayList != null) {
            // Reset first so a refreshed list that no longer holds a qualifying device ends up
            // false.
            isCanSecurity = false;
            int size = mDataArrayList.size();
            // A list with a single element (the Head) gets an Empty object appended, giving size
            // 2, which is the exact count getItemViewType needs to pick the empty layout; for
            // example [Head] becomes [Head, Empty].
            if (size == 1) {
                // 没有安防设备
                Empty empty = new Empty();
                mDataArrayList.add(empty);
            } else {
                for (int i = 0; i < size; i++) {
                    Object object = mDataArrayList.get(i);
                    if (object instanceof Device) {
                        Device device = (Device) object;
                        int deviceType = device.getDeviceType();
                        // For example, a list holding only a camera and a lock leaves
                        // isCanSecurity false; adding any other device type makes it true.
                        if (deviceType != DeviceType.CAMERA && deviceType != DeviceType.LOCK) {
                            isCanSecurity = true;
                        }
                        String deviceKey = device.getUid() + "_" + device.getDeviceId();
                        String floorRoomName = FloorAndRoomUtil.getFloorNameAndRoomName(device.getUid(), device.getRoomId());
                        // Room names are resolved once here rather than on every bind.
                        mFloorNameAndRoomNames.put(deviceKey, floorRoomName);
                    }

                }
            }

        }


    }

    public boolean isCanSecurity() {
        return isCanSecurity;
    }


    public void setOnSecurityStatusListener(onSecurityStatusListener listener) {
        this.securityStatusListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnClickListener(OnViewClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * A null list is ignored and the old data stays on screen.
     */
    public void freshSecuritySensorList(ArrayList<Object> dataArrayList) {
        if (dataArrayList != null) {
            mDataArrayList = dataArrayList;
            processDataList();
            // Forces the fill row to be measured again, because the number of sections and items
            // may have changed.
            isForceFresh = true;
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The type saved in the holder decides the binding, so it must match the class of the
        // object at this position or the cast below fails.
        final int viewType = holder.viewType;
        switch (viewType) {
            case VIEW_TYPE_HEARD_VIEW:
                Head security = (Head) mDataArrayList.get(position);
                // Status 1 or 3 highlights the home label and 2 or 4 the out label, green for 1
                // and 2 and the arm color for 3 and 4; any other value leaves only the disarm
                // label green.
                int current = security.getmCurrentSecurity();
                holder.home_iv.setStatus(current);
                holder.out_iv.setStatus(current);
                holder.disarm_iv.setStatus(current);
                // The tags "home", "out" and "disarm" set in the ViewHolder constructor tell
                // onClick which status to request.
                holder.home_layout.setOnClickListener(this);
                holder.out_layout.setOnClickListener(this);
                holder.disarm_layout.setOnClickListener(this);
                switch (current) {
                    case 1:
                        holder.home_tv.setTextColor(greenColor);
                        holder.out_tv.setTextColor(normalColor);
                        holder.disarm_tv.setTextColor(normalColor);
                        break;
                    case 2:
                        holder.home_tv.setTextColor(normalColor);
                        holder.out_tv.setTextColor(greenColor);
                        holder.disarm_tv.setTextColor(normalColor);
                        break;
                    case 3:
                        holder.home_tv.setTextColor(armColor);
                        holder.out_tv.setTextColor(normalColor);
                        holder.disarm_tv.setTextColor(normalColor);
                        break;
                    case 4:
                        holder.home_tv.setTextColor(normalColor);
                        holder.out_tv.setTextColor(armColor);
                        holder.disarm_tv.setTextColor(normalColor);
                        break;
                    default:
                        holder.home_tv.setTextColor(normalColor);
                        holder.out_tv.setTextColor(normalColor);
                        holder.disarm_tv.setTextColor(greenColor);
                }

                break;
            case VIEW_TYPE_SECTION:
                Section section = (Section) mDataArrayList.get(position);
                final int type = section.getDeviceType();
                String deviceTypeString = SecurityUtils.getSecurityDeviceTypeName(mContext,
                        type);
                holder.sectionTextView.setText(deviceTypeString);

                break;
            case VIEW_TYPE_ITEM:
                Device device = (Device) mDataArrayList.get(position);
                int deviceType = device.getDeviceType();
                String deviceName = device.getDeviceName();
                String deviceKey = device.getUid() + "_" + device.getDeviceId();
                // Fallback label for a device whose key was not recorded by processDataList.
                String floorRoomName = mContext
                        .getString(R.string.floor_default_room);
                if (mFloorNameAndRoomNames.containsKey(deviceKey)) {
                    floorRoomName = mFloorNameAndRoomNames.get(deviceKey);
                }
                int deviceIcon = DeviceTool.getDeviceIcon(device, true, true);
                holder.deviceIcon_iv.setImageResource(deviceIcon);

                // Holders are recycled, so a countdown left over from the device that last used
                // this row is stopped before the new device is shown.
                holder.device_status_tv.stopCountdown();
                //处理告警信号。若有告警，显示在第一行
                if (ProductManage.getInstance().canWarning(device)) {
                    holder.unlock_fl.setVisibility(View.GONE);
                    setWarning(holder, device);
                } else {
                    holder.unlock_fl.setVisibility(View.GONE);
                    holder.device_status_tv.setVisibility(View.VISIBLE);
                    holder.device_status_tv.stopCountdown();
                    // A non-smart lock shows the unlock button instead of a status line; the
                    // device is stored under R.id.tag_device so the click handler can find which
                    // lock was tapped.
                    if (deviceType == DeviceType.LOCK && !ProductManage.isSmartLock(device)) {
                        holder.unlock_fl.setVisibility(View.VISIBLE);
                        holder.unlock_ib.setTag(R.id.tag_device, device);
                        holder.unlock_ib.setOnClickListener(this);
                        // 普通门锁
                        holder.device_status_tv.setVisibility(View.GONE);
                    } else {
                        //处理最后的消息，若有消息，显示在第二行
                        String deviceRecord = getSensorRecord(device);
                        holder.device_status_tv.setText(deviceRecord);
                        // Clears any background and color left by an earlier warning binding of
                        // this recycled holder.
                        holder.device_status_tv.setBackgroundColor(0);
                        holder.device_status_tv.setTextColor(normalColor);

                    }
                }

                holder.deviceName_tv.setText(deviceName);
                holder.deviceRoom_tv.setText(floorRoomName);

                // onItemClick receives this view, and the Device stored as its tag identifies the
                // row.
                holder.item_layout.setTag(device);
                holder.item_layout.setOnClickListener(this);

                // Registered on every bind so whichever countdown this row starts in setWarning
                // reports back to this adapter.
                holder.device_status_tv.registerCountdownFinishedListener(this);

                // The divider is hidden when the next row is a section header or the fill row. An
                // item row that is the last row also hides it.
                if (position + 1 >= getItemCount() || isSection(position + 1) || isFill(position + 1)) {
                    holder.bottom_line.setVisibility(View.GONE);
                } else {
                    holder.bottom_line.setVisibility(View.VISIBLE);
                }

                break;
            case VIEW_TYPE_EMPTY:
                holder.addDeviceBtn.setOnClickListener(this);
                break;
            case VIEW_TYPE_FILL:
                processFillItem(holder);
                break;

        }


    }

    /**
     * Sizes the last row so that header space, sections, items and filler together reach the
     * RecyclerView's height. The loop skips position 0 and the last position, adding the section
     * height for Section rows and the item height for every other non-Head row. For example, at
     * density 2 with a view 1000 px tall, the minimum is 100 px, a section is 80 px and an item is
     * 144 px; [Head, Section, Device, Device, Fill] gives 80 + 144 + 144 = 368, so the fill is
     * 1000 - 100 - 368 = 532 px.
     */
    private void processFillItem(ViewHolder holder) {
        Object tag = holder.fill_layout.getTag();
        if (isForceFresh || (tag != null && tag.equals(VALID))) {
            int scollHeight = 0;
            for (int i = 1; i < getItemCount() - 1; i++) {
                if (isSection(i)) {
                    scollHeight += layout_type_section_height;
                } else if (!isHeard(i)) {
                    scollHeight += layout_type_item_height;
                }

            }
            // If the RecyclerView has not been laid out yet its height is 0, so the result is
            // clamped to 0 below.
            int fillHeight = listView.getHeight() - security_view_min_height - scollHeight;
            // When the rows already need more space than the view offers, the filler collapses to
            // zero height instead of taking a negative height.
            if (fillHeight <= 0) {
                fillHeight = 0;
            }
            ViewGroup.LayoutParams layoutParams = holder.fill_layout.getLayoutParams();
            layoutParams.height = fillHeight;
            holder.fill_layout.setLayoutParams(layoutParams);
            holder.fill_layout.setTag(INVALID);
            isForceFresh = false;
        }
    }

    /**
     * 设置告警信号的文字和颜色
     */
    private boolean setWarning(ViewHolder holder, Device device) {
        int deviceType = device.getDeviceType();
        String firstText = "";
        DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(device.getDeviceId());
        boolean isWarning = false;
        long remainingTime = 0;
        // 告警剩余时间最多3分钟
        if (deviceStatus != null) {
            if (deviceStatus.getOnline() == 1) {
                // Meaningful only if the update time is in epoch milliseconds, like
                // System.currentTimeMillis(); the cap below handles an update time later than now.
                remainingTime = deviceStatus.getUpdateTime() + 3 * MINUTE - System.currentTimeMillis();

                if (remainingTime > 3 * MINUTE) {
                    remainingTime = 3 * MINUTE;
                }
                isWarning = isWarning(deviceStatus, deviceType, remainingTime);
                if (isWarning) {
                    if (deviceType == DeviceType.WATER_SENSOR) {
                        firstText = mContext.getString(R.string.sensor_leakage);
                    } else {
                        firstText = mContext.getString(R.string.sensor_alarming);
                    }
                } else {
                    firstText = mContext.getString(R.string.sensor_normal);
                }
            } else {
                firstText = mContext.getString(R.string.offline);
            }

        }

        holder.device_status_tv.setVisibility(View.VISIBLE);
        holder.device_status_tv.setTextColor(isWarning ? armColor : normalColor);
        holder.device_status_tv.stopCountdown();
        //仅sensor设备需要倒计时。。非sensor不需要倒计时
        if (isWarning && deviceType == DeviceType.SOS_SENSOR) {
            // The countdown gets whole seconds, truncated; 120500 ms starts at 120, and " %s" is
            // where the countdown view places its remaining time.
            holder.device_status_tv.startCountdown(firstText + " %s", (int) (remainingTime / SECOND));
        }
        holder.device_status_tv.setText(firstText);
        return isWarning;
    }

    /**
     * A non-SOS device warns whenever it is online with value1 == 1. An SOS sensor with value1 ==
     * 1 warns only while more than one second of its window remains, so it stops warning once that
     * window runs out. For example, an SOS sensor with 800 ms left reads as normal.
     */
    private boolean isWarning(DeviceStatus deviceStatus, int deviceType, long remainingTime) {
        return deviceStatus != null &&
                ((deviceStatus.getOnline() == 1 &&
                        deviceStatus.getValue1() == 1
                        && deviceType != DeviceType.SOS_SENSOR)
                        || (deviceStatus.getValue1() == 1 && deviceType == DeviceType.SOS_SENSOR && remainingTime > SECOND));
    }


    /**
     * 获取sensor最新的消息显示记录。不含告警信息 <br/>
     * 若是门锁，记录不一样，从门锁记录<br/>
     */
    private String getSensorRecord(Device device) {
        StringBuilder builder = new StringBuilder();
        if (device != null && !StringUtil.isEmpty(userId)) {
            int deviceType = device.getDeviceType();
            String deviceId = device.getDeviceId();
            DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(deviceId);
            if (deviceType == DeviceType.LOCK) {
                if (ProductManage.isSmartLock(device)) {
                    DoorLockRecordData recentLockRecord = DoorLockRecordDao.getInstance().getRecentLockRecord(deviceId);
                    builder.append(getDoorLockRecord(recentLockRecord));
                } else {
                    // 普通门锁
                    builder.append(mContext.getString(R.string.action_unlock_door));
                }
            } else {
                if (deviceStatus != null && deviceStatus.getOnline() == 1) {
                    String onlineStatusRecord = getOnlineStatusRecord(userId, deviceId, deviceType);
                    builder.append(onlineStatusRecord);
                } else if (deviceStatus != null && deviceStatus.getOnline() == 0) {
                    builder.append(mContext.getString(R.string.offline));
                }

            }
        }
        return builder.toString();
    }

    /**
     * Formats the latest message for this user and device, or returns an empty string when there
     * is none. Infrared sensors show time and alarm text only when value1 == 1, and otherwise
     * nothing. Magnetic sensors show time plus the on text for value1 == 1 and the off text
     * otherwise. Other devices get no time and the reverse mapping: the off text for value1 == 1
     * and the on text otherwise.
     */
    private String getOnlineStatusRecord(String userId, String deviceId,
                                         int deviceType) {

        StringBuilder builder = new StringBuilder();
        Message message = messageLastDao.selMessageByDeviceId(userId, deviceId);

        if (message != null) {

            String createTime = TimeUtil.secondToDateString(message
                    .getTime());

            if (deviceType == DeviceType.INFRARED_SENSOR) {
                //人体红外是否发生过红外告警。value1=1说明告警过
                if (message.getValue1() == 1) {
                    builder.append(createTime).
                            append(" ").
                            append(mContext.getString(R.string.infrared_sensor_alarm));
                }
            } else if (DeviceUtil.isMagnetic(deviceType)) {
                // 窗磁与门磁 value1=1表示开启
                if (message.getValue1() == 1) {
                    builder.append(createTime).
                            append(" ").
                            append(mContext.getString(R.string.magnetic_on));
                } else {
                    builder.append(createTime).
                            append(" ").
                            append(mContext.getString(R.string.magnetic_off));
                }
            } else {
                //其他设备：value1=1显示关闭，否则显示开启
                if (message.getValue1() == 1) {
                    builder.append(mContext.getString(R.string.magnetic_off));
                } else {
                    builder.append(mContext.getString(R.string.magnetic_on));
                }
            }
        }
        return builder.toString();
    }

    /**
     * The branches are checked in order, so type 5 always shows the lock type and unlock text even
     * when a door user is attached. A record with a user shows that user's name, or "user" plus
     * the authorized id when the name is empty. With no user, type 6 or higher shows only the lock
     * type name without the unlock text, and any lower type shows the expired text. For example,
     * type 7 with no user gives the time followed by that type's name.
     */
    private String getDoorLockRecord(DoorLockRecordData record) {
        StringBuilder builder = new StringBuilder();
        if (record != null) {
            // createTime is divided by 1000 before formatting, so it is read as milliseconds while
            // the formatter takes seconds.
            String time = TimeUtil.secondToDateString((int) (record.getCreateTime() / 1000));
            builder.append(time).append(" ");
            DoorUserData user = record.getDoorUser();
            if (record.getType() == 5) {
                builder.append(LockUtil.getLockType(record.getType())).append(" ").append(mContext.getString(R.string.action_unlock_door));
            } else if (user != null) {
                builder.append(TextUtils.isEmpty(user.getName()) ? mContext.getString(R.string.user) + " " + user.getAuthorizedId() : user.getName()).append(" ").append(mContext.getString(R.string.action_unlock_door));
            } else if (record.getType() >= 6) {
                builder.append(LockUtil.getLockType(record.getType()));
            } else {
                builder.append(mContext.getString(R.string.lock_type_expired)).append(" ").append(mContext.getString(R.string.action_unlock_door));
            }
        }

        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return mDataArrayList != null ? mDataArrayList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        //position=0且为Head时显示HeardView
        if (position == 0 && isHeard(position)) {
            return VIEW_TYPE_HEARD_VIEW;
        }
        if (getItemCount() == 2 && isEmpty(position)) {
            return VIEW_TYPE_EMPTY;
        }
        if (isSection(position)) {
            return VIEW_TYPE_SECTION;
        }
        //最后一项为填充
        if (position == getItemCount() - 1 && isFill(position)) {
            return VIEW_TYPE_FILL;
        }
        return VIEW_TYPE_ITEM;


    }

    //是否是Section
    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section;
    }

    //是否是HeardView
    private boolean isHeard(int position) {
        return mDataArrayList.get(position) instanceof Head;
    }

    //是否是空数据界面
    private boolean isEmpty(int position) {
        return mDataArrayList.get(position) instanceof Empty;
    }

    private boolean isFill(int position) {
        return mDataArrayList.get(position) instanceof Fill;
    }

    /**
     * 调用者：
     * 1.Head(R.layout.heard_view_security)      home_layout     out_layout      disarm_layout
     * heard_view_security里的home_layout  out_layout   disarm_layout
     * 2.Empty layout_no_security_device    addDeviceBtn
     * 3.Device(
     * R.layout.sensor_item_security)       item_layout 列表item   unlock_ib 门锁解锁
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_layout:
            case R.id.out_layout:
            case R.id.disarm_layout:

                Object tag = v.getTag();
                if (tag != null && securityStatusListener != null) {
                    String objectTag = (String) tag;
                    if (objectTag.equals("home")) {
                        securityStatusListener.onSetSecurityStatus(1);
                    } else if (objectTag.equals("out")) {
                        securityStatusListener.onSetSecurityStatus(2);
                    } else if (objectTag.equals("disarm")) {
                        securityStatusListener.onSetSecurityStatus(0);
                    }
                }
                break;
            case R.id.item_layout:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v);
                }
                break;
            case R.id.addDeviceBtn:
            case R.id.unlock_ib:
                if (onClickListener != null) {
                    onClickListener.onViewClick(v);
                }
                break;
        }

    }

    @Override
    public void onCountdownFinished() {
        Log.e(TAG, "onCountdownFinished()");
        if (listener != null) {
            listener.onCountdownFinished();
        }
        notifyDataSetChanged();

    }

    /**
     * Static, so it cannot reach adapter instance fields and reads only the static mCommonColor.
     * Only the fields of the layout matching viewType are assigned, and all the others stay null.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        /**
         * heard_view_security布局
         * 及其下布局控件
         */
        SecurityTabView home_iv, out_iv, disarm_iv;
        LinearLayout home_layout, out_layout, disarm_layout;
        TextView home_tv, out_tv, disarm_tv;

        /**
         * layout_no_security_device
         */
        Button addDeviceBtn;

        /**
         * sensor_section_security
         */
        LinearLayout section_layout;
        TextView sectionTextView;

        /**
         * sensor_item_security
         */
        RelativeLayout item_layout;
        LinearLayout device_describe_layout;
        ImageView deviceIcon_iv;
        TextView deviceName_tv;
        TextView deviceRoom_tv;
        MyCountdownTextView device_status_tv;
        FrameLayout unlock_fl;
        ImageButton unlock_ib;
        View bottom_line;

        /**
         * layout_fill
         */
        RelativeLayout fill_layout;

        /**
         * Each view type gets a root tag: strings for the header, item and section layouts, an
         * Integer for the empty layout, and none for the fill layout, whose inner fill_layout is
         * tagged instead.
         */
        public ViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            switch (viewType) {
                case VIEW_TYPE_HEARD_VIEW:
                    view.setTag(LAYOUT_TYPE_HEARD);
                    home_iv = (SecurityTabView) view.findViewById(R.id.home_iv);
                    out_iv = (SecurityTabView) view.findViewById(R.id.out_iv);
                    disarm_iv = (SecurityTabView) view.findViewById(R.id.disarm_iv);
                    home_layout = (LinearLayout) view.findViewById(R.id.home_layout);
                    out_layout = (LinearLayout) view.findViewById(R.id.out_layout);
                    disarm_layout = (LinearLayout) view.findViewById(R.id.disarm_layout);
                    home_layout.setTag("home");
                    out_layout.setTag("out");
                    disarm_layout.setTag("disarm");
                    home_iv.setTag("home");
                    out_iv.setTag("out");
                    disarm_iv.setTag("disarm");
                    home_tv = (TextView) view.findViewById(R.id.home_tv);
                    out_tv = (TextView) view.findViewById(R.id.out_tv);
                    disarm_tv = (TextView) view.findViewById(R.id.disarm_tv);
                    break;
                case VIEW_TYPE_EMPTY:
                    view.setTag(Integer.valueOf(VIEW_TYPE_EMPTY));
                    addDeviceBtn = (Button) view.findViewById(R.id.addDeviceBtn);
                    break;
                case VIEW_TYPE_ITEM:
                    view.setTag(LAYOUT_TYPE_ITEM);
                    item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
                    item_layout.setBackgroundResource(R.drawable.security_list_item_selector);
                    device_describe_layout = (LinearLayout) view.findViewById(R.id.device_describe_layout);
                    deviceIcon_iv = (ImageView) view.findViewById(R.id.deviceIcon_iv);
                    deviceName_tv = (TextView) view.findViewById(R.id.deviceName_tv);
                    deviceRoom_tv = (TextView) view.findViewById(R.id.deviceRoom_tv);
                    device_status_tv = (MyCountdownTextView) view.findViewById(R.id.device_status_tv);
                    unlock_fl = (FrameLayout) view.findViewById(R.id.unlock_fl);
                    unlock_ib = (ImageButton) view.findViewById(R.id.unlock_ib);
                    bottom_line = view.findViewById(R.id.bottom_line);
                    break;
                case VIEW_TYPE_FILL:
                    fill_layout = (RelativeLayout) view.findViewById(R.id.fill_layout);
                    // Starting as VALID makes the first bind of a new fill holder compute its
                    // height even when isForceFresh is false.
                    fill_layout.setTag(VALID);
                    break;
                // Every unmatched view type, in practice the section layout, takes this branch.
                default:
                    view.setTag(LAYOUT_TYPE_SECTION);
                    section_layout = (LinearLayout) view.findViewById(R.id.section_layout);
                    section_layout.setBackgroundColor(mCommonColor);
                    sectionTextView = (TextView) view.findViewById(R.id.sensor_type_text);
                    break;
            }
        }

    }

    /**
     * onClick passes only the status values 1, 2 and 0 to this callback.
     */
    public interface onSecurityStatusListener {
        public void onSetSecurityStatus(int status);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view);
    }

    public interface OnViewClickListener {
        public void onViewClick(View view);
    }

    /**
     * Stored and notified from onCountdownFinished before the list is rebound; may be null.
     */
    public void setCountDownListener(CountdownTextView.OnCountdownFinishedListener listener) {
        this.listener = listener;
    }

}
