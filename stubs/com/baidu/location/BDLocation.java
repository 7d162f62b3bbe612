// Stand-in for the location SDK's result (the SDK is not available here): a fix from Android's
// LocationManager, with the place names of the Geocoder address when one was found. Coordinates are
// the fix's own (WGS84); there is no city code.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final double latitude, longitude;
    private final String country, province, city, district;

    BDLocation(Location fix, Address address) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        country = address == null ? null : address.getCountryName();
        province = address == null ? null : address.getAdminArea();
        city = address == null ? null : address.getLocality();
        district = address == null ? null : address.getSubLocality();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return null;
    }
}
