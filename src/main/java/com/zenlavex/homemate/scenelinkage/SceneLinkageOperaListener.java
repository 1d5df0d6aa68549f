package com.zenlavex.homemate.scenelinkage;

/**
 * What the scene and linkage lists tell the page that holds them.
 */
public interface SceneLinkageOperaListener {

    /**
     * @param editType 0 the list entered edit mode, 1 it left it
     */
    void editModelCallBack(int editType);

    /**
     * A request of the list started: show the progress bar.
     */
    void startProgressLoad();

    /**
     * The request ended: hide the progress bar.
     */
    void canelProgressLoad();
}
