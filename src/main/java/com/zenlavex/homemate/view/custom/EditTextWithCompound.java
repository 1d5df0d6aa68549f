package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An input field with a clear button at its right end (shown while there is text and the field
 * has the focus), a length limit, an optional filter that keeps emoji out, and an optional check
 * of the characters typed: letters, digits, spaces, "_" and "-" are rightful, anything else
 * unlawful. The listener hears each verdict and the clear button; while rightful the field shows
 * the rightful background.
 * <p>
 * A text set with setIntactText (a kept password) is taken as a whole: the first change to it
 * empties the field and tells the OnIntactClearListener.
 */
public class EditTextWithCompound extends EditText {

    public interface OnInputListener {
        void onRightful();

        void onUnlawful();

        void onClearText();
    }

    public interface OnIntactClearListener {
        void onIntactClear();
    }

    private Drawable mDeleteDrawable;
    private boolean mShowDelete = true;
    private boolean mNeedFilter = true;
    private boolean mNeedRestrict = true;
    private int mMaxLength = -1;
    private Drawable mRightfulBackground;
    private Drawable mOriginalBackground;
    private boolean mIntact;
    private boolean mSettingText;
    private OnInputListener mOnInputListener;
    private OnIntactClearListener mOnIntactClearListener;

    public EditTextWithCompound(Context context) {
        super(context);
        init();
    }

    public EditTextWithCompound(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithCompound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mOriginalBackground = getBackground();
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        mDeleteDrawable = new ClearDrawable(getCurrentTextColor());
        mDeleteDrawable.setBounds(0, 0, size, size);
        applyFilters();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSettingText) {
                    return;
                }
                if (mIntact) {
                    mIntact = false;
                    mSettingText = true;
                    setText("");
                    mSettingText = false;
                    if (mOnIntactClearListener != null) {
                        mOnIntactClearListener.onIntactClear();
                    }
                }
                updateDeleteDrawable();
                checkInput();
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        mOnInputListener = onInputListener;
    }

    public void setOnIntactClearListener(OnIntactClearListener onIntactClearListener) {
        mOnIntactClearListener = onIntactClearListener;
    }

    /**
     * At most maxLength characters can be typed.
     */
    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        applyFilters();
    }

    /**
     * true (the default): emoji can't be typed.
     */
    public void isNeedFilter(boolean needFilter) {
        mNeedFilter = needFilter;
        applyFilters();
    }

    /**
     * true (the default): the characters typed are checked, see the class comment.
     */
    public void setNeedRestrict(boolean needRestrict) {
        mNeedRestrict = needRestrict;
        applyRightful();
    }

    /**
     * The background while the text is rightful; null keeps the field's own background.
     */
    public void setRightfulBackgroundDrawable(Drawable drawable) {
        mRightfulBackground = drawable;
        applyRightful();
    }

    public void showDeleteDrawable() {
        mShowDelete = true;
        updateDeleteDrawable();
    }

    public void hideDeleteDrawable() {
        mShowDelete = false;
        updateDeleteDrawable();
    }

    /**
     * Shows a text that a change replaces as a whole.
     */
    public void setIntactText(String text) {
        mSettingText = true;
        setText(text);
        if (text != null) {
            setSelection(getText().length());
        }
        mSettingText = false;
        mIntact = !TextUtils.isEmpty(text);
        updateDeleteDrawable();
    }

    private void applyFilters() {
        List<InputFilter> filters = new ArrayList<InputFilter>();
        if (mMaxLength >= 0) {
            filters.add(new InputFilter.LengthFilter(mMaxLength));
        }
        if (mNeedFilter) {
            filters.add(new EmojiFilter());
        }
        setFilters(filters.toArray(new InputFilter[filters.size()]));
    }

    /**
     * Rightful: every character a letter, a digit, a space, "_" or "-".
     */
    static boolean isRightful(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ' && c != '_' && c != '-') {
                return false;
            }
        }
        return true;
    }

    private void checkInput() {
        CharSequence text = getText();
        if (text == null) {
            return;
        }
        if (text.length() == 0) {
            setRightful(true);
            if (mOnInputListener != null) {
                mOnInputListener.onClearText();
            }
            return;
        }
        boolean rightful = !mNeedRestrict || isRightful(text);
        setRightful(rightful);
        if (mOnInputListener != null) {
            if (rightful) {
                mOnInputListener.onRightful();
            } else {
                mOnInputListener.onUnlawful();
            }
        }
    }

    /**
     * Shows the background for the text as it stands; the listener hears only changes of the text.
     */
    private void applyRightful() {
        CharSequence text = getText();
        if (text != null) {
            setRightful(text.length() == 0 || !mNeedRestrict || isRightful(text));
        }
    }

    private void setRightful(boolean rightful) {
        if (mRightfulBackground == null) {
            return;
        }
        setBackgroundDrawable(rightful ? mRightfulBackground : mOriginalBackground);
    }

    private void updateDeleteDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = mShowDelete && isEnabled() && isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mDeleteDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mDeleteDrawable != null) {
            updateDeleteDrawable();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            int left = right - mDeleteDrawable.getBounds().width() - getCompoundDrawablePadding();
            if (event.getX() >= left && event.getX() <= getWidth()) {
                boolean intact = mIntact;
                mIntact = false;
                setText("");
                if (intact && mOnIntactClearListener != null) {
                    mOnIntactClearListener.onIntactClear();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Drops characters of the emoji and symbol planes (surrogate pairs) and the miscellaneous
     * symbol blocks that emoji live in.
     */
    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean emoji = Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
                if (emoji) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        }
    }

    /**
     * The clear button: a cross in a circle.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClearDrawable(int color) {
            paint.setColor(color);
            paint.setAlpha(120);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, r, paint);
            Paint cross = new Paint(Paint.ANTI_ALIAS_FLAG);
            cross.setColor(0xffffffff);
            cross.setStrokeWidth(r / 4);
            float d = r / 2;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, cross);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, cross);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
