package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A key of an IR remote screen. refresh() shows again whether the key can be used (it has a
 * text, i.e. it was learned or matched) when the screen comes back.
 */
public class IrButton extends Button {

    public IrButton(Context context) {
        super(context);
    }

    public IrButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IrButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refresh() {
        setAlpha(isEnabled() ? 1f : 0.4f);
        invalidate();
    }
}
