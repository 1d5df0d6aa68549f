/*
 * Base for the Velravik list fragments. onCreate takes the device from the fragment arguments and
 * the Velravik device from the application. A subclass starts the login flow with getUerInfo,
 * which asks DeviceApi for an access token. The answer comes back through onResultReturn, which
 * stores the token and then calls loginByAccessToken. Every outcome is passed to
 * mLoginStateCallBack, so a subclass must set it before starting the flow.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Device;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;

/**
 * Base for the Velravik list fragments. It needs a "device" argument and the Velravik device held by
 * the application, and it reports token and login results only through mLoginStateCallBack.
 */
public class VelravikBaseFragment extends Fragment implements View.OnClickListener, BaseResultListener {

    /**
     * Stays null unless a subclass sets it; each report checks for null, so outcomes are dropped
     * silently when it is unset.
     */
    protected LoginStateCallBack mLoginStateCallBack;
    protected com.zenlavex.homemate.bo.Device homeMateDevice;
    protected Device velravikDevice;
    protected  Connection velravikConnection;
    protected int loginCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments holding a Device under "device", which VelravikAlarmMsgListActivity
        // supplies for each list fragment it creates.
        homeMateDevice = (com.zenlavex.homemate.bo.Device) getArguments().getSerializable("device");
        velravikDevice = ((ViHomeProApp) getActivity().getApplication()).getVelravikDevice();
        // With no Velravik device on the application, velravikConnection stays null.
        if (velravikDevice != null){
            velravikConnection = velravikDevice.getConnection();
        }
    }

    /**
     * Call only while attached to a BaseActivity; unlike the dismiss helper, this does not check
     * for a detached fragment.
     */
    protected void fragmentShowDialog() {
        ((BaseActivity) getActivity()).showDialogNow();
    }

    protected void fragmentDismissonDialog() {
        if (getActivity()!=null) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }


    /**
     * Does nothing when the fragment is detached; otherwise the token answer arrives later in
     * onResultReturn.
     */
    protected void getUerInfo() {
        if (getActivity() != null) {
            getVelravikAccessToken();
        }
    }


    private void getVelravikAccessToken() {
        DeviceApi.velravikGetAccessToken(this);
    }

    /**
     * A missing or failed token ends the attempt with getTokenFail; a usable token leads to
     * exactly one login success or failure.
     */
    interface LoginStateCallBack {
        void loginVelravikSuccess();

        void getTokenFail();

        void loginVelravikFail();
    }

    private String globalAccessToken;
    private String globaltokenSecret;

    /**
     * The platform handler has two failure paths, command failure and transport failure, and both
     * are reported as loginVelravikFail.
     */
    protected void loginByAccessToken(final String token, final String tokenSecret) {
        Session.loginWithTokenAuth(0, token, tokenSecret, AppType.ANDROID, null, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                if (mLoginStateCallBack != null) {
                    mLoginStateCallBack.loginVelravikSuccess();
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (mLoginStateCallBack != null) {
                    mLoginStateCallBack.loginVelravikFail();
                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (mLoginStateCallBack != null) {
                    mLoginStateCallBack.loginVelravikFail();
                }
            }
        });
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // The API answer can arrive after the fragment has detached, when the activity casts below
        // would fail.
        if (getActivity() == null) {
            return;
        }
        // 148: result of the Velravik access token request
        if (baseEvent.getCmd() == 148) {
            if (baseEvent.isSuccess()) {
                VelravikGetTokenBean velravikGetTokenBean = ((VelravikGetTokenEvent) baseEvent).getVelravikGetTokenBean();
                // The bean is stored for the current user before its fields are checked, so even a
                // bean without a token or secret is written.
                VelravikSharePreference.setVelravikAccessToken(getActivity(), velravikGetTokenBean,
                        ((BaseActivity) getActivity()).getUserId_2());
                // Login is attempted only when both the token and the secret are present;
                // otherwise the failure is reported as a token failure.
                if (velravikGetTokenBean != null && velravikGetTokenBean.getAccessToken() != null
                        && velravikGetTokenBean.getTokenSecret() != null) {
                    globalAccessToken=velravikGetTokenBean.getAccessToken();
                    globaltokenSecret=velravikGetTokenBean.getTokenSecret();
                    loginByAccessToken(velravikGetTokenBean.getAccessToken(), velravikGetTokenBean.getTokenSecret());
                } else {
                    if (mLoginStateCallBack != null) {
                        mLoginStateCallBack.getTokenFail();
                    }
                }
            } else {
                if (mLoginStateCallBack != null) {
                    mLoginStateCallBack.getTokenFail();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
