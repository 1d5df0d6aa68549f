/*
 * Holds one set of air quality readings for a request, tagged with iotRunCmd rather than
 * getDeviceReportData; every value is fixed at construction and is only read back through getters.
 */
package com.velravik.video.sdk.platform.device.senser;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Air quality readings of a battery sensor under a hub, already scaled to their units.
 */
public class ObtainSenserAirQualityResult extends PlatformResult {

    private int mode;
    private double co2;
    private double temperature;
    private double humidity;
    /**
     * Named pm1_0 and pm2_5 because a dot cannot appear in a Java identifier.
     */
    private double pm1_0;
    private double pm2_5;
    private double pm10;
    private double hcho;
    private double compreThingsIn;
    private double compreMajorcityTem;
    private double compreOutdoorTem;

    /**
     * Leaves mode 0 and every reading 0.0, which the getters cannot tell apart from a real zero
     * reading.
     */
    public ObtainSenserAirQualityResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    /**
     * Arguments come in the order the fields are declared, mode first and compreOutdoorTem last;
     * swapping two doubles still compiles, so keep this order when adding a reading.
     */
    public ObtainSenserAirQualityResult(int requestId, int mode, double co2, double temperature, double humidity, double pm1_0, double pm2_5, double pm10, double hcho, double compreThingsIn, double compreMajorcityTem, double compreOutdoorTem) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.mode = mode;
        this.co2 = co2;
        this.temperature = temperature;
        this.humidity = humidity;
        this.pm1_0 = pm1_0;
        this.pm2_5 = pm2_5;
        this.pm10 = pm10;
        this.hcho = hcho;
        this.compreThingsIn = compreThingsIn;
        this.compreMajorcityTem = compreMajorcityTem;
        this.compreOutdoorTem = compreOutdoorTem;
    }

    public int getMode() {
        return mode;
    }

    public double getCo2() {
        return co2;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getPm1_0() {
        return pm1_0;
    }

    public double getPm2_5() {
        return pm2_5;
    }

    public double getPm10() {
        return pm10;
    }

    public double getHcho() {
        return hcho;
    }

    public double getCompreThingsIn() {
        return compreThingsIn;
    }

    public double getCompreMajorcityTem() {
        return compreMajorcityTem;
    }

    public double getCompreOutdoorTem() {
        return compreOutdoorTem;
    }
}
