/*
 * Callback that reports a fast-control dialog has been dismissed.
 */
package com.zenlavex.homemate.device.magiccube.fastcontrol;

public interface OnFastControlDialogDismissListener {
    void onFastControlDialogDissmiss();
}
