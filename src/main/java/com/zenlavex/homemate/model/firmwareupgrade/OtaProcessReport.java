/*
 * Receives upgrade progress events from the event bus and passes each one to every registered
 * listener as a ProcessReport. A lazily created singleton registers itself for events in its
 * constructor, so it starts receiving them as soon as getInstance first succeeds. Listeners are
 * kept in a set guarded by the instance lock, so registering the same listener twice keeps one
 * copy. Events with an empty uid are dropped before any listener is called.
 */
package com.zenlavex.homemate.model.firmwareupgrade;

import android.content.Context;

import com.zenlavex.homemate.bo.ProcessReport;
import com.zenlavex.homemate.event.OtaProcessReportEvent;
import com.zenlavex.homemate.model.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 升级进度上报
 */
public class OtaProcessReport extends BaseAppToGatewayOrServer {
    private static final String TAG = "OtaProcessReport";
    private Set<OtaProcessReportListener> mOtaProcessReportListeners = new HashSet<>();
    /**
     * Volatile so the unlocked null check in getObj sees a fully built instance, created under the
     * lock in initOtaProcessReport.
     */
    private static volatile OtaProcessReport sOtaProcessReport;

    public static OtaProcessReport getInstance(Context context) {
        return getObj(context);
    }

    private static OtaProcessReport getObj(Context context) {
        if (sOtaProcessReport == null) {
            initOtaProcessReport(context);
        }
        return sOtaProcessReport;
    }

    private static synchronized void initOtaProcessReport(Context context) {
        if (sOtaProcessReport == null) {
            sOtaProcessReport = new OtaProcessReport(context);
        }
    }

    private OtaProcessReport(Context context) {
        // Needs either a non-null argument or an mContext that is already set. The constructor
        // runs only once, so a context passed to a later getInstance call is not applied to the
        // existing singleton.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null." +
                    "Please call resetContext(Context context) first.");
        }

        if (context != null) {
            mContext = context;
        }
        registerEvent(this);
    }

    public void registerOtaProcessReport(OtaProcessReportListener otaProcessReportListener) {
        MyLogger.commLog().d("registerOtaProcessReport()-listener:" + otaProcessReportListener);
        synchronized (this) {
            mOtaProcessReportListeners.add(otaProcessReportListener);
        }
    }

    public void unregisterOtaProcessReport(OtaProcessReportListener otaProcessReportListener) {
        if (otaProcessReportListener != null) {
            synchronized (this) {
                mOtaProcessReportListeners.remove(otaProcessReportListener);
            }
        }
    }

    public final void onEventMainThread(OtaProcessReportEvent event) {
        String uid = event.getUid();
        if (!StringUtil.isEmpty(uid)) {
            synchronized (this) {
                // Iterates over a copy, so a listener that registers or unregisters from inside
                // its callback (re-entering this lock on the same thread) does not disturb the
                // loop.
                for (OtaProcessReportListener otaProcessReportListener : new HashSet<OtaProcessReportListener>(mOtaProcessReportListeners)) {
                    if (otaProcessReportListener != null) {
                        JSONObject jsonObject = event.getPayloadJson();
                        int stage = jsonObject.optInt("stage");
                        int progress = jsonObject.optInt("process");
                        String mac = jsonObject.optString("mac");
                        otaProcessReportListener.onOtaProcessReport(new ProcessReport(uid, mac, stage, progress));
                    }
                }
            }
        }
    }

    public interface OtaProcessReportListener {
        void onOtaProcessReport(ProcessReport processReport);
    }
}
