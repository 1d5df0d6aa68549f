package com.zenlavex.homemate.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenlavex.homemate.util.PopupWindowUtil;

/**
 * Base of the app's popups: a popup window that covers the screen (or the part below an anchor
 * view) with the subclass's content view. Dismissing tells onPopupDismiss.
 */
public class CommonPopup {

    /**
     * The time an out-animation takes before dismissPopupDelay closes the popup.
     */
    private static final long DISMISS_DELAY = 300;

    protected Context mCommonPopupContext;
    private PopupWindow mPopupWindow;
    private final Handler mDismissHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Shows the content over the whole window of the context's activity.
     *
     * @param focusable whether the popup takes the keys (back closes it)
     */
    public void show(Context context, View contentView, boolean focusable) {
        PopupWindow popup = create(context, contentView, focusable);
        View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : contentView;
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the content below the anchor view, down to the bottom of the screen.
     */
    public void show(Context context, View contentView, View anchor, boolean focusable) {
        PopupWindow popup = create(context, contentView, focusable);
        popup.showAsDropDown(anchor);
    }

    private PopupWindow create(Context context, View contentView, boolean focusable) {
        dismiss();
        mCommonPopupContext = context;
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        PopupWindowUtil.initPopup(mPopupWindow, new ColorDrawable(0), -1, focusable);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDismissHandler.removeCallbacks(mDismissRunnable);
                onPopupDismiss();
            }
        });
        return mPopupWindow;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        mDismissHandler.removeCallbacks(mDismissRunnable);
        PopupWindowUtil.disPopup(mPopupWindow);
    }

    /**
     * Closes the popup once its out-animation has played.
     */
    public void dismissPopupDelay() {
        mDismissHandler.removeCallbacks(mDismissRunnable);
        mDismissHandler.postDelayed(mDismissRunnable, DISMISS_DELAY);
    }

    /**
     * The popup went away.
     */
    protected void onPopupDismiss() {
    }
}
