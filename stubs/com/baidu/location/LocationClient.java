// Stand-in for Baidu's location client (a device): after start() it delivers, on the main thread, the platform
// LocationManager's last known fix (GPS, else network) to its listeners, again every scan span (1000 ms or
// more) until stop(); type 62 when there is no fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            BDLocation location = lastFix();
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            } else {
                mStarted = false;
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mLocate);
        mHandler.post(mLocate);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    /**
     * Reads only the platform's last known fix, GPS before network, with no fresh positioning and
     * no coordinate conversion, unlike Baidu's client, which works out a position itself in the
     * coordinate type set on the option.
     */
    private BDLocation lastFix() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        BDLocation location = new BDLocation();
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        location.mLocType = BDLocation.TypeGpsLocation;
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            location.mLocType = BDLocation.TypeNetWorkLocation;
        }
        if (fix == null) {
            location.mLocType = BDLocation.TypeCriteriaException;
        } else {
            location.mLatitude = fix.getLatitude();
            location.mLongitude = fix.getLongitude();
        }
        return location;
    }
}
