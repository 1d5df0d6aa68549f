package com.zenlavex.homemate.message;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;

import java.util.List;

import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {
    private final String TAG = MessageAdapter.class.getSimpleName();
    private List<MessageCommon> messageCommons;
    private Context mContext;

    /**
     * Holds the last non-empty formatted time of the message before a bound row; it lives across
     * getView calls, so its value depends on which rows were bound earlier.
     */
    private String previousTime;


    public MessageAdapter(Context context, List<MessageCommon> messageCommons) {
        this.messageCommons = messageCommons;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return messageCommons.size();
    }

    @Override
    public MessageCommon getItem(int i) {
        return messageCommons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with a message if the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        MyLogger.commLog().d("getView() - position = " + i);
        // Inflation and the four findViewById calls happen only for a new row; the holder stored
        // as the tag serves every later rebind of that view.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.message_item, null);
            viewHolder.deviceIconImageView = view.findViewById(R.id.deviceIconImageView);
            viewHolder.deviceNameTextView = view.findViewById(R.id.deviceNameTextView);
            viewHolder.messageTextView = view.findViewById(R.id.messageTextView);
            viewHolder.messageTimeTextView = view.findViewById(R.id.messageTimeTextView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MessageCommon messageCommon = messageCommons.get(i);
        String deviceId = messageCommon.getDeviceId();
        DeviceDao deviceDao = new DeviceDao();
        // One database lookup runs for every bind, including each rebind while scrolling.
        Device device = deviceDao.selDevice(deviceId);
        String messageTime = TimeUtil.secondToDateString(messageCommon.getTime());
        String text = messageCommon.getText();


        if (device != null) {
            viewHolder.deviceNameTextView.setText(device.getDeviceName());
        } else {
            device = new Device();
            int deviceType = messageCommon.getDeviceType();
            device.setDeviceType(deviceType);
            // device types 44 and 45 are shown as system messages
            if (deviceType == DeviceType.VICENTER || deviceType == DeviceType.MINIHUB) {
                viewHolder.deviceNameTextView.setText(R.string.system_message);
            } else {
                String params = messageCommon.getParams();
                // Unparseable params or a missing "deviceName" key land in the catch, which blanks
                // the name instead of leaving a recycled row's old name.
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String deviceName = jsonObject.getString("deviceName");
                    viewHolder.deviceNameTextView.setText(deviceName);
                } catch (Exception e) {
                    viewHolder.deviceNameTextView.setText("");
                    e.printStackTrace();
                }
            }
        }
        // Example: if messages 3 and 4 both format to the same time string, row 4 hides its time
        // label and row 3 keeps it, unless message 2 also formats the same.
        if (i > 0) {
            String previousMessageTime = TimeUtil.secondToDateString(messageCommons.get(i - 1).getTime());
            // When the previous message formats to an empty string, previousTime keeps whatever a
            // former bind stored, and the comparison uses that value.
            if (!StringUtil.isEmpty(previousMessageTime)) {
                previousTime = previousMessageTime;
            }
            if (messageTime.equals(previousTime)) {
                viewHolder.messageTimeTextView.setVisibility(View.GONE);
            } else {
                viewHolder.messageTimeTextView.setVisibility(View.VISIBLE);
            }
        } else if (i == 0) {
            viewHolder.messageTimeTextView.setVisibility(View.VISIBLE);
        }
        viewHolder.deviceIconImageView.setBackgroundDrawable(DeviceTool.getPushDeviceDrawable(device));
        viewHolder.messageTextView.setText(text);
        // The time text is set whether or not the label is visible.
        viewHolder.messageTimeTextView.setText(messageTime);
        return view;
    }

    /**
     * 避免【observer was not registered】的异常
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Caches the four child views of one row; an instance is stored as that row view's tag.
     */
    class ViewHolder {
        public ImageView deviceIconImageView;
        public TextView deviceNameTextView;
        public TextView messageTextView;
        public TextView messageTimeTextView;
    }

}
