/*
 * Builds a titleless dialog in code: a vertical column of an optional title, the text and a
 * full-width button that dismisses it. Sizes are given in dp and turned into pixels with the
 * screen density, and the same dialog can be shown again after setTitle, setContent or
 * setButtonText change its words.
 */
package com.zenlavex.homemate.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * A plain notice of a screen, shown again and again with new words (e.g. "the device is
 * offline"): a title, a text and a button that closes it.
 */
public class CommonDialog extends Dialog {

    private final TextView mTitleView;
    private final TextView mContentView;
    private final TextView mButton;

    public CommonDialog(Context context) {
        super(context);
        // Has to come before setContentView, since a window feature can't be requested once
        // content is set; it drops the platform title bar, so mTitleView is the only title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp in pixels: on a screen of density 2, 20 * 2 = 40 px.
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (280 * density));
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(context.getResources().getColor(R.color.title_color));
        mTitleView.setPadding(pad, pad, pad, 0);
        // Hidden until setTitle gets a non-empty title, so a dialog with only text has no empty
        // gap at the top.
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);
        mContentView = new TextView(context);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentView.setTextColor(context.getResources().getColor(R.color.font_black));
        mContentView.setPadding(pad, pad, pad, pad);
        root.addView(mContentView);
        mButton = new TextView(context);
        mButton.setGravity(Gravity.CENTER);
        mButton.setText(R.string.know);
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mButton.setTextColor(context.getResources().getColor(R.color.green));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(mButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        // Null or empty hides the title row again, so a reused dialog shown without a title keeps
        // nothing of an earlier one.
        mTitleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setContent(CharSequence content) {
        mContentView.setText(content);
    }

    public void setButtonText(CharSequence text) {
        mButton.setText(text);
    }
}
