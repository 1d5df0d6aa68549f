/*
 * Image view that shows an on or off state by swapping its background drawable; it keeps no
 * checked state of its own.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlavex.homemate.R;

public class OnOffCheckbox extends ImageView {
    /**
     * Set in every constructor, so setChecked can load drawables from any of them.
     */
    private Context mContext;

    public OnOffCheckbox(Context context) {
        super(context);
        this.mContext = context;
    }

    public OnOffCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs);
    }

    public OnOffCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
    }


    /**
     * Each call replaces the background with device_on or device_off; nothing is stored, so
     * callers must track the state themselves to read it back.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.device_on));
        } else {
            setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.device_off));
        }

    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
