package com.zenlavex.homemate.device.home.otherdevice;

/**
 * The other-devices screen of a room and its presenter.
 */
public interface OtherDeviceContract {

    interface IOtherDeviceView {
        /**
         * The devices have been loaded for the first time.
         */
        void onInitDevices();

        /**
         * The devices or their states have changed.
         */
        void onRefreshDevices();
    }

    interface Presenter {
        void initDevices();

        void refreshDevices();

        /**
         * The screen is going away: stop listening for device reports.
         */
        void release();
    }
}
