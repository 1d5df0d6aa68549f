/*
 * Builds a page with a title bar, a three-page auto-scrolling banner and four recommended-device
 * buttons. initView wires everything and starts the banner. onResume restarts the scrolling and
 * onStop halts it, both guarded in case the view was never created. Of the buttons only the
 * personal one acts, opening the order page for personal cloud storage, and the title bar's right
 * text opens FreeServiceActivity.
 */
package com.velravik.cloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.FreeServiceActivity;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.adapter.ClounDesAdapter;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.ui.widget.AutoScrollViewPager;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

import java.util.ArrayList;
import java.util.List;

/**
 * 该Fragment显示的是该设备未开通云服务时加载<p>
 */
public class UnDredgeFragment extends BaseFragment
        implements View.OnClickListener, VelravikCloudTitleBar.OnTitleViewClickListener {

    //推荐设备按钮
    private Button mBtnPush;
    private Button mBtnDoorBell;
    private Button mBtnIpcam;
    private Button mBtnPresonal;
    //广告自动轮播
    private AutoScrollViewPager mAutoViewPager;
    //根布局
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.velravik_cloud_fragment_undredge,
                null);
        initView();
        return mView;
    }

    private void initView() {
        VelravikCloudTitleBar mTitleBar = (VelravikCloudTitleBar) mView.findViewById(R.id.velravik_cloud_titlebar);
        mTitleBar.setOnTitleViewClickListener(this);
        mAutoViewPager = (AutoScrollViewPager) mView.findViewById(R.id.velravik_cloud_auto_viewpager);

        // All three banner pages use the same drawable. Each page is a separate ImageView because
        // an Android view can sit in only one parent.
        List<ImageView> imageviewlist = new ArrayList<ImageView>();
        ImageView imageview1 = new ImageView(ct);
        imageview1.setImageResource(R.drawable.velravik_cloud_ad);
        imageviewlist.add(imageview1);

        ImageView imageview2 = new ImageView(ct);
        imageview2.setImageResource(R.drawable.velravik_cloud_ad);
        imageviewlist.add(imageview2);

        ImageView imageview3 = new ImageView(ct);
        imageview3.setImageResource(R.drawable.velravik_cloud_ad);
        imageviewlist.add(imageview3);

        // One indicator view per banner page, in the same order as the images.
        List<View> indicatorlist = new ArrayList<View>();
        indicatorlist.add(mView.findViewById(R.id.velravik_cloud_rl_vp_indicator1));
        indicatorlist.add(mView.findViewById(R.id.velravik_cloud_rl_vp_indicator2));
        indicatorlist.add(mView.findViewById(R.id.velravik_cloud_rl_vp_indicator3));
        mAutoViewPager.setIndicator(indicatorlist);

        ClounDesAdapter bannerAdapter = new ClounDesAdapter(ct, imageviewlist);
        mAutoViewPager.setAdapter(bannerAdapter);
        mAutoViewPager.setInterval(3000);
        // The banner begins scrolling as soon as the view is built; onResume starts it again
        // afterwards.
        mAutoViewPager.startAutoScroll();

        mBtnPush = (Button) mView.findViewById(R.id.velravik_cloud_btn_push);
        mBtnPush.setOnClickListener(this);
        mBtnDoorBell = (Button) mView.findViewById(R.id.velravik_cloud_btn_doorbell);
        mBtnDoorBell.setOnClickListener(this);
        mBtnIpcam = (Button) mView.findViewById(R.id.velravik_cloud_btn_ipcam);
        mBtnIpcam.setOnClickListener(this);
        mBtnPresonal = (Button) mView.findViewById(R.id.velravik_cloud_btn_presonal);
        mBtnPresonal.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // mAutoViewPager is set only in initView, so this null check covers lifecycle calls that
        // come before onCreateView.
        if (mAutoViewPager != null) {
            mAutoViewPager.startAutoScroll();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mAutoViewPager != null) {
            mAutoViewPager.stopAutoScroll();
        }
    }


    @Override
    public void onClick(View v) {
        // The push, doorbell and ipcam buttons return without doing anything. Only the personal
        // button starts an activity, passing null for its last two arguments.
        if (v == mBtnPush) {//推荐的兄弟设备-Push
            return;

        } else if (v == mBtnDoorBell) {//推荐的兄弟设备-doorbell
            return;

        } else if (v == mBtnIpcam) {//推荐的兄弟设备-ipcam
            return;

        } else if (v == mBtnPresonal) {//推荐的兄弟设备-personal
            OrderDetailWebViewActivity.startActivityForAddService(ct, ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
        }

    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
        // Only a tap on the right text view is handled. Taps on other parts of the title bar do
        // nothing.
        if (VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW.equals(view)) {
            startActivity(new Intent(ct, FreeServiceActivity.class));
        }
    }

}
