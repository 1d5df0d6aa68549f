/*
 * Supplies the security screen with its data and actions. getData builds a flat list on a
 * background thread: one Head, then each Section header followed by its sensors sorted by room and
 * device id, then an Empty or Fill marker. setSecurityRequest compares the stored Security rows
 * with the wanted mode, sends a SecurityRequest only when a change is needed, and then reports the
 * re-read row. Lock opening runs from showOpenLockDialog through unlockConfirm to unlock; these
 * compare an MD5 of the entered password with the cached one and keep a per-user attempt count and
 * timestamp in LockCache.
 */
package com.zenlavex.homemate.security.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.control.CameraActivity;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.manage.add.DeviceAddListActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.device.ys.YsCameraActivity;
import com.zenlavex.homemate.model.SecurityRequest;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.security.SecurityUtils;
import com.zenlavex.homemate.security.adapters.Empty;
import com.zenlavex.homemate.security.adapters.Fill;
import com.zenlavex.homemate.security.adapters.Head;
import com.zenlavex.homemate.security.adapters.Section;
import com.zenlavex.homemate.sharedPreferences.LockCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.password.PasswordForgotActivity;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.popup.ConfirmAndCancelPopup;
import com.zenlavex.homemate.view.popup.PasswordErrorPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance fields; values that must survive between calls are read from and written to
 * SecurityDao, DeviceDao, UserCache and LockCache.
 */
public class ModelImp implements ModelInter {

    private final static String TAG = "ModelImp";

    /**
     * The work runs on a new plain Thread, so listener.onLoadComplete is called off the caller's
     * thread and any view updates must be posted back by the listener. Nothing is loaded at all
     * when listener is null.
     */
    @Override
    public void getData(final Context context, final String currentUserName, final String currentMainUid, final OnDataCompleteListener listener) {
        new Thread() {
            @Override
            public void run() {
                if(listener != null) {
                    LinkedHashMap<Section, ArrayList<Device>> map = new LinkedHashMap<Section, ArrayList<Device>>();
                    ArrayList<Object> data = new ArrayList<Object>();
                    // hasBody is true when at least one sensor other than a camera or lock was
                    // found, even if that sensor's type matched no section.
                    boolean hasBody = loadSecurityDevice(context, currentUserName, map);
                    // The Head built here reads, and when map is empty rewrites, the at-home and
                    // leave-home rows, so it must run after map has been filled.
                    generateDataList(currentMainUid, map, data);
                    listener.onLoadComplete(hasBody, data);
                }
            }
        }.start();
    }

    @Override
    public void setSecurityRequest(final Context context, final String mainUid, int armType, final OnSecurityCompleteListener listener) {
        SecurityRequest request = new SecurityRequest(context) {
            @Override
            public void onSecurityRequestResult(String resultUid, int result, Security resultSecurity) {
                // On success the row is re-read from SecurityDao by arm type 0 instead of using
                // resultSecurity. A found row with secType 0 shows intelligent_scene_securityed,
                // no row shows intelligent_scene_unsecurity, and the listener receives that row,
                // which may be null.
                if (result == 0) {
                    Security selSecurity = SecurityDao.getInstance().selSecurityByArmType(resultUid, 0);
                    if (selSecurity != null) {
                        if (selSecurity.getSecType() == 0) {
                            ToastUtil.showToast(context.getResources().getString(R.string.intelligent_scene_securityed));
                        }
                    }
                    if(selSecurity == null){
                        ToastUtil.showToast(context.getResources().getString(R.string.intelligent_scene_unsecurity));
                    }
                    if(listener != null){
                        listener.onSecurityCompete(selSecurity);
                    }

                } else {
                    // A nonzero result only shows an error toast; the listener is not called in
                    // this case.
                    ToastUtil.toastError(result);
                }
            }
        };
        Security security = null;
        Security inHomeSecurity;
        Security leaveHomeSecurity;

        // the request is skipped when the selected security already has the target state
        if (armType == 2) {
            // Example: armType 2 with a leave-home row whose isArm is 1 sends that row with
            // armType 0. If that row's isArm is already 0, security stays null and nothing is
            // sent.
            leaveHomeSecurity = SecurityDao.getInstance().selSecurity(mainUid, 1);
            if (leaveHomeSecurity == null || leaveHomeSecurity.getIsArm() != 0) {
                security = leaveHomeSecurity;
                armType = 0;
            }
        } else if (armType == 1) {
            inHomeSecurity = SecurityDao.getInstance().selSecurity(mainUid, 0);
            if (inHomeSecurity == null || inHomeSecurity.getIsArm() != 0) {
                security = inHomeSecurity;
                armType = 0;
            }
        } else if (armType == 0) {
            // Incoming 0 looks the row up by arm type rather than by index, so whichever row
            // currently has arm type 0 is switched, and it is sent with armType 1.
            inHomeSecurity = SecurityDao.getInstance().selSecurityByArmType(mainUid, 0);
            if (inHomeSecurity == null || inHomeSecurity.getIsArm() != 1) {
                security = inHomeSecurity;
                armType = 1;
            }
        }

        // A null security means either nothing needs changing or no row is stored; in both cases
        // no request is made and the listener is never called.
        if (security != null) {
            String userName = UserCache.getCurrentUserName(context);
            int delayTime = 0;
            if(armType == 1) {
                delayTime = 0;
            } else {
                // Only requests sent with armType 0 can carry a delay: a row with secType 1 gets
                // 60, and every other secType gets 0.
                delayTime = security.getSecType() == 1 ? 60 : 0;
            }
            request.startSecurityRequest(mainUid, userName, security.getSecurityId(), armType, delayTime);
        }
    }

    @Override
    public void goToAddDevice(Context mContext, Bundle mBundle) {
        // Taps inside ClickUtil's double-click window are ignored. mBundle is not used.
        if (!ClickUtil.isFastDoubleClick()) {
            Intent intent = new Intent(mContext, DeviceAddListActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Puts one empty Section per type into securityBody, in camera-then-getSecurityTypes order,
     * since the LinkedHashMap's insertion order becomes display order. Sensors are then dropped
     * into their sections. Sections left empty are removed only when the sensor list is non-null;
     * a null list leaves every section in place with an empty list.
     */
    private boolean loadSecurityDevice(Context context, String currentUserName, LinkedHashMap<Section, ArrayList<Device>> securityBody) {
        boolean hasOtherType = false;


        String currentMainId = UserCache.getCurrentMainUid(context);
        String currentUserId = UserCache.getCurrentUserId(context);
        List<Device> list = DeviceTool.getSecuritySensor(context, currentUserId, currentUserName, currentMainId);

        int[] types = DeviceUtil.getSecurityTypes();
        // data has one extra leading slot. Example: with types of length 3, data has length 4 and
        // types[0] lands in data[1].
        int data[] = new int[types.length + 1];
        for (int i = 0; i < data.length; i++) {
            if (i == 0) {
                // camera section comes first
                data[0] = 14;
            } else {
                data[i] = types[i - 1];
            }
        }
        Section section;
        // sectionMap looks up the Section for a device type directly, and that Section object then
        // serves as the key into securityBody.
        HashMap<Integer, Section> sectionMap = new HashMap<Integer, Section>();
        for (int tempSection : data) {
            section = new Section();
            section.setDeviceType(tempSection);
            securityBody.put(section, new ArrayList<Device>());
            sectionMap.put(tempSection, section);
        }
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Device device = list.get(i);
                int deviceType = device.getDeviceType();
                // these types share one section
                if(deviceType == DeviceType.MAGNETIC
                        || deviceType == DeviceType.MAGNETIC_DRAWER
                        || deviceType == DeviceType.MAGNETIC_WINDOW
                        || deviceType == DeviceType.MAGNETIC_OTHER ){
                    // After this merge only DeviceType.MAGNETIC needs a Section for the four
                    // magnetic variants.
                    deviceType = DeviceType.MAGNETIC;
                }
                if (deviceType != DeviceType.CAMERA
                        && deviceType != DeviceType.LOCK) {
                    hasOtherType = true;
                }
                // A device whose type has no Section is left out of the result, but it has already
                // counted toward hasOtherType.
                section = sectionMap.get(deviceType);
                if (section != null) {
                    ArrayList<Device> deviceList = securityBody.get(section);
                    if (deviceList != null) {
                        deviceList.add(device);
                    }
                }
            }
            // Removal goes through the iterator so entries can be deleted during iteration without
            // a ConcurrentModificationException.
            for (Iterator<Map.Entry<Section, ArrayList<Device>>> it = securityBody.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Section, ArrayList<Device>> item = it.next();
                ArrayList<Device> obj = item.getValue();
                if (obj.size() == 0)
                    it.remove();
            }
        }
        return hasOtherType;
    }

    /**
     * The resulting order is Head, then for each section its Section key followed by its sorted
     * devices, then one trailing marker.
     */
    private void generateDataList(String currentMainUid, LinkedHashMap<Section, ArrayList<Device>> securityBody, ArrayList<Object> data) {
        data.clear();
        data.add(getSecurityHead(securityBody, currentMainUid));
        for (Map.Entry<Section, ArrayList<Device>> item : securityBody.entrySet()) {
            data.add(item.getKey());
            // Sorting is done in place on the map's own lists before they are copied into data.
            sortMap(item.getValue());
            data.addAll(item.getValue());
        }
        // A size of 1 means only the Head was added, because securityBody had no entries, so an
        // Empty marker follows; otherwise a Fill marker closes the list.
        if (data.size() == 1) {
            data.add(new Empty());
        } else {
            data.add(new Fill());
        }
    }

    /**
     * Orders by roomId, then by deviceId; both must be non-null, since compareTo is called on
     * them. Example: (r2,d1),(r1,d9),(r1,d3) becomes (r1,d3),(r1,d9),(r2,d1).
     */
    private void sortMap(ArrayList<Device> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<Device>() {
                @Override
                public int compare(Device lhs, Device rhs) {
                    int num = lhs.getRoomId().compareTo(rhs.getRoomId());
                    if (num == 0) {
                        return lhs.getDeviceId().compareTo(rhs.getDeviceId());
                    } else {
                        return num;
                    }
                }
            });
        }
    }

    @Override
    public void goToDeviceControlActivity(Context context, Device device) {
        jumpControl(context, device);
    }

    @Override
    public boolean isOldVersion(String mainUid) {
        return SecurityUtils.judgeOldHost(mainUid);
    }

    @Override
    public void loadMessageLastFromServer(Context mContext) {
        LoadUtil.queryLatestMessages(UserCache.getCurrentUserId(mContext));
    }

    /**
     * 跳转到设备控制页面
     */
    private void jumpControl(Context context, Device device) {
        MyLogger.commLog().d("jumpControl()-device:" + device);
        String activityName = null;
        // With a null device or empty device id, nothing is started and only an error is logged.
        if (device != null && !StringUtil.isEmpty(device.getDeviceId())) {
            if (device.getDeviceType() == DeviceType.CAMERA) {
                CameraInfoDao cameraInfoDao = new CameraInfoDao();
                CameraInfo cameraInfo = new CameraInfoDao().selCameraInfoByUid(device.getUid());
                if (cameraInfo == null) {
                    // fall back to the device's extAddr
                    cameraInfo = cameraInfoDao.selCameraInfoByUid(device.getExtAddr());
                }
                // Camera record type 0 opens CameraActivity and types 1 and 2 open
                // YsCameraActivity. Any other type, or no record under either uid or extAddr,
                // falls through to VelravikDeviceVideoActivity.
                if (cameraInfo != null && cameraInfo.getType() == 0) {
                    activityName = CameraActivity.class.getName();
                } else if (cameraInfo != null && (cameraInfo.getType() == 1 || cameraInfo.getType() == 2)) {
                    activityName = YsCameraActivity.class.getName();
                } else {
                    activityName = VelravikDeviceVideoActivity.class.getName();
                }
            } else if (ProductManage.isSmartLock(device)) {
                activityName = LockRecordActivity.class.getName();
            } else {
                activityName = DeviceTool.getControlActivityNameByDeviceType(device);
            }

            // An empty name from DeviceTool means no activity is started and nothing is logged.
            if (!StringUtil.isEmpty(activityName)) {
                Intent intent = new Intent();
                intent.setClassName(context, activityName);
                // Target activities read the Device under "device" and the flag "is_home_click".
                // Passing Device to putExtra requires it to be Parcelable or Serializable.
                intent.putExtra("device", device);
                intent.putExtra("is_home_click", true);
                context.startActivity(intent);
            }
        } else {
            MyLogger.kLog().e("Could not found device view by " + device);
        }
    }





    /**
     * Returns state 0 when either row is missing or both have isArm 1. It returns 1 (or 3 when
     * isOccurred is 1) when only the at-home row has isArm 0, and 2 (or 4) when only the
     * leave-home row has isArm 0. It returns -1 when both have isArm 0.
     */
    private Head getSecurityHead(LinkedHashMap<Section, ArrayList<Device>> securityBody, String currentMainId) {
        Head head = new Head();
        Security inHomeSecurity = getAtHomeSecurity(currentMainId);
        Security leaveHomeSecurity = getLeaveHomeSecurity(currentMainId);
        if (inHomeSecurity != null && leaveHomeSecurity != null) {
            // With no sections, both rows are written back with isArm 1 and isOccurred 0. This
            // database side effect runs on getData's background thread.
            if (securityBody == null || securityBody.size() == 0) {
                inHomeSecurity.setIsArm(1);
                inHomeSecurity.setIsOccurred(0);
                leaveHomeSecurity.setIsArm(1);
                leaveHomeSecurity.setIsOccurred(0);
                SecurityDao.getInstance().updSecurity(inHomeSecurity);
                SecurityDao.getInstance().updSecurity(leaveHomeSecurity);
                head.setmCurrentSecurity(0);
            } else {
                // Example: at-home isArm 0 and isOccurred 1, with leave-home isArm 1, gives state
                // 3.
                if (inHomeSecurity.getIsArm() == 0 && leaveHomeSecurity.getIsArm() == 1) {
                    if(inHomeSecurity.getIsOccurred() == 1) {
                        head.setmCurrentSecurity(3);
                    } else {
                        head.setmCurrentSecurity(1);
                    }
                } else if (inHomeSecurity.getIsArm() == 1 && leaveHomeSecurity.getIsArm() == 0) {
                    if(leaveHomeSecurity.getIsOccurred() == 1) {
                        head.setmCurrentSecurity(4);
                    } else {
                        head.setmCurrentSecurity(2);
                    }
                } else if (inHomeSecurity.getIsArm() == 1 && leaveHomeSecurity.getIsArm() == 1) {
                    head.setmCurrentSecurity(0);
                } else {
                    head.setmCurrentSecurity(-1);
                }
            }
        } else {
            head.setmCurrentSecurity(0);
        }
        return head;
    }

    /**
     * Index 0 here and index 1 in getLeaveHomeSecurity are the same indexes setSecurityRequest
     * uses for incoming armType 1 and 2.
     */
    private Security getAtHomeSecurity(String mMainUid) {
        return SecurityDao.getInstance().selSecurity(mMainUid, 0);
    }

    private Security getLeaveHomeSecurity(String mMainUid) {
        return SecurityDao.getInstance().selSecurity(mMainUid, 1);
    }

    @Override
    public void showTipDialog(final Context context) {
        // The dialog cannot be closed by an outside touch; one of the two buttons has to close it.
        final AlertDialog myDialog = new AlertDialog.Builder(context).create();
        Window window = myDialog.getWindow();
        myDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_device_one_button, null);
        myDialog.setView(LayoutInflater.from(context).inflate(R.layout.dialog_no_device_one_button, null));
        myDialog.show();
        // setContentView(view) runs after show(), so the later window.findViewById calls search
        // this inflated view.
        myDialog.getWindow().setContentView(view);
        myDialog.getWindow().setGravity(Gravity.CENTER);
        // The fixed 300 by 500 dp size is converted to pixels for the current screen density.
        myDialog.getWindow().setLayout(DisplayUtils.dipToPx(context, 300.0F), DisplayUtils.dipToPx(context, 500.0F));
        window.findViewById(R.id.nextTipButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        window.findViewById(R.id.goAddButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // Adding goes through goToAddDevice, so its double-click guard applies here too.
                goToAddDevice(context, null);
            }
        });
    }

    /**
     * While the per-user count in LockCache is positive, the attempt goes to unlock. At 0 the user
     * is locked out until 3600 seconds after the saved lock time; after that the count is reset to
     * 5 and the attempt proceeds. An empty password returns with no feedback.
     */
    @Override
    public void unlockConfirm(final Context context, String currentUserName, String uid, String deviceId, TextView tipsTextView, String password, OnUnlockListener unlockListener) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // Only the MD5 digest is carried further; unlock compares it with UserCache's stored MD5
        // password.
        password = MD5.encryptMD5(password);
        int unLockTimes = LockCache.getUnLockTimes(context, currentUserName);
        MyLogger.commLog().d("open() unLockTimes = " + unLockTimes);
        if (unLockTimes > 0) {
            unlock(context, currentUserName, uid, deviceId, tipsTextView, password, unLockTimes, unlockListener);
        } else if (unLockTimes == 0) {
            // lockTime is the number of seconds since the last failed attempt was saved. Example:
            // 1500 s elapsed gives minute = 60 - 25 = 35 in the tip text; at 3600 s or more the
            // lockout ends.
            long lockTime = System.currentTimeMillis() / 1000 - LockCache.getLockTime(context, currentUserName);
            int minute = (int) (60 - lockTime / 60);
            if (lockTime >= 60 * 60) {
                LockCache.saveUnLockTimes(context, currentUserName, 5);
                unlock(context, currentUserName, uid, deviceId, tipsTextView, password, 5, unlockListener);
            } else {
                String tipsLeft = context.getResources().getString(R.string.lock_password_error_tips);
                String buttonText = context.getResources().getString(R.string.lock_know);
                String content = String.format(tipsLeft, "" + minute);
                if (unlockListener != null) {
                    unlockListener.onDismiss();
                }
                InputErrorPopup popup = new InputErrorPopup(context);
                popup.showPopup(context, content, buttonText);
            }
        }
    }

    /**
     * On a match the unlock command is sent and the count is restored to 5 right away, without
     * waiting for the device result. On a mismatch each failure lowers the count and saves the
     * current time. Example: count 3 and a wrong password save 2 and show 2 in tipsTextView. Count
     * 1 saves 0, closes the dialog through onDismiss, and shows the 60-minute popup.
     */
    private void unlock(final Context context, final String currentUserName, final String uid
            , final String deviceId, TextView tipsTextView, String password, int unLockTimes, final OnUnlockListener unlockListener) {

        if (password.equals(UserCache.getMd5Password(context, currentUserName))) {
            new ControlDevice(context) {
                @Override
                public void onControlDeviceResult(String uid, String deviceId, int result) {
                    if (unlockListener != null) {
                        unlockListener.onUnlockFinish(uid, deviceId, result);
                    }
                }
            }.unlock(uid, deviceId);
            LockCache.saveUnLockTimes(context, currentUserName, 5);
        } else {
            if (unLockTimes > 1) {
                unLockTimes--;
                LockCache.saveUnLockTimes(context, currentUserName, unLockTimes);
                tipsTextView.setText(String.format(context.getResources().getString(R.string.lock_password_error), "" + unLockTimes));
                // The time is saved on every failure, so the hour-long wait in unlockConfirm
                // counts from the final failed attempt.
                LockCache.saveLockTime(context, currentUserName, System.currentTimeMillis() / 1000);
            } else {
                unLockTimes--;
                LockCache.saveUnLockTimes(context, currentUserName, unLockTimes);
                LockCache.saveLockTime(context, currentUserName, System.currentTimeMillis() / 1000);
                String tipsLeft = context.getResources().getString(R.string.lock_password_error_tips);
                String buttonText = context.getResources().getString(R.string.lock_know);
                String content = String.format(tipsLeft, "60");
                if (unlockListener != null) {
                    unlockListener.onDismiss();
                }
                new InputErrorPopup(context).showPopup(context, content, buttonText);
            }
        }
    }

    /**
     * context must be an Activity, because it is cast to get the layout inflater and the fragment
     * manager. The dialog stays open after a wrong password, with tipsTextView updated. It closes
     * when the device answers or on lockout.
     */
    @Override
    public void showOpenLockDialog(final Context context, final String currentUserName, final String uid, final String deviceId) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_unlock_popup, null);
        final AlertDialog myDialog = new AlertDialog.Builder(context).create();
        Window window = myDialog.getWindow();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_unlock_popup, null));
        myDialog.show();
        myDialog.getWindow().setContentView(view);
        final EditText etPassword = (EditText) window.findViewById(R.id.etPassword);
        final TextView tipsTextView = (TextView) window.findViewById(R.id.tipsTextView);
        window.findViewById(R.id.tvForgetPassword).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The unlock dialog is closed before the confirmation is shown; continuing opens
                // PasswordForgotActivity.
                myDialog.dismiss();
                final DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
                dialogFragmentTwoButton.setTitle(context.getResources().getString(R.string.warm_tips));
                dialogFragmentTwoButton.setContent(context.getResources().getString(R.string.lock_modify_password_tips));
                dialogFragmentTwoButton.setLeftButtonText(context.getResources().getString(R.string.lock_quit_modify_password));
                dialogFragmentTwoButton.setRightButtonText(context.getResources().getString(R.string.lock_continue_modify_password));
                dialogFragmentTwoButton.setLeftTextColor(context.getResources().getColor(R.color.green));
                dialogFragmentTwoButton.setRightTextColor(context.getResources().getColor(R.color.green));
                dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        dialogFragmentTwoButton.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(View v) {
                        dialogFragmentTwoButton.dismiss();
                        Intent intent = new Intent(context, PasswordForgotActivity.class);
                        context.startActivity(intent);
                    }
                });
                dialogFragmentTwoButton.show(((Activity) context).getFragmentManager(), "");
            }
        });

        window.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        window.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockConfirm(context, currentUserName, uid, deviceId, tipsTextView, etPassword.getText().toString(), new OnUnlockListener() {
                    @Override
                    public void onUnlockFinish(String uid, String deviceId, int result) {
                        myDialog.dismiss();
                        DeviceDao dao = new DeviceDao();
                        Device device = dao.selDevice(uid, deviceId);
                        // An error toast appears only when the stored device is a lock and the
                        // result is nonzero; a device missing from DeviceDao is treated as type 0.
                        int deviceType = device != null ? device.getDeviceType() : 0;
                        if (deviceType == DeviceType.LOCK && result != 0) {
                            ToastUtil.toastError(result);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        myDialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Reached from InputErrorPopup.forgetPassword. Confirm opens PasswordForgotActivity before
     * dismissing, and cancel only dismisses.
     */
    private class ModifyPopup extends ConfirmAndCancelPopup {
        private Context context;

        public ModifyPopup(Context context) {
            this.context = context;
        }

        @Override
        public void confirm() {
            Intent intent = new Intent(context, PasswordForgotActivity.class);
            context.startActivity(intent);
            dismiss();
        }

        @Override
        public void cancel() {
            dismiss();
        }
    }

    /**
     * Shown on lockout. Its forget-password action dismisses itself and opens a ModifyPopup with
     * the same context.
     */
    private class InputErrorPopup extends PasswordErrorPopup {
        private Context context;

        public InputErrorPopup(Context context) {
            this.context = context;
        }

        @Override
        public void confirm() {
            dismiss();
        }

        @Override
        public void forgetPassword() {
            dismiss();
            ModifyPopup modifyPopup = new ModifyPopup(context);
            modifyPopup.showPopup(context, context.getResources().getString(R.string.lock_modify_password_tips),
                    context.getResources().getString(R.string.lock_continue_modify_password),
                    context.getResources().getString(R.string.lock_quit_modify_password));
        }
    }

}
