/*
 * Draws one column of a smoothed line chart in which each series gives relative values (0 at the
 * bottom, 1 at the top of the padded height) for the previous, current and next column. The curve
 * runs from x = -width/2, through the view's centre, to x = 1.5 × width, so neighbouring columns
 * overlap and meet at their centres. setData or setTemData store the series and request a redraw.
 * onDraw measures the padded height, then drawScrollLine sets the paints for each series, fills
 * the area under the curve, strokes the halves whose neighbour value exists and marks the centre
 * with a dot. Style, maximum, empty and checked flags are shared fields read only while drawing.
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
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;

public class ChartViewItem extends View {

    /**
     * Fill paint for the area under the curve; its shader is replaced for every series.
     */
    private Paint mPaint;
    /**
     * Stroke and dot paint; drawing changes its style, colour, shader and width, so each use sets
     * what it needs first.
     */
    private Paint linePaint;
    /**
     * Padded height, refreshed at the start of every onDraw and read by the gradient helpers.
     */
    private float height;
    /** 每组为左、中、右三个点的相对值（字符串形式），为null时不绘制对应线段 */
    private String[][] data;
    private Context mContext;
    /*当前样式*/
    private int mStyle;
    /**
     * Top of the value scale; it chooses the line gradient band, and above the highest band it
     * also decides where the red stops start.
     */
    private float max;
    /**
     * The default of 4 is replaced in init by a density-based width.
     */
    private float line_width = 4;
    /*线颜色*/
    private int level1Color;
    private int level2Color;
    private int level3Color;
    private int level4Color;
    private int level5Color;
    private int greenLineColor;
    private int yellowLineColor;
    /*渐变背景*/
    private int startGreenColor;
    private int endGreenColor;
    private int startYellowColor;
    private int endYelloeColor;
    /**
     * Radius of the checked dot; gradients start 1.2 times this radius above the top padding.
     */
    private float bigCircle_radius;
    private float normalCircle_radius;
    /**
     * Changing this does not redraw; the next draw applies it.
     */
    private boolean isNeedDrawCircle = true;
    private int green;
    /**
     * Used as the ring colour of every series after the first when there is more than one.
     */
    private int yellow;
    /**
     * When true, onDraw skips all chart drawing.
     */
    private boolean isEmpty;
    private boolean isCheck;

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
     * Replaces every series with one row and forces style 1, so the line gradient follows the
     * style-1 thresholds unless setStyle is called before the next draw.
     */
    public void setData(String x, String y, String z) {
        mStyle = 1;
        data = null;
        data = new String[][]{{x, y, z}};
        invalidate();
    }

    /**
     * A null array is ignored and the old series stay. The style is left unchanged, and with
     * several rows the first draws green and the rest yellow.
     */
    public void setTemData(String[][] data) {
        if (data != null) {
            this.data = null;
            this.data = data;
            invalidate();
        }
    }

    public void setNeedDrawCircle(boolean needDrawCircle) {
        isNeedDrawCircle = needDrawCircle;
    }

    /**
     * 设置颜色样式
     * @param style 选择先线条颜色还是渐变颜色
     */
    public void setStyle(int style) {
        // Does not redraw; the value is read on the next onDraw.
        this.mStyle = style;
    }

    public void setMaxValue(float max) {
        this.max = max;
    }

    /**
     * Every constructor funnels here, so all paints and colours exist before the first draw.
     */
    private void init(Context context) {
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.GREEN);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        line_width = DisplayUtils.dipToPx(context, 1.2f);
        // The radii scale with the stroke width: if dipToPx returns 3.6 px, the checked dot is 9
        // px and the normal dot 5.4 px.
        bigCircle_radius = line_width * 2.5f;
        normalCircle_radius = line_width * 1.5f;

        linePaint = new Paint();
        linePaint.setStrokeWidth(line_width);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        level1Color = Color.parseColor("#d22a04");
        level2Color = Color.parseColor("#f55e49");
        level3Color = Color.parseColor("#fea83a");
        level4Color = Color.parseColor("#7ec241");
        level5Color = Color.parseColor("#48bb44");
        /*线颜色*/
        greenLineColor = Color.parseColor("#40c786");
        yellowLineColor = Color.parseColor("#fec835");

        startGreenColor = Color.parseColor("#8040c786");
        endGreenColor = Color.parseColor("#0040c786");

        startYellowColor = Color.parseColor("#80fec835");
        endYelloeColor = Color.parseColor("#00fec835");

        // Loaded from app resources, unlike the parsed literals above.
        green = mContext.getResources().getColor(R.color.green);
        yellow = mContext.getResources().getColor(R.color.yellow);
    }


    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        invalidate();
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        // An unchanged flag returns early to avoid a needless redraw.
        if (check == isCheck) {
            return;
        }
        isCheck = check;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This must be set before drawScrollLine, because the gradients and point positions use
        // it.
        height = getHeight() - getPaddingTop()
                - getPaddingBottom();
        if (!isEmpty) {
            drawScrollLine(canvas);
        }
    }

    private void drawScrollLine(Canvas canvas) {
        int top = getPaddingTop();
        int width = getWidth();
        // SRC_ATOP composites the fill only over pixels already drawn beneath it.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // Built once per draw from max and mStyle. It stays as the stroke shader only for a single
        // series whose style is not 3, 4 or 9.
        LinearGradient linearGradient = getLinearGradientByValue(max, top);
        linePaint.setShader(linearGradient);
        for (int i = 0; i < data.length; i++) {
            // With one series the style chooses the colours; with several, the index does.
            if (data.length == 1) {
                if (mStyle == 3) {
                    linePaint.setShader(null);
                    linePaint.setColor(yellowLineColor);
                    // Style 3 gives a yellow line over a fill fading from yellow to transparent
                    // green.
                    LinearGradient linearGradientGreen = new LinearGradient(0f, top - bigCircle_radius * 1.2f, 0f,
                            top + height, startYellowColor, endGreenColor,
                            Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradientGreen);
                } else if (mStyle == 4) {
                    linePaint.setShader(null);
                    linePaint.setColor(greenLineColor);
                    LinearGradient linearGradientGreen = new LinearGradient(0f, top - bigCircle_radius * 1.2f, 0f,
                            top + height, startGreenColor, endYelloeColor,
                            Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradientGreen);
                } else if (mStyle == 9) {
                    linePaint.setShader(null);
                    linePaint.setColor(greenLineColor);
                    LinearGradient linearGradientGreen = new LinearGradient(0f, top - bigCircle_radius, 0f,
                            top + height, startGreenColor, endYelloeColor,
                            Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradientGreen);
                } else {
                    LinearGradient linearGradientGreen = new LinearGradient(0f, top - bigCircle_radius * 1.2f, 0f,
                            top + height, startGreenColor, endGreenColor,
                            Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradientGreen);
                }
            } else {
                // The first series is green, and all later ones are yellow.
                if (i == 0) {
                    linePaint.setShader(null);
                    linePaint.setColor(greenLineColor);
                    LinearGradient linearGradientGreen = new LinearGradient(0f, top - bigCircle_radius * 1.2f, 0f,
                            top + height, startGreenColor, endGreenColor,
                            Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradientGreen);
                } else {
                    linePaint.setShader(null);
                    linePaint.setColor(yellowLineColor);
                    LinearGradient linearGradientGreen = new LinearGradient(0f, top - bigCircle_radius * 1.2f, 0f,
                            top + height, startYellowColor, endYelloeColor,
                            Shader.TileMode.CLAMP);
                    mPaint.setShader(linearGradientGreen);
                }
            }
            // Reset on each pass because an unchecked ring halves the width.
            linePaint.setStrokeWidth(line_width);
            String left = data[i][0];
            String center = data[i][1];
            String right = data[i][2];
            if (center == null) {
                // Returning leaves the method, so a null centre also stops every later series.
                return;
            }
            int leftX = 0;

            // A missing left value puts the left point on the centre, so that half collapses to
            // nothing. A present one puts it half a column left of the view.
            if (left == null) {
                leftX = width / 2;
            } else {
                leftX = -width / 2;
            }

            float leftY = 0;
            if (left == null) {
                // Value 1 maps to the top padding and 0 to top + height; values outside 0..1 land
                // above or below the chart area.
                leftY = (1f - Float.parseFloat(center)) * height;
            } else {
                leftY = (1f - Float.parseFloat(left)) * height;
            }
            // Worked example with width 100, height 200, top 10 and data {0.5, 0.75, null}: left
            // (-50, 110), centre (50, 60), and right collapses to (50, 60).
            Point leftPoint = new Point(leftX, (int) leftY + top);
            Point centerPoint = new Point(width / 2, (int) ((1f - Float.parseFloat(center)) * (height)) + top);
            int rightX = width / 2;
            if (right != null) {
                rightX += width;
            }
            float rightY;
            if (right == null) {
                rightY = (1f - Float.parseFloat(center)) * (height);
            } else {
                rightY = (1f - Float.parseFloat(right)) * (height);
            }

            Point rightPoint = new Point(rightX, (int) rightY + top);
            // Both control points sit at the horizontal midpoint with the y of their end point, so
            // each curve leaves and enters its points horizontally. Adjoining columns therefore
            // join smoothly at their centres. In the example, leftMiddleX is 0 and the controls
            // are (0, 110) and (0, 60).
            int leftMiddleX = (leftPoint.x + centerPoint.x) / 2;
            Point leftControlPoint1 = new Point();
            Point leftControlPoint2 = new Point();
            leftControlPoint1.y = leftPoint.y;
            leftControlPoint1.x = leftMiddleX;
            leftControlPoint2.y = centerPoint.y;
            leftControlPoint2.x = leftMiddleX;
            int rightMiddleX = (centerPoint.x + rightPoint.x) / 2;
            Point rightControlPoint1 = new Point();
            Point rightControlPoint2 = new Point();
            rightControlPoint1.y = centerPoint.y;
            rightControlPoint1.x = rightMiddleX;
            rightControlPoint2.y = rightPoint.y;
            rightControlPoint2.x = rightMiddleX;
            linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // fillPath holds both halves for the fill, while leftPath and rightPath are kept apart
            // so that each half can be stroked on its own.
            Path fillPath = new Path();
            Path leftPath = new Path();
            Path rightPath = new Path();
            fillPath.moveTo(leftPoint.x, leftPoint.y);
            fillPath.cubicTo(leftControlPoint1.x, leftControlPoint1.y, leftControlPoint2.x, leftControlPoint2.y, centerPoint.x, centerPoint.y);

            leftPath.moveTo(leftPoint.x, leftPoint.y);
            leftPath.cubicTo(leftControlPoint1.x, leftControlPoint1.y, leftControlPoint2.x, leftControlPoint2.y, centerPoint.x, centerPoint.y);
            fillPath.moveTo(centerPoint.x, centerPoint.y);
            fillPath.cubicTo(rightControlPoint1.x, rightControlPoint1.y, rightControlPoint2.x, rightControlPoint2.y, rightPoint.x, rightPoint.y);

            rightPath.moveTo(centerPoint.x, centerPoint.y);
            rightPath.cubicTo(rightControlPoint1.x, rightControlPoint1.y, rightControlPoint2.x, rightControlPoint2.y, rightPoint.x, rightPoint.y);

            // Closes the fill down to the bottom of the padded area, top + height (210 in the
            // example), then back to the left point.
            fillPath.lineTo(rightPoint.x, top + height);
            fillPath.lineTo(leftPoint.x, top + height);
            fillPath.lineTo(leftPoint.x, leftPoint.y);

            canvas.drawPath(fillPath, mPaint);
            // Only halves with a real neighbour are stroked; a collapsed half would be a
            // zero-length curve.
            if (left != null) {
                canvas.drawPath(leftPath, linePaint);
            }
            if (right != null) {
                canvas.drawPath(rightPath, linePaint);
            }

            // A white dot is drawn first, then either a coloured ring around it or, when checked,
            // a larger solid dot.
            if (isNeedDrawCircle) {
                //绘制中间控制点
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(Color.WHITE);
                linePaint.setShader(null);
                linePaint.setStrokeWidth(line_width);
                canvas.drawCircle(centerPoint.x, centerPoint.y, normalCircle_radius, linePaint);

                linePaint.setStyle(Paint.Style.STROKE);
                // Ring colours follow the line colours, except that later series use the resource
                // yellow and single-series styles other than 3 and 4 reuse the value gradient.
                if (data.length == 1) {
                    if (mStyle == 3) {
                        linePaint.setShader(null);
                        linePaint.setColor(yellowLineColor);
                    } else if (mStyle == 4) {
                        linePaint.setShader(null);
                        linePaint.setColor(greenLineColor);
                    } else {
                        linePaint.setShader(linearGradient);
                    }
                } else {
                    if (i == 0) {
                        linePaint.setShader(null);
                        linePaint.setColor(greenLineColor);
                    } else {
                        linePaint.setShader(null);
                        linePaint.setColor(yellow);
                    }
                }
                if (isCheck) {
                    linePaint.setStyle(Paint.Style.FILL);
                    // At 2.5 line widths against 1.5, this solid dot fully covers the white one.
                    canvas.drawCircle(centerPoint.x, centerPoint.y, bigCircle_radius, linePaint);
                    // Restores STROKE so that the next series' curves are stroked, not filled.
                    linePaint.setStyle(Paint.Style.STROKE);
                } else {
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setStrokeWidth(line_width / 2);
                    canvas.drawCircle(centerPoint.x, centerPoint.y, normalCircle_radius, linePaint);
                }

            }
        }
    }

    /**
     * 通过value获取线条渐变样式
     *
     * @param value value
     * @param top   view顶部y坐标
     * @return LinearGradient
     */
    private LinearGradient getLinearGradientByValue(float value, float top) {
        // Fallback for styles other than 1 and 2: four stops without red-orange, spread evenly.
        LinearGradient linearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height,
                new int[]{level1Color, level3Color, level4Color, level5Color}, null,
                Shader.TileMode.CLAMP);
        // Style 1 adds warmer stops as the scale maximum crosses 30, 50 and 100.
        if (mStyle == 1) {
            if (value < 30) {
                linearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height,
                        new int[]{level4Color, level5Color}, null,
                        Shader.TileMode.CLAMP);
            } else if (value >= 30 && value < 50) {
                linearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height,
                        new int[]{level3Color, level4Color, level5Color}, null,
                        Shader.TileMode.CLAMP);
            } else if (value >= 50 && value < 100) {
                linearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height,
                        new int[]{level2Color, level3Color, level4Color, level5Color}, null,
                        Shader.TileMode.CLAMP);
            } else {
                // With max at 100 or more, red is pinned to the top and orange starts where value
                // 100 falls. The next stops sit 50% and 70% of the way from there to the bottom.
                float gradientStartY = gradientStartY();
                linearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height,
                        new int[]{level1Color, level2Color, level3Color, level4Color, level5Color},
                        new float[]{0, gradientStartY / height,
                                (gradientStartY + (height - gradientStartY) * 0.5f) / height,
                                (gradientStartY + (height - gradientStartY) * 0.7f) / height, 1f},
                        Shader.TileMode.CLAMP);
            }
        } else if (mStyle == 2) {
            // Style 2 uses the same scheme with thresholds 0.04, 0.08 and 0.12.
            if (value < 0.04f) {
                linearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height,
                        new int[]{level4Color, level5Color}, null,
                        Shader.TileMode.CLAMP);
            } else if (value >= 0.04f && value < 0.08f) {
                linearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height,
                        new int[]{level3Color, level4Color, level5Color}, null,
                        Shader.TileMode.CLAMP);
            } else if (value >= 0.08f && value < 0.12f) {
                linearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height,
                        new int[]{level2Color, level3Color, level4Color, level5Color}, null,
                        Shader.TileMode.CLAMP);
            } else {
                float gradientStartY = gradientStartY();
                linearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height,
                        new int[]{level1Color, level2Color, level3Color, level4Color, level5Color},
                        new float[]{0, gradientStartY / height,
                                (gradientStartY + (height - gradientStartY) * 0.5f) / height,
                                (gradientStartY + (height - gradientStartY) * 0.7f) / height, 1f},
                        Shader.TileMode.CLAMP);
            }
        }
        return linearGradient;
    }

    /**
     * Returns the pixel distance from the top to the value at the highest band. For example, with
     * max 200 and height 300, style 1 gives (200 - 100) / 200 × 300 = 150. The stop fractions then
     * become 0, 0.5, 0.75, 0.85 and 1.
     */
    private float gradientStartY() {
        float gradientStartY;
        if (mStyle == 2) {
            gradientStartY = ((max - 0.12f) / max) * height;
        } else {
            gradientStartY = ((max - 100) / max) * height;
        }
        return gradientStartY;
    }
}
