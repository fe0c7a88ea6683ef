package com.lzy.app.reactnative.modules;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.concurrent.Callable;

/**
 * Settles getCurrentPosition's promise with the first fix: latitude and longitude on a GPS or network
 * fix (then onSuccess runs), a rejection otherwise.
 */
public class MyLocationListener extends BDAbstractLocationListener {

    private Promise promise;
    private Callable<Void> onSuccess;

    public void setPromise(Promise promise) {
        this.promise = promise;
    }

    public void setOnSuccess(Callable<Void> onSuccess) {
        this.onSuccess = onSuccess;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Promise pending = promise;
        promise = null;
        if (pending == null) {
            return;
        }
        int type = location.getLocType();
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
            WritableMap result = new WritableNativeMap();
            result.putDouble("latitude", location.getLatitude());
            result.putDouble("longitude", location.getLongitude());
            pending.resolve(result);
            try {
                onSuccess.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pending.reject(String.valueOf(type), "定位失败");
        }
    }
}
