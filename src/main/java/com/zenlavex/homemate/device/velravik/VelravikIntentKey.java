package com.zenlavex.homemate.device.velravik;

/**
 * Shared extra keys, message codes and request codes for the Velravik screens. Several ints share a
 * value (RECORD_PLAN_ID, PLAY_STOP, NETWORK_ERROR_NEED_FINISH and VELRAVIK_CHANNEL are all 1), so
 * compare each only within its own use.
 */
public class VelravikIntentKey {
    public static final int RECORD_PLAN_ID=1;
    public static final String VELRAVIK_DEVICE_IP="ip";
    public static final int MSG_WHAT_HIDE_OPERATE_VIEW=3;
    /**
     * Not final; a change at runtime affects every reader.
     */
    public static int ANIMATION_DURATION=500;   // 云服务相关界面动画默认执行时间
    public static final int LOGIN_GET_SESSION_FAIL=4;
    public static final int ADD_DEVICE_FAIL=6;
    public static final int DESTROY_STOP=-1;
    public static final int PLAY_STOP=1;    // 播放结束
    public static final int DELAY_RESUME=5; // 缓冲开始
    public static final int NETWORK_ERROR_NEED_FINISH=1; // 网络错误，需要退出Activity
    public static final int NETWORK_ERROR_NOT_FINISH=2; // 网络错误，不需要退出Activity

    // 返回成功添加到成功列表的设备
    public static final String VELRAVIK_ADD_SUCCESS_DEVICE_LIST_KEY="add_success_device_list" ;
    public static final String VELRAVIK_CANNOT_DEVICE_ADD_STATE_LIST_KEY="cannot_add_device_list";
    public static final String VELRAVIK_CAMERA_DEVICEID_KEY="velravik_camera_deviceid_key";
    public static final String VELRAVIK_CONNECT_WIFI="connect_wifi";
    public static final String ADD_FRAGMENT_NAME_KAY="fragment_name";
    public static final String DETECT_TYPE_KEY="detect_type_key";
    public static final String VELRAVIK_ALARMINFO_KEY="velravik_alarminfo_key";
    public static final String VELRAVIK_QRCODE_SCAN_KEY="velravik_qrcode_scan_key";
    public static final String VELRAVIK_QRCODE_SCAN_VALUE="velravik_qrcode_scan_value";
    public static final String VELRAVIK_FIRMWARE_VERSION="firmwareVersion";
    public static final String VELRAVIK_UPDATE_MSG_IMAGE_ACTION="com.velravik.video.ACTION_UPDATE_RECORD_THUMB";
    /**
     * These three keys form the broadcast of VelravikFirmWareUpgradeService: the action, a
     * RomUpdateState extra, and the remaining countdown seconds.
     */
    public static final String FIRMWARE_UPGRADE_ACTION="FIRMWARE_UPGRADE_ACTION";
    public static final String FIRMWARE_UPGRADE_PROGRESS="FIRMWARE_UPGRADE_PROGRESS";
    public static final String FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN="FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN";
    public static final String ROMCHECKINFO_KEY="RomCheckInfo_key"; // 固件升级

    /**
     * Request codes 18 to 22 must stay distinct so the caller's onActivityResult can tell the
     * results apart.
     */
    public static final int START_DANALEPICTUREROTATIONFRAGMENT_REQUESTCODE=18;  // 图像旋转
    public static final int START_VelravikPictureFrameFragment_REQUESTCODE=19;      // 画质
    public static final int START_VelravikDetectFragment_MOTION_REQUESTCODE=20;        // 图像检测
    public static final int START_VelravikDetectFragment_SOUND_REQUESTCODE=21;        // 声音检测
    public static final int UPDATE_DANALEDEVICENAME_REQUESTCODE=22;        // 更新设备名称
    /**
     * Channel passed to setVideoQuality and setOrientation.
     */
    public static final int VELRAVIK_CHANNEL=1;



    /**
     * Carries a localized label string, which the rotation screen matches against string
     * resources.
     */
    public static final String PIC_ROTATION_KEY="picture_rotation_key";  // 图像旋转
    /**
     * Passed in as a numeric string in fragment arguments, but returned as an int in the result
     * intent.
     */
    public static final String PICTURE_FRAME_KEY="picture_frame_key";   //  画质
    public static final String ACCESSTOKEN_KEY="accessToken_key";
    public static final int COUNTDOWNSCECOND = 10;


}
