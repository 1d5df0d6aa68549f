/*
 * Draws a 24-hour curve chart: dashed level lines with left labels taken from a caller-supplied
 * list, even hour numbers along the bottom, and the data as curved segments between hours that
 * hold values. setChartData copies the hour-to-value map, keeps the label list and takes the
 * vertical range from that list's first and last entries, then requests a redraw. onDraw must run
 * drawChart before drawLine, because drawBottomLevel (called from drawChart) fills the shared
 * point map with each hour's x centre, which drawLine reads. drawChart and drawLine derive the
 * plot's vertical bounds with the same padding-based formula.
 */
package com.zenlavex.homemate.view.custom.chartview;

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
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartView extends View {
    /**
     * Number of horizontal lines, bottom line included; lines and labels are spaced realHeight /
     * (levelCount - 1) apart.
     */
    private int levelCount = 6;//数据分层总数
    private float maxLevel;//数据的最大值(取纵向集合的第一个值)
    private float minLevel;//数据的最小值(取纵向集合的最后一个值)
    private float lineWidth;//线的宽度
    private float levelLineWidth;//图表中层级横线的宽度
    private float levelTextSize;//图表左边水平方向文字的大小
    /**
     * The default of 50 is only used while no label list is set; drawChart replaces it with the
     * measured width of the top label.
     */
    private float leftLevelWidth = 50;//图表左边水平方向文字的占位宽度(根据控件实际大小动态计算)
    private float bottomLevelHeight;//图表低层温度时间显示所占高度
    private int levelLineColor;//图表中水平层级线与纵向温度文字的颜色
    /**
     * Holds the caller's list itself, not a copy; entry 0 is drawn at the top line and each later
     * entry one line lower.
     */
    private List<Float> leftLevelText = new ArrayList<>();//集合长度不固定
    private HashMap<Integer, Float> chartData = new HashMap<>();//数据源
    /**
     * Maps hour index 0..23 to the x coordinate of that hour's centre; rewritten by
     * drawBottomLevel on every draw and read by drawLine.
     */
    private HashMap<Integer, Float> point = new HashMap<>();
    /**
     * Cached from the first onDraw where the view has a nonzero size; not read again afterwards.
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
     * @param levelCount
     * @param leftLevelText 纵向集合的最大与最小值
     */
    public void setChartData(HashMap<Integer, Float> data, int levelCount, List<Float> leftLevelText) {
        if (data != null) {
            // A negative count becomes 0, which makes the level-line loop and the label loop draw
            // nothing.
            this.levelCount = levelCount < 0 ? 0 : levelCount;
            this.chartData.clear();//清空图表数据源
            this.chartData.putAll(data);//添加新的数据源
            this.leftLevelText = leftLevelText;
            // With a null or empty list, maxLevel and minLevel keep their previous values (both 0
            // before any list is given).
            if (leftLevelText != null && leftLevelText.size() > 0) {
                this.maxLevel = leftLevelText.get(0);
                this.minLevel = leftLevelText.get(leftLevelText.size() - 1);
            }
            this.invalidate();//重画图表
        }
    }

    /**
     * 获取传感器的数据集合中最大的值,该值始终为>=0,并且值符合纵向平均分层数(levelCount)
     *
     * @return
     */
    private int getSensorAverageMaxAndMin() {
        int value = 0;
        if (chartData != null) {
            Set<Map.Entry<Integer, Float>> set = chartData.entrySet();
            Iterator<Map.Entry<Integer, Float>> iterator = set.iterator();
            int itemValue;
            while (iterator.hasNext()) {
                Map.Entry<Integer, Float> entry = iterator.next();
                Float tempValue = entry.getValue();
                if (tempValue != null) {
                    itemValue = (int) tempValue.floatValue();
                    if (itemValue > value) {
                        value = itemValue;
                    }
                }
            }
        }

        int modMaxValue = value % (levelCount - 1);
        if (modMaxValue != 0) {
            value = value + levelCount - 1;//增加基数,防止被取模归零
            value = value - (value % (levelCount - 1));
        }

        return value;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until layout has produced a size, getWidth/getHeight return 0 and the draw is skipped by
        // the check below.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }

        if (width == 0 || height == 0) {
            return;
        }

        // Must come first: it fills the point map that drawLine uses for x positions.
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
        if (leftLevelText != null && leftLevelText.size() > 0) {//if可能造成异常的原因,length为0
            // Column width fits the top label, so startWidth moves right by exactly that width.
            leftLevelWidth = levelPaint.measureText(CoFormalinUtils.deleteEndZero("" + leftLevelText.get(0)));
        }


        //总宽度-设置的右边距-设置的左边距-最大层级占位宽度(作用:使文字居中)-层级线的开始偏移量(单位:像素)
        //起点
        float startHeight = getPaddingTop() - levelLineWidth;
        // endHeight is the y of the bottom (solid) line; bottomLevelHeight is kept free below it
        // for the hour labels.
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

        // Example: levelCount 6 and realHeight 300 give lines at startHeight + 0, 60, 120, 180,
        // 240, 300; only the last one, i == 5, is solid.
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
                // Dashes are 8 px on, 8 px off, starting at phase 0.
                linePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
            }
            // Lines start 5 dp right of the label column so labels and lines do not touch.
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
        if (leftLevelText != null && leftLevelText.size() > 0) {//if可能造成异常的原因,length为0
            // Labels are drawn one per level line, stopping at whichever is shorter, levelCount or
            // the list.
            int length = levelCount;

            for (int i = 0; i < length; i++) {

                if (i >= leftLevelText.size()) {
                    return;
                }
                String indexStr = CoFormalinUtils.deleteEndZero("" + String.valueOf(leftLevelText.get(i)));
                //计算每条线的纵坐标
                float indexHeight = realHeight / (length - 1) * i + startHeight;
                //计算文字高度
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Full ascent-to-descent height, rounded up; a quarter of it is added to the line
                // y to lower the baseline so text sits roughly centred on the line.
                float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
                //计算文字宽度
                float fontWidth = paint.measureText(indexStr);
                //左边离屏幕的距离-左边占位的1/2-文字的宽度1/2+文字的高度1/4(作用:使文字居中)
                canvas.drawText(indexStr, startWidth - leftLevelWidth + (leftLevelWidth / 2 - fontWidth / 2), indexHeight + fontHeight / 4, paint);
            }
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
        // Plot width is split into 24 equal hour slots; e.g. startWidth 100, endWidth 580 gives 20
        // px per slot.
        for (int i = 0; i < 24; i++) {
            //文字内容
            String index = "" + i;
            //获取文字的宽度
            float indexWidth = paint.measureText(index);
            //获取文字坐标(在小时宽度/2的基础上进行缩减)
            float indexStart = avrHour * i + startWidth + (avrHour / 2 - indexWidth / 2);
            // Continuing the example: hour 3 with text width 8 gives indexStart = 60 + 100 + (10 -
            // 4) = 166 and indexE = 170, the slot centre 100 + 3 * 20 + 10.
            float indexE = indexWidth / 2 + indexStart;//获取文字在线的X坐标
            // Every hour gets an x position even though only even hours get a label.
            point.put(i, indexE);//存取文字在线的X坐标
            //每两个对应显示一个值
            if (i % 2 == 0) {
                // Baseline sits at the bottom of the reserved label band.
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
        // Same vertical bounds as drawChart, so data points line up with the level lines.
        float endHeight = height - getPaddingBottom() - levelLineWidth - bottomLevelHeight;
        float realHeight = endHeight - startHeight;

        boolean firstPointIsFill = false;//数据是否有两个点相连的情况
        // Only hour keys 0..23 are read; any other keys in chartData are never drawn.
        for (int left = 0; left < 24; ++left) {
            Float startValue = chartData.get(left);
            if (startValue != null) {//当起始值有值时才会画点
                // 下一次有对应sensor数据的position
                int right = -1;
                Float endValue = null;
                // Finds the nearest later hour that has a value; right stays -1 and endValue null
                // when none exists.
                for (int index = left + 1; index < 24; ++index) {
                    endValue = chartData.get(index);
                    if (endValue != null) {
                        right = index;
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
                    Float startX = point.get(left);
                    // Linear map from value to y: maxLevel lands on startHeight, minLevel on
                    // endHeight. Example: min 0, max 500, realHeight 300, startHeight 0, value 125
                    // gives 300 * 0.75 = 225.
                    Float startY = realHeight * (1 - ((startValue - minLevel) / (maxLevel - minLevel))) + startHeight;
                    Float endX = point.get(right);
                    Float endY = realHeight * (1 - ((endValue - minLevel) / (maxLevel - minLevel))) + startHeight;

                    // Both control points share the midpoint x and keep the start and end y,
                    // giving an S-curve that leaves and arrives horizontally.
                    Float controlX = (startX + endX) / 2;
                    Point startC = new Point(controlX.intValue(), startY.intValue());
                    Point endC = new Point(controlX.intValue(), endY.intValue());

                    Path path = new Path();

                    path.moveTo(startX.floatValue(), startY.floatValue());
                    path.cubicTo(startC.x, startC.y, endC.x, endC.y, endX.floatValue(), endY.floatValue());

                    // Hours with no data between the two points give a dashed curve with no fill;
                    // adjacent hours give a solid curve plus a gradient area.
                    if (right != left + 1) {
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
                        // Closes the curve down to the bottom line and back, forming the area
                        // under the segment.
                        grandientPath.lineTo(endX, endHeight);
                        grandientPath.lineTo(startX, endHeight);
                        grandientPath.lineTo(startX, startY);

                        Paint paint1 = new Paint();
                        paint1.setStyle(Paint.Style.FILL);

                        // Gradient runs over the full view height, from startGreenColor at the top
                        // to endGreenColor at the bottom, so each segment's fill matches its
                        // neighbours.
                        Shader mShader = new LinearGradient(0, 0, 0, height, new int[]{startGreenColor,
                                        endGreenColor},
                                null, Shader.TileMode.CLAMP);
                        paint1.setShader(mShader);

                        canvas.drawPath(grandientPath, paint1);
                    }
                    // Set once any segment is drawn; the last point with data never has a
                    // successor, so this flag decides whether it also gets a dot.
                    firstPointIsFill = true;
                } else {//当有两个及以上的点数据没有时,使用折点走势时使用
                    // The dot is therefore drawn only when exactly one hour in 0..23 has data;
                    // otherwise the last point is already the end of a segment.
                    if (firstPointIsFill) {//仅画数据两端(两个点数据)时使用
                        continue;//跳过本次循环
                    }
                    //当数据集合中开始或结束标点处没有数据时不画点
                    if (startValue != null) {//当起点与终点都没有值时就画一个点(没有线相连),当有两个以上的数据点时默认不画点
                        Float startX = point.get(left);
                        Float startY = realHeight * (1 - ((startValue - minLevel) / (maxLevel - minLevel))) + startHeight;
                        paint.setStyle(Paint.Style.FILL);
                        // Filled circle of radius 4 px, not scaled by density.
                        canvas.drawCircle(startX, startY, 4, paint);

                    }
                }
            }
        }
    }

}
