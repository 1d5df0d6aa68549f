/*
 * Shows either a progress image playing an animation or a state icon inside one RelativeLayout,
 * and each public method leaves exactly one of them visible. Both constructors call initView,
 * which inflates scene_progress_layout, finds both images and loads the animation, so
 * startProgressBar, stopProgressBar and showProgressState can be used right after construction.
 * Starting cancels and replays the animation on the progress image. Stopping or showing a state
 * cancels it and shows the state icon.
 */
package com.zenlavex.homemate.scenelinkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;

public class SceneItemProgressBar extends RelativeLayout {
    private ImageView progressImage;
    private ImageView stateImage;
    private Animation animation;
    private LinearInterpolator interpolator;

    public SceneItemProgressBar(Context context) {
        super(context);
        initView(context);
    }

    public SceneItemProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // 启动
    public void startProgressBar() {
        if (null != progressImage) {
            progressImage.setVisibility(View.VISIBLE);
            stateImage.setVisibility(View.GONE);
            // Cancelling first makes the animation start over from the beginning when it is
            // already running.
            animation.cancel();
            progressImage.startAnimation(animation);
        }
    }

    // 停止
    public void stopProgressBar() {
        if (null != animation) {
            animation.cancel();
            progressImage.setVisibility(View.GONE);
            stateImage.setVisibility(View.VISIBLE);
        }
    }

    // 显示状态示例图标
    public void showProgressState(int state) {
        // Stops any running animation before the icon is shown; state 1 and 2 choose drawables,
        // and any other value keeps the icon already set.
        if (null != animation) {
            animation.cancel();
        }
        progressImage.setVisibility(View.GONE);
        stateImage.setVisibility(View.VISIBLE);
        switch (state) {
            case 1:
                stateImage.setImageResource(R.drawable.scene_icon_common);
                break;
            case 2:
                stateImage.setImageResource(R.drawable.scene_icon_common2);
                break;
        }

    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.scene_progress_layout, null);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressImage = (ImageView) view.findViewById(R.id.progress_icon);
        stateImage = (ImageView) view.findViewById(R.id.state_icon);
        if (null == animation) {
            animation = AnimationUtils.loadAnimation(context, R.anim.drag_grid_animation);
        }
        if (null == interpolator) {
            interpolator = new LinearInterpolator();
        }
        // The linear interpolator makes drag_grid_animation play at a constant rate instead of
        // easing in and out.
        animation.setInterpolator(interpolator);

    }
}
