/*
 * Base fragment for the recording pages. onCreate caches the host activity, reads the "device"
 * argument set by the host, and takes the connection of the app-wide device object when one
 * exists. Subclasses then use fullScreen to switch the window in and out of full screen, and
 * fragmentDissiomDialog to close the host's dialog.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.WindowManager;

import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.entity.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;

/**
 * 大拿录像查看基础类
 */
public class VelravikVideoRecordBaseFragment extends Fragment {

    protected Activity mActivity;
    protected Device velravikDevice;
    /**
     * Stays null when the application holds no device, so subclasses must check it before use.
     */
    protected Connection velravikConnection;
    protected com.zenlavex.homemate.bo.Device homeMateDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Requires arguments containing a serializable "device". The host activity puts it there
        // before adding the fragment; without it this line fails.
        homeMateDevice = (com.zenlavex.homemate.bo.Device) getArguments().getSerializable
                ("device");
        //获取直连设备
        velravikDevice = ((ViHomeProApp)getActivity().getApplication()).getVelravikDevice();
        if(velravikDevice!=null){
            velravikConnection = velravikDevice.getConnection();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Full screen is set through the window attributes, and no-limits layout through
     * addFlags/clearFlags, so calling true and then false restores both. Requires onCreate to have
     * set mActivity.
     */
    protected void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(lp);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(attr);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Closes the dialog only while the fragment is attached, and assumes the host is a
     * BaseActivity.
     */
    protected void fragmentDissiomDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }
}
