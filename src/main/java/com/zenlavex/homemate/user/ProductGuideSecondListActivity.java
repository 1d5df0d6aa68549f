/*
 * Product guide menu: each of its two entries opens its own guide screen, and the magic cube guide
 * is opened with view type 0.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.magiccube.MagicCubeUserGuideActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 产品指南：选择产品，进入该产品的使用指南。
 */
public class ProductGuideSecondListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_guide_second_list);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.product_guide_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        // Both entries go to this screen's onClick, which tells them apart by view id.
        findViewById(R.id.magicCubeGuideTextView).setOnClickListener(this);
        findViewById(R.id.xrobotGuideTextView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first; ids other than the two entries do nothing here.
        super.onClick(v);
        if (v.getId() == R.id.magicCubeGuideTextView) {
            Intent intent = new Intent(mContext, MagicCubeUserGuideActivity.class);
            intent.putExtra(MagicCubeUserGuideActivity.VIEW_TYPE, 0);
            startActivity(intent);
        } else if (v.getId() == R.id.xrobotGuideTextView) {
            // The xrobot entry opens ProductGuideActivity with no extras.
            startActivity(new Intent(mContext, ProductGuideActivity.class));
        }
    }
}
