/*
 * Presenter for the security screen. It forwards arming and lock requests to a model built on
 * ModelImp, and sends taps on sensors and locks to the matching activity. Arming goes through
 * setSecurityStatus, and its completion calls freshRecyclerView. That reload stores the returned
 * list in mDataArrayList, hands it to SecurityView and then works out the status code for the arm
 * button. isNeedFreshStatus later searches that cached list, so it returns false until a load has
 * delivered a list. Most other methods just delegate to the model.
 */
package com.zenlavex.homemate.security.presenter;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.security.SecurityMessageActivity;
import com.zenlavex.homemate.security.SecuritySettingActivity;
import com.zenlavex.homemate.security.adapters.Head;
import com.zenlavex.homemate.security.model.ModelImp;
import com.zenlavex.homemate.security.model.ModelInter;
import com.zenlavex.homemate.security.view.SecurityView;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.DialogFragmentOneButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:安防页面presenter层
 */
public class SecurityPresenter {
    private static final String TAG = SecurityPresenter.class.getSimpleName();
    private Context context;
    private SecurityView securityView;
    ModelInter modelInter;
    /**
     * 数据集合
     */
    private List<Object> mDataArrayList;//包括传感器列表

    public SecurityPresenter(Context context, SecurityView securityView) {
        this.context = context;
        this.securityView = securityView;
        // Each presenter builds its own model instance here, and every model call below goes
        // through it.
        modelInter = new ModelImp();
    }

    /**
     * 进入安防事件消息Activity
     *
     * @param context
     */
    public void goToSecurityRecordActivity(Context context) {
        Intent itent = new Intent(context, SecurityMessageActivity.class);
        context.startActivity(itent);
    }

    /**
     * 进入安防设置界面
     */
    public void goToSecuritySet(Context context, View view) {
        Intent intent = new Intent(context, SecuritySettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 控制安防模式
     */
    public void setSecurityStatus(Context context, final String userName, final String mainUid, int status) {
        // The model reports back through this listener. A null Security, or any secType other than
        // 1, leads to a normal reload. secType 1 makes the reload force the UI status to 5.
        modelInter.setSecurityRequest(context, mainUid, status, new ModelInter.OnSecurityCompleteListener() {
            @Override
            public void onSecurityCompete(Security security) {
                Log.e(TAG, "onSecurityCompete");
                boolean isOutSecurityReading = false;
                if (security != null && security.getSecType() == 1) {
                    //外出布防
                    isOutSecurityReading = true;
                }
                freshRecyclerView(context, userName, mainUid, isOutSecurityReading);

            }
        });
    }

    /**
     * 进入传感器界面
     */
    public void goToSecuritySensorActivity(Context context, View v) {
        // A tap that ClickUtil flags as a fast double click is only logged. The view's tag must
        // hold the Device. Sensor types accepted by isGoSensorStatusRecord open their status
        // record. LOCK devices open the lock record when ProductManage reports a smart lock, and
        // the device settings otherwise. Every other type is handed to the model.
        if (!ClickUtil.isFastDoubleClick()) {
            Device device = (Device) v.getTag();
            int deviceType = device.getDeviceType();
            if (isGoSensorStatusRecord(deviceType)) {
                Intent intent = new Intent();
                intent.setClassName(context, SensorStatusRecordActivity.class.getName());
                intent.putExtra("device", device);
                context.startActivity(intent);
            } else if (deviceType == DeviceType.LOCK) {
                if (ProductManage.isSmartLock(device)) {//智能锁
                    Intent intent = new Intent(context, LockRecordActivity.class);
                    intent.putExtra("device", device);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, BaseDeviceSettingActivity.class);
                    intent.putExtra("device", device);
                    context.startActivity(intent);
                }
            } else {
                modelInter.goToDeviceControlActivity(context, device);
            }
        } else {
            MyLogger.commLog().w("onClick()-Click too fast,only do once.");
        }
    }


    /**
     * 检测到设备添加
     */
    public void goToAddDevice(Context context, Bundle bundle) {
        modelInter.goToAddDevice(context, bundle);

    }


    /**
     * 智能锁远程控制
     */

    public void lockControl(Context context, FragmentManager fragmentManager, String userId, String userName, View view) {
        //首先获取email和管理员手机号
        AccountDao accountDao = new AccountDao();
        Account account = accountDao.selAccountByUserId(userId);
        // Remote unlock needs an email or a phone on the account. If both are empty, only a tip
        // dialog is shown. The lookup must find an account for userId.
        if (TextUtils.isEmpty(account.getEmail()) && TextUtils.isEmpty(account.getPhone())) {
            //提示管理员手机号邮箱为空
            DialogFragmentOneButton dialogFragment = new DialogFragmentOneButton();
            dialogFragment.setTitle((context.getResources().getString(R.string.warm_tips)));
            dialogFragment.setContent(context.getResources().getString(R.string.lock_phone_email_empty));
            dialogFragment.show(fragmentManager, "");
            return;
        } else {
            //获取当前UID和deviceId
            Object tag = view.getTag(R.id.tag_device);
            Device mDevice = (Device) tag;
            String currentUid = mDevice.getUid();
            String deviceId = mDevice.getDeviceId();
            // The model shows the remote-unlock dialog for this device's uid and id.
            modelInter.showOpenLockDialog(context, userName, currentUid, deviceId);

        }
    }

    /**
     * 传感器信息集合获取完成返回回调方法
     */
    public void freshRecyclerView(Context context, String userName, String mainUid, final boolean isoutSecurityReading) {
        // The listener acts only on a non-null list. A null list leaves mDataArrayList and the
        // view as they were.
        modelInter.getData(context, userName, mainUid, new ModelInter.OnDataCompleteListener() {
            @Override
            public void onLoadComplete(boolean status, ArrayList<Object> sensorList) {
                if (sensorList != null) {
                    mDataArrayList = sensorList;
                    securityView.freshSensorList(sensorList);
                    // The first element must be the Head entry, so the list must not be empty.
                    Head head = (Head) mDataArrayList.get(0);//获得当前安防状态传递给UI
                    // The status stays 0 when the load reports failure. Otherwise it is the Head's
                    // current status, or 5 when the reload follows out-arming. Example: with
                    // status true and a Head status of 2, the flag false gives 2, and the flag
                    // true gives 5.
                    int currentSecurityStatus = 0;
                    if (status) {
                        //更新报警按钮状态
                        currentSecurityStatus = head.getmCurrentSecurity();//获取安防当前的状态
                        if (isoutSecurityReading) {
                            currentSecurityStatus = 5;
                        }

                    }

                    securityView.setSecurityViewStatus(currentSecurityStatus);
                }
            }
        });
        // This event is posted once getData returns, whether or not the listener has already run.
        EventBus.getDefault().post(new ViewEvent(8));
    }


    /**
     * 判断是否需要刷新
     *
     * @param deviceId 被修改的设备ID
     * @return 本地存在则返回true
     */

    public boolean isNeedFreshStatus(String deviceId) {
        // Returns true only when the cached list holds a Device whose id equals deviceId. An empty
        // id, a list not yet loaded, or no match gives false, and the loop stops at the first
        // match.
        boolean isNeedFresh = false;
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (mDataArrayList != null && mDataArrayList.size() > 0) {
            //传感器可以在本地增加
            for (Object obj : mDataArrayList) {
                Device device;
                if (obj != null && obj instanceof Device) {
                    device = (Device) obj;
                    if (device != null) {
                        String deviceLocalId = device.getDeviceId();
                        if (deviceLocalId.equals(deviceId)) {
                            isNeedFresh = true;
                            break;
                        }
                    }
                }

            }
        }
        return isNeedFresh;
    }

    public void judgeVersionIsOld(String version) {
        // The model's verdict is passed straight to the view as true or false.
        if (modelInter.isOldVersion(version)) {//版本过低
            securityView.setVersionIsOld(true);
        } else {
            securityView.setVersionIsOld(false);
        }
    }

    public void loadMessageLastData(Context context) {
        modelInter.loadMessageLastFromServer(context);
    }

    public void showDialog(Context context) {
        modelInter.showTipDialog(context);
    }

    /**
     * 是否进入传感器状态记录界面
     */
    private boolean isGoSensorStatusRecord(int deviceType) {
        // The ten sensor types listed here open SensorStatusRecordActivity. Any other type returns
        // false, and goToSecuritySensorActivity then routes it to the lock or control screens.
        switch (deviceType) {
            case DeviceType.INFRARED_SENSOR:
            case DeviceType.MAGNETIC:
            case DeviceType.MAGNETIC_WINDOW:
            case DeviceType.MAGNETIC_DRAWER:
            case DeviceType.MAGNETIC_OTHER:
            case DeviceType.SMOKE_SENSOR:
            case DeviceType.FLAMMABLE_GAS:
            case DeviceType.CO_SENSOR:
            case DeviceType.WATER_SENSOR:
            case DeviceType.SOS_SENSOR:
                return true;
        }
        return false;
    }

}
