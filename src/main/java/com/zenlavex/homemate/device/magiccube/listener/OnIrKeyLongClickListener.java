/*
 * Callback interface that passes a long-pressed IrKeyButton to its listener.
 */
package com.zenlavex.homemate.device.magiccube.listener;

import com.zenlavex.homemate.view.custom.IrKeyButton;

/**
 * @Description 万能红外按钮长按监听
 */
public interface OnIrKeyLongClickListener {

    void onLongClick(IrKeyButton btn);

}
