package com.zenlavex.homemate.base;

/**
 * A presenter that follows its activity's resume and pause.
 */
public interface BaseLifeCyclePresenter extends BasePresenter {
    void activityResume();

    void activityPause();
}
