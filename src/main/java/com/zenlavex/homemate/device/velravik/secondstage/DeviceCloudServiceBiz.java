/*
 * Runs two single-device cloud queries: the caller passes a device id and a CloudStateBiz, the id
 * is sent as a one-element list, and the asynchronous reply is narrowed to the entry whose device
 * id equals it. A matching entry goes to the stored callback's success method. A null list or no
 * matching entry goes to the matching fail method with an empty message, and a failed request
 * passes its own error message through. initCloudService is a separate step that points the shared
 * VelravikCloud instance at the current session and its server path.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.platform.entity.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches cloud state for one Velravik device and reports it through the callback given to the
 * constructor; with the no-argument constructor both queries do nothing.
 */
public class DeviceCloudServiceBiz {
    /**
     * Set only by the one-argument constructor and never reassigned; the anonymous handlers below
     * read it when the reply arrives.
     */
    private GetDeviceCloudInfoCallBack mGetDeviceCloudInfoCallBack;

    public DeviceCloudServiceBiz(){

    }

    public DeviceCloudServiceBiz(GetDeviceCloudInfoCallBack getDeviceCloudInfoCallBack){
        mGetDeviceCloudInfoCallBack = getDeviceCloudInfoCallBack;
    }

    public void initCloudService(Session session){
        if(session != null) {
            // The argument only gates the call; VelravikCloud is given the session from
            // Session.getSession().
            VelravikCloud.getVelravikCloud().setSession(Session.getSession());
            VelravikCloud.getVelravikCloud().setVelravikCloudUrl(Session.getSession().getServerPath());
        }
    }

    public void getDeviceCloudState(final String velravikDeviceId, CloudStateBiz cloudStateBiz){
        if(mGetDeviceCloudInfoCallBack == null){
            return;
        }
        // The query API takes a list, so the single id is wrapped in one; the reply may still hold
        // several entries, which is why each is compared with the id below.
        List<String> items = new ArrayList<>();
        items.add(velravikDeviceId);
        cloudStateBiz.getDeviceCloudStates(items, new GetCloudStateCallback() {
            @Override
            public void onSuccess(List<CloudStateInfo> cloudStateInfos) {
                if (cloudStateInfos != null) {
                    for (CloudStateInfo cloudStateInfo : cloudStateInfos) {
                        if (cloudStateInfo.getDeviceId().equals(velravikDeviceId)) {
                            mGetDeviceCloudInfoCallBack.getCloudInfoSuccess(cloudStateInfo);
                            return;
                        }
                    }
                }
                // Reached for a null list or when no entry has this device id; the fail callback
                // then gets an empty message instead of an error text.
                mGetDeviceCloudInfoCallBack.getDevicecloudInfoFail("");
            }

            @Override
            public void onFailed(String errorMsg) {
                mGetDeviceCloudInfoCallBack.getDevicecloudInfoFail(errorMsg);
            }
        });
    }

    public void getUserCloudInfoState(final String velravikDeviceId, CloudStateBiz cloudStateBiz){
        if(mGetDeviceCloudInfoCallBack == null){
            return;
        }
        List<String> items = new ArrayList<>();
        items.add(velravikDeviceId);
        // Same flow as getDeviceCloudState, but it asks for user cloud info and reports through
        // the getUserCloudInfo success and fail methods.
        cloudStateBiz.getDeviceCloudInfos(items, new GetCloudInfoCallback() {
            @Override
            public void onSuccess(List<UserCloudInfo> userCloudInfos) {
                if (userCloudInfos != null) {
                    for (UserCloudInfo userCloudInfo : userCloudInfos) {
                        if (userCloudInfo.getDeviceId().equals(velravikDeviceId)) {
                            mGetDeviceCloudInfoCallBack.getUserCloudInfoSuccess(userCloudInfo);
                            return;
                        }
                    }
                }
                mGetDeviceCloudInfoCallBack.getUserCloudInfoFail("");
            }

            @Override
            public void onFailed(String errorMsg) {
                mGetDeviceCloudInfoCallBack.getUserCloudInfoFail(errorMsg);
            }
        });
    }

}
