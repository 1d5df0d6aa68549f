/*
 * Shows a centred white card over a dimmed backdrop with a message, a green "forgot password"
 * link, a divider and one action button whose text the caller gives. showPopup builds a new view
 * tree on each call and passes it to the inherited show(context, root, true). The link calls
 * forgetPassword() and the button calls confirm(). Here both only dismiss, so a subclass that
 * overrides them decides what happens next. Root gets no click listener here, so neither action
 * runs from a backdrop tap.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * Tells that a password was wrong: the text, a button (confirm()) and a "forgot the password"
 * link (forgetPassword()), both of which a subclass gives a meaning.
 */
public class PasswordErrorPopup extends CommonPopup {

    public void showPopup(Context context, String content, String buttonText) {
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp of padding: at density 3.0 this is 60 px. The message's bottom padding is half of
        // that, 30 px, so the link sits close under the message.
        int pad = (int) (20 * density);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(context.getResources().getColor(R.color.popup_bg));

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // The card is clickable so it takes touches that land on it, and they don't fall through
        // to the backdrop.
        card.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        // setBackgroundDrawable is the older name for setBackground. The background is a white
        // shape with 8dp rounded corners.
        card.setBackgroundDrawable(bg);

        TextView contentTv = new TextView(context);
        contentTv.setText(content);
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentTv.setTextColor(context.getResources().getColor(R.color.font_black));
        contentTv.setPadding(pad, pad, pad, pad / 2);
        card.addView(contentTv);

        TextView forgetTv = new TextView(context);
        forgetTv.setText(R.string.lock_modify_password_tips);
        forgetTv.setGravity(Gravity.CENTER);
        forgetTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        forgetTv.setTextColor(context.getResources().getColor(R.color.green));
        forgetTv.setPadding(pad, 0, pad, pad);
        forgetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });
        card.addView(forgetTv);

        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
        // Height 1 is in raw pixels, not dp, so the divider stays one pixel thick at any density.
        card.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        TextView button = new TextView(context);
        button.setText(buttonText);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(context.getResources().getColor(R.color.green));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The button is 48dp tall, which is 96 px at density 2.0.
        card.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        // The card has a fixed width of 280dp (420 px at density 1.5) and sits centred, with its
        // height following its content.
        root.addView(card, new FrameLayout.LayoutParams((int) (280 * density),
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(context, root, true);
    }

    /**
     * Hook for the button. The default only closes the popup, so an override that doesn't call
     * super must dismiss on its own.
     */
    public void confirm() {
        dismiss();
    }

    /**
     * Hook for the link. As with confirm(), an override that doesn't call super must close the
     * popup itself.
     */
    public void forgetPassword() {
        dismiss();
    }
}
