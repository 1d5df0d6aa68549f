/*
 * Logs in, then starts a weather query for the user at the position 114.06, 22.54, and catches the
 * callback's result and WeatherInfo. The callback can come on another thread, so atomic references
 * carry both values back to the test thread.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.data.WeatherInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Weather: after log-in, the weather query for a position gets the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class QueryWeatherTest {

    private HomeStandIn home;

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void theWeatherQueryGetsTheServersAnswer() {
        final AtomicReference<Integer> result = new AtomicReference<Integer>();
        final AtomicReference<WeatherInfo> info = new AtomicReference<WeatherInfo>();
        QueryWeather query = new QueryWeather() {
            @Override
            public void onQueryWeatherResult(int res, WeatherInfo weatherInfo) {
                info.set(weatherInfo);
                // result is set after info, so when the wait on result ends, info is already
                // stored.
                result.set(res);
            }
        };
        query.startQueryWeather(HomeStandIn.USER, 114.06, 22.54);
        home.await("the weather", () -> result.get() != null);
        assertEquals(0, result.get().intValue());
        assertNotNull(info.get());
    }
}
