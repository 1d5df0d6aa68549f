/*
 * Turns a device list into list rows of message push settings, with a global switch row first and
 * then one switch row per device. init reads each device's stored MessagePush, falling back to a
 * default with push on, and reads the global entry of type 0 the same way. Device rows appear only
 * while the global entry is on. getView binds each row's switch to its MessagePush through the
 * view tag and passes taps to the listener supplied by the activity, which sends the change.
 * refresh clears both collections and rebuilds them.
 */
package com.zenlavex.homemate.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimingMessageSettingAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private SwitchButton.OnSwitchButtonOnOffListener onSwitchButtonOnOffListener;
    /**
     * Row order: index 0 is the global entry, followed by device entries in the order of the given
     * device list.
     */
    private List<MessagePush> messagePushes;
    /**
     * Keyed by deviceId; getView looks names up with the row's taskId.
     */
    private Map<String, Device> deviceMap;
    private MessagePushDao messagePushDao;

    public TimingMessageSettingAdapter(Context context, SwitchButton.OnSwitchButtonOnOffListener onSwitchButtonOnOffListener, List<Device> devices) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.onSwitchButtonOnOffListener = onSwitchButtonOnOffListener;
        messagePushes = new ArrayList<>();
        deviceMap = new HashMap<>();
        messagePushDao = new MessagePushDao();
        init(devices);
    }

    /**
     * Appends to messagePushes and deviceMap, so callers must clear both first, as refresh does.
     */
    private void init(List<Device> devices) {
        List<MessagePush> messagePushesByDevice = new ArrayList<>();
        for (Device device : devices) {
            String deviceId = device.getDeviceId();
            deviceMap.put(deviceId, device);
            String currentUserId = UserCache.getCurrentUserId(mContext);
            MessagePush messagePush = messagePushDao.selMessagePushByDeviceId(currentUserId, deviceId);
            // No stored setting for this device: a type 1 default is made with the deviceId as
            // taskId and isPush 0, which shows as on.
            if (messagePush == null) {//deviceId作为taskId
                messagePush = new MessagePush();
                messagePush.setUid(device.getUid());
                messagePush.setTaskId(deviceId);
                messagePush.setIsPush(0);
                messagePush.setStartTime("00:00:00");
                messagePush.setEndTime("00:00:00");
                messagePush.setType(1);//个别
            }
            messagePushesByDevice.add(messagePush);
        }

        String currentUserId = UserCache.getCurrentUserId(mContext);
        // With no devices no rows are added at all, not even the global one.
        if (!messagePushesByDevice.isEmpty()) {
            MessagePush allSetMessagePush = messagePushDao.selAllSetMessagePushByType(currentUserId, 0);
            if (allSetMessagePush == null) {
                allSetMessagePush = new MessagePush();
                allSetMessagePush.setIsPush(0);
                allSetMessagePush.setType(0);//全局
            }
            messagePushes.add(allSetMessagePush);
            // Device rows are shown only when the global switch is on. Example: three devices with
            // global isPush 1 give one row; with isPush 0 they give four rows.
            if (allSetMessagePush.getIsPush() == 0) {
                messagePushes.addAll(messagePushesByDevice);
            }
        }
    }

    /**
     * Both collections are cleared first because init only appends; notifyDataSetChanged then
     * makes the ListView rebind its rows.
     */
    public void refresh(List<Device> devices) {
        messagePushes.clear();
        deviceMap.clear();
        init(devices);
        notifyDataSetChanged();
    }

    /**
     * View types must lie from 0 to getViewTypeCount() minus 1, which is why they are 0 and 1 with
     * a count of 2.
     */
    private final int TYPE_GROUP = 0;
    private final int TYPE_ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        MessagePush messagePush = messagePushes.get(position);
        if (messagePush.getType() == 0) {
            return TYPE_GROUP;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return messagePushes.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        if (messagePushes.size() > position) {
            return messagePushes.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView hands back only a convertView of the same view type, so the holder cast matches the
     * row being bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view;
        if (type == TYPE_GROUP) {
            final MessagePush messagePush = messagePushes.get(position);
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                view = mLayoutInflater.inflate(R.layout.timing_message_setting_group, null);
                view.setTag(groupViewHolder);
                groupViewHolder.onOffButton = (SwitchButton) view.findViewById(R.id.onOffButton);
                groupViewHolder.onOffButton.setOnSwitchButtonOnOffListener(onSwitchButtonOnOffListener);
                // Tapping does not change the switch's own state; the shown state comes from
                // setIsOn calls.
                groupViewHolder.onOffButton.setClickChangeState(false);
            } else {
                view = convertView;
                groupViewHolder = (GroupViewHolder) view.getTag();
            }
            // The tag is set on every bind, because a recycled view may still carry another row's
            // MessagePush.
            groupViewHolder.onOffButton.setTag(messagePush);
            boolean isOn;
            // isPush 0 means messages are received and is shown as on; any other value is shown as
            // off.
            if (messagePush.getIsPush() == 0) {
                isOn = true;
            } else {
                isOn = false;
            }
            groupViewHolder.onOffButton.setIsOn(isOn);
        } else {
            final MessagePush messagePush = messagePushes.get(position);
            ItemViewHolder itemViewHolder;
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                view = mLayoutInflater.inflate(R.layout.timing_message_setting_item, null);
                view.setTag(itemViewHolder);
                itemViewHolder.deviceName = (TextView) view.findViewById(R.id.deviceNameTextView);
                itemViewHolder.onOffButton = (SwitchButton) view.findViewById(R.id.onOffButton);
                itemViewHolder.onOffButton.setOnSwitchButtonOnOffListener(onSwitchButtonOnOffListener);
                itemViewHolder.onOffButton.setClickChangeState(false);
            } else {
                view = convertView;
                itemViewHolder = (ItemViewHolder) view.getTag();
            }

            // The lookup works because the stored or default entry's taskId matches the device's
            // deviceId, the key used by init.
            Device device = deviceMap.get(messagePush.getTaskId());
            itemViewHolder.deviceName.setText(device.getDeviceName());

            itemViewHolder.onOffButton.setTag(messagePush);
            boolean isOn;
            if (messagePush.getIsPush() == 0) {
                isOn = true;
            } else {
                isOn = false;
            }
            itemViewHolder.onOffButton.setIsOn(isOn);

        }
        return view;
    }

    /**
     * Holds the single switch of the global row so reused views skip findViewById.
     */
    private class GroupViewHolder {
        SwitchButton onOffButton;
    }

    private class ItemViewHolder {
        TextView deviceName;
        SwitchButton onOffButton;
    }
}
