package com.zenlavex.homemate.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the P2P library searches the LAN for cameras; the library reports each camera's
 * answer through CallBackSearchResult, which hands it to the search listener.
 */
public class CallbackService extends Service {

    public interface ILANSearch {
        void onLANSearch(byte[] data, int datalen);
    }

    private static ILANSearch sLANSearch;

    public static void setLANSearchInterface(ILANSearch lanSearch) {
        sLANSearch = lanSearch;
    }

    /**
     * Called by the native library with one camera's search answer (see com.p2p.SEARCH_RESP).
     */
    public static void CallBackSearchResult(byte[] data, int datalen) {
        ILANSearch lanSearch = sLANSearch;
        if (lanSearch != null) {
            lanSearch.onLANSearch(data, datalen);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
