/*
 * Text view that draws its text rotated 45 degrees counter-clockwise, as a diagonal label.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class OfflineView extends TextView {

    public OfflineView(Context context) {
        super(context);
    }

    public OfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfflineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public OfflineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is rotated before the text is drawn, about a pivot at a quarter of the width
        // and two thirds of the height; e.g. 100 x 60 px gives pivot (25, 40).
        canvas.rotate(-45f, this.getMeasuredWidth() / 4, this.getMeasuredHeight() * 2 / 3);
        super.onDraw(canvas);
    }
}
