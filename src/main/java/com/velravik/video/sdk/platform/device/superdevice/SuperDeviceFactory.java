package com.velravik.video.sdk.platform.device.superdevice;

import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.senser.AirQualitySenser;
import com.velravik.video.sdk.platform.device.senser.HumiditySenser;
import com.velravik.video.sdk.platform.device.senser.TemperatureSenser;
import com.velravik.video.sdk.platform.device.smartcurtain.SmartCurtain;
import com.velravik.video.sdk.platform.device.smartlight.SmartLight;
import com.velravik.video.sdk.platform.device.smartsocket.SmartSocket;
import com.velravik.video.sdk.platform.device.smartswitch.SmartSwitch;
import com.velravik.video.sdk.platform.device.sylph.Sylph;
import com.velravik.video.sdk.platform.device.temperaturecontroller.TemperatureController;
import com.velravik.video.sdk.platform.entity.v4.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the device object that fits a device's product types, as parsed from its class code.
 */
public class SuperDeviceFactory {

    /**
     * A camera with a smart light is a floor lamp (MixSuperDevice) and a lone air quality detector
     * is a Sylph; these two get their remapped product type here, as the platform's device info
     * reports them. Otherwise each kind of smart device or sensor gets its own class, a hub a
     * HubDevice and anything else a SuperDevice. The caller sets the id and the other fields.
     */
    public static Device createDeviceByProductType(List<ProductType> productTypes, String deviceId) {
        if (productTypes == null) {
            return new SuperDevice();
        }
        if (productTypes.contains(ProductType.IPC) && productTypes.contains(ProductType.SMART_LIGHT)) {
            MixSuperDevice device = new MixSuperDevice();
            List<ProductType> types = new ArrayList<>();
            types.add(ProductType.FLOOR_LIGHT);
            device.setProductTypes(types);
            return device;
        }
        if (productTypes.size() == 1 && productTypes.contains(ProductType.AIR_QUALITY_DETECTOR)) {
            Sylph device = new Sylph();
            List<ProductType> types = new ArrayList<>();
            types.add(ProductType.SYLPH);
            device.setProductTypes(types);
            return device;
        }
        if (productTypes.contains(ProductType.SMART_SOCKET)) {
            return new SmartSocket();
        }
        if (productTypes.contains(ProductType.SMART_LIGHT)) {
            return new SmartLight();
        }
        if (productTypes.contains(ProductType.SMART_SWITCH)) {
            return new SmartSwitch();
        }
        if (productTypes.contains(ProductType.SMART_CURTAIN)) {
            return new SmartCurtain();
        }
        if (productTypes.contains(ProductType.TEMPERATURE_CONTROLLER)) {
            return new TemperatureController();
        }
        if (productTypes.contains(ProductType.TEMPERATURE_SENSOR)) {
            return new TemperatureSenser();
        }
        if (productTypes.contains(ProductType.HUMIDITY_SENSOR)) {
            return new HumiditySenser();
        }
        if (productTypes.contains(ProductType.AIR_QUALITY_DETECTOR)) {
            return new AirQualitySenser();
        }
        if (productTypes.contains(ProductType.HUB)) {
            return new HubDevice();
        }
        return new SuperDevice();
    }
}
