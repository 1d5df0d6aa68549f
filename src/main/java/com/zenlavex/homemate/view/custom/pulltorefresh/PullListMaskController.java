package com.zenlavex.homemate.view.custom.pulltorefresh;

import android.view.View;

/**
 * Puts a PullRefreshView and the ErrorMaskView over it into the state that a load ended in.
 */
public class PullListMaskController {

    public enum ListViewState {
        /**
         * Nothing to show: the cover with its text.
         */
        EMPTY_BLANK,
        /**
         * The list, with the footer offering more.
         */
        LIST_NORMAL_HAS_MORE,
        /**
         * The list, without the footer.
         */
        LIST_NO_MORE,
        /**
         * The header refreshing, and a refresh is started.
         */
        LIST_REFRESHING_AND_REFRESH,
        /**
         * A refresh ended: the header closes.
         */
        LIST_REFRESH_COMPLETE,
        /**
         * A refresh could not be made: the header closes.
         */
        LIST_REFRESH_FAIL,
        /**
         * The list can be pulled down and offers more.
         */
        PULL_DOWN_LIST_HAS_MORE
    }

    private final PullRefreshView mListView;
    private final ErrorMaskView mMaskView;

    public PullListMaskController(PullRefreshView listView, ErrorMaskView maskView) {
        mListView = listView;
        mMaskView = maskView;
    }

    public void setOnRefreshListener(PullRefreshView.OnRefreshListener onRefreshListener) {
        mListView.setOnRefreshListener(onRefreshListener);
    }

    public void setOnLoadMoreListener(PullRefreshView.OnClickFootViewListener onClickFootViewListener) {
        mListView.setOnClickFootViewListener(onClickFootViewListener);
    }

    public void showViewStatus(ListViewState state) {
        showViewStatus(state, null);
    }

    public void showViewStatus(ListViewState state, String message) {
        switch (state) {
            case EMPTY_BLANK:
                mListView.onRefreshComplete();
                mListView.setHasMore(false);
                if (mMaskView != null) {
                    mMaskView.showMessage(message);
                }
                break;
            case LIST_NORMAL_HAS_MORE:
                showList();
                mListView.setHasMore(true);
                break;
            case LIST_NO_MORE:
                showList();
                mListView.setHasMore(false);
                break;
            case LIST_REFRESHING_AND_REFRESH:
                showList();
                mListView.refresh();
                break;
            case LIST_REFRESH_COMPLETE:
            case LIST_REFRESH_FAIL:
                mListView.onRefreshComplete();
                break;
            case PULL_DOWN_LIST_HAS_MORE:
                showList();
                mListView.setPullEnabled(true);
                mListView.setHasMore(true);
                break;
            default:
                break;
        }
    }

    private void showList() {
        mListView.setVisibility(View.VISIBLE);
        if (mMaskView != null) {
            mMaskView.hide();
        }
    }
}
