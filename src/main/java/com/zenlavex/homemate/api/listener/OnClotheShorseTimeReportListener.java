/*
 * One-method callback through which a reported ClotheShorseCountdown reaches its implementer.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;

/**
 * 晾衣架时间上报
 */
public interface OnClotheShorseTimeReportListener {
    void onClotheShorseTimeReport(ClotheShorseCountdown countdown);
}
