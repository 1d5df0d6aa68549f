/*
 * Maps the simple class name of an activity or fragment, and for some screens the device it shows,
 * to a fixed Chinese page label, or to null when nothing matches. Matching is one chain of string
 * comparisons against getSimpleName, so the first matching branch decides and later ones are not
 * tried. Several screens serve more than one kind of device; for those the label is chosen from
 * the device's company, its DeviceType or ProductManage product checks, and those branches require
 * a non-null device.
 */
package com.zenlavex.homemate.util;

import com.google.zxing.client.android.CaptureActivity;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.HopeMusic.MusicActivity;
import com.zenlavex.homemate.device.HopeMusic.SongPlayFragment;
import com.zenlavex.homemate.device.clotheshorse.ClotheShorseActivity;
import com.zenlavex.homemate.device.control.CameraActivity;
import com.zenlavex.homemate.device.control.Curtain2HalvesActivity;
import com.zenlavex.homemate.device.control.CurtainOldActivity;
import com.zenlavex.homemate.device.control.CurtainWindowShadesActivity;
import com.zenlavex.homemate.device.control.EnergyStatisticActivity;
import com.zenlavex.homemate.device.control.SocketStatusActivity;
import com.zenlavex.homemate.device.control.TemperatureAndHumidityActivity;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.home.HomeFragment;
import com.zenlavex.homemate.device.light.MultipleLightActivity;
import com.zenlavex.homemate.device.light.SingleLightActivity;
import com.zenlavex.homemate.device.magiccube.fragment.ACComplexControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.ACSimpleControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.FanControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.ProjectorControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.STBControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.SpeakerBoxControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.TVControlFragment;
import com.zenlavex.homemate.device.magiccube.fragment.TvBoxControlFragment;
import com.zenlavex.homemate.device.magiccube.irlearn.CustomRemoteFragment;
import com.zenlavex.homemate.device.manage.add.DeviceAddListActivity;
import com.zenlavex.homemate.device.smartlock.AuthLockResultActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.device.timing.ModeTimingListActivity;
import com.zenlavex.homemate.device.ys.YsCameraActivity;
import com.zenlavex.homemate.message.MessageActivity;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.security.SecurityFragment;
import com.zenlavex.homemate.smartscene.SmartSceneFragment;
import com.zenlavex.homemate.user.PersonalFragment;

public class TrackPageUtil {

    /**
     * className is dereferenced before any check, so it must not be null; device may be null and
     * is only read after being tested. Only simple names are compared, so any class sharing one of
     * these simple names, from any package, gets the same label.
     */
    public static String getPageName(String className, Device device) {
        // Stays null for unknown class names and for device-dependent branches where no inner
        // condition matches.
        String pageName = null;
        if (className.equals(HomeFragment.class.getSimpleName())) {
            pageName = "首页";

            //添加设备
        } else if (className.equals(CaptureActivity.class.getSimpleName())) {
            pageName = "添加设备-新-扫码";
        } else if (className.equals(DeviceAddListActivity.class.getSimpleName())) {
            pageName = "添加设备-新-设备列表";
            //场景
        } else if (className.equals(SmartSceneFragment.class.getSimpleName())) {
            pageName = "场景";
            //安防
        } else if (className.equals(SecurityFragment.class.getSimpleName())) {
            pageName = "安防";
            //我的
        } else if (className.equals(PersonalFragment.class.getSimpleName())) {
            pageName = "我的";
            //消息
        } else if (className.equals(MessageActivity.class.getSimpleName())) {
            pageName = "消息";

            //小方
        } else if (className.equals(ACSimpleControlFragment.class.getSimpleName())) {
            pageName = "小方-空调（简单）";
        } else if (className.equals(ACComplexControlFragment.class.getSimpleName())) {
            pageName = "小方-空调";
        } else if (className.equals(FanControlFragment.class.getSimpleName())) {
            pageName = "小方-风扇";
        } else if (className.equals(SpeakerBoxControlFragment.class.getSimpleName())) {
            pageName = "小方-音响";
        } else if (className.equals(ProjectorControlFragment.class.getSimpleName())) {
            pageName = "小方-投影";
        } else if (className.equals(TVControlFragment.class.getSimpleName()) && device != null) {
            // A company of "-1" selects the label variant marked as a copied remote; any other
            // company gets the plain label.
            if (device.getCompany().equals("-1")) {
                pageName = "小方-电视机【复制遥控器】";
            } else {
                pageName = "小方-电视机";
            }
        } else if (className.equals(TvBoxControlFragment.class.getSimpleName())) {
            pageName = "小方-电视盒子";
        } else if (className.equals(STBControlFragment.class.getSimpleName()) && device != null) {
            // Same company rule as the TV branch, applied to the set-top box remote labels.
            if (device.getCompany().equals("-1")) {
                pageName = "小方-机顶盒-遥控器【复制遥控器】";
            } else {
                pageName = "小方-机顶盒-遥控器";
            }
        } else if (className.equals(CustomRemoteFragment.class.getSimpleName())) {
            pageName = "小方-自定义遥控";
        } else if (className.equals(SocketStatusActivity.class.getSimpleName()) && device != null) {
            // The checks run in this order, so a device passing more than one product check takes
            // the first label. A device that passes none and is not DeviceType.LAMP leaves the
            // result null.
            if (ProductManage.getInstance().isCOCO(device)) {
                pageName = "COCO-新";
            } else if (ProductManage.getInstance().isS31(device)) {
                pageName = "S31";
            } else if (ProductManage.getInstance().isS20(device)) {
                pageName = "S20c";
            } else if (device.getDeviceType() == DeviceType.LAMP){
                pageName = "开关";
            }
        } else if (className.equals(EnergyStatisticActivity.class.getSimpleName())) {
            // This label is fixed to the S31 product and ignores the device argument, even when it
            // is null.
            pageName = "S31-电量统计";
        } else if (className.equals(ModeTimingListActivity.class.getSimpleName()) && device != null) {
            // Unlike the socket branch there is no DeviceType fallback here: a device failing all
            // three product checks gets null.
            if (ProductManage.getInstance().isCOCO(device)) {
                pageName = "COCO-新-模式";
            } else if (ProductManage.getInstance().isS31(device)) {
                pageName = "S31-模式";
            } else if (ProductManage.getInstance().isS20(device)) {
                pageName = "S20c-模式";
            }
        } else if (className.equals(VelravikDeviceVideoActivity.class.getSimpleName())) {
            // Each camera screen has its own label, chosen without looking at the device.
            pageName = "小欧摄像头";
        } else if (className.equals(YsCameraActivity.class.getSimpleName())) {
            pageName = "萤石摄像头";
        } else if (className.equals(CameraActivity.class.getSimpleName())) {
            pageName = "P2P摄像头";
        } else if (className.equals(SingleLightActivity.class.getSimpleName()) && device != null) {
            // Only dimmer, colour temperature and RGB device types are labelled; any other type on
            // this screen returns null. MultipleLightActivity below is labelled RGBW without a
            // device check.
            if (device.getDeviceType() == DeviceType.DIMMER) {
                pageName = "调光灯";
            } else if (device.getDeviceType() == DeviceType.COLOR_TEMPERATURE_LAMP) {
                pageName = "色温灯";
            } else if (device.getDeviceType() == DeviceType.RGB) {
                pageName = "RGB灯";
            }
        } else if (className.equals(MultipleLightActivity.class.getSimpleName())) {
            pageName = "RGBW灯";
        } else if (className.equals(CurtainOldActivity.class.getSimpleName())) {
            // The three curtain screens are told apart by class alone.
            pageName = "窗帘【控制盒】";
        } else if (className.equals(Curtain2HalvesActivity.class.getSimpleName())) {
            pageName = "窗帘【百分比】";
        } else if (className.equals(CurtainWindowShadesActivity.class.getSimpleName())) {
            pageName = "窗帘【百叶窗】";
        } else if (className.equals(AuthLockResultActivity.class.getSimpleName())) {
            pageName = "智能门锁-授权开锁";
        } else if (className.equals(LockRecordActivity.class.getSimpleName())) {
            pageName = "开锁记录";
        } else if (className.equals(TemperatureAndHumidityActivity.class.getSimpleName()) && device != null) {
            // Only temperature and humidity sensor types are labelled; any other type returns
            // null.
            if (device.getDeviceType() == DeviceType.TEMPERATURE_SENSOR) {
                pageName = "温度探测器";
            } else if (device.getDeviceType() == DeviceType.HUMIDITY_SENSOR) {
                pageName = "湿度探测器";
            }
        } else if (className.equals(SensorStatusRecordActivity.class.getSimpleName()) && device != null) {
            // Six sensor types are matched explicitly. Every other type falls to the final else
            // and gets the door and window sensor label.
            if (device.getDeviceType() == DeviceType.CO_SENSOR) {
                pageName = "一氧化碳报警器-查看记录";
            } else if (device.getDeviceType() == DeviceType.FLAMMABLE_GAS) {
                pageName = "可燃气体报警器-查看记录";
            } else if (device.getDeviceType() == DeviceType.WATER_SENSOR){
                pageName = "水浸探测器-查看记录";
            } else if (device.getDeviceType() == DeviceType.SMOKE_SENSOR) {
                pageName = "烟雾报警器-查看记录";
            } else if (device.getDeviceType() == DeviceType.SOS_SENSOR){
                pageName = "紧急按钮-查看记录";
            } else if (device.getDeviceType() == DeviceType.INFRARED_SENSOR) {
                pageName = "人体传感器-查看记录";
            } else {
                pageName = "门窗传感器-查看记录";
            }
        } else if (className.equals(ClotheShorseActivity.class.getSimpleName())) {
            // The remaining screens, down to the song playback fragment, map one to one without
            // consulting the device.
            pageName = "晾衣架";
        } else if (className.equals(MusicActivity.class.getSimpleName())) {
            pageName = "智能音响-我的音乐";
        } else if (className.equals(SongPlayFragment.class.getSimpleName())) {
            pageName = "智能音响-播放详情";
        }
        // Null tells the caller that this screen has no label.
        return pageName;
    }
}
