/*
 * Builds a confirm popup in code and shows it through CommonPopup as a focusable full-screen view.
 * A root coloured popup_bg fills the screen and holds a 280dp card built by card(); below the
 * card's line a horizontal row holds the optional cancel button, a 1 px divider and the confirm
 * button, the two buttons sharing the width by weight. Taps on the root and on cancel go to
 * cancel(), taps on confirm to confirm(), so a subclass can override these two to act on the
 * answer.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * A question in the middle of the screen with a confirm and a cancel button; the buttons call
 * confirm() and cancel(), which close the popup unless a subclass does more. A cancel button
 * without text is not shown.
 */
public class ConfirmAndCancelPopup extends CommonPopup {

    public void showPopup(Context context, int contentResId, int confirmResId, int cancelResId) {
        // Resource overload: resolves the three strings and shows without a title; each id has to
        // name a string resource.
        showPopup(context, null, context.getString(contentResId), context.getString(confirmResId),
                context.getString(cancelResId));
    }

    public void showPopup(Context context, String content, String confirmText, String cancelText) {
        showPopup(context, null, content, confirmText, cancelText);
    }

    public void showPopup(Context context, String title, String content, String confirmText, String cancelText) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(context.getResources().getColor(R.color.popup_bg));
        // A tap anywhere on the root outside the card counts as cancel.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        LinearLayout card = card(context, title, content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        // Empty or null cancel text drops both the button and the divider, and confirm then takes
        // the whole row through its weight of 1.
        if (!TextUtils.isEmpty(cancelText)) {
            TextView cancelTv = button(context, R.id.cancel_tv, cancelText, R.color.gray);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
            // Width 0 with weight 1 splits the row: two buttons get equal halves of what the 1 px
            // divider leaves.
            buttons.addView(cancelTv, new LinearLayout.LayoutParams(0, buttonHeight, 1));
            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, buttonHeight));
        }
        TextView confirmTv = button(context, R.id.confirm_tv, confirmText, R.color.green);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        buttons.addView(confirmTv, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        card.addView(buttons);

        // 280dp wide and centred; the height follows the text.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (280 * density),
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(card, lp);
        // Replaces any popup this object already showed, since CommonPopup's create dismisses the
        // old one first.
        show(context, root, true);
    }

    /**
     * The white card of a confirm popup: the title (when there is one), the text and the line
     * above the buttons, which the caller adds.
     */
    public static LinearLayout card(Context context, String title, String content) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // Clickable so taps on the card are consumed and don't reach the root's cancel listener.
        card.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        card.setBackgroundDrawable(bg);
        // No title row for a null or empty title, so the text starts right at the card's top.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleTv.setTextColor(context.getResources().getColor(R.color.title_color));
            titleTv.setPadding(pad, pad, pad, 0);
            card.addView(titleTv);
        }
        TextView contentTv = new TextView(context);
        contentTv.setText(content);
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentTv.setTextColor(context.getResources().getColor(R.color.font_black));
        contentTv.setPadding(pad, pad, pad, pad);
        card.addView(contentTv);
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
        // A 1 px rule across the card, added last so the caller's buttons sit right below it.
        card.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return card;
    }

    private static TextView button(Context context, int id, String text, int colorRes) {
        TextView button = new TextView(context);
        // The cancel_tv and confirm_tv ids make the buttons findable with findViewById on the
        // card.
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(context.getResources().getColor(colorRes));
        return button;
    }

    /**
     * Only closes the popup; a subclass that overrides confirm or cancel has to dismiss itself or
     * call super.
     */
    public void confirm() {
        dismiss();
    }

    public void cancel() {
        dismiss();
    }
}
