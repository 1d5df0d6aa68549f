package com.zenlavex.homemate.base;

/**
 * An activity view that shows a progress indicator and short messages for its presenter.
 */
public interface IBaseActivityView extends BaseView {
    void setProgressView(boolean show);

    void onToast(String text);
}
