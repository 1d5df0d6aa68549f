/*
 * Applies a common set of PopupWindow flags (outside touch, touchable, focusable and an optional
 * background) plus an enter/exit animation chosen by a small integer code, and offers two
 * null-safe ways to close a popup. The initPopup overloads differ only in how the background,
 * animation and focus are chosen. Callers configure a popup once with initPopup before showing it,
 * and later call disPopup or dismiss to close it.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.PopupWindow;

import com.zenlavex.homemate.R;

/**
 * 关于PopupWindow的操作设置项
 *
 */
public class PopupWindowUtil {

    /**
     * @param menuPopup
     * @param bgDrawable
     * @Description: 初始化弹出窗
     */
    public static void initPopup(PopupWindow menuPopup, Drawable bgDrawable) {
        // A null drawable leaves the popup's existing background in place.
        if (bgDrawable != null) {
            menuPopup.setBackgroundDrawable(bgDrawable);
        }
        menuPopup.setOutsideTouchable(true);
        // This overload always uses popup_anim.
        menuPopup.setAnimationStyle(R.style.popup_anim);
        menuPopup.setTouchable(true);
        menuPopup.setFocusable(true);
    }

    /**
     * 设置动画的PopWindow
     *
     * @param menuPopup
     * @param bgDrawable
     * @param animStyle  0：顶部下滑动画 1：scale动画 2：底部动画 其他：系统默认动画
     */
    public static void initPopup(PopupWindow menuPopup, Drawable bgDrawable, int animStyle) {
        if (bgDrawable != null) {
            menuPopup.setBackgroundDrawable(bgDrawable);
        }
        menuPopup.setOutsideTouchable(true);
        // 0 gives top-to-bottom, 1 scale and 2 bottom-to-top; any other value, e.g. -1 or 3, falls
        // back to the platform default animation.
        if (animStyle == 0)
            menuPopup.setAnimationStyle(R.style.top_to_bottom_anim);
        else if (animStyle == 1)
            menuPopup.setAnimationStyle(R.style.popup_scale_anim);
        else if (animStyle == 2)
            menuPopup.setAnimationStyle(R.style.bottom_to_top_anim);
        else
            menuPopup.setAnimationStyle(android.R.style.Animation);
        menuPopup.setTouchable(true);
        menuPopup.setFocusable(true);
    }

    /**
     * Same as the three-argument overload, except that focusability comes from the caller instead
     * of being forced on.
     */
    public static void initPopup(PopupWindow menuPopup, Drawable bgDrawable, int animStyle, boolean focus) {
        if (bgDrawable != null) {
            menuPopup.setBackgroundDrawable(bgDrawable);
        }
        menuPopup.setOutsideTouchable(true);
        if (animStyle == 0)
            menuPopup.setAnimationStyle(R.style.top_to_bottom_anim);
        else if (animStyle == 1)
            menuPopup.setAnimationStyle(R.style.popup_scale_anim);
        else if (animStyle == 2)
            menuPopup.setAnimationStyle(R.style.bottom_to_top_anim);
        else
            menuPopup.setAnimationStyle(android.R.style.Animation);
        menuPopup.setTouchable(true);
        menuPopup.setFocusable(focus);
    }

    /**
     * 初始化
     *
     * @param menuPopup
     * @param context
     */
    public static void initPopup(PopupWindow menuPopup, Context context) {
        // Always sets this fixed background and leaves the animation style untouched.
        menuPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_toast_not_operate));
        menuPopup.setOutsideTouchable(true);
        menuPopup.setTouchable(true);
        menuPopup.setFocusable(true);
    }

    public static void disPopup(PopupWindow menuPopup) {
        // Null-safe, and does nothing when the popup is not showing.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * 隐藏popupwindow
     *
     * @param mHandler
     * @param popupWindow
     */
    public static void dismiss(Handler mHandler, final PopupWindow popupWindow) {
        // The showing check happens at call time, but the dismissal runs later on the handler's
        // thread; nothing happens if the handler is null.
        if (popupWindow != null && popupWindow.isShowing() && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            });
        }
    }
}
