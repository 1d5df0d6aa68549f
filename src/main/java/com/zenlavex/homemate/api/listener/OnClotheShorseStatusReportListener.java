/*
 * One-method callback that hands a reported ClotheShorseStatus object to its implementer.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;

/**
 * 晾衣架状态上报
 */
public interface OnClotheShorseStatusReportListener {
    void onClotheShorseStatusReport(ClotheShorseStatus clotheShorseStatus);
}
