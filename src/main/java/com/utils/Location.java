/*
 * Wraps one AMap location client in a lazily created singleton that asks for continuous
 * high-accuracy fixes every 2000 ms, with background location shown through a notification.
 * Callers register listeners with addLocationListener. Each successful fix is cached and passed to
 * the registered listeners; address-only listeners skip fixes without a POI name, and one-shot
 * listeners are removed after their first delivery. A fix cached within the last five seconds is
 * handed out at once on registration. onDestory tears the client down and nulls it, and
 * getInstance rebuilds it on the next call.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vellerio.R;
import com.cynevo.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class Location implements AMapLocationListener {

	private AMapLocationClient  mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private List<ListenCls> listenClses;

	private static Location location;
	private AMapLocation lastLocation  = null;
	/**
	 * Milliseconds at which lastLocation was stored; the initial 0 always counts as stale in
	 * isLocationUse.
	 */
	private long lastTime = 0;

	private AMapLocation lastLocation4Adress  = null;
	private long lastTime4Adress = 0;

	/**
	 * In seconds, compared against a whole-second age.
	 */
	private static final int TIME_BETWEEN = 5 ;
	private static final String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";
	private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

	/**
	 * Private: the single instance is made only through getInstance.
	 */
	private Location(){
		listenClses = new ArrayList<>();
		init();
	}

	private void init(){
		mlocationClient = new AMapLocationClient(MainApplication.getInstance());//初始化定位

		mLocationOption = new AMapLocationClientOption();//初始化定位参数

		//设置定位回调监听
		mlocationClient.setLocationListener(this);
		//设置为持续定位
		mLocationOption.setOnceLocation(false);

		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		//设置为高精度定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		// 强制刷新WIFI
		mLocationOption.setWifiScan(true);
		mLocationOption.setKillProcess(false);


		// 关闭缓存机制
		mLocationOption.setLocationCacheEnable(false);

		mLocationOption.setGpsFirst(true);

		//给定位客户端对象设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// Uses notification id 2001; buildNotification creates the channel on Android 8.0 and
		// later before building.
		mlocationClient.enableBackgroundLocation(2001, buildNotification());
	}

	/**
	 * A ListenCls defaults to isOnce true and isMustAdress false, so this overload's listener is
	 * dropped after its first fix; it gets no cached fix and has no duplicate check.
	 */
	public Location addLocationListener(LocationListen listen){
		ListenCls listenCls = new ListenCls();
		listenCls.listen = listen;
		listenClses.add(listenCls);
		return this;
	}
	/**
	 * Does nothing once onDestory has nulled the client, or while the client is already running.
	 */
	public void start(){
		if(mlocationClient != null && !mlocationClient.isStarted())
			mlocationClient.startLocation();
	}

	/**
	 * Example: with isOnce true and a fix cached 3 s ago, the listener is called now and never
	 * registered. With isOnce false, it gets the cached fix and is also registered for later
	 * fixes.
	 */
	public Location addLocationListener(LocationListen listen,boolean isOnce, boolean isMustAdress){
		//使用5秒之内的定位
		AMapLocation aMapLocation = getLocationUse(isMustAdress);
		if(aMapLocation!=null){
			listen.location(aMapLocation);
			if(isOnce)
			   return this;
		}
		// Duplicates are found by reference; an existing registration keeps its earlier flags.
		if(getListenCls(listen)!=null)
			return this;

		ListenCls listenCls = new ListenCls();
		listenCls.listen = listen;
		listenCls.isMustAdress = isMustAdress;
		listenCls.isOnce = isOnce;
		listenClses.add(listenCls);
		return this;
	}

	private ListenCls getListenCls( LocationListen listen){
		if (listenClses!=null){
			for(ListenCls listenCls : listenClses){
				if(listenCls.listen == listen){
						return listenCls;
				}
			}
		}
		return null;
	}

	public void removeLocationListener(LocationListen listen){
		ListenCls listenCls = getListenCls(listen);
		if (listenCls != null)
		    remove(listenCls);
	}

	/**
	 * ListenCls does not override equals, so removal matches the same object only.
	 */
	private void remove(ListenCls listenCls){
		if(listenClses!=null){
			listenClses.remove(listenCls);
		}
		if(listenClses == null){
			int size = listenClses.size();
		}
	}

	/**
	 * If onDestory nulled the client, init builds a new client and notification on the same
	 * instance, and the registered listeners are kept.
	 */
	public static Location getInstance(){
		if (location == null){
			location  = new Location();
		}
		if (location.mlocationClient == null){
			location.init();
		}
		return location;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			// Error code 0 means success; failed fixes are neither cached nor delivered.
			if (aMapLocation.getErrorCode() == 0) {
				//解析定位结果

				lastLocation = aMapLocation;
				lastTime = System.currentTimeMillis();

				// Only fixes that carry a POI name refresh the address cache used by address-only
				// listeners.
				if(!TextUtils.isEmpty(aMapLocation.getPoiName())){
					lastLocation4Adress = aMapLocation;
					lastTime4Adress = System.currentTimeMillis();
				}

				if (listenClses != null ){
					// A copy, so that once-listeners can be removed while the others still get this fix.
					for (ListenCls listenCls : new ArrayList<>(listenClses)) {
						// An address-only once-listener stays registered until a fix with a POI
						// name arrives.
						if(listenCls.isMustAdress){
							if(!TextUtils.isEmpty(aMapLocation.getPoiName())){
								listen(listenCls,aMapLocation);
							}
						}else {
							listen(listenCls,aMapLocation);
						}
					}
				}
			}
		}
	}

	private void listen(ListenCls listenCls,AMapLocation location){
		if (listenCls.listen != null){
			listenCls.listen.location(location);
			if(listenCls.isOnce){
				// Removing here during delivery works because onLocationChanged iterates over a
				// copy of the list.
				remove(listenCls);
			}
		}
	}

	private AMapLocation getLocationUse(boolean isMustAdress){
		long now = System.currentTimeMillis();
		if (isMustAdress){
			if (isLocationUse(now,lastTime4Adress)){
				return lastLocation4Adress;
			}
		}else{
			if (isLocationUse(now,lastTime)){
				return lastLocation;
			}
		}
		return null;
	}

	private boolean isLocationUse(long now ,long lastTime){
		// Integer division: an age of 5999 ms gives 5, which is still usable, and 6000 ms gives 6,
		// which is stale.
		if((now - lastTime)/1000>TIME_BETWEEN ){
			return false;
		}
		return true;
	}

	/**
	 * Nulling the client makes start a no-op until getInstance calls init again.
	 */
	public void onDestory(){
		if (mlocationClient != null){
			mlocationClient.stopLocation();//停止定位
			mlocationClient.onDestroy();//销毁定位客户端。
			mlocationClient.disableBackgroundLocation(true);
		}
		mlocationClient = null;
	}
	
	/**
	 * Keeps the channel from being created more than once per instance; the package name serves as
	 * the channel id.
	 */
	boolean isCreateChannel = false;

	private NotificationManager notificationManager = null;
	@SuppressLint("NewApi")
	private Notification buildNotification() {

		Notification.Builder builder = null;
		Notification notification = null;

		Context context =  MainApplication.getInstance();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (null == notificationManager) {
				notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			}
			String channelId = context.getPackageName();
			if(!isCreateChannel) {
				NotificationChannel notificationChannel = new NotificationChannel(channelId,
						NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
				notificationChannel.enableLights(true);
				notificationChannel.setLightColor(Color.BLUE);
				notificationChannel.setShowBadge(true);
				notificationManager.createNotificationChannel(notificationChannel);
				isCreateChannel = true;
			}
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle("好又省")
				.setContentText("正在定位")
				.setWhen(System.currentTimeMillis());

		// build() exists from API 16; older releases use getNotification().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
		} else {
			notification = builder.getNotification();
		}
		return notification;
	}

	public interface LocationListen{
		void location(AMapLocation location);
	}

	class ListenCls{
		public LocationListen listen;
		public boolean isOnce = true;
		public boolean isMustAdress = false;
	}
}
