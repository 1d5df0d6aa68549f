/*
 * Builds a white, rounded dialog in code from values set before it is shown. createView reads the
 * title, the content or edit field, and the button settings once, when onCreateDialog runs, so
 * setters called afterwards change nothing on screen. The same object listens to both buttons:
 * onClick closes the dialog, then tells the OnTwoButtonClickListener which button it was by
 * comparing the view with the kept leftButton and rightButton.
 */
package com.zenlavex.homemate.view.custom;

import android.app.Dialog;
import android.app.DialogFragment;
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
 * A dialog with an optional title, an optional text or an edit field, and a left and a right
 * button. A button closes the dialog and then tells the listener; a button whose text was never
 * set is not shown.
 */
public class DialogFragmentTwoButton extends DialogFragment implements View.OnClickListener {

    public interface OnTwoButtonClickListener {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view);
    }

    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    /**
     * 0 means unset: createView then uses R.color.gray for the left button and R.color.green for
     * the right, so a colour whose int value is 0 can't be chosen.
     */
    private int leftTextColor;
    private int rightTextColor;
    private boolean hasEditText;
    private String editText;
    private int editMaxLength;
    /**
     * Made by createView only when hasEditText is set; it stays null otherwise and until the
     * dialog is built.
     */
    private EditTextWithCompound mEditText;
    private TextView leftButton;
    private TextView rightButton;
    private OnTwoButtonClickListener onTwoButtonClickListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    /**
     * Shows an edit field holding text, at most maxLength characters long, in place of the
     * content.
     */
    public void setEditText(String text, int maxLength) {
        // Makes createView show the edit field instead of the content; a maxLength of 0 or less
        // sets no limit there.
        hasEditText = true;
        editText = text;
        editMaxLength = maxLength;
    }

    /**
     * The text of the edit field, or null when the dialog has none.
     */
    public String getEditTextWithCompound() {
        // Before createView has run there is no field, so the text given to setEditText comes back
        // untrimmed; afterwards the typed text is read and trimmed.
        if (mEditText == null) {
            return hasEditText ? editText : null;
        }
        return mEditText.getText().toString().trim();
    }

    public void setOnTwoButtonClickListener(OnTwoButtonClickListener onTwoButtonClickListener) {
        this.onTwoButtonClickListener = onTwoButtonClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // No window title and, below, a transparent window background, so only the root view's
        // rounded white background shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private View createView() {
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp times density; at density 2, pad is 40 px, the minimum width 560 px and the
        // corner radius 16 px.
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
            // The title keeps a full pad below it only when nothing follows; with content or an
            // edit field it leaves pad/2 (20 px at density 2), and the content then starts with
            // top padding 0.
            titleTv.setPadding(pad, pad, pad, TextUtils.isEmpty(content) && !hasEditText ? pad : pad / 2);
            root.addView(titleTv);
        }
        if (hasEditText) {
            mEditText = new EditTextWithCompound(getActivity());
            if (editMaxLength > 0) {
                mEditText.setMaxLength(editMaxLength);
            }
            mEditText.setText(editText);
            // Puts the cursor after the given text; skipped for null.
            if (editText != null) {
                mEditText.setSelection(mEditText.getText().length());
            }
            mEditText.setSingleLine();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad / 2, pad, pad);
            root.addView(mEditText, lp);
        } else if (!TextUtils.isEmpty(content)) {
            TextView contentTv = new TextView(getActivity());
            contentTv.setText(content);
            contentTv.setGravity(Gravity.CENTER);
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentTv.setTextColor(getResources().getColor(R.color.font_black));
            contentTv.setPadding(pad, TextUtils.isEmpty(title) ? pad : 0, pad, pad);
            root.addView(contentTv);
        }

        View line = new View(getActivity());
        line.setBackgroundColor(getResources().getColor(R.color.line_gray));
        // The cast applies to density before halving: 1.5 gives (int) 1.5 / 2 = 0, lifted to 1 by
        // Math.max; 2 and 3 both give 1 px.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density / 2)));

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        // Both buttons are always created so onClick can compare against them, but each is added
        // to the row only when its text is non-empty.
        leftButton = createButton(R.id.left_tv, leftButtonText, leftTextColor != 0 ? leftTextColor : getResources().getColor(R.color.gray));
        rightButton = createButton(R.id.right_tv, rightButtonText, rightTextColor != 0 ? rightTextColor : getResources().getColor(R.color.green));
        boolean showLeft = !TextUtils.isEmpty(leftButtonText);
        boolean showRight = !TextUtils.isEmpty(rightButtonText);
        if (showLeft) {
            // Width 0 with weight 1: two buttons share the row equally, and a single one takes it
            // all.
            buttons.addView(leftButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        }
        if (showLeft && showRight) {
            View divider = new View(getActivity());
            divider.setBackgroundColor(getResources().getColor(R.color.line_gray));
            buttons.addView(divider, new LinearLayout.LayoutParams(Math.max(1, (int) density / 2), buttonHeight));
        }
        if (showRight) {
            buttons.addView(rightButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        }
        root.addView(buttons);
        return root;
    }

    private TextView createButton(int id, String text, int color) {
        TextView button = new TextView(getActivity());
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Closes first, allowing state loss so a click after the activity saved its state doesn't
        // throw; the listener is then told of the click.
        dismissAllowingStateLoss();
        if (onTwoButtonClickListener == null) {
            return;
        }
        // Identity comparison with the kept views; any other view is ignored.
        if (v == leftButton) {
            onTwoButtonClickListener.onLeftButtonClick(v);
        } else if (v == rightButton) {
            onTwoButtonClickListener.onRightButtonClick(v);
        }
    }
}
