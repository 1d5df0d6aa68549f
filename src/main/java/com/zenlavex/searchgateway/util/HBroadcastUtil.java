/*
 * Wraps Android broadcast handling: receivers register for one or several actions, or for
 * screen-on. Unregistering swallows any failure. Outgoing broadcasts carry crc, status, json and
 * cmd extras under the KEY_ constants, so receivers read them back with the same keys.
 * Registration and unregistration must pair up on the same context and receiver.
 */
package com.zenlavex.searchgateway.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HBroadcastUtil {
	
	public static final String KEY_CRC = "crc";
	public static final String KEY_CMD = "cmd";
	public static final String KEY_STATUS = "status";
	public static final String KEY_JSON = "json";
	
	public static void recBroadcast(BroadcastReceiver receiver,
            Context context, String broadCastName) {
        // Returns silently on any null argument, so nothing is registered and no error reaches the
        // caller.
        if (receiver==null||context==null||broadCastName==null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(broadCastName);
        context.registerReceiver(receiver, filter);
    }

    public static void recBroadcast(Context context,
            BroadcastReceiver receiver, String... broadcastName) {
        // An empty action list also returns early, so a receiver is never registered with an empty
        // filter.
        if (receiver==null||context==null||broadcastName==null||broadcastName.length==0) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        for (String name : broadcastName) {
            filter.addAction(name);
        }
        try {
			// Registration errors are printed and swallowed, so the caller cannot tell that the
			// receiver is not listening.
			context.registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 取消接收广播
     * 
     * @param context
     *            context
     * @param broadcastReceiver
     *            广播的接收者
     */
    public static void unregisterBroadcast(
            BroadcastReceiver broadcastReceiver, Context context) {
        try {
            // There is no null check here. Any exception is swallowed, including the one Android
            // throws for a receiver that was never registered or was already unregistered.
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }
    	
	public static void sendBroadcast(Context context, String action, String crc, int status,
			String json, String cmd) {
		// The status is stored as an int extra, so receivers must read it with an int getter. The
		// other three values are strings.
		Intent intentCenter = new Intent(action);
		intentCenter.putExtra(KEY_CRC, crc);
		intentCenter.putExtra(KEY_STATUS, status);
		intentCenter.putExtra(KEY_JSON, json);
		intentCenter.putExtra(KEY_CMD, cmd);
		context.sendBroadcast(intentCenter);
	}
	
	public static void sendBroadcast(Context context, Intent intent) {		
		context.sendBroadcast(intent);
	}
    
	/**
	 * 注册屏幕点亮事件
	 * @param mContext
	 * @param mReceiver
	 */
	public static void registerScreenActionReceiver(Context mContext,
			BroadcastReceiver mReceiver) {
		if (mContext != null && mReceiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.SCREEN_ON");
			try {
				mContext.registerReceiver(mReceiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void unregisterReceiver(Context mContext,
			BroadcastReceiver mReceiver) {
		// Same behaviour as unregisterBroadcast with the arguments reversed, except that null
		// arguments skip the call instead of relying on the catch.
		if (mContext != null && mReceiver != null) {
			try {
				mContext.unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}

		}
	}
}
