/*
 * Builds a one-button notice dialog entirely in code. Callers set the title, content, button text
 * and listeners through the setters before the dialog is shown. onCreateDialog reads those fields
 * when it builds the view, so later setter calls do not change a dialog already built. The button
 * dismisses the dialog and then calls its listener. Back or a touch outside goes through onCancel
 * to the cancel listener instead.
 */
package com.zenlavex.homemate.view.custom;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * A notice with an optional title, a text and one button. The button closes the dialog and then
 * tells the listener; without a button text it reads "know".
 */
public class DialogFragmentOneButton extends DialogFragment implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onButtonClick(View view);
    }

    private String title;
    private String content;
    private String buttonText;
    private OnButtonClickListener onButtonClickListener;
    private DialogInterface.OnCancelListener onCancelListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Called when the dialog is closed with back or a touch outside it.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The system title bar is removed. When a title is given, it is drawn as its own view
        // inside the card.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView());
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded white card from createView show its
            // corners instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private View createView() {
        // Sizes are dp values times density. At density 2, the padding is 40 px, the minimum width
        // 560 px and the button 96 px tall.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);

        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = new TextView(getActivity());
            titleTv.setText(title);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            titleTv.setTextColor(getResources().getColor(R.color.title_color));
            // When a text follows, the title's bottom padding is halved and the text drops its top
            // padding, so the two read as one block.
            titleTv.setPadding(pad, pad, pad, TextUtils.isEmpty(content) ? pad : pad / 2);
            root.addView(titleTv);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentTv = new TextView(getActivity());
            contentTv.setText(content);
            contentTv.setGravity(Gravity.CENTER);
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentTv.setTextColor(getResources().getColor(R.color.font_black));
            // With no title, the text takes the full top padding itself.
            contentTv.setPadding(pad, TextUtils.isEmpty(title) ? pad : 0, pad, pad);
            root.addView(contentTv);
        }
        View line = new View(getActivity());
        line.setBackgroundColor(getResources().getColor(R.color.line_gray));
        // The cast binds before the division, so density 1.5 gives 1 / 2 = 0, which is raised to 1
        // px, and density 4 gives 2 px.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density / 2)));

        TextView button = new TextView(getActivity());
        button.setText(TextUtils.isEmpty(buttonText) ? getString(R.string.know) : buttonText);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(getResources().getColor(R.color.green));
        button.setOnClickListener(this);
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        return root;
    }

    @Override
    public void onClick(View v) {
        // Dismissing with state loss allowed lets a click close the dialog even after the activity
        // has saved its state. The listener is called only after the dismiss has been requested.
        dismissAllowingStateLoss();
        if (onButtonClickListener != null) {
            onButtonClickListener.onButtonClick(v);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // super runs first, so the base fragment processes the cancel before the caller's listener
        // is told.
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
