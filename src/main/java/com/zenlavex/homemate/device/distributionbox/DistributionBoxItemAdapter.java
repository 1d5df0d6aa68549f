/*
 * Feeds the rows of a distribution-box circuit list: each row shows a device name, an open or
 * closed switch image, and an info line with either an overload reading or the next timer. Row
 * count and order come from deviceIds, getItem reads deviceDatas, and getView reads statusDatas
 * for the switch state and info line. Callers swap in new ids, and optionally new statuses,
 * through setData, which redraws the list; deviceDatas is assigned only in the constructor. The
 * name shown in a row is read from DeviceDao, not from deviceDatas.
 */
package com.zenlavex.homemate.device.distributionbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.util.TimingUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DistributionBoxItemAdapter extends BaseAdapter {

    private Context context;
    private DeviceDao deviceDao;
    /**
     * The constructor replaces these defaults with the caller's collections by reference, so later
     * changes the caller makes to those collections show up here after the next redraw.
     */
    protected List<String> deviceIds = new ArrayList<>();
    protected LinkedHashMap<String, DeviceStatus> statusDatas = new LinkedHashMap<>();
    protected LinkedHashMap<String, Device> deviceDatas = new LinkedHashMap<>();

    public DistributionBoxItemAdapter(List<String> deviceIds, LinkedHashMap<String, Device>
            deviceDatas, LinkedHashMap<String, DeviceStatus> statusDatas) {
        this.context = ViHomeProApp.getContext();
        this.deviceDao = new DeviceDao();
        this.deviceIds = deviceIds;
        this.deviceDatas = deviceDatas;
        this.statusDatas = statusDatas;
    }

    /**
     * deviceDatas is left as it was, so getItem returns null for any new id that is not already in
     * that map.
     */
    public void setData(List<String> deviceIds, LinkedHashMap<String, DeviceStatus> statusDatas) {
        this.deviceIds = deviceIds;
        this.statusDatas = statusDatas;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current statuses; ids with no entry in statusDatas render as closed with no info
     * line.
     */
    public void setData(List<String> deviceIds) {
        this.deviceIds = deviceIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deviceIds.size();
    }

    @Override
    public Device getItem(int position) {
        // Returns null when the id at this position has no entry in deviceDatas.
        return deviceDatas.get(deviceIds.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ControllerHolder holder;
        // Recycles rows: a new row is inflated and its child views are cached in a holder on the
        // tag, and a reused row reads the holder back.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_distribution_box_adapter,
                    parent, false);
            holder = new ControllerHolder();
            holder.switchView = (ImageView) convertView.findViewById(R.id.onOffView);
            holder.controllerName = (TextView) convertView.findViewById(R.id.controllerName);
            holder.controllerInfo = (TextView) convertView.findViewById(R.id.controllerInfo);
            holder.electricCurrent = (TextView) convertView.findViewById(R.id.electricCurrent);
            convertView.setTag(holder);
        } else {
            holder = (ControllerHolder) convertView.getTag();
        }
        String deviceId = deviceIds.get(position);
        // 根据deviceId查deivce表
        Device device = deviceDao.selDevice(deviceId);
        holder.controllerName.setText(device == null ? null : device.getDeviceName());
        DeviceStatus deviceStatus = statusDatas.get(deviceId);
        // A missing status is treated like a closed switch, and the current text is hidden.
        if (deviceStatus == null || !deviceStatus.isOpen()) {
            holder.switchView.setImageResource(R.drawable.bg_distribution_close);
            holder.electricCurrent.setVisibility(View.GONE);
        } else {
            holder.electricCurrent.setVisibility(View.VISIBLE);
            holder.switchView.setImageResource(R.drawable.bg_distribution_open);
        }
        // Every branch sets the info line's visibility, and each visible branch also sets its
        // colour, because a recycled row still carries the state of the row it last showed.
        if (deviceStatus != null) {
            // value1 carries a tag and value2 the reading, so a current overload with value2 =
            // 12500 shows 12500 / 1000 = 12.5 (before MathUtil rounding) in red.
            switch (deviceStatus.getValue1()) {
                case DistributionBoxUtil.TAG_CURRENT_OVERLOAD:
                    holder.controllerInfo.setVisibility(View.VISIBLE);
                    holder.controllerInfo.setTextColor(context.getResources().getColor(R.color
                            .red));
                    holder.controllerInfo.setText(String.format(context.getString(R.string
                                    .controller_electric_item_tip),
                            String.valueOf
                                    (DistributionBoxUtil.getElectricCurrent(deviceStatus
                                            .getValue2()))));
                    break;
                // Voltage readings are scaled by 10 instead, so value2 = 2300 shows 230.0.
                case DistributionBoxUtil.TAG_VOLTAGE_OVERLOAD:
                    holder.controllerInfo.setVisibility(View.VISIBLE);
                    holder.controllerInfo.setTextColor(context.getResources().getColor(R.color
                            .red));
                    holder.controllerInfo.setText(String.format(context.getString(R.string
                                    .controller_electric_item_tip),
                            String.valueOf
                                    (DistributionBoxUtil.getVoltage(deviceStatus.getValue2()))));
                    break;
                default:
                    // Any other tag falls back to the device's nearest timer, shown in gray, or
                    // hides the line when there is none.
                    Timing recentTiming = TimingUtil.getRecentTiming(device);
                    if (recentTiming != null) {
                        holder.controllerInfo.setTextColor(context.getResources().getColor(R.color
                                .gray));
                        holder.controllerInfo.setVisibility(View.VISIBLE);
                        holder.controllerInfo.setText(String.format(context.getString(R.string
                                        .controller_timing_text),
                                TimingUtil.getRecentTimingText(recentTiming)));
                    } else {
                        holder.controllerInfo.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            holder.controllerInfo.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the four child views of one row so rebinding skips findViewById.
     */
    static class ControllerHolder {
        private ImageView switchView;
        private TextView controllerName;
        private TextView controllerInfo;
        private TextView electricCurrent;
    }
}
