package com.velravik.video.sdk.platform.device.superdevice;

/**
 * A device that is several products in one, such as a floor lamp with a camera. Its product
 * types are set by SuperDeviceFactory, not taken from the platform's class code.
 */
public class MixSuperDevice extends SuperDevice {

    private static final long serialVersionUID = 1L;
}
