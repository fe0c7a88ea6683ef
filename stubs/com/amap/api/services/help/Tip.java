// Stand-in for AMap's Tip: one input suggestion.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String mId;
    private String mName;
    private String mAddress;
    private String mDistrict;
    private LatLonPoint mPoint;

    public String getPoiID() {
        return mId;
    }

    public void setID(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    public void setPostion(LatLonPoint point) {
        mPoint = point;
    }
}
