/*
 * A compact curtain control with three image buttons whose taps are reported as a direction code.
 * init inflates the layout into this view and registers the view itself as the click handler of
 * each button. onClick maps the tapped button's id to UP, STOP or DOWN and passes it, with this
 * container and the tapped button, to the single registered listener. Taps are dropped while no
 * listener is set.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;

/**
 * 窗帘小Widget
 */
public class CurtainMiniView extends LinearLayout implements View.OnClickListener {

    /**
     * Flag values handed to OnCurtainClickListener, one per button: up is 1, stop is 2, down is 3.
     */
    public static final int UP = 1;
    public static final int STOP = 2;
    public static final int DOWN = 3;

    private ImageView upImageView;
    private ImageView stopImageView;
    private ImageView downImageView;

    private OnCurtainClickListener onCurtainClickListener;

    public interface OnCurtainClickListener {
        void onCurtainClick(View view, View clickView, int flag);
    }

    public CurtainMiniView(Context context) {
        super(context);
        init(context);
    }

    public CurtainMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // returned view is this view and the lookups below find the buttons.
        View view = View.inflate(context, R.layout.curtain_mini_view, this);
        upImageView = (ImageView) view.findViewById(R.id.upImageView);
        upImageView.setOnClickListener(this);
        stopImageView = (ImageView) view.findViewById(R.id.stopImageView);
        stopImageView.setOnClickListener(this);
        downImageView = (ImageView) view.findViewById(R.id.downImageView);
        downImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three button ids produce a callback; a click from any other view falls through
        // with no effect.
        switch (v.getId()) {
            case R.id.upImageView:
                if (onCurtainClickListener != null) {
                    onCurtainClickListener.onCurtainClick(this, v, UP);
                }
                break;
            case R.id.stopImageView:
                if (onCurtainClickListener != null) {
                    onCurtainClickListener.onCurtainClick(this, v, STOP);
                }
                break;
            case R.id.downImageView:
                if (onCurtainClickListener != null) {
                    onCurtainClickListener.onCurtainClick(this, v, DOWN);
                }
                break;
        }
    }

    /**
     * 设置按钮可用状态
     *
     * @param upEnable   up按钮可用状态
     * @param stopEnable stop按钮可用状态
     * @param downEnable down按钮可用状态
     */
    public void setButtonEnable(boolean upEnable, boolean stopEnable, boolean downEnable) {
        // A disabled button no longer fires onClick, so its flag stops reaching the listener until
        // it is enabled again.
        upImageView.setEnabled(upEnable);
        stopImageView.setEnabled(stopEnable);
        downImageView.setEnabled(downEnable);
    }

    /**
     * 设置点击监听
     */
    public void setOnCurtainClickListener(OnCurtainClickListener onCurtainClickListener) {
        // Only one listener is held: a new one replaces the old, and null silences all callbacks.
        this.onCurtainClickListener = onCurtainClickListener;
    }
}
