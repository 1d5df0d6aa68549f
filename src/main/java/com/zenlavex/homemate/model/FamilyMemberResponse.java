/*
 * Sends a family member response command for an id and an accept value. The command-95 reply is
 * handed to onFamilyMemberResponseResult and then to eventDataListener when one is set.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.FamilyMemberResponseEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 接受信息
 *
 */
public abstract class FamilyMemberResponse extends BaseRequest {
    private static final String TAG = "FamilyMemberResponse";
    private Context mContext;

    public FamilyMemberResponse(Context context) {
        this.mContext = context;
    }

    public void startResponse(String id, int accept) {
        Command command = CmdManage.familyMemberResponseCmd(mContext, id, accept);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(FamilyMemberResponseEvent event) {
        int serial = event.getSerial();
        // The subclass callback runs before eventDataListener sees the raw event, and both run
        // only after the request is stopped and events are unregistered.
        if (needProcess(serial) && event.getCmd() == 95) {
            stopRequest(serial);
            unregisterEvent(this);
            onFamilyMemberResponseResult(serial, event.getResult());
            if(eventDataListener != null){
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    public abstract void onFamilyMemberResponseResult(int serial, int result);

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        EventBus.getDefault().post(new FamilyMemberResponseEvent(95, serial, errorCode));
    }
}
