/*
 * Draws a square gauge whose 288-degree ring is filled from its start by a gradient arc, with a
 * knob at the end of the fill, for a value on a non-linear scale. setProgress animates from the
 * current value to the new one through each scale break point in between. Each animation frame
 * turns the value into an angle with progressToAngle and redraws. The break point table and a
 * label array read from resources are static and shared by all instances and by
 * getLightIntensityText, which maps an intensity to a label without needing a view.
 */
package com.zenlavex.homemate.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.zenlavex.homemate.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * 弧形进度条
 */
public class ArcProgressBar extends View {

    private Paint backgroundPaint;
    private Paint colorPaint;
    private Paint circlePaint;
    private Paint textPaint;
    /**
     * Only one animation runs at a time; setProgress cancels the previous one first.
     */
    private ValueAnimator animator;

    private SweepGradient sweepGradient;
    private int ringWidth;
    //旋转角度
    private int rotate = 110;
    //进度
    private int progress = 0;
    //最大角度
    private int maxAngle = 288;
    //当前角度
    private int angle;

    /**
     * Nine points at equal angular steps give 8 segments of 36 degrees, so the scale is linear
     * within a segment but not across them.
     */
    private static int[] breakPoints = {0, 1, 3, 6, 10, 200, 500, 700, 1000};

    private static String[] breakPointsText;

    private int breakAngle = maxAngle / (breakPoints.length - 1);

    private RectF rectF;

    public ArcProgressBar(Context context) {
        super(context);
        init();
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Forces a square of the smaller default size so the ring is a circle that fits both
     * dimensions.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int squareSize = Math.min(heightSize, widthSize);
        setMeasuredDimension(squareSize, squareSize);
    }

    private void init() {
        initParam();
        initPaint();
    }

    private void initParam() {
        ringWidth = getResources().getDimensionPixelSize(R.dimen.arc_ring_width);
        if (breakPointsText == null) {
            breakPointsText = getResources().getStringArray(R.array.light_sensor_scale_points);
        }
    }

    private void initPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#F7F7F7"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(ringWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        colorPaint = new Paint(backgroundPaint);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#FDFFFC"));
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.gray));
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_offline));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insets by half the stroke width (integer division) so the thick ring stays inside the
        // padding.
        float left = getPaddingLeft() + ringWidth / 2;
        float top = getPaddingTop() + ringWidth / 2;
        float right = canvas.getWidth() - getPaddingRight() - ringWidth / 2;
        float bottom = canvas.getHeight() - getPaddingBottom() - ringWidth / 2;

        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;

        //半径
        float radius = (canvas.getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - ringWidth / 2;

        // Built on the first draw and reused; since it is applied on the rotated canvas, its
        // colour stops turn with the ring.
        if (sweepGradient == null) {
            sweepGradient = new SweepGradient(canvas.getWidth() / 2, canvas.getHeight() / 2,
                                              new int[]{
                                                      Color.parseColor("#F7F7F7"),
                                                      Color.parseColor("#F7F4C3"),
                                                      Color.parseColor("#FFC800"),
                                                      Color.parseColor("#FF9E00")
                                              },
                                              new float[]{
                                                      0.0f,
                                                      0.25f,
                                                      0.5f,
                                                      0.75f
                                              });
            colorPaint.setShader(sweepGradient);
        }
        if (rectF == null) {
            rectF = new RectF(left, top, right, bottom);
        }
        // Rotating by 110 and starting at 126 - 110 - 360 = -344 puts the visible start at 126
        // degrees clockwise from 3 o'clock; the 288-degree sweep ends at 54, leaving a 72-degree
        // gap centred at the bottom.
        canvas.rotate(rotate, centerX, centerY);
        canvas.drawArc(rectF, 126 - rotate - 360, maxAngle, false, backgroundPaint);

        if (angle != 0) {
            canvas.drawArc(rectF, 126 - rotate - 360, angle, false, colorPaint);
        }

        float[] point = getPoint(centerX, centerY, angle, radius);
        // The knob is slightly narrower than the ring, so a rim of the ring shows around it.
        canvas.drawCircle(point[0], point[1], ringWidth / 2 - 4, circlePaint);
    }

    /**
     * Works in the rotated frame: angle - 110 + 36 + 90 = angle + 16, and 16 is -344 mod 360, the
     * arc's start, so the point sits on the fill's end; angle 0 gives 16 degrees, 288 gives 304.
     */
    private float[] getPoint(float centerX, float centerY, int compileAngle, float radius) {
        float[] point = new float[2];
        int anInt = compileAngle - rotate + 36;
        float x = (float) (centerX + radius * Math.cos((anInt + 90) * 2 * Math.PI / 360));
        float y = (float) (centerY + radius * Math.sin((anInt + 90) * 2 * Math.PI / 360));
        point[0] = x;
        point[1] = y;
        return point;

    }

    /**
     * Uses every second break point and only odd-indexed labels: up to 3 gives label 1, 4 to 10
     * label 3, 11 to 500 label 5, above 500 label 7; negative values fall in the first bucket.
     */
    public static String getLightIntensityText(Context context, int intensity) {
        if (breakPointsText == null) {
            breakPointsText = context.getResources().getStringArray(R.array.light_sensor_scale_points);
        }
        if (intensity <= breakPoints[2]) {
            return breakPointsText[1];
        } else if (intensity > breakPoints[2] && intensity <= breakPoints[4]) {
            return breakPointsText[3];
        } else if (intensity > breakPoints[4] && intensity <= breakPoints[6]) {
            return breakPointsText[5];
        } else {
            return breakPointsText[7];
        }
    }


    /**
     * The run starts from the current progress, which may be a mid-animation value, so an
     * interrupted animation continues from where it stopped.
     */
    public void setProgress(int progress) {
        if (this.progress == progress) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // Keyframes share the 1000 ms equally, so each scale segment crossed takes the same time
        // and the arc moves at an even angular pace.
        animator = ValueAnimator.ofInt(getProgresses(this.progress, progress));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ArcProgressBar.this.progress = (int) animation.getAnimatedValue();
                ArcProgressBar.this.angle = progressToAngle(ArcProgressBar.this.progress);
                invalidate();
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Returns start, each break point strictly between start and end in travel order, then end; 0
     * to 250 gives [0, 1, 3, 6, 10, 200, 250], 250 to 2 gives [250, 200, 10, 6, 3, 2].
     */
    private int[] getProgresses(int start, int end) {
        List<Integer> progressList = new ArrayList<>();
        progressList.add(start);
        if (start < end) {
            for (int i = 0; i < breakPoints.length; i++) {
                int breakPoint = breakPoints[i];
                if (start < breakPoint && end > breakPoint) {
                    progressList.add(breakPoint);
                }
            }
        } else {
            for (int i = breakPoints.length - 1; i >= 0; i--) {
                int breakPoint = breakPoints[i];
                if (start > breakPoint && end < breakPoint) {
                    progressList.add(breakPoint);
                }
            }
        }
        progressList.add(end);
        Integer[] integers = new Integer[progressList.size()];
        progressList.toArray(integers);
        return ArrayUtils.toPrimitive(integers);
    }

    /**
     * Interpolates inside the segment holding progress, clamped to 0 and 288; the product is
     * divided as ints before Math.round, so it truncates: 5 in (3, 6] gives 72 + 72 / 3 = 96, and
     * 2 in (1, 3] gives 36 + 36 / 2 = 54.
     */
    private int progressToAngle(int progress) {
        if (progress <= breakPoints[0]) {
            return 0;
        }
        if (progress >= breakPoints[breakPoints.length - 1]) {
            return maxAngle;
        }
        for (int i = 0; i < breakPoints.length - 1; i++) {
            if (progress > breakPoints[i] && progress <= breakPoints[i + 1]) {
                return i * breakAngle + Math.round((progress - breakPoints[i]) * breakAngle / (breakPoints[i + 1] - breakPoints[i]));
            }
        }
        return 0;
    }
}
