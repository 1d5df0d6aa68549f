/*
 * Forwards the message id from each thumbnail-update broadcast to the callback given at
 * construction; registering and unregistering it is left to the screen that creates it.
 */
package com.zenlavex.homemate.device.velravik.timeview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.video.thumb.ObtainCloudRecordPictureTask;
import com.zenlavex.homemate.device.velravik.secondstage.OnVelravikImageLoadCallBack;

/**
 * Passes the message id of each saved alarm thumbnail (ObtainCloudRecordPictureTask's broadcast)
 * on to the screen that registered it.
 */
public class VelravikLoadImageReceiver extends BroadcastReceiver {
    private OnVelravikImageLoadCallBack mCallBack;

    public VelravikLoadImageReceiver(OnVelravikImageLoadCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is forwarded without an intent or without a callback.
        if (intent == null || mCallBack == null) {
            return;
        }
        // Other actions are ignored; the id passed on is null when the broadcast carries no
        // message id extra.
        if (ObtainCloudRecordPictureTask.ACTION_UPDATE_RECORD_THUMB.equals(intent.getAction())) {
            mCallBack.loadImageCallBack(intent.getStringExtra(ObtainCloudRecordPictureTask.EXTRA_MSG_ID));
        }
    }
}
