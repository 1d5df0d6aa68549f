/*
 * Routes JSON messages that arrive from a device as raw bytes to the listeners waiting for them. A
 * caller registers a one-shot handler under a request's request_id, and the result class its reply
 * is parsed into is recorded under the same id. handerData then gives every byte listener the raw
 * data and broadcasts record-status notifications. It also hands the fully parsed reply to the
 * matching one-shot handler, as success or failure according to its code. While one-shot handlers
 * are pending, a single background timer fails those past the threshold and shuts itself down once
 * none remain.
 */
package com.velravik.video.sdk.device.extend;

import android.content.Intent;
import android.util.Log;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.device.extend.dv.DvControlRecordRequest;
import com.velravik.video.sdk.device.extend.dv.DvControlRecordResult;
import com.velravik.video.sdk.device.extend.dv.DvGetBatteryStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetBatteryStatusResult;
import com.velravik.video.sdk.device.extend.dv.DvGetRecordStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetRecordStatusResult;
import com.velravik.video.sdk.device.extend.dv.DvGetSdStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetSdStatusResult;
import com.velravik.video.sdk.device.extend.dv.DvGetSignalStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetSignalStatusResult;
import com.velravik.video.sdk.device.extend.dv.DvNotifyRecordStatusChangeRequest;
import com.velravik.video.sdk.device.extend.dv.DvSnapshotRequest;
import com.velravik.video.sdk.device.extend.dv.DvSnapshotResult;
import com.velravik.video.sdk.device.extend.floorlamp.FloorLampControlLinkSwitchRequest;
import com.velravik.video.sdk.device.extend.floorlamp.FloorLampControlLinkSwitchResult;
import com.velravik.video.sdk.device.extend.floorlamp.FloorLampObtainLinkSwitchStateRequest;
import com.velravik.video.sdk.device.extend.floorlamp.FloorLampObtainLinkSwitchStateResult;
import com.velravik.video.sdk.device.extend.garagedoor.GarageDoorControlRequest;
import com.velravik.video.sdk.device.extend.garagedoor.GarageDoorControlResult;
import com.velravik.video.sdk.device.extend.garagedoor.GetGarageDoorStateRequest;
import com.velravik.video.sdk.device.extend.garagedoor.GetGarageDoorStateResult;
import com.velravik.video.sdk.device.extend.psp.GetPresetPointImageRequest;
import com.velravik.video.sdk.device.extend.psp.GetPresetPointImageResult;
import com.velravik.video.sdk.device.extend.psp.GetPresetPointsRequest;
import com.velravik.video.sdk.device.extend.psp.GetPresetPointsResult;
import com.velravik.video.sdk.device.extend.psp.GoPresetPointRequest;
import com.velravik.video.sdk.device.extend.psp.GoPresetPointResult;
import com.velravik.video.sdk.device.extend.psp.SetDefensePresetPointRequest;
import com.velravik.video.sdk.device.extend.psp.SetDefensePresetPointResult;
import com.velravik.video.sdk.device.extend.psp.SetPresetPointsRequest;
import com.velravik.video.sdk.device.extend.psp.SetPresetPointsResult;
import com.velravik.video.sdk.device.extend.sportdv.SportDvDeleteSDRecordRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvDeleteSDRecordResult;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetConfigRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetConfigResult;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetDevSpecificationRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetDveSpecificationResult;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetSDRecordListRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetSDRecordListResult;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetSDStorageInfoRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetSDStorageInfoResult;
import com.velravik.video.sdk.device.extend.sportdv.SportDvSetConfigRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvSetConfigResult;
import com.velravik.video.sdk.utils.DanaLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One shared instance holds all state in concurrent collections, so registration, reply handling
 * and the timer thread can work on it at the same time.
 */
public class DeviceExtendDispatcher {

    /**
     * double-lock check mode get instance
     */
    private static volatile DeviceExtendDispatcher mInstance;
    /**
     * Milliseconds, compared against differences of System.currentTimeMillis() values in the
     * timeout sweep.
     */
    private static final int TIME_OUT_THRESHOLD = 8000;
    /**
     * to store explicit device extend handlers by request id
     */
    private ConcurrentHashMap<Integer, TimeoutDeviceExtendJsonResultHandler> mExplicitHandlersMap = new ConcurrentHashMap<>();
    /**
     * Maps request_id to the result class that the reply for that request is deserialized into;
     * only request types listed in putClsToClassMap get an entry.
     */
    private ConcurrentHashMap<Integer, Class> mSaveClassMap = new ConcurrentHashMap<>();
    /**
     * to store indistinct device extend handlers
     */
    private List<DeviceExtendByteResultHandler> mIndistinctHandersList = new CopyOnWriteArrayList<>();
    /**
     * Null whenever no timeout timer is running; it is only created or cleared inside methods
     * synchronized on this instance.
     */
    private ScheduledExecutorService mSheduleService = null;
    /**
     * Private so that getInstance is the only way to obtain the dispatcher.
     */
    private DeviceExtendDispatcher() {}

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, the second
     * check inside the lock stops two threads from both creating an instance, and the volatile
     * field makes the finished object visible to other threads.
     */
    public static DeviceExtendDispatcher getInstance(){
        if (mInstance == null){
            synchronized (DeviceExtendDispatcher.class){
                if (mInstance == null){
                    mInstance = new DeviceExtendDispatcher();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param request json request
     */
    public <T extends DeviceExtendJsonRequest> void addExplicitDeviceExtendResultHandler(DeviceExtendJsonResultHandler handler, T request){
        // request_id is the only key, so registering a second handler with the same id replaces
        // the first, which is then never called.
        int request_id = request.request_id;
        Class requestClass = request.getClass();
        if (mExplicitHandlersMap != null){
            // The timestamp taken here is what the timeout sweep measures a handler's age from.
            mExplicitHandlersMap.put(request_id, new TimeoutDeviceExtendJsonResultHandler(System.currentTimeMillis(), handler));
            putClsToClassMap(request_id, requestClass);
        }
        // The put above happens before this call takes the lock. If the timer saw an empty map and
        // stopped itself, this call creates a new timer, so a newly registered handler always has
        // a running sweep.
        startFixedRateExecutor();
    }
    /**
     * remove json request handler from {@code mExplicitHandlersMap}
     * @param requestId  request_id
     */
    public void removeExplicitDeviceExtendResultHandler(int requestId){
        // Drops both the handler and its result class, so a later reply with this id is ignored
        // after the base parse.
        if (mExplicitHandlersMap != null){
            mExplicitHandlersMap.remove(requestId);
            mSaveClassMap.remove(requestId);
        }
    }
    /**
     * add indistinct byte request handler to {@code mIndistinctHandersList}
     * @param handler byte result handler
     */
    public void addIndistinctDeviceExtendResultHandler(DeviceExtendByteResultHandler handler){
        // The same handler may be added more than once; each add gives one more call per message.
        if (mIndistinctHandersList != null){
            mIndistinctHandersList.add(handler);
        }
    }
    /**
     * remove indistinct byte request hanlder from {@code mIndistinctHandersList}
     * @param handler byte result handler
     */
    public void removeIndistinctDeviceExtendResultHandler(DeviceExtendByteResultHandler handler){
        // The CopyOnWriteArrayList iterator works on a snapshot, so removing from the list inside
        // the loop does not disturb iteration.
        if (mIndistinctHandersList != null){
            Iterator<DeviceExtendByteResultHandler> iterator = mIndistinctHandersList.iterator();
            while (iterator.hasNext()){
                DeviceExtendByteResultHandler handler1 = iterator.next();
                // Stops after the first match, so a handler added twice needs two removals.
                if (handler1 != null && handler1 == handler){
                    mIndistinctHandersList.remove(handler1);
                    break;
                }
            }
        }
    }

    /**
     * Compares exact classes, so a subclass of a listed request does not match. For an unlisted
     * class nothing is stored and the later result lookup for that id yields null.
     */
    private void putClsToClassMap(int requestId, Class requestClass) {
        Class result_cls = null;
        if(requestClass == GarageDoorControlRequest.class){
            result_cls = GarageDoorControlResult.class;
        }else if (requestClass == GetGarageDoorStateRequest.class){
            result_cls = GetGarageDoorStateResult.class;
        }else if (requestClass == SportDvGetSDStorageInfoRequest.class){
            result_cls = SportDvGetSDStorageInfoResult.class;
        }else if (requestClass == SportDvGetSDRecordListRequest.class){
            result_cls = SportDvGetSDRecordListResult.class;
        }else if (requestClass == SportDvDeleteSDRecordRequest.class){
            result_cls = SportDvDeleteSDRecordResult.class;
        }else if (requestClass == SportDvGetConfigRequest.class){
            result_cls = SportDvGetConfigResult.class;
        }else if (requestClass == SportDvSetConfigRequest.class){
            result_cls = SportDvSetConfigResult.class;
        }else if (requestClass == SportDvGetDevSpecificationRequest.class){
            result_cls = SportDvGetDveSpecificationResult.class;
        }else if (requestClass == DvGetBatteryStatusRequest.class){
            result_cls = DvGetBatteryStatusResult.class;
        }else if (requestClass == DvGetSignalStatusRequest.class){
            result_cls = DvGetSignalStatusResult.class;
        }else if (requestClass == DvGetSdStatusRequest.class){
            result_cls = DvGetSdStatusResult.class;
        }else if (requestClass == DvSnapshotRequest.class){
            result_cls = DvSnapshotResult.class;
        }else if (requestClass == DvControlRecordRequest.class){
            result_cls = DvControlRecordResult.class;
        }else if (requestClass == DvGetRecordStatusRequest.class){
            result_cls = DvGetRecordStatusResult.class;
        }else if (requestClass == FloorLampControlLinkSwitchRequest.class){
            result_cls = FloorLampControlLinkSwitchResult.class;
        }else if (requestClass == FloorLampObtainLinkSwitchStateRequest.class){
            result_cls = FloorLampObtainLinkSwitchStateResult.class;
        }else if (requestClass == GetPresetPointsRequest.class){
            result_cls = GetPresetPointsResult.class;
        }else if (requestClass == GetPresetPointImageRequest.class){
            result_cls = GetPresetPointImageResult.class;
        }else if (requestClass == SetPresetPointsRequest.class){
            result_cls = SetPresetPointsResult.class;
        }else if (requestClass == GoPresetPointRequest.class){
            result_cls = GoPresetPointResult.class;
        }else if (requestClass == SetDefensePresetPointRequest.class){
            result_cls = SetDefensePresetPointResult.class;
        }
        if (result_cls != null){
            mSaveClassMap.put(requestId, result_cls);
        }
    }

    /**
     * handler received data to switch to appropriate handlers
     * @param data byte data
     */
    public void handerData(final byte[] data){
        // execute(data) makes data params[0]; doInBackground only passes it through, so all
        // parsing and every callback happen in onPostExecute.
        new AsyncTask<Object, Void, Object>(){
            @Override
            protected Object doInBackground(Object... params) {
                return (byte[]) params[0];
            }

            @Override
            protected void onPostExecute(Object resultObj) {
                byte[] data = (byte[])resultObj;
                DeviceExtendParser parser = new DeviceExtendParser();
                // cmd is null when the bytes are not a JSON object or have no "cmd" string;
                // notifyData then does nothing.
                String cmd = parser.parseRequestCmd(data);
                notifyData(cmd,data);
                //first thing is, handlers might be more than one, notify them to handle the byte[] data
                if (mIndistinctHandersList != null){
                    // Byte listeners receive every message, including notifications and replies
                    // that have no one-shot handler.
                    for (DeviceExtendByteResultHandler handler: mIndistinctHandersList){
                        handler.onSuccess(data);
                    }
                }
                DanaLog.d("DanaDevSession", "handerData into string = " + new String(data));
                //second thing is, retrieve possible handler from patitialy parsed base result json
                final DeviceExtendJsonResult baseResult = parser.parseResultToBaseResult(data);
                if (baseResult == null){
                    return;
                }
                DanaLog.d("DanaDevSession", "base result != null");
                // Removing rather than reading claims the handler atomically. If the timeout sweep
                // already removed it, this returns null and the reply is dropped, so a handler is
                // called at most once.
                DeviceExtendJsonResultHandler handler = mExplicitHandlersMap.remove(baseResult.request_id);
                if (handler == null){
                    return;
                }
                DanaLog.d("DanaDevSession", "handler != null");
                //third thing is, get fully parsed result according to result type
                final DeviceExtendJsonResult result = (DeviceExtendJsonResult) parser.parseResult(data, mSaveClassMap.get(baseResult.request_id));
                DanaLog.d("DanaDevSession", "handerData: code = " + baseResult.code);
                // Code 0 means success. Any other code goes to onFailure together with the same
                // fully parsed result, so the handler can still read its fields.
                if (baseResult.code != 0){
                    DanaLog.d("DanaDevSession", "handler on failure");
                    handler.onFailure(result, baseResult.code);
                }else{
                    DanaLog.d("DanaDevSession", "handler on success");
                    handler.onSuccess(result);
                }
                //fourth thing is, after invoke the handler function, consider to remove the shot handler
                removeExplicitDeviceExtendResultHandler(baseResult.request_id);
            }
        }.execute(data);
    }

    /**
     * Only the NotifyRecordStatusChange command is handled. The parsed request is put into the
     * Intent under a key equal to the action string, and no broadcast is sent if parsing fails.
     */
    private void notifyData(String requestCmd, byte[] requestData) {
        if ("NotifyRecordStatusChange".equals(requestCmd)){
            DeviceExtendParser deviceExtendParser = new DeviceExtendParser();
            DvNotifyRecordStatusChangeRequest jsonRequest = deviceExtendParser.parseRequest(requestData, DvNotifyRecordStatusChangeRequest.class);
            if (jsonRequest != null){
                Intent intent = new Intent();
                intent.putExtra(DvNotifyRecordStatusChangeRequest.EXTRA_NOTIFY_RECORD_STATUS, jsonRequest);
                intent.setAction(DvNotifyRecordStatusChangeRequest.EXTRA_NOTIFY_RECORD_STATUS);
                Velravik.getContext().sendBroadcast(intent);
            }
        }
    }
    /**
     * Synchronized with stopFixedRateExecutor and the timer's emptiness check, so at most one
     * executor exists. The first sweep runs 4 seconds after creation, then every 4 seconds.
     */
    private synchronized void startFixedRateExecutor() {
        if (mSheduleService == null){
            Log.d("timeoutchecke", "startFixedRateExecutor");
            mSheduleService = Executors.newSingleThreadScheduledExecutor();
            mSheduleService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    Log.d("timeoutchecke", "fixrate check");
                    // Sweeping before the size check means handlers expired in this pass already
                    // count as gone, so the timer can stop on the same tick.
                    removeTimeoutHanlder();
                    synchronized (DeviceExtendDispatcher.this) {
                        // Checking and stopping under the instance lock pairs with the
                        // put-then-start order in addExplicitDeviceExtendResultHandler, so a
                        // registration is never left without a timer.
                        if (mExplicitHandlersMap.size() == 0){
                            stopFixedRateExecutor();
                        }
                    }
                }
            }, 4, 4, TimeUnit.SECONDS);
        }

    }

    /**
     * Clearing the field lets the next startFixedRateExecutor create a fresh executor, because a
     * shut-down one cannot be rescheduled.
     */
    private synchronized void stopFixedRateExecutor(){
        if (mSheduleService != null){
            mSheduleService.shutdown();
            mSheduleService = null;
            Log.d("timeoutchecke", "stopFixedRateExecutor ");
        }

    }

    /**
     * Fails every pending handler whose age has reached TIME_OUT_THRESHOLD; ConcurrentHashMap
     * iteration tolerates entries being added or removed meanwhile.
     */
    private void removeTimeoutHanlder() {
        if (mExplicitHandlersMap != null){
            for (Map.Entry<Integer, TimeoutDeviceExtendJsonResultHandler> entry : mExplicitHandlersMap.entrySet()) {
                Log.d("timeoutchecke", "entry alive time =  "+ (System.currentTimeMillis() - entry.getValue().getCreateTime()));
                // Because sweeps run every 4 s against an 8000 ms threshold, a handler added 0.5 s
                // before a tick is 3.5 s, 7.5 s, then 11.5 s old at the following ticks, so it
                // fails about 11.5 s after registration. The two-argument remove only succeeds if
                // the reply path has not already taken this exact handler.
                if (entry.getValue().isTimeout(TIME_OUT_THRESHOLD, System.currentTimeMillis())
                        && mExplicitHandlersMap.remove(entry.getKey(), entry.getValue())) {
                    // A timeout reaches the handler as onFailure with a null result and code -100.
                    entry.getValue().onFailure(null, -100);
                    Log.d("timeoutchecke", "entry onFailure: timeout requsetId = " + entry.getKey());
                    // Cleared after the callback, so the result class stays recorded until the
                    // handler has been failed.
                    mSaveClassMap.remove(entry.getKey());
                }
            }
        }
    }
}
