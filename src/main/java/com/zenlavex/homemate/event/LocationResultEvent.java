/*
 * Holds the place names, coordinates and result code of a location lookup; unlike the reply events
 * it has no cmd or serial.
 */
package com.zenlavex.homemate.event;

/**
 * 定位结果
 */
public class LocationResultEvent {

    /**
     * Country, state and city are stored as given, with no check for null.
     */
    private String country;
    private String state;
    private String city;
    private double latitude;
    private double longitude;
    /**
     * 定位结果, 0 is success
     */
    private int result;

    /**
     * Takes longitude before latitude, the reverse of the field and getter order, so callers must
     * pass longitude fifth-to-last and latitude next.
     */
    public LocationResultEvent(String country, String state, String city, double longitude, double latitude, int result) {
        this.country = country;
        this.state = state;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
        this.result = result;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "LocationResultEvent{country='" + country + "', state='" + state + "', city='" + city
                + "', latitude=" + latitude + ", longitude=" + longitude + ", result=" + result + '}';
    }
}
