/*
 * Draws a semicircular gauge in a custom View: a coloured background, a 270-degree ring whose
 * progress arc and white dot follow a value, an inner scale bar with ticks and labels, a centre
 * bitmap, and the value with its unit and level text. setStyle picks the scale and label strings.
 * Style 1 shows ppm and any other style shows mg/m³, but only styles 1 and 2 draw ticks.
 * setLevel_value animates level_value with a ValueAnimator that invalidates on every frame. onDraw
 * computes the geometry once and then paints in layers. While armed, a Handler redraws every 200
 * ms so the alarm icon blinks and the background stays a fixed red. The drawing code records tap
 * rectangles, and onTouchEvent hit-tests against them, so taps only register after a draw.
 */
package com.zenlavex.homemate.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.DisplayUtils;

public class ArmCircleProressBar extends View {
    /**
     * Animation durations in milliseconds; shortTime is the default used by setLevel_value(float).
     */
    public final static long longTime = 1500;
    public final static long shortTime = 1000;
    /**
     * 1 selects the 0–1000 ppm scale with 11 ticks and 2 selects the decimal scale; it starts at
     * 0, so no tick marks or label strings exist until setStyle is called with 1 or 2.
     */
    private int mStyle;
    private Context mcontext;
    /**
     * These pixel defaults are overwritten in init with density-converted values.
     */
    private float bar_width = 50;
    private float OutCircleWidth = 10;
    /**
     * level_value is the value drawn on the current frame and moves during animation; oldValue is
     * the target of the last animation and is where the next one starts.
     */
    private float level_value;
    private float oldValue;
    //中心文字的单位
    private float unitTextSize = 5;

    private float centerTextSize;
    private float centerLevelTextSize = 10;
    private float centerTextWidth;


    /**
     * In the armed row, shifts the icon left and the mute label right by this many pixels, beyond
     * the centred group width.
     */
    private float leftMargin;
    /**
     * Alternates between police_normal and police_light on every armed draw, which makes the icon
     * blink.
     */
    private Bitmap current_draw;
    private Bitmap police_light;
    private Bitmap police_normal;
    private Bitmap center_bitmap;
    private Bitmap point_bitmap;
    /**
     * Tap areas rebuilt while drawing and read by onTouchEvent; clear_Rectf is null whenever the
     * mute button is not drawn.
     */
    private RectF clear_Rectf, level_Rectf;


    private float radius;
    private float center_cx, center_cy;
    /**
     * Angular step in degrees between ticks and labels on the style 2 scale.
     */
    private static final float centerRotate = 33.75f;
    /**
     * Style 1 has 11 ticks 22.5 degrees apart, so together they cover the 225 degrees that values
     * 0–100 occupy on the progress arc.
     */
    private static final float levelBarCount = 11;
    /**
     * Screen angles grow clockwise because y points down, so 135 degrees is the lower-left point
     * where every arc starts.
     */
    private static final float circleStart = 135f;
    /**
     * Multiplied by 1.2 this gives the 270-degree sweep of the background ring and the level bar,
     * ending at the lower-right.
     */
    private static final float onCircleColor = 225f;
    private static final int circleAlpha = 166;

    private float armTextSize;
    private float clearTextSize;

    //刻度线
    private float levelTextSize;
    private float levelWidth;
    /**
     * One Paint shared by every draw method; each method sets the style, stroke width, colour and
     * text size it needs, because the previous method leaves its own settings behind.
     */
    private Paint mPaint;
    private boolean isArm;
    private boolean isShowMute;
    //定时循环绘制
    private int DRAW_WHAT = 1;
    private long DELAY_TIME = 200;
    /**
     * isDown marks a press that began inside one of the two tap rectangles; isClear marks a press
     * on the mute button, which is then drawn highlighted.
     */
    private boolean isDown;
    private boolean isClear;
    private ValueAnimator animator;
    private int armColor = Color.parseColor("#f5544a");
    //刻度
    private String level1_text;
    private String level2_text;
    private String level3_text;
    private String level4_text;
    //布防刷新
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == DRAW_WHAT) {
                ArmCircleProressBar.this.invalidate();
                handler.removeMessages(DRAW_WHAT);
                if (isArm) {
                    handler.sendEmptyMessageDelayed(DRAW_WHAT, DELAY_TIME);
                }
            }
        }
    };
    private LevelOnClickListener listener;
    private View.OnClickListener onClickListener;
    private ClearOnClistener clearOnClistener;
    private StatusColorListener colorListener;

    public ArmCircleProressBar(Context context) {
        this(context, null);
    }

    public ArmCircleProressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArmCircleProressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mcontext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        //布防
        police_light = BitmapFactory.decodeResource(getResources(), R.drawable.bg_call_police_light);
        police_normal = BitmapFactory.decodeResource(getResources(), R.drawable.bg_call_police_normal);
        point_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_point);
        center_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_center_bottom);

        OutCircleWidth = DisplayUtils.dipToPx(context, 3);
        bar_width = DisplayUtils.dipToPx(context, 15);
        //中间主要监测内容字体
        centerTextSize = DisplayUtils.sp2px(context, 50);
        centerTextWidth = DisplayUtils.dipToPx(context, 5);
        unitTextSize = DisplayUtils.sp2px(context, 15);
        centerLevelTextSize = DisplayUtils.sp2px(context, 16);
        levelTextSize = DisplayUtils.sp2px(context, 10);
        levelWidth = DisplayUtils.dipToPx(context, 2);
        leftMargin = DisplayUtils.dipToPx(context, 15);
        armTextSize = DisplayUtils.dipToPx(context, 18);
        clearTextSize = DisplayUtils.sp2px(context, 12);
    }

    /**
     * Returns early for an unchanged style, so calling it with 0 first leaves the label strings
     * null. Style 2 loads the formalin strings and every other value loads the co strings.
     */
    public void setStyle(int style) {
        if (mStyle == style) {
            return;
        }
        mStyle = style;
        if (style == 2) {
            level1_text = getResources().getString(R.string.formalin_levle1);
            level2_text = getResources().getString(R.string.formalin_levle2);
            level3_text = getResources().getString(R.string.formalin_levle3);
            level4_text = getResources().getString(R.string.formalin_levle4);
        } else {
            level1_text = getResources().getString(R.string.co_levle1);
            level2_text = getResources().getString(R.string.co_levle2);
            level3_text = getResources().getString(R.string.co_levle3);
            level4_text = getResources().getString(R.string.co_levle4);
        }
        invalidate();
    }

    /**
     * Negative readings are clamped to 0 before animating over shortTime.
     */
    public void setLevel_value(float formaldehyde) {
        if (formaldehyde < 0.0f) {
            formaldehyde = 0.0f;
        }
        startAnimatorValue(formaldehyde, shortTime);
    }

    public void setLevel_value(float value, long time) {
        if (value < 0.0f) {
            value = 0.0f;
        }
        startAnimatorValue(value, time);
    }

    /**
     * Sends a message instead of calling invalidate directly, so the handler both redraws now and
     * keeps the blink loop going; with false it redraws once and stops.
     */
    public void setArm(boolean arm) {
        isArm = arm;
        handler.sendEmptyMessage(DRAW_WHAT);
    }

    public void setIsShowMute(boolean showMute) {
        isShowMute = showMute;
        handler.sendEmptyMessage(DRAW_WHAT);
    }

    public boolean isArm() {
        return isArm;
    }

    /**
     * Restarts the blink loop, because onDetachedFromWindow removed any pending messages.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isArm) {
            handler.sendEmptyMessage(DRAW_WHAT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(DRAW_WHAT);
        super.onDetachedFromWindow();
    }

    public void setListener(LevelOnClickListener listener){
        this.listener=listener;
    }
    public void setColorListener(StatusColorListener colorListener){
        this.colorListener=colorListener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
        super.setOnClickListener(l);
    }

    public void setClearOnClistener(ClearOnClistener l) {
        clearOnClistener = l;
    }

    /**
     * Skips a target equal to the previous target and cancels a running animator so two do not
     * write level_value at once. The new animation starts from oldValue, the previous target, not
     * from the value currently shown, so an interrupted animation jumps to that target first. For
     * example, after setting 50 and then 80, the value runs 50 to 80 over the given time.
     */
    private void startAnimatorValue(float endValue, long time) {
        if (endValue == oldValue) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(oldValue, endValue);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                level_value = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(time);
        animator.start();
        // oldValue becomes the target immediately, so a repeat call with the same value during the
        // animation is ignored.
        oldValue = endValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press inside either rectangle is consumed with true; other presses fall through to
        // View's default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                if (level_Rectf != null && level_Rectf.contains(x, y)) {
                    isDown = true;
                    return true;
                } else if (clear_Rectf != null && clear_Rectf.contains(x, y)) {
                    isDown = true;
                    isClear = true;
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();
                // A callback fires only if the release is still inside that rectangle; isDown does
                // not record which rectangle was pressed, so pressing one and releasing in the
                // other fires the second one's callback.
                if (level_Rectf != null && isDown && level_Rectf.contains(x, y)) {
                    if (listener != null) {
                        listener.onLevelClick();
                    }
                }
                if (clear_Rectf != null && isDown && clear_Rectf.contains(x, y)) {
                    if (clearOnClistener != null) {
                        clearOnClistener.onClearClick();
                    }
                }
                // Resets the press state and redraws so the mute button loses its highlight.
                isDown = false;
                isClear = false;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and radius are computed once, on the first draw with a non-zero centre, and are
        // not recomputed if the view is resized later. The horizontal halving is integer division, so a
        // width of 401 with no padding gives a centre x of 200.
        if (center_cx == 0 || center_cy == 0) {
            center_cx = (this.getWidth() + this.getPaddingLeft() - this.getPaddingRight()) / 2;
            center_cy = (this.getHeight() + this.getPaddingTop() - this.getPaddingBottom()) / 2;
            radius = Math.min(this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(),
                    this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2.0f;
            if (center_bitmap != null) {
                // Caps the radius at 11/12 of the centre bitmap's larger side using integer
                // arithmetic; a 241 px wide bitmap gives 241*11/12 = 220.
                float radius_min = Math.max(center_bitmap.getWidth(), center_bitmap.getHeight()) * 11 / 12;
                radius = radius > radius_min ? radius_min : radius;
            }
        }
        // The colour comes from CoFormalinUtils for the style and current value; the gradient runs
        // top to bottom from it to DisplayUtils.getColor(backColor, 166).
        int backColor = CoFormalinUtils.getColorByValue(mStyle, level_value);
        LinearGradient gradient = new LinearGradient(0, 0, 0, this.getHeight(),
                backColor, DisplayUtils.getColor(backColor, circleAlpha), Shader.TileMode.CLAMP);
        //布防颜色
        if (isArm) {
            backColor = armColor;
            gradient = new LinearGradient(0, 0, 0, this.getHeight(), backColor, backColor, Shader.TileMode.CLAMP);
        }
        // The order matters: the background is painted first, each layer covers the one before it,
        // and drawArm is last so its button sits on top; drawCenterBitmap also refreshes
        // level_Rectf.
        drawBackColor(canvas, gradient);
        drawOutCircleProgress(canvas, level_value);
        drawLevelBar(canvas);
        drawCenterBitmap(canvas);

        drawCenterText(canvas, level_value, backColor);
        drawArm(canvas);
        // Called on every draw, including each animation frame and each 200 ms armed frame.
        if(colorListener!=null){
            colorListener.setColor(backColor);
        }

    }

    /**
     * The row sits at center_cy + radius·√2/2, level with the arc ends at 45 and 135 degrees. Its
     * width is icon plus arm text plus mute text. The toggle starts from null, so the first armed
     * draw shows police_normal and later draws alternate.
     */
    private void drawArm(Canvas canvas) {
        if (isArm) {
            String arm_text = mcontext.getString(R.string.now_arming);
            String mute = "";
            if (isShowMute) {
                mute = mcontext.getString(R.string.clear);
            }
            if (current_draw != police_normal) {
                current_draw = police_normal;
            } else if (current_draw != police_light) {
                current_draw = police_light;
            }
            mPaint.setColor(Color.WHITE);
            mPaint.setShader(null);
            mPaint.setTextSize(armTextSize);
            //当前布防文字宽度
            float arm_width = mPaint.measureText(arm_text);
            //当前消音文字宽度
            mPaint.setTextSize(clearTextSize);
            float mute_width = mPaint.measureText(mute);
            mPaint.setTextSize(armTextSize);
            //文字总宽度

            float width_text = arm_width + current_draw.getWidth() + mute_width;

            float centent_x = center_cx;
            float center_y = center_cy + (float) Math.sqrt(2) / 2 * radius;

            // The icon starts at the left edge of the centred group, pushed a further leftMargin
            // to the left.
            canvas.drawBitmap(current_draw, centent_x - width_text / 2 - leftMargin, center_y, mPaint);
            FontMetrics fm = mPaint.getFontMetrics();

            // Places the text so its descent lines up with the bottom of the icon.
            float baseline = center_y - fm.descent + (current_draw.getHeight());

            canvas.drawText(arm_text, center_cx - arm_width / 2, baseline, mPaint);

            if (isShowMute) {
                //mute绘制的x轴
                float x_mute = center_cx + width_text / 2 - mute_width + leftMargin;
                // The hit box pads the mute text by 25 px on each side and extends 3 px beyond the
                // icon's top and bottom; it is rebuilt on every draw so it follows the layout.
                clear_Rectf = new RectF();
                clear_Rectf.left = x_mute - 25;
                clear_Rectf.top = center_y - 3;
                clear_Rectf.right = x_mute + mute_width + 25;
                clear_Rectf.bottom = center_y + current_draw.getHeight() + 3;
                mPaint.setTextSize(clearTextSize);
                mPaint.setStrokeWidth(1.5f);
                mPaint.setStyle(Style.FILL);
                FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
                // Subtracting the font's top and bottom from the sum of the rectangle's edges and
                // halving centres the glyphs vertically in clear_Rectf.
                float baseline_mute = (clear_Rectf.bottom + clear_Rectf.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                float muteWidth = mPaint.measureText(mute);
                canvas.drawText(mute, clear_Rectf.centerX() - muteWidth / 2, baseline_mute, mPaint);
                // The button is painted after the text, so its translucent fill lies over the
                // label; pressed uses a denser fill than released.
                if (isClear) {
                    mPaint.setStyle(Style.FILL);
                    mPaint.setColor(Color.parseColor("#4dffffff"));
                    canvas.drawRoundRect(clear_Rectf, 10, 10, mPaint);
                    mPaint.setColor(Color.parseColor("#40ffffff"));
                    mPaint.setStyle(Style.STROKE);
                    canvas.drawRoundRect(clear_Rectf, 10, 10, mPaint);
                } else {
                    mPaint.setStyle(Style.FILL);
                    mPaint.setColor(Color.parseColor("#1fffffff"));
                    canvas.drawRoundRect(clear_Rectf, 10, 10, mPaint);
                    mPaint.setColor(Color.parseColor("#40ffffff"));
                    mPaint.setStyle(Style.STROKE);
                    canvas.drawRoundRect(clear_Rectf, 10, 10, mPaint);
                }
            } else {
                // Clearing the rectangle stops onTouchEvent from reacting to the hidden button.
                clear_Rectf = null;
            }
        } else {
            clear_Rectf = null;
        }
    }

    /**
     * 计算结束点的XY坐标
     *
     * @param radius   半径
     * @param cAngle   的度数
     * @return 点的XY坐标
     */
    private float[] calcuteXY(float radius, float cAngle) {
        float[] position = { 0, 0 };
        position[0] = center_cx + (float) Math.cos(cAngle / 180 * Math.PI) * radius;
        position[1] = center_cy + radius * (float) Math.sin(cAngle / 180 * Math.PI);
        return position;
    }

    /**
     * Uses its own Paint, so the gradient shader never reaches mPaint; it fills the whole view
     * including padding.
     */
    private void drawBackColor(Canvas canvas, LinearGradient gradient) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        Paint paint = new Paint();
        paint.setShader(gradient);
        canvas.drawRect(rectF, paint);
    }

    /**
     * 画外部圆
     *
     * @param canvas 画布
     * @param value  当前值
     */

    private void drawOutCircleProgress(Canvas canvas, float value) {
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(OutCircleWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(this.getResources().getColor(R.color.circle_white));
        float left = center_cx - radius;
        float top = center_cy - radius;
        float right = center_cx + radius;
        float bottom = center_cy + radius;
        RectF arcRect = new RectF(left, top, right, bottom);
        //底层圆
        canvas.drawArc(arcRect, circleStart, onCircleColor * 1.2f, false, mPaint);
        mPaint.setColor(Color.parseColor("#a6ffffff"));
        if (value < 0.0f) {
            value = 0.0f;
        }
        // Piecewise mapping. Style 1 maps 0–100 to 0–225 degrees, 100–1000 to 225–270, and
        // anything larger to 270; 550 gives 450/900·45 + 225 = 247.5. Other styles map 0–0.12 to
        // 0–202.5, 0.12–10 to 202.5–270, and above 10 to 270.
        float sweepAngle;
        if (mStyle == 1) {
            if (value > 100 && value <= 1000) {
                sweepAngle = (value - 100) / 900 * 45 + 225;
            } else if (value > 1000) {
                sweepAngle = 270;
            } else {
                sweepAngle = value / 100 * 225;
            }
        } else {
            if (value > 0.12 && value <= 10) {
                sweepAngle = 135 * 1.5f + (float) (value - 0.12) / 9.88f * 67.5f;
            } else if (value > 10) {
                sweepAngle = 270;
            } else {
                // For example 0.06 gives 0.06/0.12·202.5 = 101.25 degrees.
                sweepAngle = value / 0.12f * 135 * 1.5f;
            }
        }
        //顶层圆
        canvas.drawArc(arcRect, circleStart, sweepAngle, false, mPaint);

        //白色点随着角度移动
        mPaint.setStyle(Style.FILL);
        // The dot is centred on the arc at its end angle; the bitmap halves use integer division.
        float[] position = calcuteXY(radius, circleStart + sweepAngle);
        mPaint.setColor(Color.WHITE);
        canvas.drawBitmap(point_bitmap, position[0] - point_bitmap.getWidth() / 2,
                position[1] - point_bitmap.getHeight() / 2, mPaint);
    }

    private void drawLevelBar(Canvas canvas) {
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(bar_width);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Keeping the stroke centre 1.5 bar widths inside the ring leaves a one-bar-width gap
        // between the ring and the bar's outer edge.
        float roundRadius = radius - 3 * bar_width / 2;
        mPaint.setColor(this.getResources().getColor(R.color.circle_white));
        RectF oval = new RectF(center_cx - roundRadius, center_cy - roundRadius, center_cx + roundRadius,
                center_cy + roundRadius);
        canvas.drawArc(oval, circleStart, onCircleColor * 1.2f, false, mPaint);
        if (mStyle == 1) {
            drawLevel(canvas);
        } else if (mStyle == 2) {
            drawLevelFormalin(canvas);
        }
    }

    private void drawLevelFormalin(Canvas canvas) {
        canvas.save();
        canvas.rotate(-225f, center_cx, center_cy);
        // Each tick is drawn as a horizontal line right of the centre and then rotated into place;
        // it spans the bar minus 4 px at the outer edge and 2 px at the inner edge. The first
        // rotation of −225 puts tick 0 at the 135-degree start.
        float start = center_cx + (radius - 3 * bar_width / 2) + bar_width / 2 - 4;
        float end = start - bar_width + 6;
        for (int i = 0; i < 8; i++) {
            // Even ticks are long and bright and odd ticks are shortened by 4 px at each end,
            // giving eight ticks from 135 to 371.25 degrees.
            if (i == 0 || i == 2 || i == 4 || i == 6) {
                mPaint.setStrokeWidth(6.0f);
                mPaint.setColor(Color.parseColor("#e3ffffff"));
                canvas.drawLine(start, center_cy, end, center_cy, mPaint);
            } else if (i == 1 || i == 3 || i == 5) {
                mPaint.setStrokeWidth(6.0f);
                mPaint.setColor(Color.parseColor("#33ffffff"));
                canvas.drawLine(start - 4, center_cy, end + 4, center_cy, mPaint);
            }
            canvas.rotate(centerRotate, center_cx, center_cy);
        }
        canvas.restore();
        drawLevelTitleFormalin(canvas);
    }

    private void drawLevelTitleFormalin(Canvas canvas) {
        mPaint.setTextSize(levelTextSize);
        mPaint.setStrokeWidth(1.0f);
        mPaint.setStyle(Paint.Style.FILL);
        float textRadius = radius - 2.8f * bar_width;
        String text = "0";
        for (int i = 0; i < 5; i++) {
            canvas.save();
            if (i == 0 || i == 2) {
                text = "" + (0.08 - i * 0.02);
            } else if (i == 1) {
                text = level2_text;
            } else if (i == 3) {
                text = level1_text;
            } else if (i == 4) {
                text = "0";
            }

            // drawTextOnPath on a clockwise circle starts the text at angle 0. Rotating by the
            // target angle plus atan(half text width / radius) centres the text on the target,
            // here 270 − i·33.75 degrees. So "0" sits at the 135-degree start and "0.08" at the
            // top.
            float fontAngle = (float) Math.toDegrees(
                    Math.atan(mPaint.measureText(text) / 2 / textRadius)) + i * centerRotate + 90;
            canvas.rotate(-fontAngle, center_cx, center_cy);
            Path path = new Path();
            path.addCircle(center_cx, center_cy, textRadius, Direction.CW);
            // 画弧上文字
            canvas.drawTextOnPath(text, path, 0, 0, mPaint);
            canvas.restore();
        }
        // The second loop places text at 270 + i·33.75 degrees. It skips i = 0, because the top
        // label was drawn by the first loop, so level3, "0.12" and level4 land at 303.75, 337.5
        // and 11.25 degrees. 337.5 is the 202.5-degree sweep that 0.12 reaches on the arc.
        for (int i = 0; i < 4; i++) {
            canvas.save();
            if (i == 0) {
                canvas.restore();
                continue;
            } else if (i == 2) {
                text = "" + (0.08 + i * 0.02);
            } else if (i == 1) {
                text = level3_text;
            } else if (i == 3) {
                text = level4_text;
            }

            float fontAngle = (float) Math.toDegrees(
                    Math.atan(mPaint.measureText(text) / 2 / textRadius)) - i * centerRotate + 90;
            canvas.rotate(-fontAngle, center_cx, center_cy);
            Path path = new Path();
            path.addCircle(center_cx, center_cy, textRadius, Direction.CW);
            // 画弧上文字
            canvas.drawTextOnPath(text, path, 0, 0, mPaint);
            canvas.restore();
        }
    }

    private void drawLevel(Canvas canvas) {
        canvas.save();
        // Same tick geometry as the style 2 scale, but rotating by −22.5 from angle 0, so tick i
        // sits at −22.5·i degrees and i = 10 reaches 135.
        float start = center_cx + (radius - 3 * bar_width / 2) + bar_width / 2 - 4;
        float end = start - bar_width + 6;
        for (int i = 0; i < levelBarCount; i++) {
            if (i == 0 || i == 5 || i == 7 || i == 10) {
                mPaint.setStrokeWidth(levelWidth);
                mPaint.setColor(Color.parseColor("#e3ffffff"));
                canvas.drawLine(start, center_cy, end, center_cy, mPaint);
            } else {
                mPaint.setStrokeWidth(levelWidth);
                mPaint.setColor(Color.parseColor("#33ffffff"));
                canvas.drawLine(start - 4, center_cy, end + 4, center_cy, mPaint);
            }
            canvas.rotate(-22.5f, center_cx, center_cy);
        }
        canvas.restore();
        float textRadius = radius - 2.8f * bar_width;
        for (int i = 0; i < levelBarCount; i++) {
            // Major ticks 0, 5, 7 and 10 are labelled 100, 50, 30 and 0, centred on their ticks by
            // the atan half-width term, so 0 is at the arc start and 100 at 225 degrees of sweep.
            if (i == 0 || i == 5 || i == 7 || i == 10) {
                canvas.save();
                mPaint.setTextSize(levelTextSize);
                mPaint.setStrokeWidth(2.0f);
                mPaint.setStyle(Paint.Style.FILL);
                String text = "" + (100 - i * 10);
                float fontAngle = (float) Math.toDegrees(
                        Math.atan(mPaint.measureText(text) / 2 / textRadius)) + i * 22.5f;
                canvas.rotate(-fontAngle, center_cx, center_cy);
                Path path = new Path();
                path.addCircle(center_cx, center_cy, textRadius, Direction.CW);
                // 画弧上文字
                canvas.drawTextOnPath(text, path, 0, 0, mPaint);
                canvas.restore();
            }
        }
        drawLevelTitle(canvas);
    }

    /**
     * The four level strings are centred at 303.75, 22.5, 225 and 168.75 degrees in that order, so
     * they fall between the numeric labels. level1 omits the extra −90 because its offset of
     * 191.25 already includes it.
     */
    private void drawLevelTitle(Canvas canvas) {

        mPaint.setTextSize(levelTextSize);
        mPaint.setStrokeWidth(2.0f);
        mPaint.setStyle(Paint.Style.FILL);
        float textRadius = radius - 2.8f * bar_width;


        canvas.save();
        String level3 = level3_text;
        float fontAngle = (float) Math.toDegrees(
                Math.atan(mPaint.measureText(level3) / 2 / textRadius)) + (-centerRotate);
        canvas.rotate(-fontAngle - 90, center_cx, center_cy);
        Path path = new Path();
        path.addCircle(center_cx, center_cy, textRadius, Direction.CW);
        canvas.drawTextOnPath(level3, path, 0, 0, mPaint);
        canvas.restore();

        canvas.save();
        String level4 = level4_text;
        float fontAngle4 = (float) Math.toDegrees(
                Math.atan(mPaint.measureText(level4) / 2 / textRadius)) - 112.5f;
        canvas.rotate(-fontAngle4 - 90, center_cx, center_cy);
        Path path4 = new Path();
        path4.addCircle(center_cx, center_cy, textRadius, Direction.CW);
        canvas.drawTextOnPath(level4, path4, 0, 0, mPaint);
        canvas.restore();

        canvas.save();
        String level2 = level2_text;
        float fontAngle2 = (float) Math.toDegrees(
                Math.atan(mPaint.measureText(level2) / 2 / textRadius)) + 45f;
        canvas.rotate(-fontAngle2 - 90, center_cx, center_cy);
        Path path2 = new Path();
        path2.addCircle(center_cx, center_cy, textRadius, Direction.CW);
        canvas.drawTextOnPath(level2, path2, 0, 0, mPaint);
        canvas.restore();

        canvas.save();
        String level1 = level1_text;
        float fontAngle1 = (float) Math.toDegrees(
                Math.atan(mPaint.measureText(level1) / 2 / textRadius)) + 191.25f;
        canvas.rotate(-fontAngle1, center_cx, center_cy);
        Path path1 = new Path();
        path1.addCircle(center_cx, center_cy, textRadius, Direction.CW);
        canvas.drawTextOnPath(level1, path1, 0, 0, mPaint);
        canvas.restore();
    }

    private void drawCenterBitmap(Canvas canvas) {
        if (center_bitmap != null) {
            mPaint.setColor(Color.BLACK);
            float bmw = center_bitmap.getWidth();
            float bmh = center_bitmap.getHeight();
            canvas.drawBitmap(center_bitmap, center_cx - bmw / 2, center_cy - bmh / 2, mPaint);
            // The bitmap's bounds become the tap area for LevelOnClickListener; until the first
            // draw it stays null and taps are ignored.
            level_Rectf = new RectF(center_cx - bmw / 2, center_cy - bmh / 2, center_cx + bmw / 2,
                    center_cy + bmh / 2);
        }
    }

    private void drawCenterText(Canvas canvas, float value, int color) {
        mPaint.setStrokeWidth(centerTextWidth);
        mPaint.setTextSize(centerTextSize);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        Rect rect = new Rect(this.getPaddingLeft(), this.getPaddingTop(),
                this.getWidth() - this.getPaddingRight(), this.getHeight() - this.getPaddingBottom());
        FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // With no padding this centres the large text vertically; a height of 600 with font top
        // −50 and bottom 13 gives (600 − 13 + 50)/2 = 318.
        int baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top
                - this.getPaddingBottom() + this.getPaddingTop()) / 2;
        // Style 1 truncates to a whole number; other styles truncate to two decimals, so 0.126
        // becomes 12/100.0 = 0.12 before deleteEndZero trims it.
        String value_str = mStyle == 1 ? "" + (int) value : "" + (int) (100 * level_value) / 100.0;
        value_str = deleteEndZero(value_str);
        float value_width = mPaint.measureText(value_str);
        // 左边
        float x = rect.centerX() - value_width / 2;
        canvas.drawText(value_str, x, baseline, mPaint);

        mPaint.setTextSize(unitTextSize);
        // Measured from the large value font, because fontMetricsInt was read before the text size
        // changed; the unit sits two thirds of that height above the baseline and the level text
        // half of it below.
        int text_height = fontMetricsInt.bottom - fontMetricsInt.top;
        String unit = mStyle == 1 ? "ppm" : "mg/m³";
        float unit_width = mPaint.measureText(unit);
        float unitX = rect.centerX() - unit_width / 2;
        canvas.drawText(unit, unitX, baseline - text_height * 2 / 3f, mPaint);

        mPaint.setTextSize(centerLevelTextSize);
        // The level wording comes from CoFormalinUtils for the style and value, with ">" appended.
        String level_unit = CoFormalinUtils.getLevel(mStyle, level_value)
                + ">";
        float level_width = mPaint.measureText(level_unit);
        float levelX = rect.centerX() - level_width / 2;
        canvas.drawText(level_unit, levelX, baseline + text_height * 1 / 2f, mPaint);
    }

    /**
     * 删除字符串结尾的0
     */
    private String deleteEndZero(String s) {
        // Strings without a dot, such as style 1's "100", are returned unchanged, so whole-number
        // zeros are kept.
        if (s.contains(".")) {
            int dotIndex = s.indexOf(".");
            // Truncates to two decimal places, then strips zeros recursively and drops a bare dot:
            // "2.00" becomes "2.0" and then "2", and "0.10" becomes "0.1".
            if (s.length() > dotIndex + 3) {
                s = s.substring(0, dotIndex + 3);
            }
            if (s.endsWith("0")) {
                String s1 = s.substring(0, s.length() - 1);
                if (s1.endsWith("0")) {
                    return deleteEndZero(s1);
                } else if (s1.endsWith(".")) {
                    return s1.substring(0, s1.length() - 1);
                } else {
                    return s1;
                }
            } else {
                return s;
            }
        } else {
            return s;
        }

    }

    /**
     * Called when a press that began in a tap rectangle is released inside the centre bitmap.
     */
    public interface LevelOnClickListener {
        void onLevelClick();
    }

    /**
     * Called when a press that began in a tap rectangle is released inside the mute button while
     * it is shown.
     */
    public interface ClearOnClistener {
        void onClearClick();
    }
    /**
     * Receives the background colour chosen on every draw, including the armed red.
     */
    public interface StatusColorListener{
        void setColor(int color);
    }
}
