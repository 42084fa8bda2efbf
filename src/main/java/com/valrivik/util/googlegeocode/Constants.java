package com.valrivik.util.googlegeocode;

/**
 * Defines app-wide constants.
 */
public final class Constants {

    /**
     * Prefix for every key below, e.g. RECEIVER becomes "com.socketplus.RECEIVER"; sender and
     * receiver must read the same constants or extras will not match.
     */
    public static final String PACKAGE_NAME = "com.socketplus";

    /**
     * The results output for the geocoder.
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";

    /**
     * The fetch address output from the fetch address intent service.
     */
    public static final String RESULT_ADDRESS = PACKAGE_NAME + ".RESULT_ADDRESS";

    /**
     * The app location data passed to the address service.
     */
    public static final String LOCATION_NAME_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_NAME_DATA_EXTRA";
    /**
     * Latitude and longitude go as separate extras and belong with USE_ADDRESS_LOCATION; the name
     * extra belongs with USE_ADDRESS_NAME.
     */
    public static final String LOCATION_LATITUDE_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_LATITUDE_DATA_EXTRA";
    public static final String LOCATION_LONGITUDE_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_LONGITUDE_DATA_EXTRA";

    /**
     * The app type of location fetch, reverse geocode or forward geocode.
     */
    public static final String FETCH_TYPE_EXTRA = PACKAGE_NAME + ".FETCH_TYPE_EXTRA";

    /**
     * Fetch type that uses the location name.
     */
    public static final int USE_ADDRESS_NAME = 1;

    /**
     * Fetch type that uses the location coordinates.
     */
    public static final int USE_ADDRESS_LOCATION = 2;

    /**
     * The result code for success
     */
    public static final int SUCCESS_RESULT = 0;

    /**
     * The result code for error
     */
    public static final int FAILURE_RESULT = 1;

    /**
     * The result data key for geocode result
     */
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
}
