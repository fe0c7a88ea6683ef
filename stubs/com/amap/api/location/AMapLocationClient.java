// Stand-in for AMap's location client (a device): on the main thread it delivers the platform
// LocationManager's last known fix (GPS, else network), once or every interval, with city and POI name
// from the nearest place of the POI table; error code 12 when there is no fix.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

public class AMapLocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;
    private int mNotificationId;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onLocationChanged(lastFix());
            }
            if (mOption.mOnceLocation) {
                mStarted = false;
            } else if (mStarted) {
                mHandler.postDelayed(this, mOption.mInterval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void startLocation() {
        mStarted = true;
        mHandler.removeCallbacks(mLocate);
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    public void onDestroy() {
        stopLocation();
    }

    /** Locating in the background shows this notification while it lasts. */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        // This stub only posts the notification, unlike AMap, whose client also runs its locating
        // in a foreground service that shows it.
        mNotificationId = notificationId;
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification) {
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(mNotificationId);
        }
    }

    private AMapLocation lastFix() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            AMapLocation none = new AMapLocation(new Location(""));
            none.mErrorCode = 12;
            none.mErrorInfo = "no last known location";
            return none;
        }
        AMapLocation location = new AMapLocation(fix);
        PoiItem place = PoiTable.nearest(new LatLonPoint(fix.getLatitude(), fix.getLongitude()));
        if (place != null) {
            location.mCity = place.getCityName();
            location.mPoiName = place.getTitle();
        }
        return location;
    }
}
