package com.zenlavex.homemate.common.ad;

/**
 * Told about a successful answer of the ad server.
 */
public interface OnQueryADInfoListener {
    void onQueryADInfo(ADInfo adInfo);
}
