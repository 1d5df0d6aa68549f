/*
 * Draws a 24-hour curve chart with a fixed vertical range of 0 to 500: dashed level lines labelled
 * with evenly spaced values, even hour numbers along the bottom, and the data as curved segments
 * between hours that hold values. setChartData copies the hour-to-value map and requests a redraw.
 * onDraw runs drawChart before drawLine because drawBottomLevel fills the shared point map with
 * each hour's x centre, which drawLine reads. Gaps between data hours are drawn dashed,
 * neighbouring hours solid with a gradient fill beneath.
 */
package com.zenlavex.homemate.view.custom.charview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;

import java.util.HashMap;

public class ChartView extends View {
    /**
     * Number of horizontal lines including the bottom one; the value range is split into
     * levelCount - 1 equal steps.
     */
    private int levelCount = 6;//数据分层总数
    private float maxLevel = 500;//数据的最大值
    private float minLevel = 0;//数据的最小值
    private float lineWidth;//线的宽度
    private float levelLineWidth;//图表中层级横线的宽度
    private float levelTextSize;//图表左边水平方向文字的大小
    /**
     * Recomputed on every draw as the width of maxLevel's text.
     */
    private float leftLevelWidth;//图表左边水平方向文字的占位宽度(根据控件实际大小动态计算)
    private float bottomLevelHeight;//图表低层温度时间显示所占高度
    private int levelLineColor;//图表中水平层级线与纵向温度文字的颜色
    private HashMap<Integer, Float> chartData = new HashMap<>();//数据源
    /**
     * Hour index 0..23 to x centre of that hour's slot, refilled by drawBottomLevel each draw.
     */
    private HashMap<Integer, Float> point = new HashMap<>();
    /**
     * Cached from the first onDraw where the view has a nonzero size and not refreshed after that.
     */
    private float width;
    private float height;
    private int startGreenColor;
    private int endGreenColor;


    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sizes are converted from dp/sp so lines and text scale with screen density.
     */
    private void init(Context context) {
        lineWidth = DisplayUtils.dipToPx(context, 1.5f);
        levelTextSize = DisplayUtils.sp2px(context, 12f);
        levelLineColor = context.getResources().getColor(R.color.gray);
        levelLineWidth = DisplayUtils.dipToPx(getContext(), 0.5f);
        bottomLevelHeight = DisplayUtils.dipToPx(context, 15);
        startGreenColor = Color.parseColor("#8040c786");
        endGreenColor = Color.parseColor("#0040c786");
        // 关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 控件数据的传递入口
     *
     * @param data
     */
    public void setChartData(HashMap<Integer, Float> data) {
        // A null map leaves the current data unchanged and triggers no redraw.
        if (data != null) {
            chartData.clear();//清空图表数据源
            this.chartData.putAll(data);//添加新的数据源
            this.invalidate();//重画图表
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the size is 0, so nothing is drawn until a real size is available.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }

        if (width == 0 || height == 0) {
            return;
        }

        drawChart(canvas);//画空的图表(只画线)
        drawLine(canvas);//画数据线
    }

    /**
     * 画空的图表(只画线)
     *
     * @param canvas
     */
    private void drawChart(Canvas canvas) {
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(levelLineWidth);
        linePaint.setColor(levelLineColor);


        Paint levelPaint = new Paint();
        levelPaint.setAntiAlias(true);
        levelPaint.setColor(levelLineColor);
        levelPaint.setTextSize(levelTextSize);

        //测量显示的最大值宽度
        //计算左边离屏幕的距离
        leftLevelWidth = levelPaint.measureText("" + maxLevel);

        //总宽度-设置的右边距-设置的左边距-最大层级占位宽度(作用:使文字居中)-层级线的开始偏移量(单位:像素)
        //起点
        float startHeight = getPaddingTop() - levelLineWidth;
        // endHeight is the bottom line's y; bottomLevelHeight below it holds the hour labels.
        float endHeight = height - getPaddingBottom() - levelLineWidth - bottomLevelHeight;
        float startWidth = getPaddingLeft() + leftLevelWidth;
        float endWidth = width - getPaddingRight();
        float realHeight = endHeight - startHeight;


        //画左边层级
        drawLeftLevel(canvas, levelPaint, startWidth, startHeight, endHeight, realHeight);
        //画下面小时线
        drawBottomLevel(canvas, levelPaint, startWidth, endWidth, endHeight);


        //画水平线
        float startOffSet = DisplayUtils.dipToPx(getContext(), 5);
        for (int i = 0; i < levelCount; i++) {
            //计算线之间的间隔
            float lineY = (realHeight / (levelCount - 1)) * i + startHeight;

            int index = levelCount - 1;
            //画底部线
            if (i == index) {
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setPathEffect(null);
            } else {
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
            }
            // Lines start 5 dp right of the label column.
            canvas.drawLine(startWidth + startOffSet, lineY, endWidth, lineY, linePaint);
        }
    }

    /**
     * 画图表左边纵向对应的值
     *
     * @param canvas
     * @param paint
     */
    private void drawLeftLevel(Canvas canvas, Paint paint, float startWidth, float startHeight, float endHeight, float realHeight) {
        //计算分层
        float levelValue = (maxLevel - minLevel) / (levelCount - 1);
        //从上到下画线
        for (int i = 0; i < levelCount; i++) {
            float index = i;

            float indexValue = maxLevel - index * levelValue;//计算该层级的纵坐标值
            //计算文字高度
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            //计算文字宽度
            float fontWidth = paint.measureText("" + indexValue);
            //左边离屏幕的距离-左边占位的1/2-文字的宽度1/2+文字的高度1/4(作用:使文字居中)
            canvas.drawText("" + indexValue, startWidth - leftLevelWidth + (leftLevelWidth / 2 - fontWidth / 2), realHeight / (levelCount - 1) * index + startHeight + fontHeight / 4, paint);
        }
    }

    /**
     * 画图表底部小时对应的值
     *
     * @param canvas
     * @param paint
     * @param startWidth
     * @param endWidth
     * @param endHeight
     */
    private void drawBottomLevel(Canvas canvas, Paint paint, float startWidth, float endWidth, float endHeight) {
        //表格底部开始的X坐标
        //表格底部末尾的X坐标
        //表格底部开始的Y坐标
        //底部小时平均宽度(以每小时数为标准)
        float avrHour = (endWidth - startWidth) / 24f;//一天24小时24等份
        // Plot width is split into 24 equal hour slots; with 480 px each slot is 20 px.
        for (int i = 0; i < 24; i++) {
            //文字内容
            String index = "" + i;
            //获取文字的宽度
            float indexWidth = paint.measureText(index);
            //获取文字坐标(在小时宽度/2的基础上进行缩减)
            float indexStart = avrHour * i + startWidth + (avrHour / 2 - indexWidth / 2);
            // Text start plus half its width equals the slot centre, e.g. hour 3 in 20 px slots
            // from x 100 lands at 170.
            float indexE = indexWidth / 2 + indexStart;//获取文字在线的X坐标
            point.put(i, indexE);//存取文字在线的X坐标
            //每两个对应显示一个值
            if (i % 2 == 0) {
                // Only even hours are labelled, with the baseline at the bottom of the label band.
                canvas.drawText(index, indexStart, endHeight + bottomLevelHeight, paint);
            }
        }
    }

    /**
     * 画数据线
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        //起点
        float startHeight = getPaddingTop() - levelLineWidth;
        // Same bounds as drawChart so data lines up with the level lines.
        float endHeight = height - getPaddingBottom() - levelLineWidth - bottomLevelHeight;
        float realHeight = endHeight - startHeight;
        boolean firstPointIsFill = false;//数据是否有两个点相连的情况
        // Only keys 0..23 are ever read from chartData.
        for (int i = 0; i < 24; i++) {
            Float startValue = chartData.get(i);
            //将只有一个数据(并且数据在中间) 节点画成非连接样式

            if (startValue != null) {//当起始值有值时才会画点


                // 下一次有对应sensor数据的position
                int nextPosition = -1;
                Float endValue = null;
                // Looks ahead for the nearest later hour with data; nextPosition stays -1 and
                // endValue null if none exists.
                for (int index = i + 1; index < 24; ++index) {
                    endValue = chartData.get(index);
                    if (endValue != null) {
                        nextPosition = index;
                        break;
                    }
                }

                Paint paint = new Paint();
                paint.setStrokeWidth(lineWidth);
                paint.setAntiAlias(true);
                paint.setColor(getResources().getColor(R.color.green));
                paint.setStyle(Paint.Style.STROKE);

                //画数据线
                if (endValue != null) {//当结束值有值时才会画点
                    Float startX = point.get(i);
                    // Value to y: 500 maps to startHeight, 0 to endHeight; e.g. 250 with
                    // realHeight 300 and startHeight 0 gives y 150.
                    Float startY = realHeight * (1 - ((startValue - minLevel) / (maxLevel - minLevel))) + startHeight;
                    Float endX = point.get(nextPosition);
                    Float endY = realHeight * (1 - ((endValue - minLevel) / (maxLevel - minLevel))) + startHeight;

                    // Control points at the horizontal midpoint keep each end's y, giving a smooth
                    // S-curve with flat tangents at both data points.
                    Float controlX = (startX + endX) / 2;
                    Point startC = new Point(controlX.intValue(), startY.intValue());
                    Point endC = new Point(controlX.intValue(), endY.intValue());

                    Path path = new Path();

                    path.moveTo(startX.floatValue(), startY.floatValue());
                    path.cubicTo(startC.x, startC.y, endC.x, endC.y, endX.floatValue(), endY.floatValue());

                    // A segment is solid with a gradient fill only when the next point is the
                    // neighbouring hour. Longer gaps are drawn dashed
                    // without fill.
                    if (nextPosition != i + 1) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
                        canvas.drawPath(path, paint);
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setPathEffect(null);
                        // 画线

                        canvas.drawPath(path, paint);

                        // 画渐变层，多个path，fill属性
                        Path grandientPath = new Path();
                        grandientPath.moveTo(startX, startY);
                        grandientPath.cubicTo(startC.x, startC.y, endC.x, endC.y, endX.floatValue(), endY.floatValue());
                        // Closes the curve down to the bottom line to form the filled area under
                        // this segment.
                        grandientPath.lineTo(endX, endHeight);
                        grandientPath.lineTo(startX, endHeight);
                        grandientPath.lineTo(startX, startY);

                        Paint paint1 = new Paint();
                        paint1.setStyle(Paint.Style.FILL);

                        // Gradient spans the whole view height, so adjacent fills share the same
                        // colours at the same y.
                        Shader mShader = new LinearGradient(0, 0, 0, height, new int[]{startGreenColor,
                                        endGreenColor},
                                null, Shader.TileMode.CLAMP);
                        paint1.setShader(mShader);

                        canvas.drawPath(grandientPath, paint1);
                    }
                    // After any segment is drawn, the final data point (which has no successor)
                    // gets no extra dot.
                    firstPointIsFill = true;
                } else {//当有两个及以上的点数据没有时,使用折点走势时使用
                    // A dot is reached only when exactly one hour in 0..23 has data.
                    if (firstPointIsFill) {//仅画数据两端(两个点数据)时使用
                        continue;//跳过本次循环
                    }
                    //当数据集合中开始或结束标点处没有数据时不画点
                    if (startValue != null) {//当起点与终点都没有值时就画一个点(没有线相连),当有两个以上的数据点时默认不画点
                        Float startX = point.get(i);
                        Float startY = realHeight * (1 - ((startValue - minLevel) / (maxLevel - minLevel))) + startHeight;
                        paint.setStyle(Paint.Style.FILL);
                        // Radius is 4 raw pixels, not converted from dp.
                        canvas.drawCircle(startX, startY, 4, paint);

                    }
                }
            }
        }
    }

}
