/*
 * One test runs the location path from presenter to upload. It saves a user, grants fine location
 * and sets a last-known GPS position, then calls LocationPresenter.location(). Robolectric only
 * records started services, so the test takes the recorded intent and creates and starts
 * LocationService itself. PlaceGeocoder gives every position the same address. The test then waits
 * until LocationCache marks the user's location as uploaded to PlatformStandIn. The view callbacks
 * record any forbid or fail notice, and the test expects none.
 */
package com.zenlavex.homemate.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.sharedPreferences.LocationCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.platform.PlatformStandIn;

/**
 * Location of the main screen against the stand-in's location service: the presenter starts the
 * location service, which names the place of the phone's last position, and the presenter uploads
 * it for the user; the stand-in's acceptance marks the user's location as uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocationPresenterTest.MainProcessApp.class, shadows = LocationPresenterTest.PlaceGeocoder.class)
public class LocationPresenterTest {

    /** The app in its own process (the host's process has no /proc/<pid>/cmdline to tell it). */
    public static class MainProcessApp extends ViHomeApplication {
        @Override
        protected boolean isHomeMateProcess() {
            return true;
        }
    }

    /** The phone's geocoder: every position lies in one city. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Replaces Geocoder for every test in this class. It ignores the coordinates and
         * maxResults and always returns one address with country, admin area and locality set, so
         * naming the place needs no geocoding backend.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("China");
            address.setAdminArea("Guangdong");
            address.setLocality("Shenzhen");
            return Collections.singletonList(address);
        }
    }

    private PlatformStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new PlatformStandIn();
        standIn.start(0);
        System.setProperty("homemate.web.url", standIn.url());
    }

    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty("homemate.web.url");
    }

    @Test
    public void thePlaceOfThePhoneIsUploadedForTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The saved user name and the current user id "demo-id" are what the upload is made for.
        // The upload flag is later read under that same id.
        UserCache.saveUser(app, "demo", "62cc2d8b4bf2d8728120d052163a77df", true);
        UserCache.setCurrentUserId(app, "demo-id");
        // Granted first so the run gets past the permission step. An onLocationPermissionForbid
        // call would add "forbid" to told and fail the final check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(22.54);
        position.setLongitude(114.06);
        position.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The provider is enabled and given a last-known position (22.54, 114.06) with the current
        // time, so the service has a position to name at once.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);

        // Holds the name of each view callback that fires. Staying empty proves neither the forbid
        // nor the fail path ran.
        final List<String> told = new ArrayList<String>();
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LocationPresenter presenter = new LocationPresenter(main, new LocationContract.View() {
            @Override
            public void onLocationPermissionForbid() {
                told.add("forbid");
            }

            @Override
            public void onLocationFail(int errorCode) {
                told.add("fail");
            }
        });
        presenter.location();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1 on the intent the
        // presenter sent, which stands in for the start Android would perform.
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);

        // Polls as the ad test does: up to 500 rounds of 20 ms, idling the main looper so queued
        // callbacks and the upload's result get handled.
        for (int i = 0; i < 500 && !LocationCache.getUploadFlag(app, "demo-id"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LocationCache.getUploadFlag(app, "demo-id"));
        assertTrue(told.isEmpty());
        // Stops the presenter's location work after the checks.
        presenter.stopLocation();
    }
}
