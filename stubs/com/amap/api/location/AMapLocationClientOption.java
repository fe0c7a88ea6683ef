// Stand-in for AMap's AMapLocationClientOption: the options the stand-in client honours are once/interval;
// the others tune a real device's positioning and are taken as given.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean mOnceLocation;
    long mInterval = 2000;

    public void setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setWifiScan(boolean wifiScan) {
    }

    public void setKillProcess(boolean killProcess) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }
}
