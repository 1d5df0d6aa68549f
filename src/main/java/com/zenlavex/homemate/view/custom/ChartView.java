/*
 * Draws a 24-hour chart of sensor readings as a smooth curve with a gradient fill beneath it and
 * hour labels along the bottom. setData stores the entries, counts how many fall into each hour by
 * their x index, and requests a redraw. onDraw picks yellow for temperature sensors and green for
 * every other type. It then splits each hour slot into equal sub-slots, one per entry in that
 * hour, and draws each entry's piece of the curve clipped to its sub-slot. Entries are found from
 * running totals of the hourly counts, so the list must be ordered by hour for each sub-slot to
 * show the matching entry.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Entry;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.DisplayUtils;

import java.util.HashMap;
import java.util.List;

public class ChartView extends View {
    private Context mContext;
    private Paint mPaint, linePaint,textPaint;
    private float textSize;
    /**
     * Height of one line in mPaint's font, used to place the hour labels below the plotting area.
     */
    private float fontTotalHeight;
    /**
     * Height of the plotting area, recomputed in every onDraw; y of 0 is the top (fraction 1) and
     * y of barHeight is the baseline (fraction 0).
     */
    private float barHeight;
    private float bottomTextHeight;
    private List<Entry> entries;
    /**
     * One slot per hour of the day.
     */
    private static final int ITEM_COUNT = 24;
    private int deviceType;
    /**
     * Number of entries per hour, keyed 0 to 23; clearList keeps all 24 keys present so the
     * lookups while drawing find a count for every hour.
     */
    private HashMap<Integer, Integer> timePointCount;
    private HashMap<Integer, HashMap<String, Integer>> mergePointCount;
    /**
     * Range set by setData that getProgress maps onto the top and bottom of the chart.
     */
    private float maxValue;
    private float minValue;
    private float circleRadius;
    private int startGreenColor;
    private int endGreenColor;
    private int startYellowColor;
    private int endYellowColor;
    private int green;
    private int yellow;

    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        bottomTextHeight = DisplayUtils.dipToPx(context, 20f);
        textSize = DisplayUtils.sp2px(context, 10f);
        circleRadius = DisplayUtils.dipToPx(context, 2.5f);
        green = mContext.getResources().getColor(R.color.green);
        yellow = mContext.getResources().getColor(R.color.yellow);
        linePaint = new Paint();
        linePaint.setStrokeWidth(2f);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        mPaint = new Paint();
        mPaint.setStrokeWidth(1f);// 画笔宽度
        mPaint.setAntiAlias(true);// 去掉毛边
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.gray));
        textPaint.setTextSize(textSize);// 字体大小
        textPaint.setAntiAlias(true);// 去掉毛边
        textPaint.setStyle(Paint.Style.FILL);
        // Metrics are read from mPaint, not from textPaint.
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        fontTotalHeight = fm.bottom - fm.top;
        timePointCount = new HashMap<Integer, Integer>();
        mergePointCount = new HashMap<Integer, HashMap<String, Integer>>();
        // Each pair shares a color and differs only in alpha, 0x80 at the top to 0x00 at the
        // baseline, so the fill fades out downward.
        startGreenColor = Color.parseColor("#8040c786");
        endGreenColor = Color.parseColor("#0040c786");
        startYellowColor = Color.parseColor("#80fec835");
        endYellowColor = Color.parseColor("#00fec835");
        // Fills every hour with zero so a draw before setData renders only the hour labels.
        clearList();
    }

    private void clearList() {
        if (timePointCount != null) {
            timePointCount.clear();
            for (int i = 0; i < ITEM_COUNT; i++) {
                timePointCount.put(i, 0);
            }
        }
    }

    /**
     * A null list is ignored and the previous data kept. The hour counts are rebuilt before
     * invalidate so the next draw sees counts that match the new list.
     */
    public void setData(List<Entry> entries, int deviceType, int max, int min) {
        if (entries != null) {
            this.entries = entries;
            this.maxValue = max;
            this.minValue = min;
            this.deviceType = deviceType;
            filterTimeData(entries);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Computed at draw time, once the view has been laid out; the gradients below span exactly
        // this height.
        barHeight = getHeight() - getPaddingTop() - getPaddingBottom() - bottomTextHeight;
        if (deviceType == DeviceType.TEMPERATURE_SENSOR) {
            linePaint.setColor(yellow);
            LinearGradient mShader = new LinearGradient(0, 0, 0, barHeight, startYellowColor, endYellowColor, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        } else {
            linePaint.setColor(green);
            LinearGradient mShader = new LinearGradient(0, 0, 0, barHeight, startGreenColor, endGreenColor, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        }
        drawScrollLine(canvas);
    }

    private void drawScrollLine(Canvas canvas) {
        // getWidth() / ITEM_COUNT is integer division before widening, so a 1000px view gives 41px
        // slots.
        float itemWidth = getWidth() / ITEM_COUNT;
        Log.e("itemWidth=", "" + itemWidth);
        for (int i = 0; i < ITEM_COUNT; i++) {
            float x = i * itemWidth;
            //时间小时
            if (i % 2 == 0) {

                String drawText = "" + i;
                float textsize = textPaint.measureText(drawText);
                // Only even hours get a label, centred in its slot and placed two font heights
                // below the baseline.
                canvas.drawText("" + i, x + itemWidth * 0.5f - textsize / 2, barHeight + fontTotalHeight * 2, textPaint);
            }
        }
        for (int i = 0; i < ITEM_COUNT; i++) {
            float x = i * itemWidth;
            // Hours with no entries are skipped, leaving a gap in the curve.
            if (timePointCount != null && timePointCount.get(i) != 0) {
                int count = timePointCount.get(i);
                // An hour with 3 entries in a 41px slot gets sub-slots of about 13.7px each.
                float itemBaseWidthSmaller = itemWidth / count;
                for (int j = 0; j < count; j++) {
                    //获取当前点的value值、前一个值、后一个值
                    int currentXIndex = j + indexByCount(i);
                    String[] values = new String[]{null, null, null};
                    // prev and next stay null at the ends of the list, which makes drawBar run the
                    // curve flat to the sub-slot edge on that side.
                    if (entries.size() == 1) {
                        values[0] = null;
                        values[1] = getProgress(entries.get(currentXIndex).getVal());
                        values[2] = null;
                    } else if (entries.size() > 1) {
                        if (currentXIndex == 0) {
                            values[0] = null;
                            values[1] = getProgress(entries.get(currentXIndex).getVal());
                            values[2] = getProgress(entries.get(currentXIndex + 1).getVal());
                        } else if (currentXIndex == entries.size() - 1) {
                            values[0] = getProgress(entries.get(currentXIndex - 1).getVal());
                            values[1] = getProgress(entries.get(currentXIndex).getVal());
                            values[2] = null;
                        } else if (currentXIndex < entries.size() - 1) {
                            values[0] = getProgress(entries.get(currentXIndex - 1).getVal());
                            values[1] = getProgress(entries.get(currentXIndex).getVal());
                            values[2] = getProgress(entries.get(currentXIndex + 1).getVal());
                        }
                    }

                    drawBar(canvas, x, itemBaseWidthSmaller, j, values);
                }
            }
        }
    }

    /**
     * Maps a value to its fraction of the min..max range as a string: with min 10 and max 30, a
     * value of 25 gives "0.75". Fractions above 1 or below 0 land outside the clip rectangle.
     */
    private String getProgress(float value) {
        float tempValue = value - minValue;
        float total = maxValue - minValue;
        return "" + tempValue / total;
    }

    private void drawBar(Canvas canvas, float startX, float itemBaseWidth, int itemIndex, String[] values) {
        float indexsmall = (float) itemIndex;
        // Clip covers just this entry's sub-slot from the top to the baseline, cutting off the
        // curve pieces that reach into neighbouring sub-slots.
        RectF rectF = new RectF(startX + indexsmall * itemBaseWidth, 0, startX + (indexsmall + 1) * itemBaseWidth, barHeight);
        canvas.save();
        canvas.clipRect(rectF);
        String prev = values[0];
        String current = values[1];
        String next = values[2];
        if (current == null) {
            return;
        }
        // d, e and f sit at the centres of the previous, current and next sub-slots, so within one
        // hour the cut-off piece of this curve matches the neighbour's own piece and the line
        // joins up at the sub-slot edges.
        int fourPx = (int) (startX + (indexsmall - 0.5f) * itemBaseWidth);
        int fivePx = (int) (startX + (indexsmall + 0.5f) * itemBaseWidth);
        int sixPx = (int) (startX + (indexsmall + 1.5f) * itemBaseWidth);

        // 没有前/后一个值时，曲线从本格的边缘开始/结束
        Point d = new Point(prev == null ? (int) rectF.left : fourPx,
                (int) (barHeight * (1 - (prev == null ? Float.parseFloat(current) : Float.parseFloat(prev)))));
        // y is barHeight times one minus the fraction, so a fraction of 0.75 on a 200px area draws
        // at y 50.
        Point e = new Point(fivePx, (int) (barHeight * (1 - Float.parseFloat(current))));
        Point f = new Point(next == null ? (int) rectF.right : sixPx,
                (int) (barHeight * (1 - (next == null ? Float.parseFloat(current) : Float.parseFloat(next)))));

        // Both control points share the midpoint x, one at d's height and one at e's, giving flat
        // tangents at d and e with no overshoot between them.
        int bDeNx = (d.x + e.x) / 2;//第一个横向控制点
        Point b = new Point();
        Point c = new Point();
        b.y = d.y;
        b.x = bDeNx;
        c.y = e.y;
        c.x = bDeNx;

        int gefNx = (e.x + f.x) / 2;//第二个横向控制点
        Point g = new Point();
        Point h = new Point();
        g.y = e.y;
        g.x = gefNx;
        h.y = f.y;
        h.x = gefNx;
        // path holds both curve pieces plus the drop to the baseline for the gradient fill; path2
        // and path3 hold the two curves alone for the stroked line, so no stroke runs along the
        // bottom or sides of the fill.
        Path path = new Path();
        Path path2 = new Path();
        Path path3 = new Path();
        path.moveTo(d.x, d.y);
        path.cubicTo(b.x, b.y, c.x, c.y, e.x, e.y);
        path2.moveTo(d.x, d.y);
        path2.cubicTo(b.x, b.y, c.x, c.y, e.x, e.y);
        path.moveTo(e.x, e.y);
        path.cubicTo(g.x, g.y, h.x, h.y, f.x, f.y);
        path3.moveTo(e.x, e.y);
        path3.cubicTo(g.x, g.y, h.x, h.y, f.x, f.y);
        path.lineTo(f.x, barHeight);
        path.lineTo(d.x, barHeight);
        path.lineTo(d.x, d.y);
        // Fill is drawn first so the stroke lies on top; restore then drops this sub-slot's clip.
        canvas.drawPath(path, mPaint);
        canvas.drawPath(path2, linePaint);
        canvas.drawPath(path3, linePaint);
        canvas.restore();
    }

    /**
     * 根据小时获取坐标
     */
    private int indexByCount(int index) {
        // Sums the counts of every hour before index, giving the position in entries of that
        // hour's first entry.
        switch (index) {
            case 0:
                return 0;
            default:
                int count = 0;
                for (int i = 0; i < index; i++) {
                    count += timePointCount.get(i);
                }
                return count;
        }
    }

    /**
     * 筛选Time数据的小时数
     */
    private void filterTimeData(List<Entry> entries) {
        if (entries != null && timePointCount != null) {
            // Counts are reset first so data from an earlier setData does not accumulate.
            clearList();
            for (Entry entry : entries) {
                int dexXIndex = entry.getXIndex();
                // The x index is read as minutes of the day and bucketed into its hour.
                int hourTime = getTime(dexXIndex);
                if (timePointCount.containsKey(hourTime)) {
                    int count = timePointCount.get(hourTime);
                    timePointCount.put(hourTime, ++count);
                } else {
                    timePointCount.put(hourTime, 1);
                }
            }
        }
    }

    /**
     * 根据坐标获取时间
     */
    private int getTime(int index) {
        // Returns floor(index / 60) for indexes 0 to 1439, so 125 gives 2; any index outside that
        // range keeps the default 0 and is counted as hour 0.
        int time = 0;
        for (int i = 0; i < 24; i++) {
            if (index >= i * 60 && index < (i + 1) * 60) {
                time = i;
            }
        }
        return time;
    }
}
