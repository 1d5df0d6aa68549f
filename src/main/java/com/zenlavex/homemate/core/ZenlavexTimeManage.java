/*
 * Holds one shared instance, created when the nested holder class is first loaded by getInstance;
 * the context argument is not used. Its Callback type hands back a uniqueID string.
 */
package com.zenlavex.homemate.core;

import android.content.Context;

public class ZenlavexTimeManage {

    public interface Callback {
        void onTimeUp(String uniqueID);
    }

    private static class ZenlavexTimeManageHolder {
        static ZenlavexTimeManage sMultiLoad = new ZenlavexTimeManage();
    }

    private ZenlavexTimeManage() {
    }

    public static ZenlavexTimeManage getInstance(Context context) {
        return ZenlavexTimeManageHolder.sMultiLoad;
    }

    public void onceTime(String uniqueID, int intervalSec, Callback callback) {
    }

    public void repeaptTime(String uniqueID, int intervalSec, Callback callback) {

    }

    public void cancelTime(String uniqueID) {

    }
}
