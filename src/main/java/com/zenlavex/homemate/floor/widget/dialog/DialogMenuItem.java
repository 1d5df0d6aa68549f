/*
 * Holds a menu entry's operation name and resource id, set by the constructor.
 */
package com.zenlavex.homemate.floor.widget.dialog;

public class DialogMenuItem {
    public String mOperName;
    public int mResId;

    public DialogMenuItem(String operName, int resId) {
        this.mOperName = operName;
        this.mResId = resId;
    }
}
