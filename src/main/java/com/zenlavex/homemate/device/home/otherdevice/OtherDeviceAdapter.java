/*
 * Binds each device in the presenter's current list to a row with its icon, name, a divider and an
 * offline marker. It holds no copy of the list and reads the presenter's list on every call, so a
 * notifyDataSetChanged redraws from whatever list the presenter holds at that moment.
 */
package com.zenlavex.homemate.device.home.otherdevice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.util.DeviceTool;

import java.util.List;

/**
 * {@link OtherDeviceActivity}的适配器
 */
public class OtherDeviceAdapter extends BaseAdapter {

    private DeviceStatusDao deviceStatusDao;
    private OtherDevicePresenter otherDevicePresenter;


    public OtherDeviceAdapter(OtherDevicePresenter otherDevicePresenter) {
        this.otherDevicePresenter = otherDevicePresenter;
        deviceStatusDao = new DeviceStatusDao();
    }

    @Override
    public int getCount() {
        // The presenter's list stays null until initDevices has loaded it, so the count is 0
        // before that.
        List<Device> otherDevices = otherDevicePresenter.getOtherDevices();
        if (otherDevices != null) {
            return otherDevices.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        List<Device> otherDevices = otherDevicePresenter.getOtherDevices();
        if (otherDevices != null) {
            return otherDevices.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions and change when the list is
        // reloaded in a new order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder tag;
        // Inflates the row and caches its child views in a ViewHolder only for a new row; recycled
        // rows reuse the cached holder from their tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.activity_other_device_item, null);
            tag = new ViewHolder();
            convertView.setTag(tag);
            tag.iconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
            tag.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            tag.lineImageView = (ImageView) convertView.findViewById(R.id.lineImageView);
            tag.sleepView = convertView.findViewById(R.id.sleepView);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        List<Device> devices = otherDevicePresenter.getOtherDevices();
        Device device = devices.get(position);
        // Status is read from the database on every bind, so a redraw alone picks up online
        // changes without reloading the device list.
        DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(device.getUid(), device.getDeviceId());
        int icon = DeviceTool.getDeviceIcon(device, false, false);
        String name = device.getDeviceName();
        tag.iconImageView.setImageResource(icon);
        tag.nameTextView.setText(name);
        // Hides the divider only under the last row: with 3 devices, position 2 hides it and
        // positions 0 and 1 show it. Both branches set visibility because a recycled row keeps its
        // old state.
        if (position == devices.size() - 1) {
            tag.lineImageView.setVisibility(View.GONE);
        } else {
            tag.lineImageView.setVisibility(View.VISIBLE);
        }
        // The offline marker shows only when a status record exists and reports offline; a device
        // with no record is drawn as online.
        if (deviceStatus != null && !deviceStatus.isOnline()) {
            tag.sleepView.setVisibility(View.VISIBLE);
        } else {
            tag.sleepView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iconImageView;
        TextView nameTextView;
        ImageView lineImageView;
        View sleepView;
    }
}
