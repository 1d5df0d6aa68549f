// Stand-in for com.hzy.tvmao.KookongSDK of the Kookong IR code library (no Maven registry serves it),
// written from its callers: it answers brand, remote, code and channel queries from the small code
// set it ships (KKCodeLibrary) instead of the library's cloud database.
package com.hzy.tvmao;

import android.os.Handler;
import android.os.Looper;

import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.model.db.bean.ChannelInfo;
import com.kookong.app.data.BrandList;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;
import com.kookong.app.data.RemoteList;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the IR code library. Device types are the library's (see KKCodeLibrary). Answers
 * come on the main thread, after the call has returned, as the cloud library's do.
 */
public class KookongSDK {

    /** Error code of a query that names no remote of the library. */
    private static final int ERROR_NO_DATA = 1;
    /** Error code of a query that the library can't read. */
    private static final int ERROR_BAD_REQUEST = 2;

    private KookongSDK() {
    }

    /**
     * Code sets of remote ids. {@code rids} lists the ids separated by commas (a trailing comma is
     * allowed); ids that the library lacks are left out, and the query fails when none is left.
     * Remote ids are unique across device types, so {@code deviceType} selects nothing.
     */
    public static void getIRDataById(String rids, int deviceType, final IRequestResult<IrDataList> result) {
        try {
            List<IrData> found = new ArrayList<IrData>();
            for (Integer rid : KKCodeLibrary.parseInts(rids)) {
                IrData irData = KKCodeLibrary.findIrData(rid);
                if (irData != null) {
                    found.add(irData);
                }
            }
            if (found.isEmpty()) {
                fail(result, ERROR_NO_DATA, "no IR data for " + rids);
            } else {
                succeed(result, new IrDataList(found));
            }
        } catch (NumberFormatException e) {
            fail(result, ERROR_BAD_REQUEST, "bad remote ids: " + rids);
        } catch (JSONException e) {
            fail(result, ERROR_BAD_REQUEST, e.getMessage());
        }
    }

    /**
     * Remote ids of a brand of a device type sold in a country (ISO code; null or empty: any
     * country). No match answers an empty list.
     */
    public static void getAllRemoteIds(int deviceType, int brandId, String countryCode, IRequestResult<RemoteList> result) {
        try {
            RemoteList remoteList = new RemoteList();
            remoteList.rids = KKCodeLibrary.findRemoteIds(deviceType, brandId, countryCode);
            succeed(result, remoteList);
        } catch (JSONException e) {
            fail(result, ERROR_BAD_REQUEST, e.getMessage());
        }
    }

    /**
     * Set-top box remote ids of a service provider in an area (brand 0: any brand). No match
     * answers an empty list.
     */
    public static void getAllRemoteIds(int deviceType, int brandId, int spId, int areaId, IRequestResult<RemoteList> result) {
        try {
            RemoteList remoteList = new RemoteList();
            remoteList.rids = KKCodeLibrary.findStbRemoteIds(deviceType, brandId, spId, areaId);
            succeed(result, remoteList);
        } catch (JSONException e) {
            fail(result, ERROR_BAD_REQUEST, e.getMessage());
        }
    }

    /** Brands of a device type, in the library's order. */
    public static void getBrandListFromNet(int deviceType, IRequestResult<BrandList> result) {
        try {
            succeed(result, KKCodeLibrary.findBrands(deviceType));
        } catch (JSONException e) {
            fail(result, ERROR_BAD_REQUEST, e.getMessage());
        }
    }

    /** A TV channel of a country, in standard or HD (isHd 1); null when the library lacks it. */
    public static ChannelInfo getChannelInfo(int channelId, String countryId, int isHd) {
        try {
            return KKCodeLibrary.findChannel(channelId, countryId, isHd);
        } catch (JSONException e) {
            return null;
        }
    }

    private static <T> void succeed(final IRequestResult<T> result, final T data) {
        if (result == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.onSuccess("ok", data);
            }
        });
    }

    private static <T> void fail(final IRequestResult<T> result, final int code, final String message) {
        if (result == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.onFail(code, message);
            }
        });
    }
}
