/*
 * Draws a chart's background frame: four rows spaced evenly in the height above a reserved bottom
 * strip, each with a label centred in a left column and a line from after that column to the right
 * edge. setLevelText supplies the labels and sizes the column from the first one, returning where
 * the lines start so content drawn over it can line up. The other setters store a value and
 * redraw. The last row's line is always solid; the others are dashed only when break lines are on.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计图表边框
 */
public class ChartFrameView extends View {

    /** 默认线数 */
    private static final int DEFAULT_LINE_COUNT = 4;

    /** 画笔 */
    private Paint paint;

    /** 底部文字的距离 */
    public int textPaddingBottom;

    /** 水平方向（纵坐标）刻度的高度 */
    private int levelLayoutHeight;

    /** 线左右边距 */
    private int marginLeft;

    /** 最大左文字宽 */
    float maxLeftTextWidth = 20;
    /** 刻度文字大小 */
    private float levelTextSize;

    /** 上下两条线的颜色 */
    private int levelColor;

    /** 线的颜色 */
    private int lineColor;

    /** 刻度文字的颜色 */
    private int leftLevelTextColor;

    /** 是否绘制断续线 */
    private boolean isDrawBreakLine;

    /** 水平线的条数 */
    private int horizontalLevelCount = DEFAULT_LINE_COUNT;

    private Context mContext;

    /**
     * Labels by row from the top; rows past the list's end get an empty label.
     */
    private List<String> levelTextList = new ArrayList<>();
    /**
     * Gap between the label column and the start of each line.
     */
    private float leftTextLineMargin;

    public ChartFrameView(Context context) {
        super(context);
        init(context);
    }

    public ChartFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        textPaddingBottom = DisplayUtils.dipToPx(context, 40);
        levelLayoutHeight = DisplayUtils.dipToPx(context, 40);
        marginLeft = DisplayUtils.dipToPx(context, 25);
        leftTextLineMargin = DisplayUtils.dipToPx(context, 10);
        levelTextSize = DisplayUtils.sp2px(context, 12);
        levelColor = Color.GRAY;
        lineColor = getResources().getColor(R.color.line_gray);
        leftLevelTextColor = getResources().getColor(R.color.dark);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setTextSize(levelTextSize);
        paint.setStrokeWidth(2f);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setIsDrawBreakLine(boolean isDrawBreakLine) {
        this.isDrawBreakLine = isDrawBreakLine;
        invalidate();
    }

    public void setLeftLevelTextColor(int leftLevelTextColor) {
        this.leftLevelTextColor = leftLevelTextColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //总高度
        int h = getHeight();
        //总宽度
        int w = getWidth();

        // Nothing to lay out before the view has a size.
        if (h == 0 || w == 0) {
            return;
        }
        // Gap between rows is the height above the bottom strip minus four bands, split three ways
        // with int division; with 40 px strip and bands, 400 px gives (360 - 160) / 3 = 66, so
        // rows start at 0, 106, 212 and 318.
        int realHeight = h - textPaddingBottom;
        //线中间的区域总高度
        float heightBetween = (realHeight - levelLayoutHeight * horizontalLevelCount) / (horizontalLevelCount - 1);

        //绘制水平条纹区(纵坐标)
        for (int i = 0; i < horizontalLevelCount; i++) {
            //绘制水平条纹区
            drawLineLayout(canvas, i, maxLeftTextWidth, w, heightBetween, i < levelTextList.size() ? levelTextList.get(i) : "");
        }
    }

    /**
     * 绘制水平刻度条纹区
     *
     * @param canvas        画布
     * @param index         第index条
     */
    private void drawLineLayout(Canvas canvas, int index, float maxLeftTextWidth, int width, float heightBetween, String leftLevelText) {
        // Band of levelLayoutHeight for this row across the label column; its vertical centre
        // holds both label and line.
        RectF rt = new RectF(0, (int) ((levelLayoutHeight + heightBetween) * index),
                maxLeftTextWidth,
                (int) (index * (heightBetween + levelLayoutHeight) + levelLayoutHeight));
        //绘制水平刻度(纵坐标)
        paint.setColor(leftLevelTextColor);
        // Reset each call so a dash set for an earlier row does not carry into this label or a
        // solid line.
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        //文字大小也没固定不变，则文字绘制位置 也要根据宽高变化
        paint.setTextAlign(Paint.Align.CENTER);
        // Adding a quarter of the font height lowers the baseline so the text sits roughly centred
        // in the band.
        canvas.drawText(leftLevelText, rt.centerX(), rt.centerY() + fontHeight / 4, paint);
        //绘制横坐标线
        paint.setColor(lineColor);
        // With break lines off, non-last rows keep the fill style and no effect set above, so they
        // are solid too.
        if (index == horizontalLevelCount - 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
        } else {
            if (isDrawBreakLine) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
            }

        }
        // Lines begin at the same x that setLevelText returns.
        canvas.drawLine(maxLeftTextWidth + leftTextLineMargin, rt.centerY(), width, rt.centerY(), paint);

    }

    public int getTextPaddingBottom() {
        return textPaddingBottom;
    }

    /**
     * 设置文字，返回左侧文字的占用宽度
     */
    public float setLevelText(List<String> levelText) {
        // Column width is measured from the first label only; an empty list keeps the previous
        // width, 20 px by default.
        levelTextList.clear();
        levelTextList.addAll(levelText);
        if (levelText != null && levelText.size() > 0) {
            maxLeftTextWidth = paint.measureText(levelText.get(0));
        }
        invalidate();
        return maxLeftTextWidth + leftTextLineMargin;
    }

    public void setLevelLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }
}
