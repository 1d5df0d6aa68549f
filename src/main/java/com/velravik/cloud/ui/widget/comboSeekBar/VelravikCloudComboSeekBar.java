/*
 * A SeekBar whose thumb snaps to evenly spaced labelled dots built from a list of strings,
 * reporting the chosen dot to an AdapterView.OnItemClickListener. setAdapter creates the dots with
 * ids equal to their list index, and initDotsCoordinates spaces them across the width. onDraw
 * moves the thumb to a dot, either the one marked by setSelection or the one nearest the thumb.
 * Listener calls go through handleClick, which skips repeats of the last reported dot. While a
 * finger is down, reporting is deferred to ACTION_UP. The same dot list object is given to
 * CustomDrawable, so changes made by setAdapter reach it without a new drawable.
 */
package com.velravik.cloud.ui.widget.comboSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.velravik.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多点滑动条控件
 */
public class VelravikCloudComboSeekBar extends SeekBar {

    /**
     * Dots compare equal by id alone; handleClick relies on this to detect repeats.
     */
    public static class Dot {
        public int id;
        public String text;
        public int mX;
        public boolean isSelected = false;

        @Override
        public boolean equals(Object o) {
            Dot other = (Dot)o;
            return other.id == this.id;
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener;
    private CustomThumbDrawable mThumb;
    private List<Dot> mDots = new ArrayList<Dot>();
    /**
     * Index of the dot onDraw last snapped to, read on ACTION_UP to report the final choice.
     */
    private int selectedPosition;
    /**
     * Last dot reported to the listener, used by handleClick to avoid reporting it again.
     */
    private Dot prevSelected = null;
    /**
     * Set by setSelection and cleared by any touch event. It tells onDraw to place the thumb on
     * the marked dot rather than snap by position.
     */
    private boolean isSelected = false;
    //小球颜色
    private int mColor;
    //文字大小
    private int mTextSize;
    //是否为多行显示
    private boolean mIsMultiline;
    /**
     * True from ACTION_DOWN to ACTION_UP. While it is true, onDraw snaps the thumb without calling
     * the listener.
     */
    private boolean isTouch;

    public VelravikCloudComboSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Reads the dot color (white by default), text size (21 px by default) and multiline flag from
     * XML before building the thumb and the dot-drawing progress drawable.
     */
    public VelravikCloudComboSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取相关属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VelravikCloudComboSeekBar);
        mColor = typedArray.getColor(R.styleable.VelravikCloudComboSeekBar_velravik_cloud_color, Color.WHITE);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.VelravikCloudComboSeekBar_velravik_cloud_textSize, 21);
        mIsMultiline = typedArray.getBoolean(R.styleable.VelravikCloudComboSeekBar_velravik_cloud_multiline, false);
        typedArray.recycle();
        mThumb = new CustomThumbDrawable(context, mColor);
        setThumb(mThumb);
        setProgressDrawable(new CustomDrawable(getProgressDrawable(), this, mThumb.getRadius(), mDots, mColor, mTextSize, mIsMultiline));
        setPadding(0, 20, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            // The bounds check keeps the read inside the list if setAdapter made it shorter since
            // the last draw.
            if (selectedPosition < mDots.size() && mDots.get(selectedPosition).isSelected) {
                handleClick(mDots.get(selectedPosition));
            }
            isTouch = false;
        }
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            isTouch = true;
        }
        // Any touch clears a programmatic selection, so the next draw snaps to wherever the finger
        // put the thumb.
        isSelected = false;

        return super.onTouchEvent(event);
    }

    /**
     * 设置小球颜色
     */
    public void setColor(int color){
        mColor = color;
        mThumb.setColor(color);
        // Builds a new CustomDrawable with the new color over the current progress drawable,
        // sharing the same dot list.
        setProgressDrawable(new CustomDrawable(getProgressDrawable(), this, mThumb.getRadius(), mDots, mColor, mTextSize, mIsMultiline));
    }

    /**
     * Positions are dot ids, which equal list indexes. The listener is not called here; the thumb
     * moves on the next draw.
     */
    public void setSelection(int position) {
        synchronized (VelravikCloudComboSeekBar.this) {
            if (position < 0 || position >= mDots.size()) {
                throw new IllegalArgumentException("Position is out of bounds:" + position);
            }
            for (Dot dot : mDots) {
                dot.isSelected = (dot.id == position);
            }
            isSelected = true;
            invalidate();
        }
    }

    public void setAdapter(List<String> items) {
        mDots.clear();
        int index = 0;
        for (String item : items) {
            Dot dot = new Dot();
            dot.text = item;
            dot.id = index;
            mDots.add(dot);
            index ++;
        }

        initDotsCoordinates();
    }

    @Override
    public void setThumb(Drawable thumb) {
        // Only a CustomThumbDrawable replaces mThumb. Any other drawable goes to the superclass
        // but leaves the snapping code using the previous thumb.
        if (thumb instanceof CustomThumbDrawable) {
            mThumb = (CustomThumbDrawable) thumb;
        }
        super.setThumb(thumb);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        synchronized (VelravikCloudComboSeekBar.this) {
            // At least two dots are needed, because the step is measured from dots 0 and 1.
            if (mThumb != null && mDots.size() > 1) {
                if (isSelected) {
                    for (Dot dot : mDots) {
                        if (dot.isSelected) {
                            Rect rect = mThumb.copyBounds();
                            rect.right = dot.mX;
                            rect.left = dot.mX;
                            mThumb.setBounds(rect);
                            break;
                        }
                    }
                } else {
                    // Example: width 500, radius 10 and 5 dots give dots at 10, 130, 250, 370 and
                    // 490 with step 120. A thumb centered at 180 is within 60 of 130 only, so it
                    // snaps to dot 1.
                    int step = mDots.get(1).mX - mDots.get(0).mX;
                    Rect rect = mThumb.copyBounds();
                    // A thumb centered past the last dot is pinned to that dot.
                    if (mDots.get(mDots.size() - 1).mX - rect.centerX() < 0) {
                        rect.right = mDots.get(mDots.size() - 1).mX;
                        rect.left = mDots.get(mDots.size() - 1).mX;
                        mThumb.setBounds(rect);
                        for (Dot dot : mDots) {
                            dot.isSelected = false;
                        }
                        mDots.get(mDots.size() - 1).isSelected = true;

                        selectedPosition = mDots.size() - 1;
                        // Reports only outside a touch, for example on a redraw after a
                        // programmatic progress change. A drag is reported on ACTION_UP instead.
                        if(!isTouch){
                            handleClick(mDots.get(mDots.size() - 1));
                        }
                    } else {
                        for (int i = 0; i < mDots.size(); i++) {
                            if (Math.abs(mDots.get(i).mX - rect.centerX()) <= step / 2) {
                                rect.right = mDots.get(i).mX;
                                rect.left = mDots.get(i).mX;
                                mThumb.setBounds(rect);
                                mDots.get(i).isSelected = true;

                                selectedPosition = i;
                                if(!isTouch){
                                    handleClick(mDots.get(i));
                                }
                                // Skips the clearing line below so the matched dot stays marked.
                                continue;
                            }
                            mDots.get(i).isSelected = false;
                        }
                    }
                }
            }
            super.onDraw(canvas);
        }

    }

    /**
     * Calls the listener with a null parent and the dot id as both position and id.
     */
    private void handleClick(Dot dot) {
        if (prevSelected == null || !prevSelected.equals(dot)) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(null, VelravikCloudComboSeekBar.this, dot.id, dot.id);
            }
            prevSelected = dot;
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast requires the progress drawable to be the CustomDrawable set in the constructor
        // or setColor.
        Drawable d = (CustomDrawable)getProgressDrawable();

        int thumbHeight = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
        int dw = 0;
        int dh = 0;
        if (d != null) {
            dw = d.getIntrinsicWidth();
            // Height is the larger of the thumb and drawable heights; padding is added to both
            // sizes before resolving against the measure specs.
            dh = Math.max(thumbHeight, d.getIntrinsicHeight());
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh,
                heightMeasureSpec));

    }

    private void initDotsCoordinates() {
        // Dots span the width minus one thumb radius at each end, so the first and last thumb
        // positions stay fully visible. Before layout the width is 0, so onSizeChanged recomputes
        // the positions.
        float step = (getWidth() - mThumb.getRadius() * 2.0f) / (float)(mDots.size() - 1);
        for (Dot dot : mDots) {
            dot.mX = (int) (mThumb.getRadius() + dot.id * step);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initDotsCoordinates();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mItemClickListener = l;
    }


}
