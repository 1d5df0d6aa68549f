/*
 * An ImageView with a checked flag that shows its state through the selected state and through
 * opacity: full when checked, 0.4 when not. Every constructor starts it unchecked.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An option icon of the music pop-ups that shows whether it is the one chosen.
 */
public class SelectImageView extends ImageView {
    private static final float UNCHECKED_ALPHA = 0.4f;
    private boolean checked;

    public SelectImageView(Context context) {
        super(context);
        setCheck(false);
    }

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheck(false);
    }

    public SelectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCheck(false);
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        // Selected drives any state-list drawable, and the alpha dims the options that are not
        // chosen.
        setAlpha(checked ? 1f : UNCHECKED_ALPHA);
    }

    public boolean isCheck() {
        return checked;
    }
}
