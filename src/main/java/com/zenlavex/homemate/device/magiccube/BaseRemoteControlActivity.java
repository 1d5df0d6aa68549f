/*
 * Base screen for infrared remotes, which reads launch flags, any Action being edited and cached
 * IR data for this device in onCreate, and keeps listening for online/offline reports until
 * onDestroy. Key presses arrive through onTvClick or OnKeyClick. onTvClick works out the pulse
 * data from a learned KKIr or from Kookong IR data (cached, or fetched once and then cached) and
 * stores it in the shared data field. onTvClickControl then either sends it through
 * DeviceControlApi or, in action mode, builds an Action for the attached fragment's
 * OnRefreshListener. Control results come back through onResultReturn, and PartViewEvent
 * deliveries refresh that fragment with the latest IR data.
 */
package com.zenlavex.homemate.device.magiccube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.IrApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.magiccube.listener.OnKeyClickListener;
import com.zenlavex.homemate.device.magiccube.listener.OnRefreshListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.event.PartViewEvent;
import com.zenlavex.homemate.model.OOReport;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneACUtil;
import com.zenlavex.homemate.util.AlloneDataUtil;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.DialogUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.VibratorUtil;
import com.zenlavex.homemate.view.custom.IrKeyButton;
import com.zenlavex.homemate.view.dialog.CommonDialog;

import de.greenrobot.event.EventBus;

/**
 * 遥控器基类
 */

public class BaseRemoteControlActivity extends BaseRemoteDataActivity implements OnKeyClickListener, BaseResultListener, OOReport.OnDeviceOOReportListener {
    /**
     * Set in onAttachFragment from the attached fragment and called by setAction and
     * onEventMainThread with no null check, so a fragment implementing OnRefreshListener must be
     * attached before either runs.
     */
    protected OnRefreshListener onRefreshListener;
    /**
     * Starts as the cached IR data for deviceId and is replaced when a PartViewEvent carries IR
     * data; setAction reads its type to choose air-conditioner naming.
     */
    protected IrData mainIrData;

    protected Action action;
    protected boolean isHomeClick = false;
    protected boolean isAction = false;
    protected int deviceType;
    /**
     * Pulse data resolved by onTvClick. It is reset to null on each call, so a key with no data
     * never resends the previous key's pulses; the async fetch callback also writes it before
     * calling onTvClickControl.
     */
    protected AlloneControlData data;
    private CommonDialog commonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OOReport.getInstance(this.getApplicationContext()).registerOOReport(this);
        // Decides whether OnKeyClick targets this deviceId or the literal "1", and gates the
        // offline dialog in onDeviceOOReport.
        isHomeClick = getIntent().getBooleanExtra("is_home_click", false);
        isAction = getIntent().getBooleanExtra("is_action", false);
        action = (Action) getIntent().getSerializableExtra("action");
        // Relies on deviceId and device having been set by the super call above; deviceType is
        // then fixed for the activity's life.
        mainIrData = AlloneCache.getIrData(deviceId);
        deviceType = device.getDeviceType();
        commonDialog = new CommonDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        OOReport.getInstance(this.getApplicationContext()).removeOOReport(this);
        super.onDestroy();
    }

    @Override
    public void onTvBind(final Device mDevice) {
        // Learned devices are bound directly with fid 1; other devices first need the power key
        // from their Kookong IR data set.
        if (ProductManage.isAlloneLearnDevice(mDevice)) {
            createIrKey(mDevice.getDeviceId(), Integer.parseInt(mDevice.getIrDeviceId()), 1);
        } else {
            IrData irData = AlloneCache.getIrData(mDevice.getDeviceId());
            if (irData == null) {
                showDialog();
                // Fetched data is cached under the device id so later binds skip the network; on
                // failure the dialog closes and no bind request is made.
                KookongSDK.getIRDataById(mDevice.getIrDeviceId(), AlloneUtil.getKKDeviceType(deviceType), new IRequestResult<IrDataList>() {
                    @Override
                    public void onSuccess(String s, IrDataList irdatas) {
                        dismissDialog();
                        IrData irData = irdatas.getIrDataList().get(0);
                        AlloneCache.saveIrData(irData, mDevice.getDeviceId());
                        createIrKey(irData, mDevice);
                    }

                    @Override
                    public void onFail(Integer errorcode, String reason) {
                        dismissDialog();

                    }
                });
            } else {
                createIrKey(irData, mDevice);
            }
        }
    }

    /**
     * Sends the bind request for this device. Result 0 posts a PartViewEvent, which reaches
     * onEventMainThread and refreshes the fragment; any other result is shown as an error toast.
     */
    private void createIrKey(final String bindDeviceId, int irDeviceId, int fid) {
        showDialog();
        IrApi.createIrKey(userName, uid, deviceId, null, 1, bindDeviceId, irDeviceId, fid, new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object[] data) {
                dismissDialog();
                int result = event.getResult();
                if (result == 0) {
                    EventBus.getDefault().post(new PartViewEvent());
                } else {
                    ToastUtil.toastError(event.getResult());
                }
            }
        });
    }

    /**
     * Looks up the key with fid 1 and binds using that key's own fid; if the set has no such key,
     * only a toast is shown and nothing is sent.
     */
    private void createIrKey(IrData data, Device device) {
        IrData.IrKey tvPower = AlloneDataUtil.getTvPower(data, 1);
        if (tvPower != null) {
            createIrKey(device.getDeviceId(), Integer.parseInt(device.getIrDeviceId()), tvPower.fid);
        } else {
            ToastUtil.showToast(R.string.allone_error_tip1);
        }
    }

    @Override
    public void onTvClick(final KKIr kkIr, final IrKeyButton irKeyButton) {
        // A key with no IR entry shows a hint in action mode and is silently ignored otherwise.
        if (kkIr == null && isAction) {
            ToastUtil.showToast(R.string.allone_ation_no_learn_tip);
            return;
        }
        if (kkIr == null) {
            return;
        }
        data = null;
        DeviceDao deviceDao = new DeviceDao();
        final Device bindDevice = deviceDao.selDevice(kkIr.getBindDeviceId());
        if (bindDevice != null) {
            if (ProductManage.isAlloneLearnDevice(bindDevice) && kkIr != null) {
                // Learned devices carry their own frequency and pulses in the KKIr, so no IR data
                // set lookup is needed.
                data = new AlloneControlData(kkIr.getFreq(), kkIr.getPluse());
            } else {
                IrData irData = AlloneCache.getIrData(bindDevice.getDeviceId());
                if (irData == null) {
                    showDialog();
                    // The Kookong type comes from this activity's deviceType, not from the bound
                    // device.
                    KookongSDK.getIRDataById(bindDevice.getIrDeviceId(), AlloneUtil.getKKDeviceType(deviceType), new IRequestResult<IrDataList>() {
                        @Override
                        public void onSuccess(String s, IrDataList irdatas) {
                            dismissDialog();
                            IrData irData = irdatas.getIrDataList().get(0);
                            AlloneCache.saveIrData(irData, bindDevice.getDeviceId());
                            IrData.IrKey tvPower = AlloneDataUtil.getTvPower(irData, kkIr.getFid());
                            if (tvPower != null) {
                                // data is replaced only when the fid exists in the set. Otherwise
                                // it stays empty and nothing is sent.
                                data = new AlloneControlData(irData.fre, tvPower.pulse);
                            }
                            onTvClickControl(irKeyButton);
                        }

                        @Override
                        public void onFail(Integer errorcode, String reason) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.allone_error_data_tip);
                        }
                    });
                    // Returning here keeps the empty data from being used before the fetch
                    // finishes; the success callback calls onTvClickControl itself, and failure
                    // sends nothing.
                    return;
                } else {
                    IrData.IrKey tvPower = AlloneDataUtil.getTvPower(irData, kkIr.getFid());
                    if (tvPower != null) {
                        data = new AlloneControlData(irData.fre, tvPower.pulse);
                    }
                }
            }
        }
        // If the bound device is not found in the DAO, data is still null here and
        // onTvClickControl does nothing.
        onTvClickControl(irKeyButton);
    }

    @Override
    public void OnKeyClick(IrKeyButton irKeyButton) {
        // Unmatched buttons send nothing. Home-click screens address this activity's deviceId;
        // otherwise "1" is passed as the device id.
        if (irKeyButton.isMatched()) {
            AlloneControlData alloneControlData = irKeyButton.getControlData();
            if (isHomeClick) {
                DeviceControlApi.allOneControl(device.getUid(), deviceId, alloneControlData.getFreq(), alloneControlData.getPluseNum(), alloneControlData.getPluseData(), false, this);
            } else {
                DeviceControlApi.allOneControl(device.getUid(), "1", alloneControlData.getFreq(), alloneControlData.getPluseNum(), alloneControlData.getPluseData(), false, this);
            }
        }
    }

    private void onTvClickControl(IrKeyButton irKeyButton) {
        // Null data or data with empty pulses neither sends a command nor builds an action.
        if (data != null && !data.isPluseEmpty()) {
            if (isAction) {//设置动作
                irKeyButton.setControlData(data);
                setAction(irKeyButton);
            } else {//控制设备
                DeviceControlApi.allOneControl(device.getUid(), deviceId, data.getFreq(), data.getPluseNum(), data.getPluseData(), false, this);
            }
        }
    }

    /**
     * Fills the Action with the key's fid, name, IR library id, frequency and pulses, then passes
     * it to the fragment. The name comes from the button text, falling back to the fid's name; for
     * example, empty text with fid 5 gives AlloneUtil.getNameByFid(5). For air conditioners whose
     * mainIrData type is not 1, the AC name for the fid is used instead.
     */
    public void setAction(IrKeyButton irKeyButton) {
        // Vibrates on every call, even when the button is unmatched and nothing is saved.
        VibratorUtil.setVirbrator(mContext);
        if (irKeyButton.isMatched()) {
            if (action == null) {
                action = new Action();
            }
            int fid = irKeyButton.getFid();
            AlloneControlData controlData = irKeyButton.getControlData();
            String name = irKeyButton.getText().toString();
            if (TextUtils.isEmpty(name)) {
                name = AlloneUtil.getNameByFid(fid);
            }
            action.setValue2(fid);
            action.setName(deviceType == DeviceType.AC && mainIrData != null && mainIrData.type != 1 ? AlloneACUtil.getAcActionName(action.getValue2()) : name);
            action.setValue1(Integer.parseInt(device.getIrDeviceId()));//匹配Kookong库ID
            action.setFreq(controlData.getFreq());
            action.setPluseNum(controlData.getPluseNum());
            action.setPluseData(controlData.getPluseData());
            action.setCommand("ir control");
            onRefreshListener.onRefresh(action);
        } else if (deviceType != DeviceType.AC) {
            ToastUtil.showToast(R.string.allone_ation_no_learn_tip);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            // A fragment that does not implement OnRefreshListener fails the cast, which is
            // rethrown as a ClassCastException with a clearer message, so every attached fragment
            // must implement it.
            onRefreshListener = (OnRefreshListener) fragment;
        } catch (Exception e) {
            throw new ClassCastException(toString() + " must implement onRefreshListener");
        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Results that arrive after the screen is finishing are dropped so that no dialog or
        // activity work is done on a dead window.
        if (isFinishingOrDestroyed()) return;
        dismissDialog();
        if (baseEvent != null && AlloneUtil.dealControlResult(baseEvent)) {
            // Only when dealControlResult accepts the event: an unbound device or missing data
            // means the device is gone, so the user is sent back to MainActivity.
            if (baseEvent.getResult() == ErrorCode.DEVICE_NOT_BIND_USERID || baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST) {
                MyLogger.kLog().e(device + " is deleted,go to mainactivity");
                startActivity(new Intent(this, MainActivity.class));
            }
        }
    }

    /*** 遥控器数据更新事件，刷新界面 */
    public void onEventMainThread(PartViewEvent partViewEvent) {
        MyLogger.jLog().d("main event=");
        if (isFinishingOrDestroyed())
            return;
        // An event without IR data still triggers a refresh, using the current mainIrData.
        if (partViewEvent.getIrData() != null) {
            mainIrData = partViewEvent.getIrData();
        }
        onRefreshListener.onRefresh(mainIrData);
    }

    @Override
    public void onDeviceOOReport(OOReportEvent event) {
        MyLogger.commLog().d("event:" + event);
        // The offline dialog appears only on home-click screens, and only for hub or server
        // reports whose uid matches this one ignoring case and whose status is 0.
        if (isHomeClick && event.isHubOrServerReport() && event.getUid().equalsIgnoreCase(uid) && event.getOoStatus() == 0) {
            DialogUtil.showMagiccubeOffline(commonDialog);
        }
    }
}
