/*
 * Tests whether the default camera can be used by opening it, writing its own parameters back and
 * releasing it; any exception means false.
 */
package com.zenlavex.homemate.util;

import android.hardware.Camera;

/**
 * Describe:相机工具类
 */

public class CameraUtil {

    /**
     * 判断相机是否能够使用
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
            e.printStackTrace();
            MyLogger.hlog().e(e);
        }
        // The camera is released whenever open returned it, even if a later step failed, so it is
        // not left held.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canUse;
    }
}
