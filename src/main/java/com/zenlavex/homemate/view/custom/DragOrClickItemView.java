/*
 * Draws a security panel whose colour, animated rings, rotating sectors, centre icon and status
 * text follow an arm/disarm state set through setCurrentStatus, and which shrinks as the user
 * drags it upward. A Handler loop calls postInvalidate every 50 ms while the view is not stopped,
 * so onDraw keeps running drawView, which reads the clock to advance a 60-second countdown ring
 * and its text. One drag fraction, percent (0 to 1), is shared by every geometry helper and
 * interpolates the height, radius, ring widths, centre offset, icon scale, alpha and text
 * position. When the window is hidden, the countdown start time and reading flag are saved to
 * SharedPreferences. They are restored for the same user when it shows again, and a listener is
 * told once the countdown passes 60 seconds.
 */
package com.zenlavex.homemate.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

public class DragOrClickItemView extends View {
    private static final String TAG = "DragOrClickItemView";
    /**
     * Message code of the redraw loop; the handler reacts only to this value.
     */
    private static final int DRAW_WHAT = 1;

    private boolean isDisarm = false;//是否已经解除布防
    private boolean isArm = false;//是否已经布防
    private boolean isReading = false;//是否正在布防并且是否要重新读秒
    /**
     * When true the redraw loop stops rescheduling itself; it is set whenever the state becomes
     * disarmed.
     */
    private boolean isStop = false;
    private boolean isOldVersion = false;//是不是老版本的布防，没有最后一个状态

    private float width;//控件的宽度
    private int height;//控件的高度
    private float radius;//圆的半径

    private float init_radius;//布防半径初始值
    private float percent;//上拉控件的百分比，取值范围是0~1,0表示初始状态，1表示最大上拉

    private int oldHeight;//控件初始高度，取自布局属性
    private float totalHeight;//上拉最大高度
    private int minHeight;//上拉的最小高度

    private Paint paint;
    private float outline_width;//外圆同心圆的宽度
    private float inline_width;//内圆同心圆的宽度
    private int circle_width;//进度条的宽度
    /**
     * Targets reached when percent is 1: the circle centre's distance from the left edge, then
     * radius, ring widths and white ring stroke below.
     */
    private float finalCenter;//参数值
    private float finalRadius;
    private float finalOutLineWidth;
    private float finalInLineWidth;
    private float finalCircleWidth;
    private ValueAnimator animator;

    private float center_y;//中心点y
    private float cenetr_x;//中心点x
    private float angle = 0f;//初始角度
    /**
     * Degrees the sectors advance per frame; while the background animator runs it overwrites this
     * with its current value.
     */
    private float angleindex = 3f;
    private float roate_angle = 330f;

    private Context mContext;
    private float radius_max;//最大半径
    private Bitmap center_bitmap;
    private Bitmap disarm_bitmap;

    private Bitmap arm_bitmap_light;
    private Bitmap arm_bitmap;
    private Bitmap old_arm_bitmap;
    private Bitmap old_version_bitmap;

    private float statusTextSize;
    private String statusArm;
    private String statusDisarm;
    private String statusSafe;

    private int progress_bar_radius;
    /**
     * Wall-clock millis when the countdown began; 0 means none, and it is saved and restored
     * across window visibility changes.
     */
    private long startReadTime = 0;

    /**
     * Frame counters for three expanding arm ripples; count1 and count2 stay at -1, and are not
     * drawn, until count first reaches 20 and 40.
     */
    private int count = 0;
    private int count1 = -1;
    private int count2 = -1;
    /**
     * Last status code applied; -1 means none yet, which makes onWindowVisibilityChanged skip
     * restoring a saved countdown.
     */
    private int mCurrentStatus = -1;
    private String countDowndTip;

    private OnCountDownListener onCountDownListener;

    /**
     * Self-rescheduling redraw loop: each DRAW_WHAT invalidates and queues the next one 50 ms
     * later, so callers clear the queue before a fresh start to keep a single chain running.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checking isStop here ends the chain at the next message once the state is disarmed.
            if (msg.what == DRAW_WHAT && !isStop) {
                postInvalidate();
                //50 ms刷一次进度条
                handler.sendEmptyMessageDelayed(DRAW_WHAT, 50);
            }
        }
    };

    /**
     * Chooses the branch used by setCurrentStatus, makes drawCenterBitmap always use the
     * old-version icon and hides the disarm and safe texts.
     */
    public void setIsOldVersion(boolean isOldVersion) {
        this.isOldVersion = isOldVersion;
    }

    /**
     * Maps a status code to the flags isArm, isDisarm and isReading, then starts or stops the
     * redraw loop. In this branch 3 and 4 arm, 0 and any unknown code disarm, 5 starts a
     * countdown, and 1 or 2 give the neutral safe screen.
     */
    public void setCurrentStatus(int currentStatus) {
        if (!isOldVersion) {
            if (currentStatus == 1) {
                //设防
                isArm = false;
                isDisarm = false;
                isReading = false;
            } else if (currentStatus == 2) {
                //布防中 或者 解除布防
                if (mCurrentStatus == 5) {
                    //从 读秒 到 布防中
                    isStop = false;
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(DRAW_WHAT);
                    return;
                } else {
                    isArm = false;
                    isDisarm = false;
                    isReading = false;
                }
            } else if (currentStatus == 3 || currentStatus == 4) {
                //已经布防 或者 家庭布防
                isArm = true;
                isDisarm = false;
                isReading = false;
            } else if (currentStatus == 0) {
                //解除布防
                isArm = false;
                isDisarm = true;
                isReading = false;
            } else if (currentStatus == 5) {
                //读秒
                //如果首次读秒，则保存其实读秒时间。
                startReadTime = System.currentTimeMillis();
                // Every call with 5 resets the start to now, so a repeated 5 restarts the full 60
                // seconds.
                isArm = false;
                isDisarm = false;
                isReading = true;
            } else {
                isArm = false;
                isDisarm = true;
                isReading = false;
            }
        } else {
            // Old-version mapping matches the branch above, except that codes 3 and 4 fall to the
            // final else and show the disarmed screen.
            if (currentStatus == 0) {
                //解除布防
                isArm = false;
                isDisarm = true;
                isReading = false;
            } else if (currentStatus == 5) {
                //读秒
                //如果首次读秒，则保存其实读秒时间。
                startReadTime = System.currentTimeMillis();
                isArm = false;
                isDisarm = false;
                isReading = true;
            } else if (currentStatus == 2) {
                //布防中 或者 解除布防
                if (mCurrentStatus == 5) {
                    //从 读秒 到 布防中
                    isStop = false;
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(DRAW_WHAT);
                    return;
                } else {
                    isArm = false;
                    isDisarm = false;
                    isReading = false;
                }
            } else if (currentStatus == 1) {
                //设防
                isArm = false;
                isDisarm = false;
                isReading = false;
            } else {
                isArm = false;
                isDisarm = true;
                isReading = false;
            }
        }
        // Stored only after the flags are set; drawView changes it itself when the countdown runs
        // out.
        mCurrentStatus = currentStatus;
        MyLogger.wulog().v("安防控件状态" + mCurrentStatus);
        // Disarm halts the loop, so that screen is redrawn only on ordinary invalidates; every
        // other state clears the queue and restarts the loop from one message.
        if (isDisarm) {
            isStop = true;
            handler.removeCallbacksAndMessages(null);
        } else {
            isStop = false;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(DRAW_WHAT);
        }
    }

    public DragOrClickItemView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Inflated views take their starting height from the layout attributes; with the one-argument
     * constructor oldHeight stays 0, so changeHeight clamps every height to minHeight.
     */
    public DragOrClickItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DragOrClickItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Converts all fixed sizes from dp or sp to pixels once, loads the status strings and decodes
     * the icons. The targets derive from outline_width: a 32 dp outer ring ends at 4 dp, and the
     * 16 dp inner ring ends at 2 dp.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        outline_width = DisplayUtils.dipToPx(mContext, 32);//外圆同心
        finalOutLineWidth = outline_width / 8;
        inline_width = outline_width / 2;//内圆同心圆
        finalInLineWidth = finalOutLineWidth / 2;
        finalCircleWidth = 1;
        circle_width = DisplayUtils.dipToPx(mContext, 3);
        paint = new Paint();
        paint.setAntiAlias(true);
        radius_max = DisplayUtils.dipToPx(mContext, 200);
        totalHeight = DisplayUtils.dipToPx(mContext, 300);
        minHeight = DisplayUtils.dipToPx(mContext, 50);

        finalCenter = DisplayUtils.dipToPx(mContext, 40);
        finalRadius = DisplayUtils.dipToPx(mContext, 15);

        statusTextSize = DisplayUtils.sp2px(mContext, 14);//安防文字提示的字体大小
        progress_bar_radius = DisplayUtils.sp2px(mContext, 8);

        countDowndTip = getResources().getString(R.string.security_delay_tip);
        statusSafe = mContext.getString(R.string.safe);//安全
        statusArm = mContext.getString(R.string.arming);
        statusDisarm = mContext.getString(R.string.security_disarm);

        arm_bitmap_light = BitmapFactory.decodeResource(getResources(), R.drawable.icon_police_big_n);
        arm_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_police_big_p);
        center_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shield_big);
        disarm_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_disarm_big);

        old_version_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_safety_big_n);
        if (attrs != null) {
            TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.DragOrClickItemView);
            // Reads index 0 of the DragOrClickItemView styleable; when absent the height defaults
            // to 300 dp, the same value as totalHeight.
            oldHeight = (int) array.getDimension(0, DisplayUtils.dipToPx(mContext, 300));
            array.recycle();
        }
    }

    /**
     * 设置安防回调
     *
     * @param onCountDownListener
     */
    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    /**
     * 设置背景动画时间
     *
     * @param time
     */
    public void setAnim(long time) {
        // Ending a running animator first pushes angleindex to its end value of 1 before the new
        // animator replaces it.
        stopAnimator();
        startBackgroundAnimator(time);
    }

    /**
     * 控制上下滑距离
     *
     * @param currentY  前Y
     * @param downY     按下Y
     * @param screenWidth 屏幕高
     */
    public void setControlHeight(float currentY, float downY, float screenWidth) {
        // Upward drags give currentY below downY and a positive fraction: with downY 1000,
        // currentY 700 and a span of 600 px after subtracting minHeight, percent is 0.5. Downward
        // drags clamp to 0 and drags beyond the span clamp to 1.
        percent = -(currentY - downY) / (screenWidth - minHeight);
        if (percent > 1) {
            percent = 1;
        } else if (percent < 0) {
            percent = 0;
        }
        changeHeight();
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Values outside 0 to 1 are ignored rather than clamped, so the previous percent stays.
     */
    public void setPercent(float percent) {
        if (percent >= 0 && percent <= 1) {
            this.percent = percent;
            changeHeight();
        }
    }

    /**
     * Posts the resize so it runs on the UI thread. With oldHeight and totalHeight 300 dp and
     * minHeight 50 dp, percent 0.5 gives 300 - 125 = 175 dp; the result never exceeds oldHeight or
     * drops below minHeight.
     */
    private void changeHeight() {
        this.post(new Runnable() {
            @Override
            public void run() {
                int newHeight = oldHeight + (int) (-percent * (totalHeight - minHeight));//高
                if (newHeight >= minHeight) {
                    if (newHeight > oldHeight) {
                        newHeight = oldHeight;
                    }
                } else {//不能小于最小高度
                    newHeight = minHeight;
                }
                // Width always matches the parent; only the height follows percent.
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight));
                invalidate();//不会立即重新绘制控件
            }
        });
    }

    /**
     * 开启布防动画
     */
    public void startArm() {
        // Queues one DRAW_WHAT; the loop then continues only while isStop is false.
        handler.sendEmptyMessage(DRAW_WHAT);
    }

    public boolean isArm() {
        return isArm;
    }

    /**
     * 开启背景动画
     *
     * @param time
     */
    private void startBackgroundAnimator(long time) {
        // Goes from 1 up to a peak of twice the duration in seconds and back to 1, so a 30 s
        // animation peaks at 60 degrees per frame.
        animator = ValueAnimator.ofFloat(1, time / 60000.0f * 120, 1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());//两边慢中间快
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angleindex = (float) animation.getAnimatedValue();
            }
        });
        animator.setDuration(time);
        animator.start();
    }

    /**
     * 停止动画
     */
    public void stopAnimator() {
        if (animator != null)
            animator.end();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawView(canvas);
    }

    /**
     * Recomputes geometry from size, padding and percent on every frame, then paints one of four
     * screens: armed on red with ripples, or disarmed, counting down, or safe on green.
     */
    protected void drawView(Canvas canvas) {

        width = getWidth();
        height = getHeight();
        // The vertical centre moves by the full difference between top and bottom padding.
        center_y = height / 2 + getPaddingTop() - getPaddingBottom();
        // The horizontal centre slides left as percent grows, from width/2 at 0 to finalCenter at
        // 1.
        cenetr_x = width / 2 - getLeftDeviationByPercent(width / 2);
        // The base radius is computed on the first frame where it is still 0 and then kept, so
        // later size changes leave it alone; it is half the smaller padded dimension, capped at
        // 200 dp.
        if (init_radius == 0) {
            init_radius = Math.min(width - getPaddingRight() - getPaddingLeft(), height - getPaddingTop() - getPaddingBottom()) / 2;
            if (init_radius > radius_max) {
                init_radius = radius_max;
            }
        }
        // Shrinks linearly from init_radius at percent 0 to finalRadius at percent 1.
        radius = init_radius - getRadiusByPercent(init_radius);
        if (isArm) {
            //布防状态 显示红色
            canvas.drawColor(getResources().getColor(R.color.arm_red));

            drawArmAnima(canvas);
            drawCenterBitmap(canvas, true);
            drawSecurityStatus(canvas, statusArm);
        } else {
            //其他状态 是解除布防 都显示绿色
            int color = getResources().getColor(R.color.green);
            canvas.drawColor(color);
            drawBackgroundColor(canvas);
            if (isDisarm) {
                //解除布防
                drawCircle(canvas, color);
                drawCenterBitmap(canvas, false);
                if (!isOldVersion) {
                    drawSecurityStatus(canvas, statusDisarm);
                }
            } else {
                //正在布防中
                drawAnimaFat(canvas);
                drawCircle(canvas, color);
                if (isReading) {
                    //读秒
                    drawProgressBar(canvas);
                    drawCenterBitmap(canvas, false);
                    // Remaining whole seconds: 23.4 s after startReadTime gives 60 - 23 = 37.
                    int time = 60 - (int) ((System.currentTimeMillis() - startReadTime) / 1000);
                    if (time >= 0 && time <= 60) {
                        String status;
                        // Chinese places the number before the tip; other locales append it with a
                        // seconds unit.
                        if (PhoneUtil.isCN()) {
                            //中文
                            status = time + countDowndTip;
                        } else {
                            status = countDowndTip + " " + time + " sec";
                        }
                        drawSecurityStatus(canvas, status);
                    } else {
                        // mCurrentStatus is set to 2 first, so setCurrentStatus takes the neutral
                        // path rather than the path that continues a countdown.
                        mCurrentStatus = 2;
                        setCurrentStatus(mCurrentStatus);
                    }
                } else {
                    //显示安全
                    drawCenterBitmap(canvas, false);
                    if (!isOldVersion) {
                        drawSecurityStatus(canvas, statusSafe);
                    }
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding saves the countdown, then stops the loop; isReading is cleared only after saving,
        // so the stored flag keeps its value.
        if (visibility != View.VISIBLE) {
            //退出页面 保存退出时间和读秒状态
            saveStartReadTime(getContext());
            handler.removeCallbacksAndMessages(null);
            isReading = false;
        } else if (visibility == View.VISIBLE) {
            //启动绘画 进度条
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(DRAW_WHAT);
            // Restoring waits until some status has been applied.
            if (mCurrentStatus != -1) {
                //进入页面 读取上一次保存的退出时间
                getStartReadTime(getContext());
            }
        }
    }

    /**
     * 退出保存时间
     *
     * @param context
     */
    public void saveStartReadTime(Context context) {
        // Stores the start time, reading flag and current user id under SECURITY_STATUS; a null id
        // is stored as an empty string, and commit writes synchronously.
        String userId = UserCache.getCurrentUserId(context);
        SharedPreferences sp = context.getSharedPreferences("SECURITY_STATUS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("startReadTime", startReadTime);
        editor.putBoolean("isReading", isReading);
        editor.putString("userId", userId == null ? "" : userId);
        editor.commit();
    }

    private void getStartReadTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SECURITY_STATUS", Context.MODE_PRIVATE);
        String userId = UserCache.getCurrentUserId(context);
        String userIdOld = sp.getString("userId", "");
        // Restores only when both ids are non-empty and equal, so a countdown saved under one user
        // is not shown to another.
        if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(userIdOld) && userIdOld.equals(userId)) {
            long startTimeOld = sp.getLong("startReadTime", 0);
            // A start saved 45 s ago gives 15 and is restored; a start of 0 or one more than 60 s
            // old gives a negative value and leaves the current fields unchanged.
            int time = 60 - (int) ((System.currentTimeMillis() - startTimeOld) / 1000);
            if (time >= 0 && time <= 60) {
                startReadTime = startTimeOld;
                isReading = sp.getBoolean("isReading", false);
            }
            MyLogger.wulog().v("读取缓存的开始时间=" + startReadTime + "剩余s=" + time);
            MyLogger.wulog().v("读取缓存的isReading" + isReading);
        }
    }

    /**
     * 通过上滑百分比得到圆心的水平偏移量
     *
     * @param centerXOrigin 圆心的最大偏移量
     * @return
     */
    private float getLeftDeviationByPercent(float centerXOrigin) {
        // Subtracting this from width/2 puts the centre exactly at finalCenter when percent is 1.
        return (centerXOrigin - finalCenter) * percent;
    }


    /**
     * 通过上滑百分比得到半径变化量
     *
     * @return 返回半径
     */
    private float getRadiusByPercent(float initRadius) {
        return (initRadius - finalRadius) * percent;
    }

    /**
     * 通过上滑百分比得到外同心圆的宽度
     *
     * @return
     */
    private float getOutLineWidthByPercent(float initInLineWidth) {
        // Moves from the given width toward finalOutLineWidth: starting at 32 dp and ending at 4
        // dp, percent 0.5 gives 18 dp.
        return initInLineWidth - (initInLineWidth - finalOutLineWidth) * percent;
    }

    /**
     * 通过上滑百分比得到内同心圆的宽度
     *
     * @return
     */
    private float getInLineWidthByPercent(float initInLineWidth) {
        // Same interpolation toward finalInLineWidth, from 16 dp at rest to 2 dp when fully
        // dragged.
        return initInLineWidth - (initInLineWidth - finalInLineWidth) * percent;
    }

    /**
     * 通过百分比得到进度条的宽度
     *
     * @return
     */
    private float getCircleWidthByPercent() {
        // Stroke of the white ring in drawCircle, from 3 dp at rest down to 1 px.
        return circle_width - (circle_width - finalCircleWidth) * percent;
    }

    /**
     * 通过百分比得到透明度
     *
     * @return
     */
    private float getAlphaByPercent() {
        // Fades faster than the drag: alpha reaches 0 at percent of about 0.83 and stays clamped
        // at 0 after that.
        float alpha = 1 - percent * 1.2f;
        if (alpha < 0) {
            alpha = 0;
        }
        return alpha;
    }

    /**
     * 绘制布防动画
     *
     * @param canvas
     */
    private void drawArmAnima(Canvas canvas) {
        // Each frame grows the main ripple by 1/60 of the distance from half the radius to half
        // the view height, so with the 50 ms loop one cycle takes about three seconds.
        count++;
        float start_radius = radius / 2;
        float calculateWidth = height / 2 - start_radius;
        float calculateIndex = calculateWidth / 60;
        paint.setColor(Color.parseColor("#19ffffff"));
        paint.setStyle(Paint.Style.FILL);  //填充模式
        paint.setStrokeWidth(20);
        // setAlpha comes after setColor, so it replaces the alpha channel of the parsed colour.
        paint.setAlpha((int) (25 * getAlphaByPercent()));
        float radius = calculateIndex * count + start_radius;
        // count1 and count2 restart at 0 each time count reaches 20 and 40, which keeps the three
        // ripples evenly spaced across the cycle.
        if (count1 >= 0) {
            count1 = count1 + 1;//实时增加计数器
            float radius1 = calculateIndex * count1 + start_radius;
            canvas.drawCircle(cenetr_x, center_y, radius1, paint);

        }
        if (count2 >= 0) {
            count2 = count2 + 1;//实时增加计数器
            float radius2 = calculateIndex * count2 + start_radius;
            canvas.drawCircle(cenetr_x, center_y, radius2, paint);

        }
        canvas.drawCircle(cenetr_x, center_y, radius, paint);//画圆圈
        if (radius > height / 2) {
            count = 0;//圆圈大于控件最大处，清空计数器
        }
        if (count == 20) {
            count1 = 0;
        } else if (count == 40) {
            count2 = 0;
        }
    }

    /**
     * 绘制背景颜色
     *
     * @param canvas
     */
    private void drawBackgroundColor(Canvas canvas) {
        // Faint base disc at the full current radius for every non-armed screen; drawCircle later
        // paints the green disc and white ring on top of it.
        paint.setColor(Color.parseColor("#19ffffff"));
        paint.setStyle(Paint.Style.FILL);  //填充模式
        paint.setStrokeWidth(20);
        paint.setAlpha((int) (25 * getAlphaByPercent()));
        canvas.drawCircle(cenetr_x, center_y, radius, paint);
    }

    /**
     * 绘制圈圈
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas, int color) {
        // The filled disc is inset by the outer ring width, leaving a band where the base disc and
        // the sector tips stay visible; the same paint then strokes a white outline of that disc.
        float radius_draw = radius - getOutLineWidthByPercent(outline_width);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);  //填充模式
        canvas.drawCircle(cenetr_x, center_y, radius_draw, paint);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.STROKE);  //描边模式
        paint.setAlpha((int) (255 * getAlphaByPercent()));
        paint.setStrokeWidth(getCircleWidthByPercent());  //描边的宽度
        canvas.drawCircle(cenetr_x, center_y, radius_draw, paint);
    }


    /**
     * 绘制旋转的扇形动画
     *
     * @param canvas
     */
    private void drawAnimaFat(Canvas canvas) {
        float radius_temp = radius - getInLineWidthByPercent(inline_width);
        RectF rectF = new RectF(cenetr_x - radius_temp, center_y - radius_temp, cenetr_x + radius_temp, center_y + radius_temp);
        paint.setColor(Color.parseColor("#33ffffff"));
        paint.setStyle(Paint.Style.FILL);  //填充模式
        // The angle advances by angleindex each frame and wraps to 0 above 360. The second
        // 150-degree sector starts at 180 - angle, so the two sectors turn in opposite directions.
        angle = angle + angleindex;
        if (angle > 360) {
            angle = 0;
        }
        paint.setAlpha((int) (51 * getAlphaByPercent()));
        canvas.drawArc(rectF, angle + 0, 150, true, paint);//左侧扇形
        canvas.drawArc(rectF, 180 - angle, 150, true, paint);//右侧扇形
    }

    /**
     * 读秒进度条
     *
     * @param canvas
     */
    private void drawProgressBar(Canvas canvas) {
        //当前时间减去开始时间，获取开始读秒到现在的时间
        float disTime = System.currentTimeMillis() - startReadTime;
        // Past 60 s nothing is drawn, startReadTime is zeroed and the listener is told. drawView
        // then computes a negative remaining time from the zero start and switches to status 2 in
        // the same frame.
        if (disTime > 60 * 1000f) {
            isReading = false;
            startReadTime = 0;//这里赋0，防止再次进入页面，保存读秒数据错误。
            if (onCountDownListener != null) {
                onCountDownListener.onCoundDownFinshed();
            }
            return;
        }
        // Progress from 0 to 100: 15 s elapsed gives 25, which becomes a 90-degree sweep.
        float percent = (disTime / (60 * 1000f)) * 100;
        float radius_temp = radius - getOutLineWidthByPercent(outline_width);
        paint.setColor(Color.parseColor("#07fd85"));
        paint.setStyle(Paint.Style.STROKE);  //描边模式
        paint.setStrokeWidth(circle_width);
        canvas.save();
        // Rotating by -90 degrees around the centre starts the arc and dot at the top, so
        // calcuteXY can still measure angles from the positive x axis.
        canvas.rotate(-90, cenetr_x, center_y);
        RectF rectFRate = new RectF(cenetr_x - radius_temp, center_y - radius_temp, cenetr_x + radius_temp, center_y + radius_temp);

        float angle_temp = 0;
        if (percent >= 0 && percent <= 100) {
            angle_temp = percent / 100 * 360;
        }
        paint.setAlpha((int) (255 * getAlphaByPercent()));
        canvas.drawArc(rectFRate, 0, angle_temp, false, paint);//此方法中startAngle参数为起始角度

        //读秒小圆点的坐标
        paint.setStyle(Paint.Style.FILL);  //填充模式
        float[] cur_point = calcuteXY(radius_temp, angle_temp);
        // The dot is skipped while the sweep is still 0.
        if (angle_temp != 0) {

            int mCurrentColor1 = Color.parseColor("#3FFC9F");
            int mCurrentColor2 = Color.parseColor("#a03FFC9F");

            int[] colors = {mCurrentColor1, mCurrentColor2};

            // 设置起始颜色
            float radius_inter = progress_bar_radius;
            // The gradient is centred on the dot and sized to its radius; the shader is cleared
            // right after so later draws use plain colours.
            RadialGradient mRadialGradient = new RadialGradient(cur_point[0], cur_point[1], radius_inter, colors, null, Shader.TileMode.REPEAT); // 重复渐变
            paint.setShader(mRadialGradient);
            canvas.drawCircle(cur_point[0], cur_point[1], progress_bar_radius, paint);
            paint.setShader(null);

            paint.setColor(Color.parseColor("#08FB84"));
            paint.setAlpha((int) (255 * getAlphaByPercent()));
            canvas.drawCircle(cur_point[0], cur_point[1], progress_bar_radius / 2, paint);

        }
        canvas.restore();
    }

    /**
     * 正 x 轴为 0度  返回 x y坐标
     *
     * @param margin 外轮廓 - 进度条圆的半径
     * @param angle  进度条的旋转角度
     * @return
     */
    private float[] calcuteXY(float margin, float angle) {
        float[] cur_coordinate = {0, 0};
        // Polar conversion in canvas coordinates, where y grows downward, so positive angles turn
        // clockwise: 90 degrees with margin 100 gives (cx, cy + 100).
        cur_coordinate[0] = cenetr_x + (float) Math.cos(Math.PI * (angle / 180))
                * (margin);
        cur_coordinate[1] = center_y + (float) Math.sin(Math.PI * (angle / 180))
                * (margin);
        return cur_coordinate;
    }

    /**
     * 画图标
     *
     * @param canvas
     */
    private void drawCenterBitmap(Canvas canvas, boolean isArm) {
        // The old-version icon overrides every state. Otherwise armed frames alternate between the
        // two alarm icons, because old_arm_bitmap remembers which one was drawn last.
        Bitmap center_bitmap_temp = center_bitmap;
        if (isOldVersion) {
            center_bitmap_temp = old_version_bitmap;
        } else if (isArm) {
            center_bitmap_temp = arm_bitmap;

            if (old_arm_bitmap == arm_bitmap) {
                center_bitmap_temp = arm_bitmap_light;
            }
            old_arm_bitmap = center_bitmap_temp;//左右摆动
        } else if (isDisarm) {
            center_bitmap_temp = disarm_bitmap;
        }

        if (center_bitmap_temp != null) {
            // A scaled copy is made each frame; its size gives the offsets that centre it on
            // cenetr_x and on the same padded vertical centre as the circles.
            center_bitmap_temp = getScaleByPercent(center_bitmap_temp);
            float f_center_x = center_bitmap_temp.getWidth();
            float f_center_y = center_bitmap_temp.getHeight();
            // Resets the alpha lowered by earlier shape draws so the icon is drawn opaque.
            paint.setAlpha(255);
            canvas.drawBitmap(center_bitmap_temp, cenetr_x - f_center_x / 2, (height - f_center_y) / 2 + getPaddingTop() - getPaddingBottom(), paint);
        }
    }

    /**
     * 通过上滑百分比得到缩放系数
     *
     * @return
     */
    private Bitmap getScaleByPercent(Bitmap center_bitmap_temp) {
        //1.原始缩放比例为1，上滑到底时缩小到0.4
        float w = 1;
        // Percent 0.5 gives a scale of 1 - 0.3 = 0.7.
        float scaleWight = w - w * percent * 0.6f;
        //2.定义矩阵对象
        Matrix matrix = new Matrix();
        //3.调用postScale方法设置x,y轴缩放比例
        matrix.postScale(scaleWight, scaleWight);
        //4.根据原图生成指定宽高的bitmap
        return Bitmap.createBitmap(center_bitmap_temp, 0, 0, center_bitmap_temp.getWidth(), center_bitmap_temp.getHeight(), matrix, true);
    }

    /**
     * 绘制布防文字
     *
     * @param canvas
     * @param str
     */
    private void drawSecurityStatus(Canvas canvas, String str) {
        paint.setTextSize(statusTextSize);
        paint.setStyle(Paint.Style.FILL);  //填充模式
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);

        float length = paint.measureText(str);

        // Text slides right with percent, by up to half its width plus 80 px, and rises from below
        // the centre until it reaches it at percent 1.
        float x = cenetr_x + getRightDevByPercent(str);
        float y_top = center_y + getBottomDevByPercent();

        float half_length = length / 2;
        Rect rect = new Rect((int) (x - half_length), (int) (y_top - 25), (int) (x + half_length), (int) (y_top + 25));

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The baseline puts the glyph box's middle at the middle of the 50 px rectangle around
        // y_top, by taking the font's top and bottom off the rectangle's edges.
        int baseLine = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // 下面这行是实现水平居中，drawText对应改为传入目标rect的右边，baseLine同上
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(str, rect.centerX(), baseLine, paint);
    }

    /**
     * 通过上滑百分比得到文字的水平偏移量
     *
     * @param str
     * @return
     */
    private float getRightDevByPercent(String str) {
        float maxDev = paint.measureText(str) / 2 + 80;
        return percent * maxDev;
    }

    private float getBottomDevByPercent() {
        //需要计算字体基线和文字底部坐标差 中线计算  不是基线
        float centerTextH = center_bitmap.getHeight() / 2 + finalRadius * 2 / 3;
        return centerTextH - centerTextH * percent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, but the view takes no action on it; height changes come only
        // through setControlHeight and setPercent.
        return true;
    }

    /**
     * Called during onDraw once drawProgressBar finds that more than 60 s have passed since
     * startReadTime.
     */
    public interface OnCountDownListener {
        /**
         * 读秒结束完成
         */
        void onCoundDownFinshed();
    }

}
