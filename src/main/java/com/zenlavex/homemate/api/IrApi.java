/*
 * Static entry points for infrared key work: each call builds a request model (start or stop
 * learning, add, modify or delete a key, receive a learned code) as an anonymous subclass whose
 * own result callback is left empty, gives it the caller's listener, then starts the request.
 * Results therefore reach callers only through that listener, which is attached before the start
 * call in every method except irLearnedResult. Shorter overloads fill the omitted fields with 0 or
 * null. All models are built on one application context held in a static field.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.event.AddIrKeyEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.AddIrKey;
import com.zenlavex.homemate.model.DeleteIrKey;
import com.zenlavex.homemate.model.ModifyIrKey;
import com.zenlavex.homemate.model.StartLearning;
import com.zenlavex.homemate.model.StartLearningResult;
import com.zenlavex.homemate.model.StopLearning;

public class IrApi extends ZenlavexApi {
    /**
     * Read once from ViHomeApplication when the class loads, and passed to the constructor of
     * every request model built here.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * The private constructor leaves only the static methods as a way in.
     */
    private IrApi() {

    }
    public static void irDeviceToLearn(String appKey, String userName, String uid, String irId, int keyType, String extAddr, String keyName, BaseResultListener dataListener){
        // The empty override means this object does nothing with the result itself; the outcome
        // goes only to dataListener.
        StartLearning starLearning = new StartLearning(context) {
            @Override
            public void onStartLearningResult(String uid, int requestSerial, int result) {

            }
        };
        starLearning.setEventDataListener(dataListener);
        // startStartLearning takes userName before appKey, the reverse of this method's parameter
        // order, so keep that swap if the signature changes.
        starLearning.startStartLearning(userName, appKey, uid, irId, keyType, extAddr, keyName);
    }

    /**
     * Same as the full overload but with keyType 0 and a null extAddr and keyName.
     */
    public static void irDeviceToLearn(String appKey, String userName, String uid, String irId, BaseResultListener dataListener){
        StartLearning starLearning = new StartLearning(context) {
            @Override
            public void onStartLearningResult(String uid, int requestSerial, int result) {

            }
        };
        starLearning.setEventDataListener(dataListener);
        starLearning.startStartLearning(userName, appKey, uid, irId, 0, null, null);
    }

    public static void irDeviceToOut(String appKey, String userName, String uid, BaseResultListener dataListener){
        StopLearning stopLearning = new StopLearning(context) {
            @Override
            public void onStopLearningResult(String uid, int requestSerial, int result) {

            }
        };
        stopLearning.setEventDataListener(dataListener);
        // Ends learning mode for the gateway uid; the caller's listener receives the outcome.
        stopLearning.stopStartLearning(userName, appKey, uid);
    }

    public static void createIrKey(String appKey, String userName, String uid, String irId, int keyType, String keyName, int fre, int sendKeyValue, final BaseResultListener.DataListListener baseResultListener){
        AddIrKey addIrKey = new AddIrKey(context) {
            @Override
            public void onAddIrKeyResult(String uid, int serial, int result) {

            }
        };

        // The caller's list listener is wrapped so that it gets the typed IR objects pulled out of
        // the event, not just the raw event.
        addIrKey.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // The array is built only when a listener exists, so a null listener means nothing
                // is extracted or reported.
                Object o[] = null;
                if(baseResultListener != null){
                    o = new Object[2];
                    // The cast assumes the event for this request is an AddIrKeyEvent; any other
                    // type would throw ClassCastException here.
                    o[0] = ((AddIrKeyEvent)event).getDeviceIr();// 设备红外对象
                    o[1] = ((AddIrKeyEvent)event).getKkIr();// 快控红外对象
                    // The listener gets the event plus a two-slot array: index 0 holds the device
                    // IR object and index 1 the KK IR object.
                    baseResultListener.onResultReturn(event, o);
                }
            }

        });

        addIrKey.startAddIrKey(userName, appKey, uid, irId, keyType, keyName, fre, sendKeyValue);
    }

    /**
     * Shorter overload: sends keyType 0, a null keyName, fre 0 and sendKeyValue 0, and reports
     * only the device IR object.
     */
    public static void createIrKey(String appKey, String userName, String uid, String irId, final BaseResultListener.DataListener baseResultListener){
        AddIrKey addIrKey = new AddIrKey(context) {
            @Override
            public void onAddIrKeyResult(String uid, int serial, int result) {

            }
        };

        addIrKey.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if(baseResultListener!=null){
                    baseResultListener.onResultReturn(event, ((AddIrKeyEvent)event).getDeviceIr());// 设备红外对象

                }
            }
        });

        addIrKey.startAddIrKey(userName, appKey, uid, irId, 0, null, 0, 0);
    }

    public static void modifyIrKey(String appKey, String userName, String uid, String keyValue, String keyName, BaseResultListener dataListener){
        ModifyIrKey modifyIrKey = new ModifyIrKey(context) {
            @Override
            public void onModifyIrKeyResult(String uid, int serial, int result) {

            }
        };
        modifyIrKey.setEventDataListener(dataListener);
        // Unlike the learning calls, startModifyIrKey takes appKey first, matching this method's
        // parameter order.
        modifyIrKey.startModifyIrKey(appKey, userName, uid, keyValue, keyName);
    }

    public static void modifyIrKey(String appKey, String userName, String uid, String keyName, BaseResultListener dataListener){
        ModifyIrKey modifyIrKey = new ModifyIrKey(context) {
            @Override
            public void onModifyIrKeyResult(String uid, int serial, int result) {

            }
        };
        modifyIrKey.setEventDataListener(dataListener);
        // Passes a null keyValue, so only the key name is sent for the change.
        modifyIrKey.startModifyIrKey(appKey, userName, uid, null, keyName);
    }

    public static void deleteIrKey(String appKey, String userName, String uid, String irId, int keyType, BaseResultListener dataListener){
        DeleteIrKey deleteIrKey = new DeleteIrKey(context) {
            @Override
            public void onDeleteIrKeyResult(String uid, int serial, int result) {

            }
        };
        deleteIrKey.setEventDataListener(dataListener);
        // Deletes the key named by irId and keyType on the gateway uid.
        deleteIrKey.startDeleteIrKey(appKey, userName, uid, irId, keyType);
    }

    public static void deleteIrKey(String appKey, String userName, String uid, BaseResultListener dataListener){
        DeleteIrKey deleteIrKey = new DeleteIrKey(context) {
            @Override
            public void onDeleteIrKeyResult(String uid, int serial, int result) {

            }
        };
        deleteIrKey.setEventDataListener(dataListener);
        // Passes a null irId and keyType 0 to the delete request.
        deleteIrKey.startDeleteIrKey(appKey, userName, uid, null, 0);
    }

    public static void irLearnedResult(BaseResultListener dataListener){
        // 接受收到学习码操作
        StartLearningResult startLearningResult = new StartLearningResult(context) {
            @Override
            public void onStartLearningResult(int result) {

            }
        };
        // acceptEvent runs before the listener is attached, so the listener is not yet set when
        // acceptance begins.
        startLearningResult.acceptEvent();
        startLearningResult.setEventDataListener(dataListener);
    }
}
