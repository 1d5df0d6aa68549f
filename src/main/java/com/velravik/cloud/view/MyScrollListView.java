/*
 * A ListView whose height is animated between 0 and a maximum, and whose child rows can be slid
 * sideways together. Vertical changes run ValueAnimators that write each animated value into the
 * layout params' height. Horizontal slides drive a Scroller that computeScroll reads to scroll
 * every attached child. setTargetHeight must run before expandMax or expandMin, since it creates
 * their animators. Each animator's start and end listener sets the isMoving flag, and
 * Touch2FlingTextView changes the same layout height directly during a drag.
 */
package com.velravik.cloud.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import com.velravik.cloud.utils.DensityConverter;
import com.velravik.cloud.utils.LogUtil;

public class MyScrollListView extends ListView{

    /**
     * 不滑动
     */
    private static final int SCROLL_NONE = 0;

    /**
     * 横向滑动
     */
    private static final int SCROLL_HORIZONTAL = 1;

    /**
     * 纵向滑动
     */
    private static final int SCROLL_VERTICAL = 2;

    /**
     * 初始状态、默认、未展开
     */
    public static final int EXPAND_MINIMUM = 0;

    /**
     * 已展开
     */
    public static final int EXPAND_MAXIMUM = 1;


    /**
     * 左
     */
    public static final int LEFT = 0;

    /**
     * 右
     */
    public static final int RIGHT = 1;


    /**
     * 最大展开高度
     */
    public int mTargetHeight;

    /**
     * 展开动画
     */
    private ValueAnimator mExpandMaxAnimator;
    private ValueAnimator mExpandMinAnimator;
    private ValueAnimator mExpandToAnimator;

    /**
     * Drives horizontal slides only; vertical changes go through the ValueAnimators.
     */
    private Scroller mScroller;


    /**
     * 向左滑动的距离
     */
    private int leftWidth;

    /**
     * 0：向左滑动状态
     */
    private int slideState  = LEFT;

    /**
     * 滑动至某一位置的成功，判定持续时间，单位毫秒
     */
    private int duration  = 200;

    /**
     * 当前滑动类型；无动作、横向、纵向
     */
    private int mScrollType = -1;

    /**
     * 0：已经缩小
     * 1：已经放大
     *
     * 判定是否有展开
     */
    private volatile int expandState  = EXPAND_MINIMUM;

    /**
     * True while an expand or collapse animator is running, set by its start and end callbacks.
     */
    private boolean isMoving = false;



    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        // The slide distance is 48 dp converted to pixels for this screen.
        leftWidth = DensityConverter.dp2px(getContext(), 48);
    }


    Point mPrimaryPoint = null;
    public void setPrimaryPositon(Point point) {
        mPrimaryPoint = point;
    }

    /**
     * 设置最大展开高度
     * @param targetHeight
     */
    public void setTargetHeight(int targetHeight) {
        mTargetHeight = targetHeight;
        // Shared by both animators, so isMoving reflects whichever one is running.
        Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animator) {
                isMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isMoving = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        mExpandMaxAnimator = ValueAnimator.ofInt(0, mTargetHeight);
        // The initial duration is a third of the height in ms; expandMax and expandMin recompute
        // the values and duration from the current height before each start.
        mExpandMaxAnimator.setDuration(mTargetHeight / 3);
        mExpandMaxAnimator.setInterpolator(new AccelerateInterpolator());
        mExpandMaxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout height, and setLayoutParams
                // requests a new layout.
                ViewGroup.LayoutParams params = getLayoutParams();
                Integer scrollValueInteger = (Integer)animation.getAnimatedValue();
                params.height = scrollValueInteger;
                Log.i("MyScrollListView animatot", "" + params.height);
                setLayoutParams(params);
                postInvalidate();
            }
        });
        mExpandMaxAnimator.addListener(mAnimatorListener);

        mExpandMinAnimator = ValueAnimator.ofInt(mTargetHeight, 0);
        mExpandMinAnimator.setDuration(mTargetHeight / 2);
        mExpandMinAnimator.setInterpolator(new DecelerateInterpolator());
        mExpandMinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                Integer scrollValueInteger = (Integer)animation.getAnimatedValue();
                params.height = scrollValueInteger;
                setLayoutParams(params);
                postInvalidate();
            }
        });
        mExpandMinAnimator.addListener(mAnimatorListener);
        return;
    }

    public synchronized boolean isMoving() {
        return isMoving;
    }

    public synchronized int getExpandState() {
        return expandState;
    }

    /**
     * 展开
     */
    public void expandMax() {
        //动画正在进行时，再次展开也是无效的
        if (mExpandMaxAnimator.isRunning() || mExpandMinAnimator.isRunning()) {
            return;
        }
        // expandState changes when the animation starts, not when it ends.
        mScrollType = SCROLL_VERTICAL;
        expandState = EXPAND_MAXIMUM;

        // Animates from the current layout height, so a partly open list only travels the rest:
        // height 300 to target 600 gives 300 px over 100 ms.
        mExpandMaxAnimator.setIntValues(getLayoutParams().height, mTargetHeight);
        mExpandMaxAnimator.setDuration(Math.abs(getLayoutParams().height - mTargetHeight) / 3);
        mExpandMaxAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }


    /**
     * 缩起
     */
    public void expandMin() {
        //动画正在进行时，再次展开也是无效的
        if (mExpandMaxAnimator.isRunning() || mExpandMinAnimator.isRunning()) {
            return;
        }
        mScrollType = SCROLL_VERTICAL;
        expandState = EXPAND_MINIMUM;

        // Collapses from the current height to 0 at the same rate of 3 px per ms, e.g. 600 px
        // takes 200 ms.
        mExpandMinAnimator.setIntValues(getLayoutParams().height, 0);
        mExpandMinAnimator.setDuration(Math.abs(getLayoutParams().height  - 0) / 3);
        mExpandMinAnimator.start();
    }

    public void slideLeft() {
        mScrollType = SCROLL_HORIZONTAL;
        LogUtil.i("slideLeft");
        // Scrolls x from -leftWidth to 0 over duration ms, bringing the rows back to their normal
        // position.
        mScroller.startScroll(-leftWidth, 0, leftWidth, 0, duration);
        invalidate();
        postInvalidate();
        // slideState is set as soon as the slide starts.
        slideState = LEFT;
    }

    public void slideRight() {
        mScrollType = SCROLL_HORIZONTAL;
        LogUtil.i("slideRight");
        // Scrolls x from 0 to -leftWidth, which shows each row's content shifted right by
        // leftWidth.
        mScroller.startScroll(0, 0, -leftWidth, 0, duration);
        invalidate();
        postInvalidate();
        slideState = RIGHT;
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, a horizontal slide updates every child. Once it finishes, the
        // scroll type is reset to none, which also clears a vertical type set by an expand.
        if (mScroller.computeScrollOffset()) {
            // 判定方向
            switch (mScrollType){
                case SCROLL_HORIZONTAL:
                    scrollAllItem();
                    break;

                case SCROLL_VERTICAL:

                    break;
            }
        } else {
            mScrollType = SCROLL_NONE;
        }
        super.computeScroll();
    }


    /**
     * 全部item滑动的方法
     */
    private void scrollAllItem(){
        // Only children currently attached to the list are scrolled.
        for (int i = 0; i < getChildCount(); i++){
            View view = getChildAt(i);
            view.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
            postInvalidate();
        }
    }

    public int getSlideState() {
        return slideState;
    }

    public void setSlideState(int slideState) {
        this.slideState = slideState;
    }

    /**
     * Unlike expandMax, this does not check for running animators or update expandState, and it
     * starts from the measured height rather than the layout height.
     */
    public void expandeTo(int targetHeight, final Touch2FlingTextView mCompleteTextView){

        // Negative targets become 0, and once setTargetHeight has set a positive maximum the
        // target is capped at it; e.g. 900 with a maximum of 600 becomes 600.
        if(targetHeight < 0)
            targetHeight = 0;

        if(mTargetHeight > 0){
            targetHeight = Math.min(targetHeight, mTargetHeight);
        }

        mExpandToAnimator = ValueAnimator.ofInt(getHeight(), targetHeight);
        LogUtil.i(this + "; getheight()=" + getHeight() + ";  targetHeight=" + targetHeight);
        // The duration is one ms per pixel of travel, so 600 px takes 600 ms; a target equal to
        // the current height gives a zero-length animation.
        mExpandToAnimator.setDuration(Math.abs(targetHeight - getHeight()));
        mExpandToAnimator.setInterpolator(new AccelerateInterpolator());
        mExpandToAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                Integer scrollValueInteger = (Integer)animation.getAnimatedValue();
                params.height = scrollValueInteger;
                Log.i("MyScrollListView animatot", "" + params.height);
                setLayoutParams(params);
                invalidate();
                // The passed text view is redrawn on each frame along with the list.
                mCompleteTextView.invalidate();

                postInvalidate();
                mCompleteTextView.postInvalidate();
            }
        });

        // A new animator and listener are created on every call; they set the same isMoving flag
        // as the expand animators.
        Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animator) {
                isMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isMoving = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        mExpandToAnimator.addListener(mAnimatorListener);


        mScrollType = SCROLL_VERTICAL;
        mExpandToAnimator.start();
    }
}
