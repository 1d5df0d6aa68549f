/*
 * Sends a brightness command for a device and reports the reply to the subclass. Replies and send
 * failures both arrive as BrightnessControlEvent with command code 150. The handler passes the
 * result, the event's uid and the event to onBrightnessControlResult, then stops the request for
 * that serial.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.BrightnessControlEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 亮度控制接口
 *
 */
public abstract class BrightnessControl extends BaseRequest {

    private Context mContext;

    private static final String TAG = BrightnessControl.class.getSimpleName();

    public BrightnessControl(Context context) {
        mContext = context;
    }

    public void startBrightnessControl(String uid, String deviceId, String sender,
                                       int brightness, int way) {
        Command cmd = CmdManage.brightnessControlCmd(mContext, uid, deviceId, sender, brightness,
                way);
        doRequestAsync(mContext, this,cmd);
    }


    /**
     * 停止亮度控制
     */
    public void stopBrightnessControl() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * Unlike the other requests in this package, this handler is not final, does not call
     * unregisterEvent or isUpdateData, and runs the callback before stopRequest.
     */
    public void onEventMainThread(BrightnessControlEvent event) {
        int reSerial = event.getSerial();
        if (!needProcess(reSerial) || event.getCmd() != 150) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        onBrightnessControlResult(event.getResult(), event.getUid(),event);
        stopRequest(reSerial);
    }

    public abstract void onBrightnessControlResult(int result,String deviceId,BrightnessControlEvent event);

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // The failure event uses the uid passed in, which the handler then hands to the callback.
        BrightnessControlEvent event = new BrightnessControlEvent(150, serial, uid, errorCode);
        EventBus.getDefault().post(event);
    }
}
