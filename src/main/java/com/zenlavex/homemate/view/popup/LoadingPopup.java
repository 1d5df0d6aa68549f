/*
 * Keeps a single loading popup in a static field that is shared by all callers. showPopup closes
 * any existing popup, then builds a centred one with the given text and a looping image animation.
 * dismiss closes it and clears the field.
 */
package com.zenlavex.homemate.view.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.PopupWindowUtil;

/**
 * 等待弹出框
 */
public class LoadingPopup {

    private static PopupWindow popup;

    /**
     * 展示
     */
    public static void showPopup(Activity context, String showText) {
        dismiss();
        View contentView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        TextView tipTextView = (TextView) contentView.findViewById(R.id.tipTextView);
        tipTextView.setText(showText);
        ImageView img = (ImageView) contentView.findViewById(R.id.img);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        img.startAnimation(anim);
        // Width is three quarters of the screen width, so a 1080-pixel-wide screen gives 810.
        int width = AppTool.getScreenPixels(context)[0] * 480 / 640;
        int popupWidth = width;
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        popup = new PopupWindow(contentView, popupWidth, popupHeight);
        PopupWindowUtil.initPopup(popup, context.getResources().getDrawable(R.color.popup_bg), 1);
        popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * 消失
     */
    public static void dismiss() {
        PopupWindowUtil.disPopup(popup);
        // Clearing the reference makes isShowing report false and lets the next showPopup start
        // fresh.
        popup = null;
    }

    /**
     * 弹出框是否弹出
     */
    public boolean isShowing() {
        // Reads the static popup, so every instance gets the same result.
        if (popup != null && popup.isShowing())
            return true;
        return false;
    }

}
