/*
 * Forces a RelativeLayout to be square, sized from the width it is offered.
 */
package com.zenlavex.homemate.view.custom.waveview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 描述:正方形的RelativeLayout
 */
public class SquareLayout extends RelativeLayout {

    private int divider = 2;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures itself first only to learn the width the parent allows for this view.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        int childHeightSize = getMeasuredHeight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Passing the EXACTLY width spec as both dimensions makes the children lay out in a
        // square, so a 300 px width gives a 300 by 300 layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
