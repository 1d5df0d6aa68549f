/*
 * Lists a distribution box's channels and keeps the shown channels in step with queried attribute
 * values. On creation it gathers the sub-devices that share the box's extAddr and have an endpoint
 * above 1, with their stored statuses. It then restores the saved list of visible channel ids and
 * sends one attribute-0 query per channel. Results arrive here through onResultReturn, or from the
 * embedded DistributionBoxDataFragment through getData. Both paths add a channel when its value is
 * positive and drop it otherwise, then save and re-sort the list. A retry timer queries again
 * while no channel is shown, and onDestroy stops it and unregisters the query events.
 */
package com.zenlavex.homemate.device.distributionbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.distributionbox.controller.ControllerActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControllerSortEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.model.distributionbox.DistributionBoxDataQuery;
import com.zenlavex.homemate.sharedPreferences.DistributionBoxCache;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分路器页面
 **/
public class DistributionBoxActivity extends BaseControlActivity implements BaseResultListener, DistributionBoxDataFragment.CallbackData {
    public static final String KEY_IS_DISTRIBUTION = "key_is_distribution";
    private List<Device> deviceList = new ArrayList<>();
    private List<String> deviceIds = new ArrayList<>();
    private LinkedHashMap<String, DeviceStatus> statusDatas = new LinkedHashMap<>();
    private LinkedHashMap<String, Device> deviceDatas = new LinkedHashMap<>();
    /**
     * Ids of the channels currently shown, in display order. It is saved under the box's deviceId
     * through DistributionBoxUtil.listToString and reordered by getSortDeviceIds.
     */
    private List<String> deviceIdsCache = new ArrayList<>();
    private DeviceStatusDao deviceStatusDao;
    private DistributionBoxItemAdapter controllerAdapter;
    private ListView controllerList;
    private NavigationBar navigationBar;
    private DistributionBoxDataFragment fragment;
    private CountDownTimer retryTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_box);
        deviceStatusDao = new DeviceStatusDao();
        initView();
        initData();
    }

    private void initView() {
        controllerList = findViewById(R.id.controllerList);
        navigationBar = findViewById(R.id.navigationBar);
        isShowPopu = false;
        // Reuses a fragment the FragmentManager already holds, so a recreated activity does not
        // add a second copy. Either way the data listener is set again below, because the activity
        // instance is new.
        fragment = (DistributionBoxDataFragment) getFragmentManager().findFragmentById(R.id.fragmentContent);
        if (fragment == null) {
            fragment = new DistributionBoxDataFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add go ahead even after state has been saved. The
            // cost is that the transaction can be lost on restore.
            getFragmentManager().beginTransaction().add(R.id.fragmentContent, fragment).commitAllowingStateLoss();
        }
        fragment.setDataListener(this);
    }

    private void initData() {
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
            deviceList = new DeviceDao().selDevicesByExtAddr(uid, device.getExtAddr(), true);
            // The loop variable hides the activity's device field, so inside the loop device means
            // each sub-device, not the box.
            for (Device device : deviceList) {
                // Endpoints 0 and 1 are skipped. Only ids at endpoint 2 and up are queried and
                // accepted in onResultReturn.
                if (device.getEndpoint() <= 1) {
                    continue;
                }
                String deviceId = device.getDeviceId();
                DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(device.getDeviceId());
                deviceIds.add(deviceId);
                deviceDatas.put(deviceId, device);
                statusDatas.put(deviceId, deviceStatus);
            }
            // The cache key is the box's own deviceId, not a channel id.
            deviceIdsCache = DistributionBoxCache.getDistributionDataShow(deviceId);
            deviceIdsCache = DistributionBoxUtil.getSortDeviceIds(deviceIdsCache);
            // Only the first initialization sends the voltage queries. A later call just hands
            // fresh data to the adapter.
            if (controllerAdapter == null) {
                controllerAdapter = new DistributionBoxItemAdapter(deviceIdsCache, deviceDatas, statusDatas);
                controllerList.setAdapter(controllerAdapter);
                checkControllerVoltage();
            } else {
                controllerAdapter.setData(deviceIdsCache, statusDatas);
            }
            retryCheckVoltage();
        }

        controllerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Device device = controllerAdapter.getItem(position);
                Intent intent = new Intent(DistributionBoxActivity.this, ControllerActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
            }
        });

        navigationBar.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSetDevice();
            }
        });

    }

    private void sortDevice() {
        deviceIdsCache = DistributionBoxUtil.getSortDeviceIds(deviceIdsCache);
        controllerAdapter.setData(deviceIdsCache);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
        }
        if (controllerAdapter != null) {
            controllerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPropertyReport(String uid, String deviceID, int deviceType,
                                 int statusType, int value1, int value2, int value3,
                                 int value4, int alarmType, PayloadData payloadData) {
        // Rereads the full stored status instead of using the reported values. Ids with no stored
        // status are ignored.
        DeviceStatus deviceStatus1 = deviceStatusDao.selDeviceStatus(deviceID);
        if (deviceStatus1 != null) {
            statusDatas.put(deviceID, deviceStatus1);
            controllerAdapter.setData(deviceIdsCache, statusDatas);
        }
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (event.isSuccess()) {
            DistributionBoxData distributionBoxData = ((DistributionBoxDataQueryEvent) event).getDistributionBoxData();
            // Only channel results are accepted: the box's own id belongs to the fragment, and ids
            // outside this box's channels are ignored. Example: attrValue 0 for a shown channel
            // removes it, and attrValue 230 for a hidden one appends it; the list is then saved
            // and sorted.
            if (!distributionBoxData.getDeviceId().equalsIgnoreCase(deviceId)
                    && deviceIds.contains(distributionBoxData.getDeviceId())) {
                if (distributionBoxData.getAttrValue() <= 0) {
                    deviceIdsCache.remove(distributionBoxData.getDeviceId());
                } else {
                    if (!deviceIdsCache.contains(distributionBoxData.getDeviceId())) {
                        deviceIdsCache.add(distributionBoxData.getDeviceId());
                    }
                }
                DistributionBoxCache.setDistributionDataShow(deviceId, DistributionBoxUtil.listToString(deviceIdsCache));
                controllerAdapter.setData(deviceIdsCache);
            }
        }
        // Re-sorting runs even for failed events and ignored ids.
        sortDevice();
    }

    /**
     * Sends one attribute-0 query per channel. Results come back in onResultReturn. Without
     * network, nothing is queried and only the network toast shows.
     */
    private void checkControllerVoltage() {
        if (NetUtil.isNetworkEnable(getApplicationContext())) {
            for (String deviceId : deviceIds) {
                DeviceApi.queryDistributionBoxData(deviceId, 0, this);
            }
        } else {
            ToastUtil.showToast(R.string.NET_DISCONNECT);
        }
    }

    public void onEventMainThread(ControllerSortEvent event) {
        sortDevice();
    }

    @Override
    public void getData(DistributionBoxData distributionBoxData) {
        if (distributionBoxData.getAttrValue() <= 0) {
            deviceIdsCache.remove(distributionBoxData.getDeviceId());
        } else {
            if (!deviceIdsCache.contains(distributionBoxData.getDeviceId())) {
                deviceIdsCache.add(distributionBoxData.getDeviceId());
            }
        }
        DistributionBoxCache.setDistributionDataShow(deviceId, DistributionBoxUtil.listToString(deviceIdsCache));
        sortDevice();
    }

    private void retryCheckVoltage() {
        // Ticks every 10 s for up to 60 s. Each tick queries again only while no channel is shown
        // and the network is up. The first shown channel, or a lost network, cancels the remaining
        // ticks, so onFinish has nothing to do.
        retryTimer = new CountDownTimer(60000, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (deviceIdsCache.isEmpty()) {
                    if (NetUtil.isNetworkEnable(getApplicationContext())) {
                        checkControllerVoltage();
                    } else {
                        cancel();
                    }
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // The fragment makes the same unregisterEvent call on this singleton in its own onDestroy.
        DistributionBoxDataQuery.getInstance().unregisterEvent();
        // Cancelling stops pending ticks from sending queries after the activity is gone.
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        super.onDestroy();
    }
}
