/*
 * PopupWindow base whose three empty hooks let subclasses show the current voice, player source or
 * sound effect.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.content.Context;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow(Context context) {
        super(context);
    }

    public void initVoice(String  voice){

    }

    public void initSource(String playerMode){

    }

    public void initEffect(String effect){
    }

}
