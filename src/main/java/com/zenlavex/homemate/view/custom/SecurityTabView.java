package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;

/**
 * One of the three security buttons (at home, away, disarmed); which one it is follows from its
 * id (home_iv, out_iv, disarm_iv). setStatus gives the home's security state (0 disarmed, 1 armed
 * at home, 2 armed away, 3 and 4 the same with an alarm going off): the matching button is shown
 * selected, and activated while its alarm goes off.
 */
public class SecurityTabView extends LinearLayout {

    public SecurityTabView(Context context) {
        super(context);
    }

    public SecurityTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecurityTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStatus(int status) {
        boolean selected;
        boolean alarm = false;
        int id = getId();
        if (id == R.id.home_iv) {
            selected = status == 1 || status == 3;
            alarm = status == 3;
        } else if (id == R.id.out_iv) {
            selected = status == 2 || status == 4;
            alarm = status == 4;
        } else if (id == R.id.disarm_iv) {
            selected = status == 0;
        } else {
            selected = false;
        }
        setSelected(selected);
        setActivated(alarm);
    }
}
