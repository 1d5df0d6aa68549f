/*
 * Builds the infrared remote settings screen for a device passed in the fragment arguments. After
 * the views are inflated, initData decides which rows to show and wires their handlers. The
 * reminder switch flips a push setting through TimerPush or SensorTimerPush, then reloads the
 * stored MessagePush record. The change-remote row opens RemoteLearnActivity for learned remotes;
 * otherwise it fetches remote ids and IR codes from KookongSDK and hands them to
 * RemoteControlActivity. The unbind row deletes a power key through IrApi. Network calls bracket a
 * progress dialog with showDialog and dismissDialog.
 */
package com.zenlavex.homemate.device.magiccube;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;
import com.kookong.app.data.RemoteList;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.IrApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.AlloneSaveData;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.device.magiccube.irlearn.RemoteLearnActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.PartViewEvent;
import com.zenlavex.homemate.model.SensorTimerPush;
import com.zenlavex.homemate.model.TimerPush;
import com.zenlavex.homemate.util.AlloneDataUtil;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.SwitchButton;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备设置 - 红外设置
 */
public class RemoteSettingFragment extends BaseFragment implements DialogFragmentTwoButton.OnTwoButtonClickListener {
    /**
     * Copied from the device in onCreate; it stays 0 when no device argument was supplied.
     */
    private int deviceType;
    private Device device;
    /**
     * Bound in onCreateView; initData runs from onViewCreated so that these are never null when it
     * uses them.
     */
    private DeviceSettingItemView remindView, changeRemote, unbindTvPower, belongDeviceView;
    /**
     * Push record shared by initData and the switch callbacks; after a successful change it is
     * replaced by a fresh copy read from MessagePushDao, so the switch always reflects what was
     * stored.
     */
    private MessagePush messagePush;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; the device travels as a Serializable under the key
        // "device".
        device = (Device) getArguments().getSerializable("device");
        if (device != null) {
            deviceType = device.getDeviceType();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_setting, container, false);
        remindView = (DeviceSettingItemView) view.findViewById(R.id.remindView);
        changeRemote = (DeviceSettingItemView) view.findViewById(R.id.changeRemote);
        unbindTvPower = (DeviceSettingItemView) view.findViewById(R.id.unbindTvPower);
        belongDeviceView = (DeviceSettingItemView) view.findViewById(R.id.belongDeviceView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // Every row handler below sits inside this check, so for other device kinds the layout is
        // shown without listeners.
        if (ProductManage.isAlloneOrRfHubSunDevice(device)) {
            // && binds tighter than ||, so the row appears when hasTiming is true for the type, or
            // when the device is an STB that is not a learned remote; a learned STB without timing
            // gets no reminder row.
            if (AlloneUtil.hasTiming(deviceType) || deviceType == DeviceType.STB && !ProductManage.isAlloneLearnDevice(device)) {
                remindView.setVisibility(View.VISIBLE);
                if (deviceType == DeviceType.STB) {
                    remindView.setLeftText(getString(R.string.porgram_reserve_remaid));
                }
                MessagePushDao messagePushDao = new MessagePushDao();
                messagePush = messagePushDao.selMessagePushByDeviceId(userId, device.getDeviceId());
                // With no stored record, an unsaved default is built for this device, push off (0)
                // and both times at midnight, so the switch can still be shown and toggled.
                if (messagePush == null) {
                    messagePush = new MessagePush();
                    messagePush.setUid(device.getUid());
                    messagePush.setTaskId(device.getDeviceId());
                    messagePush.setIsPush(0);
                    messagePush.setStartTime("00:00:00");
                    messagePush.setEndTime("00:00:00");
                }
                // The push type decides which backend setting the toggle changes: the STB program
                // reminder type, or the single-timer type for other devices.
                if (deviceType == DeviceType.STB) {
                    messagePush.setType(MessagePushType.DEVICE_ALLONE_STB_REMIND);
                } else {
                    messagePush.setType(MessagePushType.SINGLE_TIMER_TYPE);
                    //全局设置为1时，单个也设置为1
                    MessagePush tempMessagePush = messagePushDao.selAllSetMessagePushByType(userId, MessagePushType.All_TIMER_TYPE);
                    // Only the in-memory record is changed here; nothing is written back to
                    // MessagePushDao at this point.
                    if (tempMessagePush != null && tempMessagePush.getIsPush() == 1) {
                        messagePush.setIsPush(1);
                    }
                }
                // The switch is checked when isPush is 0 and unchecked when it is 1; every later
                // refresh uses the same mapping.
                remindView.setRightCheck(messagePush.getIsPush() == 0);
                remindView.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
                    @Override
                    public void onSwitchButtonOnOff(SwitchButton view, View button, boolean isOn) {
                        // The dialog stays up until the result callback calls dismissDialog.
                        showDialog();
                        if (deviceType == DeviceType.STB) {
                            SensorTimerPush sensorTimerPush = new SensorTimerPush(mAppContext) {
                                @Override
                                public void onSensorTimerPushResult(int result, int type) {
                                    dismissDialog();
                                    // On success the DAO is read again rather than trusting the
                                    // requested value, so the switch shows the stored result.
                                    if (result == 0) {
                                        MessagePushDao messagePushDao = new MessagePushDao();
                                        messagePush = messagePushDao.selMessagePushByDeviceId(userId, device.getDeviceId());
                                        remindView.setRightCheck(messagePush.getIsPush() == 0);
                                    } else {
                                        // On failure messagePush is unchanged, so this resets the
                                        // switch to its previous position before showing the error
                                        // toast.
                                        remindView.setRightCheck(messagePush.getIsPush() == 0);
                                        ToastUtil.toastError(result);
                                    }
                                    // Called after either outcome so the sensor push helper
                                    // finishes handling the result.
                                    stopProcessResult();
                                }

                                @Override
                                public void onAllSensorSetTimerPushResult(int result) {

                                }
                            };
                            // The request value is the opposite of the current isPush: 1 sends 0,
                            // anything else sends 1. Example: a fresh default record (0) sends 1.
                            if (messagePush.getIsPush() == 1) {
                                sensorTimerPush.startSetDeviceTimerPush(device.getUid(), messagePush.getTaskId(), 0, messagePush.getType());
                            } else {
                                sensorTimerPush.startSetDeviceTimerPush(device.getUid(), messagePush.getTaskId(), 1, messagePush.getType());
                            }
                        } else {
                            // Non-STB devices go through TimerPush. Unlike the STB branch, it
                            // takes its type and task id in a different argument order.
                            TimerPush timerPush = new TimerPush(getActivity()) {
                                @Override
                                public void onTimerPushResult(int result) {
                                    dismissDialog();
                                    if (result == 0) {
                                        MessagePushDao messagePushDao = new MessagePushDao();
                                        messagePush = messagePushDao.selMessagePushByDeviceId(userId, device.getDeviceId());
                                        remindView.setRightCheck(messagePush.getIsPush() == 0);
                                    } else {
                                        remindView.setRightCheck(messagePush.getIsPush() == 0);
                                        ToastUtil.toastError(result);
                                    }
                                }

                                @Override
                                public void onAllSetTimerPushResult(int result) {

                                }
                            };
                            // Same flip as the STB branch: isPush 1 sends 0, otherwise 1.
                            if (messagePush.getIsPush() == 1) {
                                timerPush.startTimerPush(device.getUid(), messagePush.getType(), messagePush.getTaskId(), 0);
                            } else {
                                timerPush.startTimerPush(device.getUid(), messagePush.getType(), messagePush.getTaskId(), 1);
                            }
                        }
                    }
                });
            }

            // Looks up the device this remote belongs to by model and uid, passing the fixed value
            // 30; when one is found its name is shown without an arrow.
            Device lightDevice = new DeviceDao().selBelongDevice(device.getModel(), 30, device.getUid());
            if (lightDevice != null) {
                belongDeviceView.setRightNoArrowText(lightDevice.getDeviceName());
            }

            // Learned remotes are edited by relearning keys; other remotes are changed by choosing
            // a new code set from the downloaded library.
            if (ProductManage.isAlloneLearnDevice(device)) {
                changeRemote.setLeftText(getString(R.string.remote_control_modify));
                changeRemote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), RemoteLearnActivity.class);
                        intent.putExtra("device", device);
                        // Both flags tell RemoteLearnActivity to start learning at once and to
                        // treat the result as a replacement for this device's remote.
                        intent.putExtra("is_start_learn", true);
                        intent.putExtra("is_change_remote", true);
                        startActivity(intent);
                    }
                });
            } else {
                // A non-null power key record is the only case in which the unbind row is made
                // visible.
                KKIr kkIr = KKIrDao.getInstance().checkPower(device.getDeviceId());
                if (kkIr != null) {
                    unbindTvPower.setVisibility(View.VISIBLE);
                    unbindTvPower.setOnClickListener(new View.OnClickListener() {
                        // Kept as a field of the listener so the button callbacks can dismiss the
                        // same dialog instance that was shown.
                        DialogFragmentTwoButton dialogFragmentTwoButton;

                        @Override
                        public void onClick(View v) {
                            dialogFragmentTwoButton = new DialogFragmentTwoButton();
                            dialogFragmentTwoButton.setTitle(getString(R.string.warm_tips));
                            dialogFragmentTwoButton.setContent(getString(R.string.allone_learn_tip3));
                            dialogFragmentTwoButton.setLeftButtonText(getString(R.string.cancel));
                            dialogFragmentTwoButton.setRightButtonText(getString(R.string.confirm));
                            dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
                                @Override
                                public void onLeftButtonClick(View v) {
                                    dialogFragmentTwoButton.dismiss();
                                }

                                @Override
                                public void onRightButtonClick(View v) {
                                    dialogFragmentTwoButton.dismiss();
                                    showDialog();
                                    // Deletes the power key by its kkIrId through the server API;
                                    // the dialog stays up until the result arrives.
                                    IrApi.deleteIrKey(userName, device.getUid(), null, kkIr.getKkIrId(), 0, new BaseResultListener() {
                                        @Override
                                        public void onResultReturn(BaseEvent event) {
                                            dismissDialog();
                                            if (event.getResult() == 0) {
                                                // Posts a PartViewEvent so that subscribers
                                                // elsewhere can refresh; the row is then hidden
                                                // because the key no longer exists.
                                                EventBus.getDefault().post(new PartViewEvent());
                                                unbindTvPower.setVisibility(View.GONE);
                                                ToastUtil.showToast(R.string.auth_unbind_success);
                                            } else {
                                                ToastUtil.toastError(event.getResult());
                                            }
                                        }
                                    });
                                }
                            });
                            dialogFragmentTwoButton.show(getFragmentManager(), "");
                        }
                    });
                }

                changeRemote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                        // The save data is parsed from the device's company value; the brand, sp,
                        // area and country identifiers used in the queries below are read from it,
                        // and the same object is later passed to RemoteControlActivity.
                        final AlloneSaveData allOneData = new AlloneSaveData();
                        allOneData.setData(device.getCompany());
                        // STB remotes are looked up by brand, sp id and area id; every other type
                        // by brand and country code.
                        if (deviceType == DeviceType.STB) {
                            KookongSDK.getAllRemoteIds(
                                    AlloneUtil.getKKDeviceType(deviceType),
                                    allOneData.getBrandId(),
                                    allOneData.getSpId(),
                                    allOneData.getAreaId(),
                                    new IRequestResult<RemoteList>() {
                                        @Override
                                        public void onSuccess(String message, RemoteList remoteList) {
                                            // The id list may be null or empty; getIrData handles
                                            // that case.
                                            getIrData(remoteList.rids, allOneData);
                                        }

                                        @Override
                                        public void onFail(Integer integer, String message) {
                                            // On failure the dialog is dismissed and a generic
                                            // data error toast is shown; no activity is opened.
                                            dismissDialog();
                                            ToastUtil.showToast(R.string.allone_error_data_tip);
                                        }
                                    }
                            );
                        } else {
                            KookongSDK.getAllRemoteIds(
                                    AlloneUtil.getKKDeviceType(deviceType),
                                    allOneData.getBrandId(),
                                    allOneData.getCountryCode(),
                                    new IRequestResult<RemoteList>() {
                                        @Override
                                        public void onSuccess(String message, RemoteList remoteList) {
                                            getIrData(remoteList.rids, allOneData);
                                        }

                                        // Same failure handling as the STB query.
                                        @Override
                                        public void onFail(Integer integer, String message) {
                                            dismissDialog();
                                            ToastUtil.showToast(R.string.allone_error_data_tip);
                                        }
                                    }
                            );
                        }
                    }
                });
                // Long press shows the IR device id of the stored device record as a toast.
                belongDeviceView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DeviceDao deviceDao = new DeviceDao();
                        // The device is reread from the DAO rather than using the argument copy,
                        // so the id shown is the stored one.
                        Device tempDevice = deviceDao.selDevice(device.getDeviceId());
                        if (tempDevice != null) {
                            ToastUtil.showToast(tempDevice.getIrDeviceId());
                        }
                        // Returning false leaves the long press unconsumed, so other handlers on
                        // the view can still react.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Second step of changing a non-learned remote: loads the IR codes for the given remote ids
     * and opens RemoteControlActivity for the user to pick the new remote. The progress dialog
     * opened by the click handler is dismissed on every path.
     */
    private void getIrData(List<Integer> remoteIds, final AlloneSaveData allOneData) {
        // With a null or empty id list the dialog is closed silently; no screen opens and no
        // message is shown.
        if (remoteIds != null && remoteIds.size() > 0) {
            // The ids to fetch are chosen by AlloneDataUtil.getLoadIrData from the full list,
            // called with 0.
            KookongSDK.getIRDataById(AlloneDataUtil.getLoadIrData(remoteIds, 0), AlloneUtil.getKKDeviceType(deviceType), new IRequestResult<IrDataList>() {
                @Override
                public void onSuccess(String s, IrDataList data) {
                    dismissDialog();
                    List<IrData> irDataList = data.getIrDataList();
                    Intent intent = new Intent(getActivity(), RemoteControlActivity.class);
                    intent.putExtra("device", device);
                    // The activity receives the fetched IR data, the full remote id list, the
                    // parsed save data and the change flag, which together let it page through the
                    // candidate remotes and save the choice for this device.
                    intent.putExtra("all_one_data", (Serializable) irDataList);
                    intent.putIntegerArrayListExtra("all_one_remote_ids", (ArrayList) remoteIds);
                    intent.putExtra("all_one_save_data", allOneData);
                    intent.putExtra("is_change_remote", true);
                    startActivity(intent);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    // A fetch failure shows the same data error toast as a failed id lookup.
                    dismissDialog();
                    ToastUtil.showToast(R.string.allone_error_data_tip);
                }
            });
        } else {
            dismissDialog();
        }
    }


}
