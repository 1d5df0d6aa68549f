/*
 * Registers, unregisters and sends in-process broadcasts through LocalBroadcastManager, plus one
 * helper that registers a screen-on receiver with the Context itself. Senders put device results
 * under the KEY_ constants, so receivers must read the extras with the same keys. Each receiver
 * registered through recBroadcast should later be passed to unregisterBroadcast as the same
 * instance.
 */
package com.zenlavex.homemate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Arrays;

/**
 * 发送广播类
 */

public class BroadcastUtil {
    private static final String TAG="BroadcastUtil";
    /**
     * 用于接收智能设备返回的命令行的crc
     */
    public final static String KEY_CRC ="crc";
    /**
     * 智能设备返回的状态码
     */
    public final static String KEY_STATUS="status";
    /**
     * 智能设备返回对JSON数据
     */
    public final static String KEY_JSON="json";
    /**
     * 发送给智能设备的命令
     */
    public final static String KEY_CMD="cmd";
    /**
     * @param receiver BroadcastReceiver
     * @param context Context
     * @param action String
     * @Description 注册Local广播
     */
    public static void recBroadcast(BroadcastReceiver receiver, Context context, String
            action) {
        // Any null argument makes the call a silent no-op, so the caller cannot tell that nothing
        // was registered.
        if (receiver == null || context == null || action ==null){
            return;
        }
        // This filter holds one action; the varargs overload builds one filter that matches
        // several actions for a single receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance
                (context);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**接收广播
     * @param context
     * @param receiver
     * @param actions
     */
    public static void recBroadcast(Context context, BroadcastReceiver receiver, String ... actions){
        // A varargs call with no actions arrives as a zero-length array, which is rejected and
        // logged the same way as a null.
        if (receiver == null || context == null || actions ==null || actions.length ==0){
            MyLogger.commLog().e("recBroadcast()-receiver:" + receiver + ",context:" + context
                    +",actions:"+ Arrays.toString(actions));
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        LocalBroadcastManager broadcastManager;
        // Exceptions from the manager are printed and swallowed, so a failed registration does not
        // reach the caller.
        try {
            broadcastManager = LocalBroadcastManager.getInstance(context);
            broadcastManager.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param receiver BroadcastReceiver
     * @param context Context
     * @Description 注销Local广播
     */
    public static void unregisterBroadcast(BroadcastReceiver receiver,Context context){
        // Any exception is swallowed without logging, so a failed unregister goes unnoticed by the
        // caller.
        try {
            LocalBroadcastManager broadcastManager =
                    LocalBroadcastManager.getInstance(context);
            broadcastManager.unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    /**
     * @param context Context
     * @param action String
     * @param crc String
     * @param status int
     * @param json String
     * @param cmd String
     * @Description 发送Local广播
     */
    public static void sendBroadcast(Context context, String action, String crc, int status,
                                     String json, String cmd) {
        // All four extras are written even when their values are null, so receivers see the keys
        // present with null values.
        Intent intent = new Intent(action);
        intent.putExtra(KEY_CRC, crc);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_JSON, json);
        intent.putExtra(KEY_CMD,cmd);
        // Unlike the register methods there is no null check or catch here, so a failure reaches
        // the caller.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance
                (context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * @param context Context
     * @param intent Intent
     * @Description 发送Local广播
     */
    public static void sendBroadcast(Context context, Intent intent) {
        // The caller's Intent is sent as it is; only receivers whose filter, registered through
        // recBroadcast, matches its action get it.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance
                (context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 注册BroadcastReceiver
     * @param context       接收器的Context
     * @param actionReceiver    接收器
     */
    public static void registerScreenActionReceiver(Context context, BroadcastReceiver actionReceiver){
        if (context == null || actionReceiver == null){
            return;
        }
        // ACTION_SCREEN_ON is a system broadcast that is delivered only to receivers registered at
        // runtime, and LocalBroadcastManager never carries system broadcasts, so this registers on
        // the Context directly. A receiver registered here must therefore be removed with
        // Context.unregisterReceiver, not with unregisterBroadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        try {
            context.registerReceiver(actionReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
