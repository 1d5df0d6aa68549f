/*
 * Passes data that devices push up to every listener in one process-wide set. A single lazily
 * created instance subscribes itself to the event bus in its constructor. Each
 * DeviceDataUploadEvent with a non-empty uid goes to each non-null listener, along with its device
 * id, cmd and payload. The static acceptDataUpload and unAcceptDataUpload helpers reach that
 * instance through the application context.
 */
package com.zenlavex.homemate.model.tsmart;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeviceDataUploadListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.event.tsmart.DeviceDataUploadEvent;
import com.zenlavex.homemate.model.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

public class DeviceDataUploadModel extends BaseAppToGatewayOrServer {

    private static final String TAG = DeviceDataUploadModel.class.getSimpleName();
    private static volatile DeviceDataUploadModel sDeviceDataUpload;
    /**
     * Guarded by this instance's lock. Because it is a HashSet, registering the same listener
     * twice keeps one entry, and one unregister removes it.
     */
    private Set<OnDeviceDataUploadListener> mDeviceDataUploadListeners = new HashSet<OnDeviceDataUploadListener>();

    private DeviceDataUploadModel(Context context) {
        // Throws when neither the argument nor the inherited mContext supplies a context; a null
        // argument is accepted only if mContext is already set.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null." +
                    "Please call resetContext(Context context) first.");
        }
        if (context != null) {
            mContext = context;
        }
        registerEvent(this);
    }

    public static DeviceDataUploadModel getInstance(Context context) {
        return getObj(context);
    }

    private static DeviceDataUploadModel getObj(Context context) {
        // Double-checked creation: the unlocked check avoids locking once the instance exists. The
        // volatile field and the second check inside initDeviceDataUpload stop two threads from
        // each creating an instance.
        if (sDeviceDataUpload == null) {
            initDeviceDataUpload(context);
        }
        return sDeviceDataUpload;
    }

    private synchronized static void initDeviceDataUpload(Context context) {
        if (sDeviceDataUpload == null) {
            sDeviceDataUpload = new DeviceDataUploadModel(context);
        }
    }

    public void registerDeviceDataUpload(OnDeviceDataUploadListener onDeviceDataUploadListener) {
        synchronized (this) {
            mDeviceDataUploadListeners.add(onDeviceDataUploadListener);
        }
    }

    public void unregisterDeviceDataUpload(OnDeviceDataUploadListener onDeviceDataUploadListener) {
        if (onDeviceDataUploadListener != null) {
            synchronized (this) {
                mDeviceDataUploadListeners.remove(onDeviceDataUploadListener);
            }
        }
    }

    public final void onEventMainThread(DeviceDataUploadEvent event) {
        if (!StringUtil.isEmpty(event.getUid())) {
            synchronized (this) {
                // Iterates over a copy, so a listener that registers or unregisters during its
                // callback (allowed, since the lock is reentrant) does not break the loop.
                for (OnDeviceDataUploadListener listener : new HashSet<OnDeviceDataUploadListener>(mDeviceDataUploadListeners)) {
                    if (listener != null) {
                        listener.onDeviceDataUpload(event.getUid(), event.getDeviceId(),
                                event.getCmd(), event.getPayload());
                    }
                }
            }
        }
    }

    public static void acceptDataUpload(OnDeviceDataUploadListener listener) {
        DeviceDataUploadModel.getInstance(ViHomeApplication.context).registerDeviceDataUpload(listener);
    }

    public static void unAcceptDataUpload(OnDeviceDataUploadListener listener) {
        DeviceDataUploadModel.getInstance(ViHomeApplication.context).unregisterDeviceDataUpload(listener);
    }
}
