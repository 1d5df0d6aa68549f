/*
 * Creates a linkage, made of a name, trigger conditions and outputs, through an asynchronous
 * request and copies the result into the local database. addLinkage builds the command and sends
 * it. The reply comes back as an AddLinkageEvent handled on the main thread, and onAsyncException
 * posts an event of the same type with the failure's error code, so both paths end in
 * onAddLinkageResult. stopAddLinkage cancels pending requests and detaches from EventBus.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class AddLinkage extends BaseRequest {
    private static final String TAG = AddLinkage.class.getSimpleName();
    private Context mContext;

    public AddLinkage(Context context) {
        mContext = context;
    }

    public void addLinkage(String uid, String id, String name, List<LinkageCondition> conditions, List<LinkageOutput> outputs) {
        Command cmd = CmdManage.addLinkageCmd(mContext, uid, id, name, conditions, outputs);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(AddLinkageEvent event) {
        int reSerial = event.getSerial();
        // Only replies with command code 60 are handled, the same code used for failure events
        // below.
        if (!needProcess(reSerial) || event.getCmd() != 60) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        unregisterEvent(this);
        if (isUpdateData(reSerial, event.getResult())) {
            return;
        }
        stopRequest(reSerial);
        int result = event.getResult();
        // On success the linkage, its conditions and its outputs are written in three DAO calls.
        // The single linkage is wrapped in a list because that DAO method takes a list.
        if (result == 0) {
            Linkage linkage = event.getLinkage();
            List<LinkageCondition> conditions = event.getLinkageConditions();
            List<LinkageOutput> outputs = event.getLinkageOutputs();
            ArrayList<Linkage> linkages = new ArrayList<>();
            linkages.add(linkage);
            new LinkageDao().updateLinkages(linkages);
            new LinkageConditionDao().updateLinkageConditions(conditions);
            new LinkageOutputDao().updateLinkageOutputs(outputs);
        }
        onAddLinkageResult(event.getUid(), result);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    public void stopAddLinkage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // 把联动已存在错误码转换为本地错误码
        if (errorCode == ErrorCode.TIMEOUT) {
            // Timeouts are reported to the subclass as 296 rather than ErrorCode.TIMEOUT; any
            // other code passes through unchanged.
            errorCode = 296;
        }
        // The uid is carried into the event so the failure callback gets the caller's uid. The
        // linkage, condition and output slots are null.
        AddLinkageEvent event = new AddLinkageEvent(60, serial, errorCode, uid, null, null, null);
        EventBus.getDefault().post(event);
    }

    public abstract void onAddLinkageResult(String uid, int result);
}
