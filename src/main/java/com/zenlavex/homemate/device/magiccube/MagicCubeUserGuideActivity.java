/*
 * User guide screen that shows the guide layout by default; launching it with VIEW_TYPE set to 1
 * hides the guide, shows the feedback view and sets the feedback title. Any other value, including
 * a missing extra read as 0, keeps the default.
 */
package com.zenlavex.homemate.device.magiccube;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * Name:使用手册Activity
 */

public class MagicCubeUserGuideActivity extends BaseActivity {
    public static final String VIEW_TYPE = "view_type";
    private NavigationBar title;
    private LinearLayout feedbackView;
    private LinearLayout guideView;
    private int viewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allone_userguide);
        viewType = getIntent().getIntExtra(VIEW_TYPE, 0);
        feedbackView = (LinearLayout) findViewById(R.id.feedbackView);
        guideView = (LinearLayout) findViewById(R.id.guideView);
        title = (NavigationBar) findViewById(R.id.title);
        // Only value 1 switches the views; the title text is changed only in this branch.
        if (viewType == 1) {
            feedbackView.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            title.setCenterTitleText(getString(R.string.allone_feedback));
        }
    }

}
