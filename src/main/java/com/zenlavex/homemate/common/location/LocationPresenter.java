/*
 * Starts a location service on request, listens on the default EventBus for its results and, on
 * success, uploads coordinates and place names for the current user. On a refused permission or a
 * failure it notifies the view only when LocationCache reports that the time lag has passed and no
 * upload flag is saved for the user. location() must run before results can arrive, because it
 * registers this object and captures the user id that the event handler and the upload callback
 * both read. stopLocation() stops the service and unregisters. A successful upload saves the flag
 * that silences later notifications.
 */
package com.zenlavex.homemate.common.location;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.UploadLocation;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.sharedPreferences.LocationCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

import de.greenrobot.event.EventBus;

/**
 * 定位
 */
public class LocationPresenter implements LocationContract.Presenter {

    /**
     * Host activity; results are ignored while it is null or finishing.
     */
    private BaseActivity mActivity;
    private LocationContract.View mLocationView;
    /**
     * Application context, so service starts, service stops and cache reads do not depend on the
     * activity's context.
     */
    private Context mContext;
    public static boolean alreadShowLocationDialog = false;
    private UploadLocation uploadLocation;
    /**
     * Read in location(), so it stays null until that call; the permission and failure checks and
     * the upload callback all key their cache entries on it.
     */
    private String mUserId;

    public LocationPresenter(BaseActivity activity,LocationContract.View view) {
        mActivity = activity;
        mContext = ViHomeApplication.getContext();
        mLocationView = view;
    }

    @Override
    public void location() {
        MyLogger.kLog().d();
        mUserId = UserCache.getCurrentUserId(mContext);
        try {
            // location() can run again from onNewIntent, and greenrobot EventBus throws when a
            // subscriber registers twice; the catch keeps the service start below from being
            // skipped.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starting a service that is already running sends it another start request instead of
        // creating a second instance.
        mContext.startService(new Intent(mContext, LocationService.class));
    }

    @Override
    public void stopLocation() {
        MyLogger.kLog().d();
        if(mContext!=null){
            mContext.stopService(new Intent(mContext, LocationService.class));
        }
        try {
            // Caught so that an unregister without a matching register does not break activity
            // teardown.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stays null when the intent is null or has no "toMainSource" extra, and then the equals
        // check below is false.
        String toMainFrom = null;
        if (intent != null) {
            if (intent.hasExtra("toMainSource")) {
                toMainFrom = intent.getStringExtra("toMainSource");
            }
        }
        //从登录页进入主界面时，重新开启定位
        if (LoginActivity.class.getSimpleName().equals(toMainFrom)) {
            // Registers again and restarts the service; the repeated registration is absorbed by
            // the catch in location().
            location();
        }
    }

    /**
     * 处理定位结果
     *
     * @param locationEvent
     */
    @SuppressWarnings("unused")
    public final void onEventMainThread(LocationResultEvent locationEvent) {
        MyLogger.kLog().d(locationEvent);
        // A result that arrives after the activity has begun finishing is only logged.
        if (mActivity != null && !mActivity.isFinishingOrDestroyed()) {
            String mCountryName = locationEvent.getCountry();
            String mProvinceName = locationEvent.getState();
            String mCityName = locationEvent.getCity();
            double latitude = locationEvent.getLatitude();//纬度
            double longitude = locationEvent.getLongitude();//经度
            int locationResult = locationEvent.getResult();
            // Zero means a fix was obtained; any other code except the permission refusal counts
            // as a failure.
            if (locationResult == 0) {
                // For example latitude 22.5 becomes "22.5"; the upload takes longitude before
                // latitude.
                String mLatitude = String.valueOf(latitude);
                String mLongitude = String.valueOf(longitude);
                // Creates the upload object on the first success only and reuses it afterwards.
                initUploadLoaction();
                String userName = UserCache.getCurrentUserName(mContext);
                String deviceId = PhoneUtil.getDeviceID(mContext);
                // Also sends the user name, the device id and the two offsets from DateUtil along
                // with the location.
                uploadLocation.startUploadLoaction(userName, deviceId, mLongitude, mLatitude, mCountryName, mProvinceName, mCityName, DateUtil.getTimeOffset(), DateUtil.getZoneOffset());
            } else if (locationResult == ErrorCode.PERMISSION_POSITION_REFUSE) {
                //定位权限被拒
                if (LocationCache.getTimeLag(mContext, mUserId) && !LocationCache.getUploadFlag(mContext, mUserId)) {
                    // Shown only when the cached time lag allows it and this user has no saved
                    // upload flag.
                    mLocationView.onLocationPermissionForbid();
                }
            } else {
                //定位失败
                if (LocationCache.getTimeLag(mContext, mUserId) && !LocationCache.getUploadFlag(mContext, mUserId)) {
                    // Always passes 1, whatever the actual result code was.
                    mLocationView.onLocationFail(1);
                }
            }
        } else {
            MyLogger.kLog().e(mActivity+" or activity isFinishingOrDestroyed");
        }
    }

    /**
     * The callback saves the upload flag for mUserId only on result code 0; once saved, the
     * permission and failure branches above stop notifying the view for that user.
     */
    private void initUploadLoaction() {
        if (uploadLocation == null) {
            uploadLocation = new UploadLocation() {
                @Override
                public void onUploadLoactionResult(int resultCode, String errorMessage) {
                    MyLogger.kLog().d("errorCode:" + resultCode + ",errorMessage:" + errorMessage);
                    if (resultCode == 0) {
                        LocationCache.saveUploadFlag(mContext, true, mUserId);
                    }
                }
            };
        }
    }
}
