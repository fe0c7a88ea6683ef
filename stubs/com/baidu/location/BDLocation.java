// Stand-in for Baidu's BDLocation: a fix and its type (61 GPS, 161 network, 62 none to be had).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    int mLocType = TypeCriteriaException;
    double mLatitude;
    double mLongitude;

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
