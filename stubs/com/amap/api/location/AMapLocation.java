// Stand-in for AMap's AMapLocation: a platform fix with AMap's error code and reverse-geocoded city and POI name.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int mErrorCode;
    String mErrorInfo = "success";
    String mCity;
    String mPoiName;

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getCity() {
        return mCity;
    }

    public String getPoiName() {
        return mPoiName;
    }
}
