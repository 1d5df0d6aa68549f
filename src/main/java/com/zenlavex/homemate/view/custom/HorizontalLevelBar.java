/*
 * Draws a three-segment pill selector and lets the user pick or drag between segments. onDraw
 * strokes a rounded outline, fills a rounded highlight and draws the labels. The highlight sits
 * either at the committed tab or at the rectangle tracked while dragging. onTouchEvent records the
 * pressed tab, moves the highlight when moving is enabled, and on release reports the chosen tab
 * to LevelTabListener. The view does not commit that choice itself; the caller must then call
 * setSelectTab to accept it or recover to restore the last committed tab. The progress state
 * blocks presses and draws with a color passed through DisplayUtils.getColor.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;

public class HorizontalLevelBar extends View {

    private Context mContext;
    private Paint mPaint;
    /**
     * Number of equal-width segments; the drag snapping and the three-entry tabName array both
     * assume three.
     */
    private int tabNum = 3;
    /**
     * Committed tab, numbered from 1; with -1 or any value outside 1..3, no highlight is drawn
     * when not dragging.
     */
    private int currentSelectTab = -1;
    private float levelTextSize;
    private String[] tabName = {"", "", ""};
    private int width, height;
    private LevelTabListener levelTabListener;
    /**
     * Highlight rectangle while dragging; null means the highlight is placed on the slot of
     * currentSelectTab.
     */
    private RectF rectF_move;
    private float x_down;
    private int moveSelectTab;
    /**
     * Last value given to setSelectTab, restored by recover.
     */
    private int oldTab;
    private boolean isDown;
    private int downSelectTab;
    private boolean isCanMove;
    private boolean isProgress;

    public HorizontalLevelBar(Context context) {
        super(context);
        init(context);
    }

    public HorizontalLevelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalLevelBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.green));
        levelTextSize = DisplayUtils.sp2px(context, 16.0F);
    }

    /**
     * Only an array of exactly three names is taken; anything else is ignored. The entries are
     * copied into this view's own array.
     */
    public void setTabName(String[] tabName) {
        if (tabName != null && tabName.length == 3) {
            System.arraycopy(tabName, 0, this.tabName, 0, 3);
            invalidate();
        }
    }

    /**
     * Drops any drag rectangle and returns to the last committed tab, e.g. after the listener's
     * choice is rejected.
     */
    public void recover() {
        currentSelectTab = oldTab;
        rectF_move = null;
        invalidate();
    }

    /**
     * Commits a tab, remembers it for recover, and leaves the progress state.
     */
    public void setSelectTab(int currentSelectTab) {
        this.currentSelectTab = currentSelectTab;
        rectF_move = null;
        oldTab = currentSelectTab;
        isProgress = false;
        invalidate();
    }

    public void setIsCanMove(boolean isCanMove) {
        this.isCanMove = isCanMove;
    }

    public void setIsProgress(boolean isProgress) {
        this.isProgress = isProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is cached on the first draw with a nonzero size, and onTouchEvent uses it. Before
        // that draw, tabWidht is 0 and no press hits a tab.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }
        drawRectBackground(canvas);
        drawTab(canvas, currentSelectTab, rectF_move);

    }

    public void setLevelTabListener(LevelTabListener levelTabListener) {
        this.levelTabListener = levelTabListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Integer division: a width of 301 gives 100, so the last pixel lies outside every tab.
        int tabWidht = width / tabNum;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false refuses the gesture, so no move or up events follow for this
                // press.
                if (isProgress) {
                    return false;
                }
                x_down = event.getX();
                float y_down = event.getY();
                RectF downRect = null;
                // Hit test by slot: with tabWidht 100, a press at x 150 falls in i = 2.
                for (int i = 1; i <= tabNum; i++) {
                    downRect = new RectF(tabWidht * (i - 1), 0, tabWidht * i, height);
                    if (downRect.contains(x_down, y_down)) {
                        downSelectTab = i;
                        moveSelectTab = downSelectTab;
                        isDown = true;
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (isCanMove) {
                    // Drag distance is measured from the press point, so the highlight moves with
                    // the finger from its starting slot.
                    float offset = event.getX() - x_down;

                    // tabs are numbered from 1, so the pressed tab starts at (downSelectTab - 1) widths
                    float left = (downSelectTab - 1) * tabWidht + offset;
                    float right = downSelectTab * tabWidht + offset;

                    // Clamping keeps the highlight one tab wide and inside the bar at both ends.
                    if (left < 0) {
                        left = 0;
                        right = tabWidht;
                    }

                    if (right > width) {
                        right = width;
                        left = right - tabWidht;

                    }

                    // Snaps to the tab whose slot the left edge is nearest. With tabWidht 100, a
                    // left edge of 130 (50 to 150) gives tab 2, and 160 gives tab 3.
                    if (left >= 0 && left < (tabWidht) / 2f) {
                        moveSelectTab = 1;
                    } else if (left >= (tabWidht) / 2f && left < (1.5) * (tabWidht)) {
                        moveSelectTab = 2;
                    } else {
                        moveSelectTab = 3;
                    }
                    rectF_move = new RectF(left, 0, right, height);
                    invalidate();

                }
                break;
            case MotionEvent.ACTION_UP:
                // Reports moveSelectTab only after a press that hit a tab, and only when it
                // differs from the committed tab. Without dragging, moveSelectTab is still the
                // pressed tab.
                for (int i = 1; i <= tabNum; i++) {
                    RectF upRect = new RectF(tabWidht * i, 0, tabWidht * (i + 1), height);
                    if (isDown) {
                        if (moveSelectTab == i) {
                            if (moveSelectTab != currentSelectTab) {
                                if (levelTabListener != null) {
                                    levelTabListener.tableSelected(moveSelectTab);
                                }
                            }
                            break;
                        }
                    }
                }
                isDown = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void drawRectBackground(Canvas canvas) {
        //内切圆的半径为该矩形高度的一半
        int backColor = getResources().getColor(R.color.green);
        if (isProgress) {
            backColor = DisplayUtils.getColor(getResources().getColor(R.color.green), 77);
        }
        mPaint.setColor(backColor);
        mPaint.setStyle(Paint.Style.STROKE);
        // Outline is inset by padding; a corner radius of half its height gives semicircular ends.
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        canvas.drawRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, mPaint);
    }

    private void drawTab(Canvas canvas, int currentSelectTab, RectF downRect_move) {
        int selectColor = getResources().getColor(R.color.green);
        if (isProgress) {
            selectColor = DisplayUtils.getColor(getResources().getColor(R.color.green), 77);
        }
        mPaint.setTextSize(levelTextSize);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // With no drag in progress, the highlight takes the slot of the committed tab.
        if (downRect_move == null) {
            for (int i = 1; i <= tabNum; i++) {
                int tabWidht = width / tabNum;

                RectF rectF = new RectF(tabWidht * (i - 1), 0, tabWidht * i, height);

                if (this.currentSelectTab == i) {
                    downRect_move = rectF;
                    break;
                }
            }
        }
        if (downRect_move != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(selectColor);
            canvas.drawRoundRect(downRect_move, downRect_move.height() / 2, downRect_move.height() / 2, mPaint);
        }
        // Labels are indexed from 0, while tabs elsewhere are numbered from 1.
        for (int i = 0; i < tabNum; i++) {
            int tabWidht = width / tabNum;
            RectF rectF = new RectF(tabWidht * i, 0, tabWidht * (i + 1), height);
            // Centers the text vertically: the midpoint of fontMetrics top and bottom lands on the
            // slot's center, shifted by half of paddingTop minus paddingBottom.
            float baseLine = (rectF.bottom + rectF.top
                    - fontMetrics.bottom - fontMetrics.top - getPaddingBottom() + getPaddingTop()) / 2;
            if (i == currentSelectTab) {
                mPaint.setColor(getResources().getColor(R.color.white));
            } else {
                mPaint.setColor(getResources().getColor(R.color.green));
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);// 抗锯齿
            paint.setStyle(Paint.Style.STROKE);
            paint.setTextSize(levelTextSize);
            paint.setColor(mPaint.getColor());
            // Measured with mPaint, which has the same text size as paint.
            float textLent = mPaint.measureText(tabName[i]);

            if (downRect_move != null) {

                paint.setShader(null);
                // A one-pixel gradient with CLAMP acts as a hard color split at the highlight
                // edge. Here, glyph parts left of the highlight's left edge get selectColor and
                // parts to the right get white.
                if (i == 0) {
                    paint.setShader(new LinearGradient(downRect_move.left, 0, downRect_move.left + 1, 0, selectColor,
                            getResources().getColor(R.color.white), Shader.TileMode.CLAMP));
                } else if (i == 1) {
                    // The middle label splits at whichever highlight edge is nearer its center.
                    // With the highlight at 130..230 and center 150, the left edge is nearer, so
                    // the split is at 130.
                    if (Math.abs(downRect_move.left - rectF.centerX()) >= Math.abs(downRect_move.right - rectF.centerX())) {
                        paint.setShader(new LinearGradient(downRect_move.right, 0, downRect_move.right + 1, 0, getResources().getColor(R.color.white),
                                selectColor, Shader.TileMode.CLAMP));
                    } else {
                        paint.setShader(new LinearGradient(downRect_move.left, 0, downRect_move.left + 1, 0, selectColor,
                                getResources().getColor(R.color.white), Shader.TileMode.CLAMP));
                    }
                } else if (i == 2) {
                    // For the last label, the split is at the highlight's right edge: white to the
                    // left, selectColor to the right.
                    paint.setShader(new LinearGradient(downRect_move.right, 0, downRect_move.right + 1, 0, getResources().getColor(R.color.white),
                            selectColor, Shader.TileMode.CLAMP));
                }
            }
            // Horizontally centered by starting half the measured width left of the slot center.
            canvas.drawText(tabName[i], rectF.centerX() - textLent / 2, baseLine, paint);
        }
    }

    /**
     * Receives the chosen tab numbered from 1; the view keeps showing the drag position until
     * setSelectTab or recover is called.
     */
    public interface LevelTabListener {
        void tableSelected(int index);
    }
}
