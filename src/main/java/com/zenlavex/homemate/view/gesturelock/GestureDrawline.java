/*
 * Draws and judges one gesture at a time over a pad of GesturePoint views. Down and move events
 * add the point under the finger to lineList once each, marking it checked; onDraw joins the
 * points in that order and, while drawing is enabled, draws a loose segment to the finger. On lift
 * the numbers form the code, e.g. points 2, 5, 8 give "258", which is compared with gestureCode
 * when verifying or handed to the callback when setting. lineList stays until clearDrawlineState
 * resets it, so a caller has to clear between gestures.
 */
package com.zenlavex.homemate.view.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer of the gesture pad that follows the finger: it joins the points the finger goes
 * through with a line and, when the finger lifts, gives the gesture as the points' numbers in
 * order ("1478"). Verifying, the gesture is compared with the stored code (checkedSuccess or
 * checkedFail, the points then shown wrong); setting, the callback gets the code.
 */
public class GestureDrawline extends View {

    public interface GestureCallBack {
        /**
         * A gesture was drawn while setting the code.
         */
        void onGestureCodeInput(String inputCode);

        void checkedSuccess();

        void checkedFail();
    }

    /**
     * All the pad's points, searched on each touch; lineList holds the ones the gesture passed, in
     * order.
     */
    private final List<GesturePoint> list;
    private final List<GesturePoint> lineList = new ArrayList<GesturePoint>();
    private final boolean isVerify;
    private final String gestureCode;
    private final GestureCallBack callBack;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * False after a failed check or while a delayed clear waits; touches are then swallowed.
     */
    private boolean isDrawEnable = true;
    private float moveX;
    private float moveY;
    private boolean wrong;

    public GestureDrawline(Context context, List<GesturePoint> list, boolean isVerify, String gestureCode,
                           GestureCallBack callBack) {
        super(context);
        this.list = list;
        this.isVerify = isVerify;
        this.gestureCode = gestureCode;
        this.callBack = callBack;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density / 2);
        paint.setColor(0xff00b38a);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDrawEnable) {
            // Still consumes the event, so the gesture can't change while input is off.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                GesturePoint point = pointAt(moveX, moveY);
                // A point passed twice counts once; a finger between points only moves the loose
                // segment.
                if (point != null && !lineList.contains(point)) {
                    point.setPointState(GesturePoint.STATE_CHECK);
                    lineList.add(point);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                finishGesture();
                return true;
            default:
                return true;
        }
    }

    private GesturePoint pointAt(float x, float y) {
        for (GesturePoint point : list) {
            if (point.contains(x, y)) {
                return point;
            }
        }
        return null;
    }

    private void finishGesture() {
        if (lineList.isEmpty()) {
            return;
        }
        StringBuilder code = new StringBuilder();
        for (GesturePoint point : lineList) {
            code.append(point.getNum());
        }
        if (!lineList.isEmpty()) {
            // Pinning the loose end to the last point's centre makes the trailing segment zero
            // length after the lift.
            GesturePoint last = lineList.get(lineList.size() - 1);
            moveX = last.getCenterX();
            moveY = last.getCenterY();
        }
        if (isVerify) {
            if (code.toString().equals(gestureCode)) {
                callBack.checkedSuccess();
            } else {
                wrong = true;
                for (GesturePoint point : lineList) {
                    point.setPointState(GesturePoint.STATE_CHECK_ERROR);
                }
                // Input stays off after a wrong gesture until clearDrawlineState runs, which keeps
                // the error-coloured points on view.
                isDrawEnable = false;
                callBack.checkedFail();
            }
        } else {
            callBack.onGestureCodeInput(code.toString());
        }
        invalidate();
    }

    /**
     * Clears the drawn gesture after delayTime milliseconds, so the next one can be drawn.
     */
    public void clearDrawlineState(long delayTime) {
        // A zero delay clears on the next message without blocking input meanwhile; a positive one
        // blocks input until the reset.
        if (delayTime > 0) {
            isDrawEnable = false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every point is reset, not only those in lineList, before input is turned back
                // on.
                for (GesturePoint point : list) {
                    point.setPointState(GesturePoint.STATE_NORMAL);
                }
                lineList.clear();
                wrong = false;
                isDrawEnable = true;
                invalidate();
            }
        }, delayTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(wrong ? 0xffe64545 : 0xff00b38a);
        for (int i = 1; i < lineList.size(); i++) {
            GesturePoint a = lineList.get(i - 1);
            GesturePoint b = lineList.get(i);
            canvas.drawLine(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY(), paint);
        }
        // No trailing segment once input is off, so a failed gesture shows only the lines between
        // its points.
        if (!lineList.isEmpty() && isDrawEnable) {
            GesturePoint last = lineList.get(lineList.size() - 1);
            canvas.drawLine(last.getCenterX(), last.getCenterY(), moveX, moveY, paint);
        }
    }
}
