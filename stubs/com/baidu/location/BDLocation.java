// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation).
package com.baidu.location;

public class BDLocation {

    private final String city;

    private final double latitude;

    private final double longitude;

    BDLocation(String city, double latitude, double longitude) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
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

    /**
     * Only the city here; Baidu's BDLocation gives the full street address.
     */
    public String getAddrStr() {
        return city;
    }

    @Override
    public String toString() {
        return "BDLocation{city=" + city + ", latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
