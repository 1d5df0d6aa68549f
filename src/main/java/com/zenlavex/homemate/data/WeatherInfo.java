package com.zenlavex.homemate.data;

import java.io.Serializable;

/**
 * 天气信息
 */
public class WeatherInfo implements Serializable {
}
