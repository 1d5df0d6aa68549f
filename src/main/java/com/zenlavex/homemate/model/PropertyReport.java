/*
 * The single instance is built lazily with double-checked locking on a volatile field and
 * subscribes itself to the event bus when built. Each property report with a non-empty uid goes to
 * two listener sets guarded by the instance lock. The first set receives the report as separate
 * fields, from device type and status type through four values, alarm type and payload; the second
 * receives the Device, its DeviceStatus and the payload. Unlike the on/off report, no result is
 * sent back; the event is only passed on.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.event.PropertyReportEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 属性上报.
 */
public class PropertyReport extends BaseAppToGatewayOrServer {
    private static final String TAG = "PropertyReport";
    private static volatile PropertyReport sPropertyReport;
    private Set<OnPropertyReportListener> mPropertyReportListeners;
    private Set<OnNewPropertyReportListener> mNewPropertyReportListeners;

    private PropertyReport(Context context) {
        mPropertyReportListeners = new HashSet<>();
        mNewPropertyReportListeners = new HashSet<>();
        // Throws only when neither the argument nor the inherited mContext is set; a non-null
        // argument replaces mContext.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call resetContext(Context context) first.");
        } else {
            if (context != null) {
                mContext = context;
            }
            registerEvent(this);
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance.
     */
    public static PropertyReport getInstance(Context context) {
        return getObj(context);
    }

    private static PropertyReport getObj(Context context) {
        if (sPropertyReport == null) {
            initPropertyReport(context);
        }
        return sPropertyReport;
    }

    private static synchronized void initPropertyReport(Context context) {
        // Second check under the class lock so concurrent first calls build one instance.
        if (sPropertyReport == null)
            sPropertyReport = new PropertyReport(context);
    }

    public void registerPropertyReport(OnPropertyReportListener propertyReportListener) {
        MyLogger.commLog().d("registerPropertyReport()-listener:" + propertyReportListener);
        // Null is not filtered here, so a null entry can sit in the set; delivery skips it, and
        // unregisterPropertyReport ignores null so it is never removed.
        synchronized (this) {
            mPropertyReportListeners.add(propertyReportListener);
        }
    }

    public void unregisterPropertyReport(OnPropertyReportListener propertyReportListener) {
        if (propertyReportListener != null)
            synchronized (this) {
                mPropertyReportListeners.remove(propertyReportListener);
            }
    }

    public void registerNewPropertyReport(OnNewPropertyReportListener newPropertyReportListener) {
        MyLogger.commLog().d("registerNewPropertyReport()-listener:" + newPropertyReportListener);
        // Null is ignored, and a listener added twice is kept once.
        if (newPropertyReportListener != null)
            synchronized (this) {
                mNewPropertyReportListeners.add(newPropertyReportListener);
            }
    }

    public void unregisterNewPropertyReport(OnNewPropertyReportListener newPropertyReportListener) {
        if (newPropertyReportListener != null)
            synchronized (this) {
                mNewPropertyReportListeners.remove(newPropertyReportListener);
            }
    }

    public final void onEventMainThread(PropertyReportEvent event) {
        String uid = event.getUid();
        if (!StringUtil.isEmpty(uid)) {
            String deviceId = event.getDeviceId();
            // Both sets are walked under this lock, so register and unregister calls from other
            // threads wait. They are walked as copies, so a listener may register or unregister
            // inside its own callback.
            synchronized (this) {
                for (OnPropertyReportListener listener : new HashSet<>(mPropertyReportListeners)) {
                    if (listener != null) {
                        listener.onPropertyReport(uid, deviceId, event.getDeviceType(), event.getAppDeviceId(), event.getStatusType()
                                , event.getValue1(), event.getValue2(), event.getValue3(), event.getValue4(), event.getAlarmType(), event.getPayloadData());
                    }
                }

                // Runs after every listener of the first set, still under the same lock.
                for (OnNewPropertyReportListener listener : new HashSet<>(mNewPropertyReportListeners)) {
                    if (listener != null) {
                        listener.onNewPropertyReport(event.getDevice(), event.getDeviceStatus(), event.getPayloadData());
                    }
                }
            }

        }
    }
}
