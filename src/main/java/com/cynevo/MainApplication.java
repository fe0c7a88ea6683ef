/*
 * Sets up the React Native application process. On startup it records the singleton instance,
 * starts crash reporting, native library loading and xUtils, registers a broadcast receiver for
 * two actions, and attaches a location listener. The ReactNativeHost supplies the JS entry module
 * and the native packages. A static ReactApplicationContext, set from outside through
 * setReactContext, is what sendEventToRn uses to push events to JavaScript. getInstance returns
 * null until onCreate has run.
 */
package com.cynevo;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import cn.jpush.reactnativejpush.JPushPackage;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.lzy.app.reactnative.modules.AnExampleReactPackage;
import com.lzy.app.reactnative.modules.DHBridgeResult;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.tencent.bugly.crashreport.CrashReport;
import com.xb.contactpicker.ReactNativeContacts;

import java.util.Arrays;
import java.util.List;

import org.reactnative.camera.RNCameraPackage;
import org.xutils.x;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Only held here for other code to read and write through the getter and setter; nothing in this
   * class posts to it.
   */
  private Handler MyRnActivityHandler;
  /**
   * Created with the application and registered in onCreate for the "ali_pay" and "access_token"
   * actions; getResultCollector hands out this same receiver.
   */
  private DHBridgeResult resultCollector = new DHBridgeResult();
  private  boolean SHUTDOWN_TOAST = true;    //极光推送参数
  private  boolean SHUTDOWN_LOG = true;      //极光推送参数
   /**
   * 设置获取activity的handler的方法
   */
  public Handler getMyRnActivityHandler() {
    return MyRnActivityHandler;
  }

  public void setMyRnActivityHandler(Handler myRnActivityHandler) {
    MyRnActivityHandler = myRnActivityHandler;
  }


  /**
   * Assigned in onCreate, so it is null before the application has been created.
   */
  private static MainApplication instance;
  public static MainApplication getInstance(){
    return instance;
  }

  public DHBridgeResult getResultCollector() {
    return resultCollector;
  }

  /**
   * Static, so every caller shares one context; the instance setter writes this static field, and
   * sendEventToRn replaces it when it is missing or inactive.
   */
  private static ReactApplicationContext reactContext;
  public ReactApplicationContext getReactContext() {
    return reactContext;
  }
  public void setReactContext(ReactApplicationContext reactContext) {
    MainApplication.reactContext = reactContext;
  }

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, the JS bundle is not fetched from a development server.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Each package registers its native modules or views for JavaScript; the JPush package is
      // built with the two flags declared above.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new RNDeviceInfo(),
          new AnExampleReactPackage(),  //注册供RN调用的原生模块
          new RNFetchBlobPackage(),
          new PickerPackage(),          //添加图片的库
          new SvgPackage(),             //svg图片库
          new RNCameraPackage(),
          new ReactNativeContacts(),    //电话簿相关功能
          new ReactVideoPackage(),
          new JPushPackage(SHUTDOWN_TOAST,SHUTDOWN_LOG)    //极光推送
      );
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";   //调用哪个文件  index.js
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  public MainApplication getApplication(){
    return instance;
  }


  @Override
  public void onCreate() {
    super.onCreate();
    // Stored first so that static lookups through getInstance see this object from here on.
    instance = MainApplication.this;
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    // SoLoader has to be initialised before React Native loads its native libraries.
    SoLoader.init(this, /* native exopackage */ false);
    // xUtils初始化
    x.Ext.init(this);
    x.Ext.setDebug(false); // 关闭debug日志
    // The "access_token" action is the one WXEntryActivity broadcasts after a WeChat login
    // completes.
    IntentFilter resultFilter = new IntentFilter("ali_pay");
    resultFilter.addAction("access_token");
    registerReceiver(resultCollector, resultFilter);
    LocationClient mLocClient =new LocationClient(this);
    // The listener only logs each location it receives; the client is kept only in this local
    // variable.
    BDAbstractLocationListener listener =new BDAbstractLocationListener() {
      @Override
      public void onReceiveLocation(BDLocation bdLocation) {
        Log.e("onReceiveLocation","onReceiveLocation");
      }
    };
    mLocClient.registerLocationListener(listener);
  }

  /**
   * 原生向RN端发送事件
   */
  public static void sendEventToRn (String eventName ,Object params){
    // With no context set yet, or one whose JS runtime is not up yet, the event is dropped: a new
    // context is stored and the method returns without emitting.
    if(reactContext ==null || !reactContext.hasActiveCatalystInstance()){
      reactContext = new ReactApplicationContext(getInstance());
      Log.e("MainApplication","ReactContext is null");
      return;
    }
    // JavaScript subscribers to eventName on the device event emitter receive params.
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName,params);
  }


}
