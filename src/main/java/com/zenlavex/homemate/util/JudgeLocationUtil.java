/*
 * Decides whether a user's location is known and, when it is not, shows one of two reusable
 * popups; it also starts the location service and uploads a location result. checkLocalUploadState
 * first asks checkServiceUploadFlag, which is true when an upload flag is cached for the uid or
 * the account row has a country, city or state. Only in that case, or on a repeat call in China,
 * is the callback fired. Otherwise a popup is chosen by whether location services are on, and the
 * shared LocationPresenter.alreadShowLocationDialog flag limits it to one showing in China.
 * startLocalServiceResult uploads a successful fix and caches the upload flag when the upload
 * succeeds.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.location.LocationPresenter;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.UploadLocation;
import com.zenlavex.homemate.model.location.LocationServiceUtil;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.sharedPreferences.LocationCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.view.popup.ConfirmAndCancelPopup;

/**
 * @Description 判断location工具类
 * 
 */

public class JudgeLocationUtil {

    /**
     * Both popups are created on first use and kept in static fields, so later calls reuse the
     * same instance.
     */
    private static JudgeLocationUtil.NoLocationPermissionPopup noLocationPermissionPopup;
    private static JudgeLocationUtil.LocationFailPopup locationFailPopup;



    /**
     * 是否获取定位
     * @param currentUserId
     * @return true 获取到定位会为true,否则为false
     */
    public static boolean  isLocation(String currentUserId) {
        if(StringUtil.isEmpty(currentUserId)){
            return false;
        }
        AccountDao accountDao = new AccountDao();
        Account account = accountDao.selAccountByUserId(currentUserId);
        // Any one of country, city or state being non-null is enough to count as located.
        if(account != null
                && (account.getCountry() != null || account.getCity() != null || account.getState() != null)){
            return true;
        }

        return false;
    }

    public static boolean isOPen(Context context) {
        // 获取位置管理服务
        LocationManager locationManager;
        String serviceName = Context.LOCATION_SERVICE;
        locationManager = (LocationManager) context.getSystemService(serviceName);

        // True when either the GPS provider or the network provider is enabled.
        boolean isGPsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWorkOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPsOpen || isNetWorkOpen) {
            return true;
        }
        return false;
    }

    /**
     * 已上传定位信息或已获取到定位信息，任一为true则不需要设置定位。
     * @param mainUid
     * @return false:无权限或者无定位
     */

    public static boolean checkServiceUploadFlag(String mainUid){
        Context mContext = ViHomeProApp.getContext();
        // Reads the cached upload flag for mainUid and combines it with the account check for the
        // current user.
        boolean isUpdateDataSuccess = LocationCache.getUploadFlag(mContext,mainUid);

        String mUserId = UserCache.getCurrentUserId(mContext);
        boolean isGetLocalSuccess = isLocation(mUserId);
        return isUpdateDataSuccess || isGetLocalSuccess;
    }

    /**
     * 地址是否获取到
     * @param context
     * @param stateCallBack
     */
    public static void checkLocalUploadState(Context context, String mainUid, JudgeLocationUtil.LocalStateCallBack stateCallBack) {

        if(checkServiceUploadFlag(mainUid)){
            stateCallBack.LocalStateOk();
            return;
        }
        //如果是中国，且没有上传定位数据，只弹窗一次，之后直接回调。
        if (PhoneUtil.isCN(context)) {
            // In China the popup appears only while the shared flag is false, and once the flag is
            // set later calls go straight to the callback. Showing the popup does not fire the
            // callback.
            if (!LocationPresenter.alreadShowLocationDialog) {//中国手机只弹窗一次
                showLocalFailureDialog(context);
            }else{
                stateCallBack.LocalStateOk();
            }
        } else {//非中国，每次都弹窗
            // Outside China the popup appears on every call, and the callback is never fired on
            // this path.
            showLocalFailureDialog(context);
        }

        // The flag is set after either branch, including the first popup, so the next check in
        // China skips the popup.
        LocationPresenter.alreadShowLocationDialog = true;
    }

    /**
     * 根据定位开关判断是哪种类型的弹窗
     * @param mContext
     */
    private static void showLocalFailureDialog(Context mContext) {
        // With location services off, the settings prompt is shown; with services on but no
        // location known, the plain failure notice is shown instead.
        if (!LocationServiceUtil.isOpenLocService(mContext)) {
            showNoLocationPermissionPopup(mContext);
        } else {
            showLocationFailPopup(mContext);
        }
    }

    /**
     * 开启定位服务，获取定位信息
     */
    public static void startLocalService(){
        Context mContext = ViHomeProApp.getContext();
        Intent intent = new Intent(mContext, LocationService.class);
        mContext.startService(intent);
    }

    /**
     * 显示获取定位失败弹窗
     * @param context
     */
    private static void showLocationFailPopup(Context context) {
        String title = context.getResources().getString(R.string.warm_tips);
        String message = context.getResources().getString(R.string.location_fail_tips);
        String sureStr = context.getResources().getString(R.string.know);
        if (locationFailPopup == null){
            locationFailPopup = new JudgeLocationUtil.LocationFailPopup();
        }
        locationFailPopup.showPopup(context, title, message, sureStr, null);

    }

    /**
     * 显示定位权限设置提示框
     * @param context
     */
    private static void showNoLocationPermissionPopup(Context context) {
        String title = context.getResources().getString(R.string.location_permission_no_get_tips);
        String message = context.getResources().getString(R.string.location_no_permission_tips);
        String sureStr = context.getResources().getString(R.string.to_set);
        String cancelStr = context.getResources().getString(R.string.cancel);
        if(noLocationPermissionPopup == null){
            noLocationPermissionPopup = new JudgeLocationUtil.NoLocationPermissionPopup(context);
        }
        // The context is refreshed on each call because the popup instance is shared and confirm
        // opens settings through it.
        noLocationPermissionPopup.mContext = context;
        noLocationPermissionPopup.showPopup(context, title, message, sureStr, cancelStr);

    }


    /**
     * 获取地址信息需要的回调
     */
    public interface LocalStateCallBack{
        /**
         * 是否打开定位服务，并获取到定位
         */
        void LocalStateOk();

    }

    private static class NoLocationPermissionPopup extends ConfirmAndCancelPopup {
        public  Context mContext;
        public NoLocationPermissionPopup(Context context){
            super();
            mContext = context;
        }
        @Override
        public void confirm() {
            // Opens the location settings screen, then closes the popup.
            LocationServiceUtil.gotoLocServiceSettings(mContext);
            dismiss();
        }

        @Override
        public void cancel() {
            dismiss();
        }
    }

    private static class LocationFailPopup extends ConfirmAndCancelPopup {
        @Override
        public void confirm() {
            dismiss();
        }
    }

    /**
     * 再次拿定位信息，同步到云端服务器
     * @param event
     * @param mainUid
     * @param userId
     */
    public static void startLocalServiceResult( LocationResultEvent event,String mainUid ,String userId){
        Context mContext = ViHomeProApp.getContext();
        String country = event.getCountry();
        String province = event.getState();
        String city = event.getCity();
        double latitude = event.getLatitude();
        double longitude = event.getLongitude();
        // Only a result of 0 triggers the upload. Coordinates are sent as strings, with longitude
        // before latitude.
        if (event.getResult() == 0) {
            String la = String.valueOf(latitude);
            String lo = String.valueOf(longitude);
            UploadLocation mUploadLocation = new UploadLocation() {

                @Override
                public void onUploadLoactionResult(int result, String errorMessage) {
                    MyLogger.commLog().d("onUploadLoactionResult()-errorCode:" + result + ",errorMessage:" + errorMessage);
                    // The flag is saved under userId only when the upload reports 0.
                    if(result == 0){
                        LocationCache.saveUploadFlag(mContext,true,userId);
                    }
                }
            };
            // The device id and the time and zone offsets are sent with the location in the
            // upload.
            String deviceId = PhoneUtil.getDeviceID(mContext);
            int timeOffset = DateUtil.getTimeOffset();
            int zoneOffset = DateUtil.getZoneOffset();
            mUploadLocation.startUploadLoaction(mainUid, deviceId, lo, la, country, province, city, timeOffset, zoneOffset);
        }
    }



}
