/*
 * Creates a timing group together with its timings through an asynchronous request and saves both
 * on success. startAddTimingGroup sends the command, and stopAddTimingGroup cancels pending
 * requests and detaches from EventBus. The AddModifyTimingGroupEvent handler checks the serial and
 * command code 133 before storing data and calling onAddTimingGroupResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.event.AddModifyTimingGroupEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class AddTimingGroup extends BaseRequest{
    private Context mContext;
    private static final String TAG = AddTimingGroup.class.getSimpleName();

    public AddTimingGroup(Context context){
        mContext = context;
    }

    public void startAddTimingGroup(TimingGroup timingGroup,List<Timing> timingList){
        Command cmd= CmdManage.addTimingGroupCmd(mContext,timingGroup,timingList);
        doRequestAsync(mContext,this,cmd);
    }
    public void stopAddTimingGroup(){
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(AddModifyTimingGroupEvent event){
        int reSerial = event.getSerial();
        if (!needProcess(reSerial) || event.getCmd() != 133) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        unregisterEvent(this);
        if (isUpdateData(reSerial, event.getResult())) {
            return;
        }
        stopRequest(reSerial);
        // The group is inserted as a new record, while the returned timings are passed to
        // updateTimings as a list.
        if (event.getResult() == 0) {
            new TimingGroupDao().insTimingGroup(event.getTimingGroup());
            new TimingDao().updateTimings(event.getTimings());
        }
        onAddTimingGroupResult(reSerial, event.getResult());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    public abstract void onAddTimingGroupResult(int serial,int result);
    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // Failure events carry command code 133 and no group or timings, so the handler skips the
        // database and reports only the error code.
        EventBus.getDefault().post(new AddModifyTimingGroupEvent(133,serial,errorCode,null, null));
    }
}
