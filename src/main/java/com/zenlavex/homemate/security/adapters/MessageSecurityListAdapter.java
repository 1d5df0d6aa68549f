/*
 * Shows security messages grouped by day in a pinned-section list. processData flattens a
 * date-keyed LinkedHashMap into one flat list: a Section header for each key, that key's
 * MessageSecurity rows, then a single trailing Fill. getView binds the three row types and records
 * each header's and message's height in heightHashMap. The Fill row then takes whatever height of
 * contentView those rows leave empty, so short lists still fill the parent. Message rows show a
 * name built from the JSON in params, or else from the local device record. English weekday names
 * in headers are swapped for Chinese ones on Chinese-locale phones.
 */
package com.zenlavex.homemate.security.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageSecurityListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * These three type values must stay within 0 to getViewTypeCount() - 1, which is 0 to 2.
     */
    private static final int SECTION_MESSAGE = 0;
    private static final int ITEM_MESSAGE = 1;
    private static final int FILL_LAYOUT = 2;//填充Layout类型

    private Context mContext;
    /**
     * Mixed row list holding Section headers, MessageSecurity records and one Fill at the end.
     * getItemViewType tells them apart with instanceof.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Keyed by the row object. Holds the height of every header and message of the current data
     * bound so far, and is used to size the Fill.
     */
    private HashMap<Object, Integer> heightHashMap = new HashMap<>();
    private int layout_type_section_height;//自定义上头container的高度
    private int layout_type_item_height;//自定义条目的高度
    public int minSequence = -1;//默认设置-1，当没数据和-1有区分

    private View contentView;

    private String[] weekArray;
    private String[] weekArray_En;

    public static final int LAYOUT_TYPE_SECTION_HEIGHT = 48;//头部的布局高度
    public static final int LAYOUT_TYPE_ITEM_HEIGHT = 120;//安防记录item的高度

    /**
     * @param context     context
     * @param contentView ListView的父布局,用于计算高度
     * @param map
     */
    public MessageSecurityListAdapter(Context context, View contentView, LinkedHashMap<String, List<MessageSecurity>> map) {
        this.mContext = context;
        this.contentView = contentView;
        // Converted to pixels once here. For example, at a density of 3 the header is 48 × 3 = 144
        // px and a message row is 120 × 3 = 360 px.
        layout_type_section_height = DisplayUtils.dipToPx(context, LAYOUT_TYPE_SECTION_HEIGHT);
        layout_type_item_height = DisplayUtils.dipToPx(context, LAYOUT_TYPE_ITEM_HEIGHT);
        // Runs before the weekday arrays are loaded, which is fine because processData does not
        // use them.
        processData(map);

        weekArray = context.getResources().getStringArray(R.array.weeks_message_cn);
        weekArray_En = context.getResources().getStringArray(R.array.weeks_message_en);
    }

    /**
     * A null or empty map leaves the previous rows in place, yet the list is still told to redraw.
     */
    public void freshData(LinkedHashMap<String, List<MessageSecurity>> map) {
        processData(map);
        notifyDataSetChanged();
    }

    /**
     * 将分组数据展开为日期头部、安防记录和末尾的填充项
     *
     * @param map
     */
    private void processData(LinkedHashMap<String, List<MessageSecurity>> map) {
        // For a null or empty map nothing is cleared, so dataList, the heights and minSequence all
        // keep their old values.
        if (map != null && map.size() > 0) {
            dataList.clear();
            heightHashMap.clear();
            Iterator<String> iter = map.keySet().iterator();
            Object key;
            while (iter.hasNext()) {
                key = iter.next();
                Section sectionSecurity = new Section();
                // The map key, a day label, is kept as the header text and later passed through
                // processDate.
                sectionSecurity.setExtraData((String) key);
                dataList.add(sectionSecurity);
                // Messages follow their header in the map's insertion order, since a LinkedHashMap
                // iterates keys in the order they were added.
                List<MessageSecurity> messageList = map.get(key);
                dataList.addAll(messageList);
            }

            if (dataList.size() != 0) {
                // Read before the Fill is appended, so the last element is still a row from the
                // final group. That element's sequence becomes minSequence, which callers get
                // through getMinSequence.
                minSequence = ((MessageSecurity) dataList.get(dataList.size() - 1)).getSequence();
            }

            Fill fillSecurity = new Fill();
            dataList.add(fillSecurity);
        }
    }


    public int getMinSequence() {
        return minSequence;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (dataList != null) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three row kinds: header, message and fill.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList != null) {
            // Checks the header first, then the Fill. Any other object is treated as a message
            // row.
            if (isSection(dataList.get(position))) {
                return SECTION_MESSAGE;
            } else if (isFill(dataList.get(position))) {
                return FILL_LAYOUT;
            }
            return ITEM_MESSAGE;
        }
        return SECTION_MESSAGE;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the first row is pinned, and after processData that row is always the first day's
        // Section header.
        if (position == 0) {
            return true;
        } else {
            return false;
        }
    }


    private boolean isSection(Object item) {
        // instanceof already yields false for null, so the null test changes nothing.
        return item != null && item instanceof Section;
    }

    private boolean isFill(Object item) {
        return item != null && item instanceof Fill;
    }

    /**
     * 计算ListView内容高度
     *
     * @return
     */
    private int getContentHeight() {
        // Sums only rows that have been bound. A row not laid out yet counts with its fixed height.
        int contentHeight = 0;
        // Rows that are not yet bound are missing from the map. The Fill height can therefore
        // change as more rows scroll into view and get recorded.
        if (heightHashMap != null) {
            Set<Map.Entry<Object, Integer>> set = heightHashMap.entrySet();
            for (Map.Entry<Object, Integer> entry : set) {
                contentHeight += entry.getValue();
            }
        }
        return contentHeight;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View view = null;
        if (getItemViewType(position) == SECTION_MESSAGE) {
            SectionViewHolder sectionViewHolder;
            if (convertview == null) {
                sectionViewHolder = new SectionViewHolder();
                view = View.inflate(parent.getContext(), R.layout.item_section_security, null);
                sectionViewHolder.timeTextView = (TextView) view.findViewById(R.id.timeTextView);
                sectionViewHolder.section_layout = (LinearLayout) view.findViewById(R.id.section_layout);

                view.setTag(sectionViewHolder);
            } else {
                view = convertview;
                sectionViewHolder = (SectionViewHolder) view.getTag();
            }

            // Every header is forced to the fixed converted height, which keeps the value stored
            // in heightHashMap below accurate.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layout_type_section_height, 0);
            sectionViewHolder.section_layout.setLayoutParams(layoutParams);

            Section sectionSecurity = (Section) dataList.get(position);

            String dayString = sectionSecurity.getExtraData();
            sectionViewHolder.timeTextView.setText(processDate(dayString));
            sectionViewHolder.section_layout.setBackgroundColor(mContext.getResources().getColor(R.color.common_background));

            // Keyed by the Section object itself. Because Section overrides neither equals nor
            // hashCode, each header gets its own entry.
            heightHashMap.put(sectionSecurity, layout_type_section_height);
        } else if (getItemViewType(position) == FILL_LAYOUT) {
            FillViewHolder fillViewHolder;
            if (convertview == null) {
                fillViewHolder = new FillViewHolder();
                view = View.inflate(parent.getContext(), R.layout.layout_fill, null);
                fillViewHolder.fill_layout = (RelativeLayout) view.findViewById(R.id.fill_layout);
                fillViewHolder.line = view.findViewById(R.id.line);

                view.setTag(fillViewHolder);
            } else {
                view = convertview;
                fillViewHolder = (FillViewHolder) view.getTag();
            }

            // For example, with a 1000 px parent, one 144 px header and two 360 px items recorded,
            // content is 864 px and the Fill gets 136 px. Once content reaches or passes the
            // parent height, the Fill is 0 px high.
            int contentHeight = getContentHeight();
            int parentHeight = contentView.getHeight();
            int fillViewHeight = contentHeight < parentHeight ? parentHeight - contentHeight : 0;
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fillViewHeight, 0);
            fillViewHolder.fill_layout.setLayoutParams(layoutParams);
            fillViewHolder.fill_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            fillViewHolder.line.setVisibility(View.GONE);
        } else {
            ItemViewHolder itemViewHolder;
            if (convertview == null) {
                itemViewHolder = new ItemViewHolder();
                view = View.inflate(parent.getContext(), R.layout.message_security_item, null);
                itemViewHolder.deviceIconImageView = (ImageView) view.findViewById(R.id.deviceIconImageView);
                itemViewHolder.deviceNameTextView = (TextView) view.findViewById(R.id.deviceNameTextView);
                itemViewHolder.messageTextView = (TextView) view.findViewById(R.id.messageTextView);
                itemViewHolder.messageTimeTextView = (TextView) view.findViewById(R.id.messageTimeTextView);
                itemViewHolder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);

                view.setTag(itemViewHolder);
            } else {
                view = convertview;
                itemViewHolder = (ItemViewHolder) view.getTag();
            }

            // Reaching this branch means the row is neither a Section nor a Fill, so the cast to
            // MessageSecurity is expected to succeed.
            MessageSecurity messageSecurity = (MessageSecurity) dataList.get(position);
            if (messageSecurity != null) {
                int deviceType = messageSecurity.getDeviceType();
                String name = messageSecurity.getParams();
                String content = messageSecurity.getText();
                // The raw params string is replaced by the formatted "device (floor room)" label
                // built from it.
                name = getFloorRoomAndDeviceName(name, messageSecurity);

                itemViewHolder.deviceNameTextView.setText(name);
                itemViewHolder.deviceIconImageView.setVisibility(View.VISIBLE);
                itemViewHolder.deviceNameTextView.setVisibility(View.VISIBLE);
                itemViewHolder.deviceIconImageView.setImageResource(DeviceTool.getSecurityRecordIconByType(deviceType));
                itemViewHolder.messageTextView.setText(content);
                // getTime is multiplied by 1000 before it is formatted as milliseconds.
                itemViewHolder.messageTimeTextView.setText(TimeUtil.millisecondToFor24Time(messageSecurity.getTime() * 1000L, true));
                itemViewHolder.item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            // getHeight is 0 before the row's first layout pass, so the fixed item height stands
            // in until a real measured height is available.
            int itemHeight = itemViewHolder.item_layout.getHeight();
            heightHashMap.put(messageSecurity, itemHeight > 0 ? itemHeight : layout_type_item_height);
        }
        return view;
    }

    /**
     * 获取安防上报时间里面的楼层、房间和设备名称信息
     *
     * @param params
     * @param messageSecurity
     * @return
     */
    private String getFloorRoomAndDeviceName(String params, MessageSecurity messageSecurity) {
        String deviceName = "";
        // An empty params string returns "" without trying the device-record fallback below.
        if (!StringUtil.isEmpty(params) && messageSecurity != null) {
            Gson gson = new Gson();
            // Gson maps JSON keys onto the DeviceMessage field names. Malformed JSON throws
            // instead of returning null.
            DeviceMessage deviceMessage = gson.fromJson(params, DeviceMessage.class);
            if (deviceMessage != null) {
                String deviceNameParams = deviceMessage.deviceName != null ? deviceMessage.deviceName : "";
                int floorCountParams = deviceMessage.floorCount != null ? deviceMessage.floorCount : 0;
                String floorNameParams = deviceMessage.floorName != null ? deviceMessage.floorName : "";
                String roomNameParams = deviceMessage.roomName != null ? deviceMessage.roomName : "";
                // The space between floor and room is added only when a floor name exists. For
                // example, floorCount 3 with an empty floor and room "Kitchen" gives "Door
                // (Kitchen)".
                String division = StringUtil.isEmpty(floorNameParams) ? "" : " ";
                if (!StringUtil.isEmpty(deviceNameParams)) {
                    // With fewer than two floors only the room is shown. For example, "Door" in
                    // room "Hall" gives "Door (Hall)", and an empty room gives the default-room
                    // string.
                    if (floorCountParams < 2) {
                        if (StringUtil.isEmpty(roomNameParams)) {
                            deviceName = deviceNameParams + " (" + mContext.getResources().getString(R.string.floor_default_room) + ")";
                        } else {
                            deviceName = deviceNameParams + " (" + roomNameParams + ")";
                        }
                    } else {
                        if (!StringUtil.isEmpty(roomNameParams)) {
                            // For example, "Door" on floor "F2" in room "Kitchen" gives "Door (F2
                            // Kitchen)".
                            deviceName = deviceNameParams + " (" + floorNameParams +
                                    division + roomNameParams + ")";
                        } else {
                            deviceName = deviceNameParams + " (" + floorNameParams + division +
                                    mContext.getResources().getString(R.string.floor_default_room) + ")";
                        }
                    }
                } else {
                    // A missing device name in params falls back to the locally stored device.
                    deviceName = getDeviseName(messageSecurity);
                }
            } else {
                deviceName = getDeviseName(messageSecurity);
            }

        }
        return deviceName;
    }

    /**
     * 获取默认得设备名称
     *
     * @param messageSecurity
     * @return
     */
    private String getDeviseName(MessageSecurity messageSecurity) {
        String deviceName = "";
        String deviceId = messageSecurity.getDeviceId();
        // Looks up the device locally by the id in the message.
        Device device = new DeviceDao().selDevice(deviceId);
        if (device != null) {
            // The floor and room label comes from the device's uid and roomId. If that label is
            // empty, the default-room string is used instead.
            String deviceRoomName = FloorAndRoomUtil.getFloorNameAndRoomName(device.getUid(), device.getRoomId());
            if (!StringUtil.isEmpty(deviceRoomName)) {
                deviceName = device.getDeviceName() + " (" + deviceRoomName + ")";
            } else {
                deviceName = device.getDeviceName() + " (" + mContext.getResources().getString(R.string.floor_default_room) + ")";
            }
        } else {
            // With no local device record, only the generic name for the message's device type is
            // shown.
            int nameId = DeviceTool.getDeviceTypeNameResId(messageSecurity.getDeviceType());
            deviceName = mContext.getResources().getString(nameId);
        }
        return deviceName;
    }

    /*安防消息params中携带的设备、楼层和房间信息*/
    class DeviceMessage {
        String deviceName;
        Integer floorCount;
        String floorName;
        String roomName;
    }

    private class ItemViewHolder {

        public ImageView deviceIconImageView;
        public TextView deviceNameTextView;
        public TextView messageTextView;
        public TextView messageTimeTextView;
        private LinearLayout item_layout;
    }

    private class SectionViewHolder {

        public TextView timeTextView;
        private LinearLayout section_layout;
    }

    private class FillViewHolder {
        private RelativeLayout fill_layout;
        private View line;
    }

    private String processDate(String dayString) {
        // The swap happens only on Chinese-locale phones and only when both weekday arrays have
        // the same length, so index i pairs the same day in each array.
        if (PhoneUtil.isCN(mContext)) {
            if (weekArray_En != null && weekArray != null && weekArray_En.length == weekArray.length) {
                for (int i = 0, length = weekArray_En.length; i < length; i++) {
                    // Only the first English weekday found is swapped, with every occurrence of
                    // that one token replaced. For example, an English entry at index 2 becomes
                    // the Chinese entry at index 2.
                    if (dayString.contains(weekArray_En[i])) {
                        return dayString.replace(weekArray_En[i], weekArray[i]);
                    }
                }
            }
        }
        return dayString;
    }


}
