/*
 * Loads the room's other devices from the database, sorts them and tells the view when to build or
 * redraw the list. It also serves as the list's click listener and as a listener for device
 * reports. It registers with the report source in initDevices, and release must undo that
 * registration.
 */
package com.zenlavex.homemate.device.home.otherdevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.model.OOReport;
import com.zenlavex.homemate.util.DeviceSort;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

public class OtherDevicePresenter implements
        OtherDeviceContract.Presenter, AdapterView.OnItemClickListener, OOReport.OnDeviceOOReportListener {

    private OtherDeviceContract.IOtherDeviceView iOtherDeviceView;
    private Context context;
    /**
     * Null until initDevices runs, and replaced by a new list on each reload.
     */
    private List<Device> otherDevices;
    private Room room;

    public OtherDevicePresenter(OtherDeviceContract.IOtherDeviceView iOtherDeviceView, Context context, Room room) {
        this.iOtherDeviceView = iOtherDeviceView;
        this.context = context;
        this.room = room;
    }

    public List<Device> getOtherDevices() {
        return otherDevices;
    }

    public Room getRoom() {
        return room;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter shows. The tapped device is passed as the
        // "device" extra to the control activity whose class name is chosen by device type.
        Device device = otherDevices.get(position);
        String controlActivityName = DeviceTool.getControlActivityNameByDeviceType(device);
        Intent intent = new Intent();
        intent.putExtra("device", device);
        intent.setClassName(context, controlActivityName);
        context.startActivity(intent);
    }

    @Override
    public void initDevices() {
        otherDevices = new DeviceDao().selOtherDevicesByRoom(room.getUid(), room.getRoomId());
        otherDevices = DeviceSort.sortOtherDevices(otherDevices);
        iOtherDeviceView.onInitDevices();
        OOReport.getInstance(context).registerOOReport(this);//注册上报事件
    }

    @Override
    public void refreshDevices() {
        // Reloads and re-sorts the same way as initDevices, but does not register the report
        // listener again.
        otherDevices = new DeviceDao().selOtherDevicesByRoom(room.getUid(), room.getRoomId());
        otherDevices = DeviceSort.sortOtherDevices(otherDevices);
        iOtherDeviceView.onRefreshDevices();
    }

    @Override
    public void onDeviceOOReport(OOReportEvent event) {
        MyLogger.commLog().d("event:" + event);
        // Does not reload the list: the redraw lets the adapter re-read each device's status, and
        // the view finishes if the current list is empty.
        iOtherDeviceView.onRefreshDevices();
    }

    @Override
    public void release() {
        OOReport.getInstance(context).removeOOReport(this);//移除上报监听
    }
}
