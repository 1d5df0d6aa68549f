/*
 * Hosts a two-page transfer screen: a ViewPager holding a download list page and an upload list
 * page, both TransportListFragment, with two tab headers that switch between them. A loading view
 * covers the content until both pages report through finishLoadCallback that their data has
 * loaded, and onPause resets those report flags. The title bar's right text toggles edit mode on
 * the current page, tracked by mCurrentTransportFragment, which page selection and page
 * instantiation keep in step. A delete reported by a page resets the title text, and the left
 * image asks the host MainActivity to go back to its cloud fragment.
 */
package com.velravik.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.MainActivity;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.utils.LogUtil;

import java.util.List;

public class LoadFragment extends BaseFragment implements VelravikCloudTitleBar.OnTitleViewClickListener, ViewPager.OnPageChangeListener,
        View.OnClickListener,
        TransportListFragment.OnDeleteCallback {

    /**
     * Log tag used by logTime.
     */
    private static final String TAG = LoadFragment.class.getName();

    private VelravikCloudTitleBar mTitleBar;

    private TextView mMidTxt1;
    private TextView mMidTxt2;

    private ImageView mMidTxt1Img;
    private ImageView mMidTxt2Img;

    private View mMidTxt1Line;
    private View mMidTxt2Line;

    private RelativeLayout mTransportTitle1Rl;
    private RelativeLayout mTransportTitle2Rl;

    private ViewPager mViewPager;
    private FragmentPagerAdapter mPagerAdapter;

    private TransportListFragment mDownloadListFragment;
    private TransportListFragment mUploadListFragment;
    /**
     * Page that edit actions apply to; it starts as the download page, and onResume and doEdit
     * dereference it, so it must never be null.
     */
    private TransportListFragment mCurrentTransportFragment;

    private List<DBCloudFileEntity> downloadList = null;
    private List<DBCloudFileEntity> uploadList = null;

    private FrameLayout mRootLayout;
    private View mContentView;
    private View mLoadingView;

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both flags means both pages must report again before the content is brought to
        // the front again.
        downLoadFinish = false;
        upLoadFinish = false;
    }

    private boolean mIsVisibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Logs a label with the current wall-clock milliseconds so lifecycle steps can be timed.
     */
    private void logTime(String type) {
        Log.i(TAG, " type;  " + type + "  ; time is : " + System.currentTimeMillis());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logTime("onCreateView start");
        View v = inflater.inflate(R.layout.velravik_cloud_activity_transport_main, null);
        initView(v);
        logTime("onCreateView end");
        return v;
    }

    private void initView(View v) {
        mRootLayout = (FrameLayout) v.findViewById(R.id.velravik_cloud_transport_main_fl);
        mContentView = v.findViewById(R.id.velravik_cloud_transport_main_content_layout);
        mLoadingView = v.findViewById(R.id.velravik_cloud_transport_main_loading_layout);

        mTitleBar = (VelravikCloudTitleBar) v.findViewById(R.id.velravik_cloud_transport_main_titlebar);
        mTitleBar.setOnTitleViewClickListener(this);

        mMidTxt1 = (TextView) v.findViewById(R.id.velravik_cloud_transport_title_1);
        mMidTxt2 = (TextView) v.findViewById(R.id.velravik_cloud_transport_title_2);

        mMidTxt1Line = v.findViewById(R.id.velravik_cloud_transport_title_1_line);
        mMidTxt2Line = v.findViewById(R.id.velravik_cloud_transport_title_2_line);

        mMidTxt1Img = (ImageView) v.findViewById(R.id.velravik_cloud_transport_title_1_image);
        mMidTxt2Img = (ImageView) v.findViewById(R.id.velravik_cloud_transport_title_2_image);

        mTransportTitle1Rl = (RelativeLayout) v.findViewById(R.id.velravik_cloud_transport_title_1_rl);
        mTransportTitle1Rl.setOnClickListener(this);
        mTransportTitle2Rl = (RelativeLayout) v.findViewById(R.id.velravik_cloud_transport_title_2_rl);
        mTransportTitle2Rl.setOnClickListener(this);

        mViewPager = (ViewPager) v.findViewById(R.id.velravik_cloud_transport_main_viewpager);
        // The adapter must be built before it is set, and the pages it returns already carry the
        // load callback.
        initPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        // Page 0 is shown first, so the download page is current at start.
        mCurrentTransportFragment = mDownloadListFragment;
    }

    @Override
    public void onResume() {
        logTime("onResume start");
        super.onResume();
        // If the page is in edit state, doEdit is called, which calls slide on the page and then
        // sets the title text and bottom view from the page's resulting edit state.
        if (mCurrentTransportFragment.ismEditState()) {
            doEdit();
        }
        logTime("onResume end");
    }

    @Override
    public void onAttach(Activity activity) {
        logTime("onAttach start");
        super.onAttach(activity);
        logTime("onAttach end");
    }

    /**
     * Both pages are created up front with the load callback, so each can report its load however
     * the pager first reaches it.
     */
    private void initPagerAdapter() {
        FragmentManager fm = getChildFragmentManager();

        // 0: download list, 1: upload list
        mDownloadListFragment = new TransportListFragment(TransportListFragment.TRANSPORT_DOWNLOAD);
        mDownloadListFragment.setDataLoadFinishCallback(finishLoadCallback);
        mUploadListFragment = new TransportListFragment(TransportListFragment.TRANSPORT_UPLOAD);
        mUploadListFragment.setDataLoadFinishCallback(finishLoadCallback);

        // getItem rebuilds a page only if its field is null, and it attaches the delete callback
        // every time it hands out a page.
        mPagerAdapter = new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        if (mDownloadListFragment == null) {
                            mDownloadListFragment = new TransportListFragment(TransportListFragment.TRANSPORT_DOWNLOAD);
                            mDownloadListFragment.setDataLoadFinishCallback(finishLoadCallback);
                        }
                        fragment = mDownloadListFragment;
                        break;
                    case 1:
                        if (mUploadListFragment == null) {
                            mUploadListFragment = new TransportListFragment(TransportListFragment.TRANSPORT_UPLOAD);
                            mUploadListFragment.setDataLoadFinishCallback(finishLoadCallback);
                        }
                        fragment = mUploadListFragment;
                        break;
                    default:
                        break;
                }
                if (fragment != null) {
                    ((TransportListFragment) fragment).setOnDeleteCallback(LoadFragment.this);
                }
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TransportListFragment fragment = (TransportListFragment) super.instantiateItem(container, position);
                // Pages kept by the child fragment manager come back here without getItem.
                fragment.setDataLoadFinishCallback(finishLoadCallback);
                fragment.setOnDeleteCallback(LoadFragment.this);
                // Position 0 is the download page and any other position is the upload page;
                // getCount allows only 0 and 1.
                if (position == 0) {
                    mDownloadListFragment = fragment;
                } else {
                    mUploadListFragment = fragment;
                }
                // Keeps the current-page reference pointing at the instance the pager actually
                // shows, which may be a restored one rather than the one created in
                // initPagerAdapter.
                if (position == mViewPager.getCurrentItem()) {
                    mCurrentTransportFragment = fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView targetView) {
        // The right text toggles edit mode on the current page.
        if (targetView == VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW) {
            doEdit();
        }
        // The left image calls checkCloudFra on the host, which requires the host context to be a
        // MainActivity.
        if (targetView == VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW) {
            ((MainActivity) ct).checkCloudFra();
        }
    }

    private void doEdit() {
        mCurrentTransportFragment.slide();
        // The edit state is read after slide, so the title and bottom view follow the page's new
        // state.
        if (mCurrentTransportFragment.ismEditState()) {
            mTitleBar.setRightText(R.string.velravik_cloud_transport_list_main_edit_cancel);
            mCurrentTransportFragment.showBottomView(true);
        } else {
            mTitleBar.setRightText(R.string.velravik_cloud_transport_list_main_edit);
            mCurrentTransportFragment.showBottomView(false);

        }
    }

    private void doBack() {
        getActivity().finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // The current page is switched before selectTitle and the title text update, so both read
        // the newly selected page.
        if (position == 0) {
            mCurrentTransportFragment = mDownloadListFragment;
        } else {
            mCurrentTransportFragment = mUploadListFragment;
        }
        selectTitle(position);
        // Only the title text is synced here; the bottom view is left as the page set it.
        if (mCurrentTransportFragment.ismEditState()) {
            mTitleBar.setRightText(R.string.velravik_cloud_transport_list_main_edit_cancel);
        } else {
            mTitleBar.setRightText(R.string.velravik_cloud_transport_list_main_edit);
        }
    }

    /**
     * An index of 0 highlights the download tab and any other index highlights the upload tab. The
     * other tab's underline is made INVISIBLE, not GONE, so it keeps its layout space.
     */
    private void selectTitle(int i) {
        if (i == 0) {
            mMidTxt1.setTextColor(getResources().getColor(R.color.velravik_cloud_new_main_blue_txt));
            mMidTxt1Line.setVisibility(View.VISIBLE);
            mMidTxt1Img.setImageResource(R.drawable.velravik_cloud_downlist_blue_one);

            mMidTxt2.setTextColor(getResources().getColor(R.color.velravik_cloud_text_grey_999999));
            mMidTxt2Line.setVisibility(View.INVISIBLE);
            mMidTxt2Img.setImageResource(R.drawable.velravik_cloud_uploadlist_hui);
        } else {
            mMidTxt2.setTextColor(getResources().getColor(R.color.velravik_cloud_new_main_blue_txt));
            mMidTxt2Line.setVisibility(View.VISIBLE);
            mMidTxt2Img.setImageResource(R.drawable.velravik_cloud_uploadlist_blue_one);

            mMidTxt1.setTextColor(getResources().getColor(R.color.velravik_cloud_text_grey_999999));
            mMidTxt1Line.setVisibility(View.INVISIBLE);
            mMidTxt1Img.setImageResource(R.drawable.velravik_cloud_downlist_hui);

        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a header scrolls the pager with animation, and onPageSelected then updates the
        // current page and the headers.
        if (v == mTransportTitle1Rl) {
            mViewPager.setCurrentItem(0, true);
        } else if (v == mTransportTitle2Rl) {
            mViewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void delete() {
        mTitleBar.setRightText(R.string.velravik_cloud_transport_list_main_edit);
    }

    /**
     * Set by finishLoadCallback when each page reports, and cleared in onPause.
     */
    boolean downLoadFinish = false;
    boolean upLoadFinish = false;

    private TransportListFragment.DataLoadFinishCallback finishLoadCallback = new TransportListFragment.DataLoadFinishCallback() {

        @Override
        public void finishLoad(int typeTransport) {
            if (typeTransport == TransportListFragment.TRANSPORT_DOWNLOAD) {
                LogUtil.e(" load fragment callback TRANSPORT_DOWNLOAD");
                downLoadFinish = true;
            }
            if (typeTransport == TransportListFragment.TRANSPORT_UPLOAD) {
                LogUtil.e(" load fragment callback TRANSPORT_UPLOAD");
                upLoadFinish = true;
            }
            // For example, if the download page reports first, only downLoadFinish is true and
            // nothing changes; when the upload page then reports, the content view is raised above
            // the loading view, which is hidden. Repeated reports only set flags that are already
            // true.
            if (downLoadFinish && upLoadFinish) {
                LogUtil.e(" load fragment callback bringChildToFront");
                mRootLayout.bringChildToFront(mContentView);
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                }

            }
        }
    };

}
