/*
 * Extends ListView with a header holding a pull-to-refresh indicator and a search box, and with a
 * footer for load-more; both start hidden. Each is hidden by a negative top padding equal to its
 * measured height. onTouchEvent turns drag distance into header padding and moves through
 * PULL_REFRESH, RELEASE_REFRESH and REFRESHING. Releasing in RELEASE_REFRESH fires onPullRefresh,
 * and the caller must then call completeRefresh to reset the header, footer and state. The list
 * registers itself as its own scroll listener, so outside scroll observers go through
 * setOnAdapterScrollStateChangedListener.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新,上拉加载的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private View headerView;
    private View footerView;
    private ImageView iv_arrow;
    private ProgressBar pb_rotate;
    private TextView tv_state;
    private TextView tv_time;

    private EditText et_search;

    private RelativeLayout rl_search;

    private RotateAnimation upAnimation;
    private RotateAnimation downAnimation;

    /**
     * Y position of the last ACTION_DOWN; each ACTION_MOVE measures the drag from here.
     */
    private int downY;
    private final int PULL_REFRESH = 0;// 下拉刷新
    private final int RELEASE_REFRESH = 1;// 松手刷新
    private final int REFRESHING = 2;// 刷新中
    private int currentState = PULL_REFRESH;
    /**
     * Measured heights reused as padding offsets: -headerViewHeight hides the header, and
     * -headerViewHeight + searchBoxHeight shows only the search box.
     */
    private int headerViewHeight;
    private int footerViewHeight;
    private int searchBoxHeight;
    private boolean isLoadingMore = false;
    /**
     * True while the header is left open just far enough to reveal the search box; drags then
     * start from that open position instead of fully hidden.
     */
    private boolean isSearchShown = false;
    /**
     * Defaults to false, so reaching the bottom does nothing until setIncludeLoadMore(true) is
     * called.
     */
    private boolean showLoadMore = false;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnClickSearchListener searchListener;
    /**
     * When false, onTouchEvent hands every event straight to ListView, and the header stays where
     * it is.
     */
    private boolean isIncloudPush = true;//是否含下拉刷新功能

    public RefreshListView(Context context) {
        super(context);
        init();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnScrollListener(this);
        initHeaderView();
        initRotateAnimation();
        initFooterView();

        // et_search is assigned in initHeaderView, so that call must run before this listener is
        // attached.
        et_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onClickSearch();
                }
            }
        });
    }

    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.velravik_cloud_layout_header, null);
        iv_arrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
        pb_rotate = (ProgressBar) headerView.findViewById(R.id.pb_rotate);
        tv_state = (TextView) headerView.findViewById(R.id.tv_state);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_time.setText(getContext().getString(R.string.velravik_cloud_latest_refresh, getCurrentTime()));

        rl_search = (RelativeLayout) headerView.findViewById(R.id.rl_search);
        et_search = (EditText) headerView.findViewById(R.id.velravik_cloud_clear_et);

        // Passing 0 for both specs means UNSPECIFIED mode, so the header and its child rl_search
        // report their natural content sizes.
        headerView.measure(0, 0);// 系统会帮我们测量尺寸
        headerViewHeight = headerView.getMeasuredHeight(); // 获取控件测量后的高度
        searchBoxHeight = rl_search.getMeasuredHeight();
        headerView.setPadding(0, -headerViewHeight, 0, 0); // 基于控件本身的高度隐藏
        addHeaderView(headerView);
    }

    /**
     * Only hides the header; it does not change currentState or isSearchShown.
     */
    public void hideHeader() {
        if (headerView != null) headerView.setPadding(0, -headerViewHeight, 0, 0);
    }

    /**
     * 初始化旋转动画
     */
    private void initRotateAnimation() {
        // 用于显示向上的箭头
        upAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The up animation turns 0 to -180 and the down animation turns -180 to -360, so
        // alternating them keeps turning the arrow the same way between its two orientations.
        upAnimation.setDuration(300);
        upAnimation.setFillAfter(true); // 动画结束后停在结束位置上

        // 用于显示向下的箭头
        downAnimation = new RotateAnimation(-180, -360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(300);
        downAnimation.setFillAfter(true); // 动画结束后停在结束位置上
    }

    private void initFooterView() {
        footerView = View.inflate(getContext(),
                R.layout.velravik_cloud_layout_footer, null);
        footerView.measure(0, 0);// 系统会帮我们测量尺寸
        footerViewHeight = footerView.getMeasuredHeight(); // 获取控件测量后的高度

        // The footer is hidden the same way as the header, by its own height; onScrollStateChanged
        // shows it by setting the padding to 0.
        footerView.setPadding(0, -footerViewHeight, 0, 0); // 基于控件本身的高度隐藏
        addFooterView(footerView);
    }

    public void setIncludePushRefresh(boolean isIncloudPush){
        this.isIncloudPush = isIncloudPush;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isIncloudPush) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:// 按下的动作
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:// 移动的动作
                // During a refresh, drags leave the header alone and fall through to normal list
                // scrolling.
                if (currentState == REFRESHING) break;
                int moveY = (int) (ev.getY() - downY); // 移动的纵向距离
                // Example: a 300 px finger drag moves the header 100 px.
                moveY /= 3; // 降低滑动速度
                if (isSearchShown) {
                    // 获取移动后的paddingTop值
                    int paddingTop = -headerViewHeight + searchBoxHeight + moveY;
                    if (paddingTop > -headerViewHeight && (getFirstVisiblePosition() == 0)) {
                        headerView.setPadding(0, paddingTop, 0, 0);
                        switchState(paddingTop);
                        return true;
                    } else if (paddingTop <= -headerViewHeight) {
                        Log.i("RefreshListView", "paddingTop开始小于-headerViewHeight");
                        headerView.setPadding(0, paddingTop, 0, 0);
                        setSelectionAfterHeaderView();
                        Log.i("RefreshListView", "getFirstVisiblePosition():" + getFirstVisiblePosition());
                        return true;
                    }

                } else {
                    // 获取移动后的paddingTop值
                    int paddingTop = -headerViewHeight + moveY;
                    if (paddingTop > -headerViewHeight && (getFirstVisiblePosition() == 0)) {
                        headerView.setPadding(0, paddingTop, 0, 0);
                        switchState(paddingTop);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:// 弹起的动作
                // In PULL_REFRESH the header snaps to hidden or to search-box-open, split at half
                // the search box; with header 200 and box 60 the split is -170, so -180 hides it
                // and -160 snaps to -140.
                if (currentState == PULL_REFRESH) {
                    int currentPaddingTop = headerView.getPaddingTop();
                    if (currentPaddingTop <= -headerViewHeight) {
                        headerView.setPadding(0, -headerViewHeight, 0, 0);
                        Log.i("RefreshListView", "松手时currentPaddingTop==-headerViewHeight");
                        // Releasing a header that was showing search and has been pushed fully
                        // hidden consumes the event.
                        if (isSearchShown) {
                            isSearchShown = false;
                            return true;
                        } else {
                            isSearchShown = false;
                        }
                    } else if (currentPaddingTop < -headerViewHeight + searchBoxHeight / 2) {
                        headerView.setPadding(0, -headerViewHeight, 0, 0);
                        isSearchShown = false;
                    } else {
                        headerView.setPadding(0, -headerViewHeight + searchBoxHeight, 0, 0);
                        isSearchShown = true;
                    }
                    //满足以上条件时拦截事件,否则交给父类处理
                    if (currentPaddingTop != -headerViewHeight + searchBoxHeight && (currentPaddingTop > -headerViewHeight)) {
                        return true;
                    }
                } else if (currentState == RELEASE_REFRESH) {
                    // currentState becomes REFRESHING before the callback, so later moves are
                    // ignored until completeRefresh resets it.
                    headerView.setPadding(0, 0, 0, 0); // 完整的显示头布局
                    currentState = REFRESHING;
                    refreshHeaderView();
                    if (refreshListener != null) {
                        refreshListener.onPullRefresh();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 根据最新的padding状态,判断状态显示
     */
    private void switchState(int paddingTop) {
        // A state changes only when padding 0 (header fully exposed) is crossed, so the text and
        // arrow animation restart once per crossing, not on every move.
        if (paddingTop >= 0 && currentState == PULL_REFRESH) {// 从下拉刷新切换到松手刷新
            currentState = RELEASE_REFRESH;
            refreshHeaderView();
        } else if (paddingTop < 0 && currentState == RELEASE_REFRESH) {//  从松手刷新切换到下拉刷新
            currentState = PULL_REFRESH;
            refreshHeaderView();
        }
    }

    private void refreshHeaderView() {
        switch (currentState) {
            case PULL_REFRESH:
                tv_state.setText(R.string.velravik_cloud_pull_to_refresh);
                iv_arrow.startAnimation(downAnimation);
                break;
            case RELEASE_REFRESH:
                tv_state.setText(R.string.velravik_cloud_release_to_refresh);
                iv_arrow.startAnimation(upAnimation);
                break;
            case REFRESHING:
                iv_arrow.clearAnimation(); // 一定要先清除再隐藏
                iv_arrow.setVisibility(View.INVISIBLE);
                pb_rotate.setVisibility(View.VISIBLE);
                tv_state.setText(R.string.velravik_cloud_refreshing);
                break;
        }
    }

    /**
     * 1.重置头布局 2.重置脚布局 3.还原刷新状态,重置currentState
     */
    public void completeRefresh() {
        // 刷新完成
        isSearchShown = false;
        // Footer and header resets are independent checks, so one call ends whichever of load-more
        // or refresh is in progress, or both.
        if (isLoadingMore) {
            // 2.重置脚布局
            footerView.setPadding(0, -footerViewHeight, 0, 0);
            isLoadingMore = false;
        }

        if (currentState == REFRESHING) {
            // Position 0 is the header, so this scrolls to the first content row.
            setSelection(1);
            // 1.重置头布局
            headerView.setPadding(0, -headerViewHeight, 0, 0);
            // 3.还原刷新状态,重置currentState
            currentState = PULL_REFRESH;
            pb_rotate.setVisibility(View.INVISIBLE);
            iv_arrow.setVisibility(View.VISIBLE);
            tv_state.setText(R.string.velravik_cloud_pull_to_refresh);
            tv_time.setText(getContext().getString(R.string.velravik_cloud_latest_refresh, getCurrentTime()));
        }
    }

    public void setIncludeLoadMore(boolean b) {
        showLoadMore = b;
    }

    /**
     * 获取当前系统时间
     */
    private String getCurrentTime() {
        // A new formatter is built on each call in the default locale, with a two-digit year.
        return new SimpleDateFormat("yy-MM-dd HH:mm:ss")
                .format(new Date());
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnClickSearchListener(OnClickSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //如果不需要加载更多,直接返回,不拦截OnScrollStateChanged事件
        if (!showLoadMore) return;
        //需要加载更多
        if (scrollState == SCROLL_STATE_IDLE
                && getLastVisiblePosition() == getCount() - 1 && !isLoadingMore) {
            isLoadingMore = true;
            footerView.setPadding(0, 0, 0, 0); // 显示
            // Scrolls to the end so the newly revealed footer is in view.
            setSelection(getCount()); // 控制listView显示最后一条
            if (loadMoreListener != null) loadMoreListener.onLoadingMore();
        }
        //拦截OnScrollStateChanged事件,自行处理
        if (listener != null) listener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //拦截onScroll事件,自行处理
        if (listener != null)
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Package-private; receives forwarded scroll callbacks because this list occupies its own
     * OnScrollListener slot.
     */
    OnAdapterScrollStateChangedListener listener;

    public void setOnAdapterScrollStateChangedListener(OnAdapterScrollStateChangedListener l) {
        listener = l;
    }

    public interface OnRefreshListener {
        void onPullRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadingMore();
    }

    public interface OnClickSearchListener {
        void onClickSearch();
    }

    public interface OnAdapterScrollStateChangedListener {

        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem,
                      int visibleItemCount, int totalItemCount);
    }
}
