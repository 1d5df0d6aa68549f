/*
 * Declares the home device screen's view callbacks (device lists with statuses, control and
 * quick-control events, progress visibility, status refresh, toasts, energy reminders) and a
 * presenter that adds initDevices to BasePresenter.
 */
package com.zenlavex.homemate.device.home;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;

import java.util.List;
import java.util.Map;

public interface HomeDeviceContract {
    interface IDeviceView {
        void onDeviceInit(List<Device> devices, List<Device> otherDevices, Map<String, DeviceStatus> deviceStatusMap);

        void onControlDevice(Device device);

        void setProgressBarVisibility(int visibility);

        void showFastControlView(Device device);

        void onRefreshDeviceStatus();

        void onToast(String msg);

        void onRefreshEnergyRemind(int reminder);
    }

    interface Presenter extends BasePresenter {
        void initDevices();
    }
}
