/*
 * Draws a square pie of two filled wedges that split 360 degrees between an unused share and a
 * used share. The unused wedge starts at 0 degrees and is inset by temp pixels. The used wedge
 * continues from its end over the full bounds. setData recomputes both angles from totals and
 * triggers a redraw.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StatisticsView extends View {

    private String   mUseColor   = "#cccccc";
    private String   mUnUseColor = "#0cc156";
    private Paint    mUnUsePaint;
    private Paint    mUserPaint;
    private int      width;
    private int      height;
    private int      totalAngle  = 360;
    private float    unAngle     = 60;   //未使用扇形的角度
    private float    uAngle      = 300;
    private int temp = 5;

    public StatisticsView(Context context) {
        super(context);
    }

    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The width spec is ignored: the view is squared to the height it is offered.
        width = height;
        // The paints are rebuilt on every measure pass.
        init();
        setMeasuredDimension(width, width);
    }

    private void init() {
        //初始化未使用扇形画笔
        mUnUsePaint = new Paint();
        mUnUsePaint.setColor(Color.parseColor(mUnUseColor));
        mUnUsePaint.setStyle(Paint.Style.FILL);
        mUnUsePaint.setAntiAlias(true);
        //初始化使用扇形画笔
        mUserPaint = new Paint();
        mUserPaint.setColor(Color.parseColor(mUseColor));
        mUserPaint.setStyle(Paint.Style.FILL);
        mUserPaint.setAntiAlias(true);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画未使用的扇形
        canvas.drawArc(new RectF(temp, temp, width-temp, width-temp), 0, unAngle, true, mUnUsePaint);
        //画使用的扇形
        if (uAngle > 0) {
            canvas.drawArc(new RectF(0, 0, width, width), unAngle, uAngle, true, mUserPaint);
        }
        super.onDraw(canvas);

    }



    /**
     * 设置数据,重新绘制
     */
    public void setData(long total, long used) {
        // Example: total 100 and used 25 give an unAngle of 270 and a uAngle of 90; a negative
        // used such as -10 gives an unAngle of 396, which the check below clamps to 360 and 0.
        unAngle = (total - used) * 1.0f / total * 360;
        uAngle = 360 - unAngle;
        if (uAngle < 0) {
            uAngle = 0;
            unAngle = 360;
        }
        // postInvalidate queues the redraw, so setData may be called off the UI thread.
        postInvalidate();
    }

}
