/*
 * Contract between the security screen and ModelImp for loading the sensor list, switching
 * security modes, opening locks and navigating to other screens. Asynchronous results come back
 * through the three nested callback interfaces.
 */
package com.zenlavex.homemate.security.model;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Security;

import java.util.ArrayList;

public interface ModelInter {

    void getData(Context mContext,  String currentUserName,  String currentMainUid, OnDataCompleteListener listener);

    void showTipDialog(Context mContext);

    void unlockConfirm(Context context, String currentUserName, String uid, String deviceId, TextView tipsTextView, String password, OnUnlockListener onUnlockListener);

    void showOpenLockDialog(Context mContext, String currentUserName, String uid, String deviceId);

    /**
     * selected is 2, 1 or 0 for leave-home, at-home or disarm.
     */
    void setSecurityRequest(Context mContext, String mMainUid, int selected, OnSecurityCompleteListener listener);

    void goToAddDevice(Context mContext, Bundle mBundle);

    void goToDeviceControlActivity(Context mContext, Device mDevice);

    boolean isOldVersion(String mMainUid);

    void loadMessageLastFromServer(Context mContext);

    public interface OnSecurityCompleteListener {
        void onSecurityCompete(Security security);
    }

    public interface OnDataCompleteListener {
        /**
         * show tells whether any sensor besides cameras and locks exists; list mixes Head,
         * Section, Device and marker objects in display order.
         */
        void onLoadComplete(boolean show, ArrayList<Object> list);
    }

    public interface OnUnlockListener {
        void onUnlockFinish(String uid, String deviceId, int result);
        /**
         * Called when the unlock dialog must close without a device result, such as on lockout.
         */
        void onDismiss();
    }
}
