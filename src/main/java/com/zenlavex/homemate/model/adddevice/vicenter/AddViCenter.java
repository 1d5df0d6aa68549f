/*
 * Stores the Android Context given to its constructor; neither add() nor the nested
 * OnAddViCenterListener interface declares any behavior.
 */
package com.zenlavex.homemate.model.adddevice.vicenter;

import android.content.Context;

/**
 * 添加微影中心
 */
public class AddViCenter {
    private Context mContext;

    public AddViCenter(Context context) {
        this.mContext = context;
    }

    public void add() {

    }

    public interface OnAddViCenterListener {

    }
}
