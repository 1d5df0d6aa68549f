/*
 * Builds the rows of an energy-saving reminder settings list, where row 0 is an all-devices switch
 * and any later rows are per-device switches, each backed by a MessagePush record. The constructor
 * loads room names for the given devices and then calls init, which reads the current user's
 * stored push record for each device and makes a default one where none is stored. Per-device rows
 * are added only when there are at least two devices and the all-devices record has isPush 0; an
 * empty device list gives no rows at all. Switch taps go to the listener passed in by the caller,
 * which can read the row's MessagePush from the switch tag, and refresh rebuilds the rows from a
 * new device list.
 */
package com.zenlavex.homemate.device.energysavingremind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnergySavingRemindSettingAdapter extends BaseAdapter {

    /**
     * View type codes returned by getItemViewType; getViewTypeCount must stay in step with how
     * many of these exist.
     */
    private final int TYPE_GROUP = 0;
    private final int TYPE_ITEM = 1;

    private List<Device> devices;
    /**
     * Index 0 holds the all-devices record, and any later entries are per-device records in
     * device-list order.
     */
    private List<MessagePush> messagePushes;
    /**
     * Keyed by device id; getView finds a row's device through the record's taskId, which for
     * per-device records is the device id.
     */
    private Map<String, Device> deviceMap;
    /**
     * Keys have the form uid_deviceId, as built by getKey, and values are the room labels shown
     * under each device.
     */
    private Map<String, String> mFloorNameAndRoomNames = new HashMap<String, String>();
    private RoomDao mRoomDao;
    /**
     * Label shown when a device has no entry in mFloorNameAndRoomNames.
     */
    private final String ROOM_NOT_SET;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private MessagePushDao messagePushDao;
    private SwitchButton.OnSwitchButtonOnOffListener onSwitchButtonOnOffListener;

    public EnergySavingRemindSettingAdapter(Context context, SwitchButton.OnSwitchButtonOnOffListener onSwitchButtonOnOffListener, List<Device> devices) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.onSwitchButtonOnOffListener = onSwitchButtonOnOffListener;
        this.devices = devices;
        messagePushes = new ArrayList<>();
        deviceMap = new HashMap<>();
        messagePushDao = new MessagePushDao();
        mRoomDao = new RoomDao();
        ROOM_NOT_SET = context.getString(R.string.device_manage_room_not_set);
        // The room map is filled only here; refresh does not reload it, so room labels come from
        // the constructor's device list.
        initRooms(devices);
        init(devices);
    }

    private void initRooms(List<Device> devices) {
        mFloorNameAndRoomNames = mRoomDao.getRoomNameAndFloorNames(devices);
    }

    /**
     * Rebuilds deviceMap and messagePushes from the device list; callers must clear both first, as
     * refresh does, or rows are appended twice.
     */
    private void init(List<Device> devices) {
        List<MessagePush> messageModeDevices = new ArrayList<>();
        ProductManage.getInstance();
        for (Device device : devices) {
            String deviceId = device.getDeviceId();
            deviceMap.put(deviceId, device);
            // Stored record for this user and device, or null if the user never saved a setting
            // for it.
            MessagePush messagePush = messagePushDao.selMessagePushByDeviceId(UserCache.getCurrentUserId(mContext), deviceId);
            if (messagePush == null) {
                // Default per-device record: isPush 0 so its switch shows on, zero start and end
                // times, and taskId set to the device id so getView can map the row back to its
                // device.
                messagePush = new MessagePush();
                messagePush.setTaskId(deviceId);
                messagePush.setIsPush(0);
                messagePush.setStartTime("00:00:00");
                messagePush.setEndTime("00:00:00");
                messagePush.setType(MessagePushType.SINGLE_ENERGY_REMIND_TYPE);
            }
            messageModeDevices.add(messagePush);
        }
        String userId = UserCache.getCurrentUserId(mContext);
        // With no devices, no group row is added and the list stays empty.
        if (!messageModeDevices.isEmpty()) {
            MessagePush messagePush = messagePushDao.selAllSetMessagePushByType(userId, MessagePushType.All_ENERGY_REMIND_TYPE);
            if (messagePush == null) {
                messagePush = new MessagePush();
                // The all-devices record is not tied to one device, so its taskId is empty.
                messagePush.setTaskId("");
                messagePush.setIsPush(0);//0-推送，1-不推送
                messagePush.setType(MessagePushType.All_ENERGY_REMIND_TYPE);
            }
            messagePushes.add(messagePush);
            // Example: with 3 devices and the all switch on (isPush 0), the list has 4 rows; with
            // the all switch off (isPush 1), or with only 1 device, it has just the group row.
            if (messageModeDevices.size() > 1 && messagePush.getIsPush() == 0) {
                messagePushes.addAll(messageModeDevices);
            }
        }
    }

    /**
     * Both collections are cleared before init because init only appends.
     */
    public void refresh(List<Device> devices) {
        messagePushes.clear();
        deviceMap.clear();
        init(devices);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messagePushes.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        int dataSize = messagePushes.size();
        if (dataSize > position) {
            return messagePushes.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the group row, which holds because init always puts the all-devices
        // record first.
        if (position == 0) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        View view;
        MessagePush messagePush;
        // The record is read before branching because both row types bind it to their switch.
        messagePush = messagePushes.get(position);
        if (itemViewType == TYPE_GROUP) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                view = mLayoutInflater.inflate(R.layout.energy_message_setting_group, null);
                view.setTag(groupViewHolder);
                groupViewHolder.switchButton = view.findViewById(R.id.switchButton);
                groupViewHolder.switchButton.setOnSwitchButtonOnOffListener(onSwitchButtonOnOffListener);
                // Click state change is turned off, so the switch's shown state comes from setIsOn
                // each time the row is bound.
                groupViewHolder.switchButton.setClickChangeState(false);
            } else {
                view = convertView;
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            // Set on every bind, since a recycled view still carries the previous row's record and
            // the listener reads it from this tag.
            groupViewHolder.switchButton.setTag(messagePush);
            // isPush 0 means pushing is on, so the switch shows on.
            groupViewHolder.switchButton.setIsOn(messagePush.getIsPush() == 0);
        } else {
            ItemViewHolder itemViewHolder;
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                view = mLayoutInflater.inflate(R.layout.energy_message_setting_item, null);
                view.setTag(itemViewHolder);

                itemViewHolder.switchButton = view.findViewById(R.id.switchButton);
                itemViewHolder.switchButton.setOnSwitchButtonOnOffListener(onSwitchButtonOnOffListener);
                itemViewHolder.switchButton.setClickChangeState(false);
                itemViewHolder.deviceIcon = view.findViewById(R.id.deviceIcon);
                itemViewHolder.deviceName = view.findViewById(R.id.deviceName);
                itemViewHolder.roomName = view.findViewById(R.id.roomName);
            } else {
                view = convertView;
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            // Looks up the device by the record's taskId, which init set to the device id.
            Device device = deviceMap.get(messagePush.getTaskId());
            // Room label is looked up by uid and device id, falling back to ROOM_NOT_SET.
            String room = getRoom(device.getUid(), device.getDeviceId());
            Drawable drawable = DeviceTool.getDeviceDrawable(device, true);
            itemViewHolder.deviceIcon.setImageDrawable(drawable);
            itemViewHolder.deviceName.setText(device.getDeviceName());
            itemViewHolder.roomName.setText(room);
            itemViewHolder.switchButton.setTag(messagePush);
            itemViewHolder.switchButton.setIsOn(messagePush.getIsPush() == 0);
        }
        return view;
    }

    /**
     * Returns the mapped room label when the key exists, otherwise ROOM_NOT_SET.
     */
    private String getRoom(String uid, String deviceId) {
        String key = getKey(uid, deviceId);
        String roomNotSet = ROOM_NOT_SET;
        if (mFloorNameAndRoomNames.containsKey(key)) {
            roomNotSet = mFloorNameAndRoomNames.get(key);
        }
        return roomNotSet;
    }

    /**
     * Example: uid "a1" and deviceId "d9" give the key "a1_d9".
     */
    private String getKey(String uid, String deviceId) {
        return uid + "_" + deviceId;
    }

    /**
     * Kept in the row view's tag so a recycled row can be rebound without calling findViewById
     * again.
     */
    private class GroupViewHolder {
        SwitchButton switchButton;
    }

    private class ItemViewHolder {
        SwitchButton switchButton;
        ImageView deviceIcon;
        TextView deviceName;
        TextView roomName;
    }

}
