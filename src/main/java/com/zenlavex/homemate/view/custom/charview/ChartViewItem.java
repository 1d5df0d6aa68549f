/*
 * Custom view that draws one column of a line chart from a list of LineBean entries. For each
 * entry it draws a smooth curve through the previous, current and next values, a gradient fill
 * beneath it, and optionally a dot at the current value. Values are fractions of the padded height
 * measured from the bottom. The current point sits at the horizontal center and its neighbours one
 * view width to either side, so only half of each curve segment lies inside the view. The setters
 * store state and call invalidate, and onDraw refreshes the height field before any drawing helper
 * reads it.
 */
package com.zenlavex.homemate.view.custom.charview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartViewItem extends View {
    private Context mContext;
    //折线和边框宽
    private float line_width = 4;
    //画线画笔
    private Paint linePaint;
    //画折线图下面半透明区域的画笔
    private Paint layerPaint;
    //画点用的画笔
    private Paint circlePaint;
    //外圆半径
    private float bigCircle_radius;
    //内圆半径
    private float normalCircle_radius;
    //图标的高度；
    private float height;
    //折线数据
    private ArrayList<LineBean> lineBeanArrayList = new ArrayList<>();
    //是否是选中状态
    private boolean isCheck;
    //是否为空（为空时不绘制）
    private boolean isEmpty;

    public ChartViewItem(Context context) {
        super(context);
        init(context);
    }

    public ChartViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Shared by every constructor. The paints are created once here, and their shaders are
     * replaced on each draw.
     */
    private void init(Context context) {
        mContext = context;
        line_width = DisplayUtils.dipToPx(context, 1.2f);
        bigCircle_radius = line_width * 2.5f;
        normalCircle_radius = line_width * 1.5f;
        linePaint = new Paint();
        linePaint.setStrokeWidth(line_width);
        linePaint.setAntiAlias(true);
        layerPaint = new Paint();
        layerPaint.setStyle(Paint.Style.FILL);
        layerPaint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
    }

    /**
     * 构建图标数据
     */
    public void setLineBeanArrayList(List<LineBean> lineBeanArrayList) {
        // A null list is ignored and the old data stays. Otherwise the entries are copied into
        // this view's own list, so later adds or removals on the caller's list are not drawn until
        // it is set again.
        if (lineBeanArrayList != null) {
            this.lineBeanArrayList.clear();
            this.lineBeanArrayList.addAll(lineBeanArrayList);
            invalidate();
        }
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        invalidate();
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * 设置是否选中
     */
    public void setCheck(boolean check) {
        // Skips invalidate when the state does not change.
        if (check == isCheck) {
            return;
        }
        isCheck = check;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before drawScrollLine, because every path and gradient reads this field instead
        // of measuring again.
        height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (!isEmpty) {
            drawScrollLine(canvas);
        }
    }

    /**
     * 画可移动的图标图
     */
    private void drawScrollLine(Canvas canvas) {
        int top = getPaddingTop();
        int width = getWidth();
        for (int i = 0; i < lineBeanArrayList.size(); i++) {
            drawSingleLine(canvas, lineBeanArrayList.get(i), top, width);
        }
    }

    /**
     * An entry with no current value draws nothing. Example with width 100, height 200, top 0, pre
     * 0.5, current 0.25 and next null: prePoint is (-50, 100), curPoint is (50, 150), and
     * nextPoint collapses onto curPoint.
     */
    private void drawSingleLine(Canvas canvas, LineBean lineBean, int top, int width) {
        //上一个坐标高度
        Float preDataY;
        //当前坐标高度
        Float currentDataY;
        //下一个坐标高度
        Float nextDataY;
        preDataY = lineBean.getDataBean().getPreData();
        currentDataY = lineBean.getDataBean().getCurrentData();
        nextDataY = lineBean.getDataBean().getNextData();
        if (currentDataY == null) {
            return;
        }
        //上一个点坐标，没有上一个值时与当前点重合，否则位于左侧一个宽度处
        Point prePoint = new Point(preDataY == null ? width / 2 : -width / 2, (int) ((1 - (preDataY == null ? currentDataY : preDataY)) * height) + top);
        //当前点坐标
        Point curPoint = new Point(width / 2, (int) ((1 - currentDataY) * height) + top);
        //下一个点坐标，没有下一个值时与当前点重合，否则位于右侧一个宽度处
        Point nextPoint = new Point(nextDataY == null ? width / 2 : width / 2 + width, (int) ((1 - (nextDataY == null ? currentDataY : nextDataY)) * height) + top);
        //第一条曲线的控制点
        Point prevStartCurve = new Point((prePoint.x + curPoint.x) / 2, prePoint.y);
        // Each pair of control points sits at the horizontal midpoint, at the y of the segment's
        // start and end. The curve therefore leaves and enters each point horizontally. A
        // neighbouring item whose current value is this item's neighbour value draws the same
        // curve shifted by one width, so the two halves meet at the shared edge.
        Point prevEndCurve = new Point((prePoint.x + curPoint.x) / 2, curPoint.y);
        //第二条曲线的控制点
        Point nextStartCurve = new Point((curPoint.x + nextPoint.x) / 2, curPoint.y);
        Point nextEndCurve = new Point((curPoint.x + nextPoint.x) / 2, nextPoint.y);
        //调用画线方法
        drawLine(canvas, top, lineBean, prePoint, prevStartCurve, prevEndCurve, curPoint, curPoint, nextStartCurve, nextEndCurve, nextPoint);
        // Drawn in the order stroke, fill, then dot, so the dot sits above both.
        drawLayer(canvas, top, lineBean, prePoint, prevStartCurve, prevEndCurve, curPoint, curPoint, nextStartCurve, nextEndCurve, nextPoint);
        drawCircle(canvas, top, lineBean, curPoint.x, curPoint.y);
    }

    private void drawLine(Canvas canvas, float top, LineBean lineBean, Point prePoint, Point prevStartCurve, Point prevEndCurve, Point curPoint, Point curPointEnd, Point nextStartCurve, Point nextEndCurve, Point nextPoint) {
        // The gradient runs vertically over the padded chart area, so the color depends only on y;
        // CLAMP repeats the end colors outside it.
        LinearGradient linearGradient = new LinearGradient(0, top, 0, top + height, lineBean.getColors(), lineBean.getPosition(), Shader.TileMode.CLAMP);
        linePaint.setShader(linearGradient);
        linePaint.setStyle(Paint.Style.STROKE);
        Path pathPrev = new Path();
        Path pathNext = new Path();
        pathPrev.moveTo(prePoint.x, prePoint.y);
        pathPrev.cubicTo(prevStartCurve.x, prevStartCurve.y, prevEndCurve.x, prevEndCurve.y, curPoint.x, curPoint.y);
        pathNext.moveTo(curPointEnd.x, curPointEnd.y);
        pathNext.cubicTo(nextStartCurve.x, nextStartCurve.y, nextEndCurve.x, nextEndCurve.y, nextPoint.x, nextPoint.y);
        // A segment toward a missing neighbour is skipped; its path would be a zero-length curve
        // at the current point.
        if (lineBean.getDataBean().getPreData() != null) {
            canvas.drawPath(pathPrev, linePaint);
        }
        if (lineBean.getDataBean().getNextData() != null) {
            canvas.drawPath(pathNext, linePaint);
        }
    }

    /**
     * The path holds two contours. The first is the previous curve alone. The second is the next
     * curve continued down to the bottom edge, across to prePoint.x and back up to prePoint.
     * Filling closes each contour to its start, and unlike drawLine this fills even when a
     * neighbour is missing.
     */
    private void drawLayer(Canvas canvas, float top, LineBean lineBean, Point prePoint, Point prevStartCurve, Point prevEndCurve, Point curPoint, Point curPointEnd, Point nextStartCurve, Point nextEndCurve, Point nextPoint) {
        layerPaint.setStyle(Paint.Style.FILL);
        LinearGradient linearGradient = new LinearGradient(0, top, 0, top + height, lineBean.getLayerColors(), lineBean.getLayerPosition(), Shader.TileMode.CLAMP);
        layerPaint.setShader(linearGradient);
        Path pathLine = new Path();
        pathLine.moveTo(prePoint.x, prePoint.y);
        pathLine.cubicTo(prevStartCurve.x, prevStartCurve.y, prevEndCurve.x, prevEndCurve.y, curPoint.x, curPoint.y);
        pathLine.moveTo(curPointEnd.x, curPointEnd.y);
        pathLine.cubicTo(nextStartCurve.x, nextStartCurve.y, nextEndCurve.x, nextEndCurve.y, nextPoint.x, nextPoint.y);
        pathLine.lineTo(nextPoint.x, top + height);
        pathLine.lineTo(prePoint.x, top + height);
        pathLine.lineTo(prePoint.x, prePoint.y);
        canvas.drawPath(pathLine, layerPaint);
    }

    /**
     * Draws a white dot of the normal radius, then a gradient shape over it. When checked, a
     * filled gradient disc of the larger radius covers the white dot; otherwise a thin gradient
     * ring is drawn at the normal radius. The radii are 2.5 and 1.5 times line_width.
     */
    private void drawCircle(Canvas canvas, float top, LineBean lineBean, float x, float y) {
        if (lineBean.isDrawCircle()) {
            //画白色点
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(Color.WHITE);
            circlePaint.setShader(null);
            circlePaint.setStrokeWidth(line_width);
            canvas.drawCircle(x, y, normalCircle_radius, circlePaint);
            circlePaint.setStyle(Paint.Style.STROKE);
            //画渐变点周围的线
            LinearGradient circleLinearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height, lineBean.getColors(), lineBean.getPosition(), Shader.TileMode.CLAMP);
            circlePaint.setShader(circleLinearGradient);
            if (isCheck) {
                //如果选中
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, bigCircle_radius, circlePaint);
                circlePaint.setStyle(Paint.Style.STROKE);
            } else {
                //画普通大小的点
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(line_width / 2);
                canvas.drawCircle(x, y, normalCircle_radius, circlePaint);
            }
        }
    }

}
