/*
 * Carries the WeatherInfo given by the caller, stored without checks, alongside cmd, serial and
 * result for BaseEvent.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.data.WeatherInfo;

/**
 * 查询天气的返回event
 */
public class QueryWeatherEvent extends BaseEvent {

    private WeatherInfo weatherInfo;

    public QueryWeatherEvent(int cmd, int serial, int result, WeatherInfo weatherInfo) {
        super(cmd, serial, result);
        this.weatherInfo = weatherInfo;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }
}
