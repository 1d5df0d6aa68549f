/*
 * Shows the branches of a device list in an order the user can change. Rows are drawn from the
 * parent's ordered list of device ids, with each id's Device and DeviceStatus looked up in the two
 * maps. remove and insert change only that id list and redraw, so moving a row means removing it
 * at one index and inserting it at another. Each row's search icon carries its Device and sends
 * clicks to the listener passed in at construction.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxItemAdapter;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @desc  配电箱设置中的分路排序适配器
*/ 
public class ControllerSortAdapter extends DistributionBoxItemAdapter {

    /**
     * Shared by the search icon of every row; the tapped row's Device is read from the icon's tag.
     */
    private View.OnClickListener onClickListener;

    public ControllerSortAdapter(List<String> deviceIds, LinkedHashMap<String, Device> deviceDatas, LinkedHashMap<String, DeviceStatus> statusDatas, View.OnClickListener onClickListener) {
        super(deviceIds, deviceDatas, statusDatas);
        this.onClickListener = onClickListener;
    }

    /**
     * Later ids shift down by one, and an index outside the list throws.
     */
    public void remove(int position) {
        this.deviceIds.remove(position);
        notifyDataSetChanged();
    }


    /**
     * position may run from 0 to the list size; a position equal to the size appends.
     */
    public void insert(String accessory, int position) {
        this.deviceIds.add(position, accessory);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ControllerHolder holder;
        // A new row is inflated once and its views are cached in a holder kept as the view's tag;
        // a recycled row reads the holder back instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_controller_sort_adapter, parent, false);
            holder = new ControllerHolder();
            holder.switchView = (ImageView) convertView.findViewById(R.id.onOffView);
            holder.searchView = (ImageView) convertView.findViewById(R.id.searchView);
            holder.controllerName = (TextView) convertView.findViewById(R.id.controllerName);
            convertView.setTag(holder);
        } else {
            holder = (ControllerHolder) convertView.getTag();
        }
        String deviceId = this.deviceIds.get(position);
        Device device = deviceDatas.get(deviceId);
        holder.controllerName.setText(device.getDeviceName());
        // Every id in the list needs an entry in both maps; a missing Device or DeviceStatus makes
        // the name lookup or this check throw.
        if (statusDatas.get(deviceId).isOpen()) {
            holder.switchView.setImageResource(R.drawable.bg_distribution_open);
        } else {
            holder.switchView.setImageResource(R.drawable.bg_distribution_close);
        }

        // Stored under a fixed key so the shared listener can tell which device's icon was tapped.
        holder.searchView.setTag(R.id.tag_device, device);
        holder.searchView.setOnClickListener(onClickListener);
        return convertView;
    }

    static class ControllerHolder {
        private ImageView switchView;
        private ImageView searchView;
        private TextView controllerName;
    }
}
