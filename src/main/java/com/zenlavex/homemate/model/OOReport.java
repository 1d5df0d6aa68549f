/*
 * The single instance is built lazily with double-checked locking and subscribes itself to the
 * event bus in its constructor. Each on/off report is answered with result 0 for its serial and
 * then delivered to two listener sets: the first gets only the uid, device id and status, the
 * second the whole event. Both sets are guarded by the instance lock; unregister stops delivery
 * but keeps the listeners, and adding a listener calls registerEvent again.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.util.MyLogger;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide singleton. It acknowledges on/off report events and forwards them to on/off and
 * device listeners.
 */
public class OOReport extends BaseAppToGatewayOrServer {

    /**
     * Volatile so the unlocked read in getObj sees a fully built instance.
     */
    private static volatile OOReport sOOReport;
    private Set<OOReportListener> mListeners;
    private Set<OnDeviceOOReportListener> mDeviceOOReportListeners;

    private OOReport(Context context) {
        mListeners = new HashSet<>();
        mDeviceOOReportListeners = new HashSet<>();
        // Throws only when no context is given and the inherited mContext is also unset; a
        // non-null argument replaces it.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call getInstance(Context context) first.");
        } else {
            if (context != null) {
                mContext = context;
            }
            registerEvent(this);
        }
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it, so use ressetContext to change it.
     */
    public static OOReport getInstance(Context context) {
        return getObj(context);
    }

    public void ressetContext(Context context) {
        mContext = context;
    }

    private static OOReport getObj(Context context) {
        if (sOOReport == null) {
            initOOReport(context);
        }
        return sOOReport;
    }

    private static synchronized void initOOReport(Context context) {
        // Checked again under the class lock so two threads that both saw null in getObj build
        // only one instance.
        if (sOOReport == null) {
            sOOReport = new OOReport(context);
        }
    }

    public void registerOOReport(OOReportListener ooReportListener) {
        // Null is ignored, and a listener added twice is kept once because the set is a HashSet.
        if (ooReportListener != null) {
            synchronized (this) {
                mListeners.add(ooReportListener);
            }
            registerEvent(this);
        }
    }

    public void removeOOReport(OOReportListener ooReportListener) {
        if (ooReportListener != null) {
            synchronized (this) {
                mListeners.remove(ooReportListener);
            }
        }
    }

    public void registerOOReport(OnDeviceOOReportListener deviceOOReportListener) {
        if (deviceOOReportListener != null) {
            synchronized (this) {
                mDeviceOOReportListeners.add(deviceOOReportListener);
            }
            registerEvent(this);
        }
    }

    public void removeOOReport(OnDeviceOOReportListener deviceOOReportListener) {
        if (deviceOOReportListener != null) {
            synchronized (this) {
                mDeviceOOReportListeners.remove(deviceOOReportListener);
            }
        }
    }

    /**
     * 用于取消事件的注册.
     */
    public void unregister() {
        // Listeners stay in their sets; only the event subscription is dropped.
        unregisterEvent(this);
    }

    public final void onEventMainThread(OOReportEvent event) {
        MyLogger.commLog().d("onEventMainThread()-event:" + event);
        int serial = event.getSerial();
        // Sent before any listener runs, so a listener that throws cannot prevent the
        // acknowledgement.
        returnResult(event.getUid(), 53, serial, 0);
        callBack(event);
    }

    private void callBack(OOReportEvent event) {
        // Listeners run while this lock is held. They are called from copies of the sets, so a
        // listener may add or remove a listener inside its callback.
        synchronized (this) {
            for (OOReportListener listener : new HashSet<>(mListeners)) {
                if (listener != null) {
                    listener.onOOReport(event.getUid(), event.getDeviceId(), event.getOoStatus());
                }
            }
            for (OnDeviceOOReportListener listener : new HashSet<>(mDeviceOOReportListeners)) {
                if (listener != null) {
                    listener.onDeviceOOReport(event);
                }
            }
        }
    }

    public interface OOReportListener {
        public void onOOReport(String uid, String deviceId, int outlet1Status);
    }

    public interface OnDeviceOOReportListener {
        public void onDeviceOOReport(OOReportEvent event);
    }
}
