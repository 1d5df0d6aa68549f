package com.zenlavex.homemate.common.location;

import android.content.Intent;

/**
 * The location job of the main screen: the presenter asks for the location and uploads it, the
 * view tells the user when it can't be had.
 */
public interface LocationContract {

    interface View {
        void onLocationPermissionForbid();

        void onLocationFail(int errorCode);
    }

    interface Presenter {
        void location();

        void stopLocation();

        void onNewIntent(Intent intent);
    }
}
