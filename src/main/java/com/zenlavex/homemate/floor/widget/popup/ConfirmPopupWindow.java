/*
 * Builds a new full-screen popup in code on every show: a root filled with the popup background
 * colour, a card from ConfirmAndCancelPopup.card holding the title and text, and under it a row of
 * equal-width buttons. An instance holds one window at a time, and show closes the earlier one
 * first. Clicks read the listener field only when they happen, so setOnButtonClickListener works
 * before or after showing. The window stays until dismiss is called.
 */
package com.zenlavex.homemate.floor.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.popup.ConfirmAndCancelPopup;

/**
 * A warning of the room manager in the middle of the screen: a title, a text and one or two
 * buttons (a colour of 0 keeps a button's own colour). The buttons only tell the listener; it
 * closes the popup.
 */
public class ConfirmPopupWindow {

    /**
     * onLeftButtonClick can only fire in the two-button form.
     */
    public interface OnButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    /**
     * This holds the window from the last show. It is null until the first show.
     */
    private PopupWindow mPopupWindow;
    private OnButtonClickListener mOnButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * One button, which counts as the right one.
     */
    public void showOneButtonPopup(Activity activity, String title, String content, String buttonText) {
        // A null left text leaves out the left button and its divider.
        show(activity, title, content, null, 0, buttonText, 0);
    }

    public void showTwoButtonPopup(Activity activity, String title, String content, String leftText, int leftColor,
                                   String rightText, int rightColor) {
        show(activity, title, content, leftText, leftColor, rightText, rightColor);
    }

    private void show(Activity activity, String title, String content, String leftText, int leftColor,
                      String rightText, int rightColor) {
        // Closes any window that is still open, so repeated shows do not stack windows.
        dismiss();
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(activity.getResources().getColor(R.color.popup_bg));
        LinearLayout card = ConfirmAndCancelPopup.card(activity, title, content);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        if (leftText != null) {
            // A leftColor of 0 falls back to R.color.gray, so a colour whose int value is 0 cannot
            // be chosen.
            TextView left = button(activity, leftText, leftColor != 0 ? leftColor : activity.getResources().getColor(R.color.gray));
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnButtonClickListener != null) {
                        mOnButtonClickListener.onLeftButtonClick();
                    }
                }
            });
            // Width 0 with weight 1 splits the row. Two buttons share the space left after the 1
            // px divider, and a single right button takes the whole row.
            buttons.addView(left, new LinearLayout.LayoutParams(0, buttonHeight, 1));
            View divider = new View(activity);
            divider.setBackgroundColor(activity.getResources().getColor(R.color.line_gray));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, buttonHeight));
        }
        // A rightColor of 0 falls back to R.color.green.
        TextView right = button(activity, rightText, rightColor != 0 ? rightColor : activity.getResources().getColor(R.color.green));
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onRightButtonClick();
                }
            }
        });
        buttons.addView(right, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        card.addView(buttons);
        // The card is 280 dp wide and centred. At density 3 that is 840 px, and its height follows
        // its content.
        root.addView(card, new FrameLayout.LayoutParams((int) (280 * density), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The window fills the screen and is focusable, so the root behind the card takes every
        // touch outside the card.
        mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A transparent background, so only the root's own colour shows.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Shown centred over the activity's decor view, which needs the activity's window to be
        // attached.
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Gives a plain text button: 16 sp, centred, with no background of its own.
     */
    private static TextView button(Activity activity, String text, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        return button;
    }

    /**
     * Does nothing when nothing was shown or the window is already closed. The PopupWindow object
     * is kept.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
