package com.zenlavex.homemate.ap;

/**
 * One reading of a detector in AP mode: CO and formaldehyde concentration, temperature in tenths
 * of a degree and humidity in percent.
 */
public class EntityMeasureData {

    private int coConcentration;
    private int hchoConcentration;
    private int temperature;
    private int humidity;

    public int getCoConcentration() {
        return coConcentration;
    }

    public int getHchoConcentration() {
        return hchoConcentration;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getHumidity() {
        return humidity;
    }
}
