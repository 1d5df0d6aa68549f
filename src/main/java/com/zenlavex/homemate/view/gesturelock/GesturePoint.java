/*
 * Keeps one pad point's bounds, number and state, and tints its image to show that state.
 */
package com.zenlavex.homemate.view.gesturelock;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * One of the nine points of the gesture pad: its bounds, its number (1..9) and its image, which
 * shows whether the finger went through it and whether the gesture was wrong.
 */
public class GesturePoint {

    static final int STATE_NORMAL = 0;
    static final int STATE_CHECK = 1;
    static final int STATE_CHECK_ERROR = 2;

    private static final int COLOR_CHECK = 0xff00b38a;
    private static final int COLOR_ERROR = 0xffe64545;

    private final int leftX;
    private final int rightX;
    private final int topY;
    private final int bottomY;
    private final ImageView image;
    private final int num;
    private int pointState = STATE_NORMAL;

    public GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        this.num = num;
    }

    int getCenterX() {
        // Integer mean: bounds 0 and 101 give 50.
        return (leftX + rightX) / 2;
    }

    int getCenterY() {
        return (topY + bottomY) / 2;
    }

    int getNum() {
        return num;
    }

    boolean contains(float x, float y) {
        // Half-open bounds: x = rightX is outside, so a touch on an edge shared by two adjacent
        // points matches only one of them.
        return x >= leftX && x < rightX && y >= topY && y < bottomY;
    }

    void setPointState(int state) {
        pointState = state;
        Drawable background = image.getBackground();
        // Without a background only the state is stored; invalidate still redraws the image.
        if (background != null) {
            if (state == STATE_CHECK) {
                // SRC_IN keeps the drawable's shape and replaces its colour; the check and error
                // colours have the same values GestureDrawline uses for its line.
                background.setColorFilter(COLOR_CHECK, PorterDuff.Mode.SRC_IN);
            } else if (state == STATE_CHECK_ERROR) {
                background.setColorFilter(COLOR_ERROR, PorterDuff.Mode.SRC_IN);
            } else {
                background.clearColorFilter();
            }
        }
        image.invalidate();
    }
}
