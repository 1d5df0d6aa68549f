package com.zenlavex.homemate.device.light;

/**
 * An RGBW light: brightness, colour (hue and saturation) and white colour temperature.
 */
public class MultipleLightActivity extends SingleLightActivity {
    @Override
    protected boolean hasColorTemperature(int deviceType) {
        return true;
    }

    @Override
    protected boolean hasColor(int deviceType) {
        return true;
    }
}
