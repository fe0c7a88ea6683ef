/*
 * Connects the shared Location singleton to an AMap map. It registers itself both as a location
 * listener and as the map's LocationSource, so activating the layer starts updates and
 * deactivating it destroys the shared client. Each fix goes to an optional caller listener. Fixes
 * with a POI name become the current location, and the first successful one after that is pushed
 * to the map's location layer and centres the camera. From then on, only the caller listener is
 * notified.
 */
package com.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public class LocationMap implements LocationSource,Location.LocationListen {

    private OnLocationChangedListener mListener;

    private Location location ;

    private AMap mAmap;

    private LocationListen locationListen;

    private AMapLocation nowLocation;

    private Context context;

    private boolean isLocationCenter = true;

    private boolean isFirst = true;

    /**
     * Registers with isMustAdress false; when isOnce is true and a recent cached fix exists, that
     * fix is delivered once and nothing is registered.
     */
    private LocationMap(Context context, AMap aMap, LocationListen locationListen,boolean isOnce) {
        this.context = context;
        this.mAmap = aMap;
        // Assigned first, so that a recent cached fix reaching location() right away is seen too.
        this.locationListen = locationListen;
        this.location = Location.getInstance().addLocationListener(this,isOnce,false);
        // The layer is kept off while the source and style are set; showPoint turns it on last.
        mAmap.setMyLocationEnabled(false);
        mAmap.setLocationSource(this);
        showPoint();
    }

    private LocationMap(Context context, AMap aMap) {
        this(context, aMap, null);
    }

    private LocationMap(Context context, AMap aMap, LocationListen locationListen) {
        this(context, aMap, locationListen, false);
    }
    
    public boolean isLocationCenter() {
        return isLocationCenter;
    }

    public void setLocationListen(LocationListen locationListen) {
        this.locationListen = locationListen;
    }

    public LocationListen getLocationListen() {
        return locationListen;
    }

    public static LocationMap getLocationMap(Context context, AMap aMap) {
        return new LocationMap(context, aMap);
    }

    public static LocationMap getLocationMap(Context context, AMap aMap,LocationListen locationListen) {
        return new LocationMap(context, aMap, locationListen);
    }

    public static LocationMap getLocationMap(Context context, AMap aMap, boolean isOnce, LocationListen locationListen) {
        return new LocationMap(context, aMap, locationListen,isOnce);
    }


    // 显示地图上的点
    private void showPoint() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.showMyLocation(true);

        // Zero stroke width and a transparent fill keep the accuracy circle from showing.
        myLocationStyle.strokeWidth(0);
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);

        mAmap.setMyLocationStyle(myLocationStyle);
        //进行地图显示
        mAmap.setMyLocationEnabled(true);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        location.start();
    }

    @Override
    public void deactivate() {
        // The shared client is destroyed and nulled; a later activate restarts it only if
        // Location.getInstance has rebuilt it in between.
        mListener = null;
        location.onDestory();
    }

    @Override
    public void location(AMapLocation location) {
        // Only fixes with a POI name replace nowLocation, so it can lag behind the latest fix.
        if(!TextUtils.isEmpty(location.getPoiName())){
            nowLocation = location;
        }
        if (locationListen != null)
            locationListen.location(location);
        // Once the first centring has happened, only the caller listener gets further fixes.
        if(!isLocationCenter)return;
        if (location != null && location.getErrorCode() == 0) {
            // Example: if the first fix has no POI name, nowLocation stays null, isLocationCenter
            // stays true and showLocation does nothing, so centring waits for a named fix.
            if (nowLocation != null){
                isLocationCenter = false;
                if (mListener != null)
                    mListener.onLocationChanged(nowLocation);
            }

            showLocation();
        } else {
            String errText = "定位失败," + location.getErrorCode()+ ": " + location.getErrorInfo();
            //定位失败
            Log.e("AmapErr",errText);
        }
    }

    public AMapLocation getNowLocation (){
        return nowLocation;
    }

    /**
     * changeLatLng moves only the camera centre and keeps the current zoom.
     */
    public void showLocation(){
        if (nowLocation!=null)
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(nowLocation.getLatitude(), nowLocation.getLongitude())));
    }


    public interface LocationListen{
        void location(AMapLocation location);
    }
}
