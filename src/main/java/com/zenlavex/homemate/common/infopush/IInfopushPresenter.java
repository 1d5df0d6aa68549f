package com.zenlavex.homemate.common.infopush;

/**
 * Listens to the server's pushed messages while the main screen lives.
 */
public interface IInfopushPresenter {
    void onRegister();

    void onUnRegister();
}
