/*
 * Exposes native Android services to React Native JavaScript under the module name
 * "BridgeAndroid": toasts, splash hiding, update checks, one-shot location fixes, WeChat share,
 * pay and login, Alipay, launcher badges, app info, cache sizes, device identifiers and handing
 * coordinates to a navigation app. Some methods pass their Promise to the application's result
 * collector, which is later settled from elsewhere or rejected here on failure; others resolve the
 * Promise directly. State shared across calls lives in static fields: the most recent React
 * context and a lazily created WeChat API handle. Static fields of Common carry data to other
 * screens and receivers.
 */
package com.lzy.app.reactnative.modules;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.TalviVo.TalviVoActivity;
import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.callandchargemodule.Activity.DashBoardActivityNew;
import com.example.callandchargemodule.Bean.Common;
import com.example.callandchargemodule.Utils.MobileUtil;
import com.example.callandchargemodule.Utils.OrderInfoUtil2_0;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.http.HttpClient;
import com.lzy.app.reactnative.Utils.LocationConvertUtil;
import com.lzy.app.reactnative.dialog.SplashScreen;
import com.lzy.app.update.UpdateApk;
import com.lzy.app.utils.MIUIUtils;
import com.vellerio.R;
import com.cynevo.MainApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class BridgeModule extends ReactContextBaseJavaModule {
    /**
     * Static and reassigned by every constructor call, so getReactContext and hasPermission always
     * see the most recently created module's context; it is null until the first construction.
     */
    private static ReactApplicationContext reactContext = null;

    /**
     * Keys under which getConstants exports Toast durations, so JavaScript can pass
     * BridgeAndroid.SHORT or BridgeAndroid.LONG as the duration argument of show.
     */
    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";
    private static BridgeModule instance;
    /**
     * Static, so one WeChat API handle is shared by all instances. Each link-share method creates
     * and registers it on first use and reuses it afterwards.
     */
    private static IWXAPI mWxApi;

    private MIUIUtils miuiUtils = new MIUIUtils();

    /**
     * Created by initBaiduMap from the constructor. getCurrentPosition starts it, and the success
     * callback installed on myListener stops it again.
     */
    public LocationClient mLocationClient = null;
    /**
     * One listener serves every location request. Each getCurrentPosition call hands it the
     * Promise and the stop callback for that request.
     */
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * initBaiduMap runs before reactContext is stored, and tm is filled here, so getImei can rely
     * on tm being set whenever the module exists.
     */
    public BridgeModule(ReactApplicationContext context) {
        super(context);
        initBaiduMap(context);
        reactContext = context;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static ReactApplicationContext getReactContext() {
        return reactContext;
    }

    /**
     * Builds the location client and registers myListener on it. The client uses high-accuracy
     * mode, bd09ll coordinates, a 1000 ms request interval and GPS. Because requests repeat while
     * the client is started, getCurrentPosition relies on the listener's success callback to stop
     * it after a fix.
     */
    private void initBaiduMap(ReactApplicationContext context){
        mLocationClient = new LocationClient(context);     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode. Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系，配合百度地图使用bd09ll
        int span=1000;
        option.setScanSpan(span);//设置发起定位请求的间隔，单位ms
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当GPS有效时输出GPS结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        // 5 * 60 * 1000 = 300000 ms, which is five minutes of WiFi scan cache.
        option.setWifiCacheTimeOut(5*60*1000);//WiFi缓存有效期，超出有效期会先重新扫描WiFi再定位
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }

    @Override
    public String getName() {
        // 注意以BridgeAndroid来调用Android的Java代码, 这个名字必须正确
        return "BridgeAndroid";
    }

    /**
     * Maps SHORT to Toast.LENGTH_SHORT and LONG to Toast.LENGTH_LONG. React Native exposes these
     * on the JavaScript module object when it is created.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }

    /**
     * duration is passed straight to Toast.makeText, so callers should use one of the two
     * constants exported by getConstants.
     */
    @ReactMethod
    public void show(String message, int duration) {
        Toast.makeText(getReactApplicationContext(), message, duration).show();
    }

    @ReactMethod
    public void callHideSplash(){
        SplashScreen.hide(getCurrentActivity());
    }

    /**
     * The Promise goes to the application's result collector before the update flow starts. This
     * method never settles it itself; whatever finishes the update flow must settle it through the
     * collector.
     */
    @ReactMethod
    public void checkAppUpdateVersion(Promise promise){
        final Activity currentActivity = getCurrentActivity();
        MainApplication.getInstance().getResultCollector().setup(promise);
        UpdateApk.updateAPK(currentActivity);
    }

    /**
     * Same hand-off as checkAppUpdateVersion, except that it calls UpdateApk.check. The Promise is
     * settled later through the collector, not here.
     */
    @ReactMethod
    public void checkAppUpdate(Promise promise){
        final Activity currentActivity = getCurrentActivity();
        MainApplication.getInstance().getResultCollector().setup(promise);
        UpdateApk.check(currentActivity);
    }

    @ReactMethod
    public void callUpdateDownload(Promise promise){
        final Activity currentActivity = getCurrentActivity();
        UpdateApk.startDownload(currentActivity);
    }


    /**
     * Order matters: the Promise and the stop callback go to the shared listener before the client
     * starts, so the first fix has a Promise to settle. The callback reads mLocationClient when it
     * runs, so it stops whichever client is current, including one rebuilt just below.
     */
    @ReactMethod
    public void getCurrentPosition(Promise promise){
        final Activity currentActivity = getCurrentActivity();
        myListener.setPromise(promise);
        myListener.setOnSuccess(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                mLocationClient.stop();
                return null;
            }
        });
        // mLocationClient is normally built in the constructor; this re-creates it if it has been
        // cleared, so the start call below has a client.
        if(mLocationClient==null){
            initBaiduMap(getReactApplicationContext());
        }
        Log.i("getCurrentPosition","getCurrentPosition");
        mLocationClient.start();
    }

     /*
        SendMessageToWX.Req.WXSceneSession：朋友列表 0
        SendMessageToWX.Req.WXSceneTimeline：朋友圈  1
        SendMessageToWX.Req.WXSceneFavorite：微信收藏  2
    */

    @ReactMethod
    public void callShareWechart(ReadableMap args, Promise promise){
        // Shares a link to a WeChat chat (scene WXSceneSession) through MobileUtil.shareWechat.
        // url stays null when args has no "url" key.
        final Activity currentActivity = getCurrentActivity();

        String title = "";
        String desc = "";
        String url = null;
        int scene = SendMessageToWX.Req.WXSceneSession;
        if(args.hasKey("title")){
            title = args.getString("title");
        }
        if(args.hasKey("desc")){
            desc = args.getString("desc");
        }
        if(args.hasKey("url")){
            url = args.getString("url");
        }
        MobileUtil.shareWechat(currentActivity, url, scene);
    }

    @ReactMethod
    public void callShareWechartToTimeline(ReadableMap args, Promise promise){
        // Same as callShareWechart, but uses scene WXSceneTimeline, so the link goes to the WeChat
        // timeline.
        final Activity currentActivity = getCurrentActivity();

        String title = "";
        String desc = "";
        String url = null;
        int scene = SendMessageToWX.Req.WXSceneTimeline;
        if(args.hasKey("title")){
            title = args.getString("title");
        }
        if(args.hasKey("desc")){
            desc = args.getString("desc");
        }
        if(args.hasKey("url")){
            url = args.getString("url");
        }
        Log.e("测试","回调的url="+url);
        MobileUtil.shareWechat(currentActivity, url, scene);
    }

    @ReactMethod
    public void callShareWechartForLink(ReadableMap args, Promise promise){
        // Builds the WeChat webpage message here instead of going through MobileUtil. title, desc
        // and url each stay null when their key is missing from args. The message goes to a chat
        // (WXSceneSession) with the launcher icon as its thumbnail.
        final Activity currentActivity = getCurrentActivity();
        String title = null;
        String desc = null;
        String url = null;
        String pic = null;
        int scene = SendMessageToWX.Req.WXSceneSession;
        if(args.hasKey("title")){
            title = args.getString("title");
        }
        if(args.hasKey("desc")){
            desc = args.getString("desc");
        }
        if(args.hasKey("url")){
            url = args.getString("url");
        }
        if(args.hasKey("pic")){
            pic = args.getString("pic");
        }

        // The handle is created with HttpClient.APP_ID and registered only once. Because mWxApi is
        // static, later calls and other instances skip this block.
        if(mWxApi==null){
            mWxApi = WXAPIFactory.createWXAPI(currentActivity, HttpClient.APP_ID, true);
            mWxApi.registerApp(HttpClient.APP_ID);

        }

        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = url;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(web);

        msg.title = title;
        msg.description = desc;

        // bitmapToByte recycles this bitmap after compressing it, so it must not be used after the
        // next line.
        Bitmap thumb = BitmapFactory.decodeResource(currentActivity.getResources(), R.drawable.ic_launcher);

        msg.thumbData = bitmapToByte(thumb);

        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current milliseconds; at millis 1234 it
        // is "webpage1234".
        sendReq.transaction = buildTransaction("webpage");
        sendReq.message = msg;
        sendReq.scene = scene;

        mWxApi.sendReq(sendReq);
    }

    @ReactMethod
    public void callShareWechartToTimelineForLink(ReadableMap args, Promise promise){
        // Identical to callShareWechartForLink except that the scene is WXSceneTimeline.
        final Activity currentActivity = getCurrentActivity();
        String title = null;
        String desc = null;
        String url = null;
        String pic = null;
        int scene = SendMessageToWX.Req.WXSceneTimeline;
        if(args.hasKey("title")){
            title = args.getString("title");
        }
        if(args.hasKey("desc")){
            desc = args.getString("desc");
        }
        if(args.hasKey("url")){
            url = args.getString("url");
        }
        if(args.hasKey("pic")){
            pic = args.getString("pic");
        }

        Log.e("测试","回调的url="+url);

        if(mWxApi==null){
            mWxApi = WXAPIFactory.createWXAPI(currentActivity, HttpClient.APP_ID, true);
            mWxApi.registerApp(HttpClient.APP_ID);

        }

        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = url;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(web);

        msg.title = title;
        msg.description = desc;

        Bitmap thumb = BitmapFactory.decodeResource(currentActivity.getResources(), R.drawable.ic_launcher);

        msg.thumbData = bitmapToByte(thumb);

        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        sendReq.transaction = buildTransaction("webpage");
        sendReq.message = msg;
        sendReq.scene = scene;

        mWxApi.sendReq(sendReq);
    }

    @ReactMethod
    public void callShareWecharForImgs(ReadableMap args, Promise promise){
        // pic is a comma-separated list of image locations. "a.png,b.png" gives two entries, and
        // no "pic" key gives an empty array. String.split drops trailing empty strings, so "a,b,"
        // gives two entries, while "a,,b" keeps an empty middle entry.
        final Activity currentActivity = getCurrentActivity();

        String title = null;
        String desc = null;
        String url = null;
        if(args.hasKey("title")){
            title = args.getString("title");
        }
        if(args.hasKey("desc")){
            desc = args.getString("desc");
        }
        if(args.hasKey("url")){
            url = args.getString("url");
        }
        String pic = null;
        if(args.hasKey("pic")){
            pic = args.getString("pic");
        }

        String[] imgArr = pic == null ? new String[0] : pic.split(",");
        MobileUtil.shareImgs(currentActivity, title, desc, imgArr);
    }

    /**
     * Encodes the bitmap as PNG; PNG is lossless, so the quality of 100 is ignored. The bitmap is
     * recycled afterwards, so the caller gives up the input bitmap.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        byte[] bytes;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        bitmap.recycle();
        bytes = os.toByteArray();
        try{
            os.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * A null type yields just the millisecond timestamp, for example "1234"; otherwise the type is
     * prefixed, for example "webpage1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The Promise goes to the result collector first, so a failure here and a payment result
     * reported elsewhere both settle it in the same place. "data" must be a JSON string holding
     * mch_id, prepay_id and nonce_str.
     */
    @ReactMethod
    public void callWechartPay(ReadableMap args, Promise promise){
        final Activity currentActivity = getCurrentActivity();

        MainApplication.getInstance().getResultCollector().setup(promise);

        // 商户号
        String mch_id = "";
        // 预支付交易会话ID
        String prepay_id = "";
        // 随机字符串
        String nonce_str = "";

        String data = null;
        if(args.hasKey("data")){
            data = args.getString("data");
        }

        try{
            JSONObject payObj = new JSONObject(data);
            mch_id = payObj.getString("mch_id");
            prepay_id = payObj.getString("prepay_id");
            nonce_str = payObj.getString("nonce_str");
            MobileUtil.sendToWeChatPay(currentActivity, mch_id, prepay_id, nonce_str);
        }catch(Exception e){
            MainApplication.getInstance().getResultCollector().reject("wechat_pay", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Parses biz_content and notify_url from the JSON in "data", builds and signs the order
     * string, then runs PayTask.payV2 on a new thread. payV2 returns its result map directly, so
     * it waits until payment finishes. Only exceptions thrown before the thread starts reject the
     * Promise here.
     */
    @ReactMethod
    public void callAliPay(ReadableMap args, Promise promise){
        final Activity activity = getCurrentActivity();
        MainApplication.getInstance().getResultCollector().setup(promise);

        try{
            // 业务方传入的参数
            String data = null;
            if(args.hasKey("data")){
                data = args.getString("data");
            }
            Log.e("获取了数据","返回的数据="+data);

            JSONObject payObj = new JSONObject(data);
            // 支付宝应用ID
            String mch_id    = "";
            // 异步通知地址
            String notify_url = "";

            String biz_content           = payObj.getString("biz_content");
            String notify_url1           = payObj.getString("notify_url");

            mch_id        = "YOUR_ALIPAY_APP_ID";
            notify_url        = notify_url1;

            Context context = this.getReactApplicationContext();
            String ailpay_is_rsa2 = context.getResources().getString(R.string.ailpay_is_rsa2);
            // Only the exact string "1" selects RSA2; "0", "true" or an empty string all give
            // false.
            boolean is_rsa2 = ailpay_is_rsa2.equals("1");

            Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(mch_id, is_rsa2, biz_content, notify_url);
            String sign = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

            // The order string is the encoded parameters, then "&", then the signature string from
            // getSign, for example "a=1&b=2" plus "&" plus the signature part.
            final String orderInfo = OrderInfoUtil2_0.buildOrderParam(params) + "&" + OrderInfoUtil2_0.getSign(params, sign, is_rsa2);

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    // The result is stored in the static Common.ali_result before the "ali_pay"
                    // broadcast, so a receiver of that broadcast can read it.
                    Common.ali_result = result;

                    Intent aliPay = new Intent("ali_pay");
                    activity.sendBroadcast(aliPay);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }catch(Exception e){
            Log.e("程序出错了","出错的地方="+e.getMessage());
            MainApplication.getInstance().getResultCollector().reject("ali_pay", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Stores the caller's mobile number and the agent id resource in static Common fields before
     * starting DashBoardActivityNew, so both are already in place when that activity is launched.
     */
    @ReactMethod
    public void callToCallPage(ReadableMap args, Promise promise){
        final Activity currentActivity = getCurrentActivity();

        String mobile = null;
        if(args.hasKey("mobile")){
            mobile = args.getString("mobile");
        }

        String uid = null;
        if(args.hasKey("uid")){
            uid = args.getString("uid");
        }
        Context context = this.getReactApplicationContext();
        String appAgentId = context.getResources().getString(R.string.app_agent_id);

        Common.iMyPhoneNumber = mobile;
        Common.iAgentId = appAgentId;
        Intent intent = new Intent(currentActivity, DashBoardActivityNew.class);
        currentActivity.startActivity(intent);
    }

    /**
     * Collects app metadata into one map and resolves the Promise with it. The logo is the
     * launcher icon as Base64 PNG. The version name and code are literals in this method rather
     * than values read from the package, so they must be edited here to change.
     */
    @ReactMethod
    public void callAppInfo(Promise promise){
        Bitmap logoBitmap = BitmapFactory.decodeResource(this.getReactApplicationContext().getResources(),
                R.drawable.ic_launcher);
        String appLogo = bitmapToBase64(logoBitmap);
        WritableMap result = new WritableNativeMap();
        ////////////// 填写版本信息
        Context ctx = this.getReactApplicationContext();

        String versionName = "2.0.2";
        result.putString("versionName", versionName);

        int versionCode = 1;
        result.putInt("versionCode", versionCode);

        String appName = ctx.getResources().getString(R.string.app_name);
        result.putString("appName", appName);
        result.putString("appLogo", appLogo);

        // getColor returns ARGB. For 0xFF3F51B5, toHexString gives "ff3f51b5", and substring(2)
        // drops the alpha digits, giving "#3f51b5".
        String themeColorPrimary = "#"+ Integer.toHexString(ctx.getResources().getColor(R.color.colorPrimary)).substring(2);
        result.putString("themeColorPrimary", themeColorPrimary);

        String appAgentId = ctx.getResources().getString(R.string.app_agent_id);
        result.putString("appAgentId", appAgentId);

        String appApiKeyWeizhi = ctx.getResources().getString(R.string.app_api_key_weizhi);
        result.putString("appApiKeyWeizhi", appApiKeyWeizhi);

        String appApiKeyYhsc = ctx.getResources().getString(R.string.app_api_key_yhsc);
        result.putString("appApiKeyYhsc", appApiKeyYhsc);

        String appApiDomainWeizhi = ctx.getResources().getString(R.string.app_api_domain_weizhi);
        result.putString("appApiDomainWeizhi", appApiDomainWeizhi);

        String appApiDomainYhsc = ctx.getResources().getString(R.string.app_api_domain_yhsc);
        result.putString("appApiDomainYhsc", appApiDomainYhsc);

        String appAgentWebSite = ctx.getResources().getString(R.string.app_agent_website);
        result.putString("appAgentWebSite", appAgentWebSite);

        String appAgentQrcodeText = ctx.getResources().getString(R.string.app_agent_qrcode_text);
        result.putString("appAgentQrcodeText", appAgentQrcodeText);

        String isShowTravelArea = ctx.getResources().getString(R.string.is_show_travel_area);
        result.putString("isShowTravelArea", isShowTravelArea);

        // iOS审核标记，Android端固定为0
        String isCheckEx = "0";
        result.putString("isCheckIosReview", isCheckEx);


        String appApiDomainTravel = ctx.getResources().getString(R.string.app_api_domain_travel);
        result.putString("appApiDomainTravel", appApiDomainTravel);

        String appApiKeyTravel = ctx.getResources().getString(R.string.app_api_key_travel);
        result.putString("appApiKeyTravel", appApiKeyTravel);

        String appFrame = ctx.getResources().getString(R.string.app_frame);
        result.putString("appFrame", appFrame);


        ////////////// 填写新旧版本之间不兼容的缓存
        SharedPreferences app = ctx.getSharedPreferences(
                "userinfo",
                Context.MODE_PRIVATE
        );
        // Reads "uid" from the "userinfo" preferences, or "" when the key is absent. After
        // callAppLogout runs it is also "", because logout stores an empty string.
        String oldVerStorageUid = app.getString("uid", "");
        result.putString("oldVerStorageUid", oldVerStorageUid);

        promise.resolve(result);
    }

    /**
     * Reports the total size in bytes of the directory at "path", as a string under the key
     * "size". With no "path" key the path is "", whose listing is null, so the result is "0".
     */
    @ReactMethod
    public void callCacheSize(ReadableMap args, Promise promise){
        final Activity currentActivity = getCurrentActivity();
        String path = "";
        if(args.hasKey("path")){
            path = args.getString("path");
        }
        File pathFile = new File(path);

        long value = getFileSizes(pathFile);
        String size = String.valueOf(value);
        WritableMap result = new WritableNativeMap();
        result.putString("size", size);
        promise.resolve(result);
    }

    /**
     * Overwrites pnumber, pwd and uid in the "userinfo" preferences with empty strings, so the
     * keys stay present. commit writes synchronously on the calling thread.
     */
    @ReactMethod
    public void callAppLogout(ReadableMap args, Promise promise){
        final Activity currentActivity = getCurrentActivity();
        SharedPreferences sp = currentActivity.getSharedPreferences(
                "userinfo",
                Context.MODE_PRIVATE
        );
        sp.edit().putString("pnumber", "").putString("pwd", "").putString("uid", "").commit();
    }

    /**
     * On MIUI the count goes through a notification (callShowNotification), and the method returns
     * early. Everywhere else ShortcutBadger sets the count directly, and whether that worked is
     * only printed.
     */
    @ReactMethod
    public void callShowBadge(int count){
        if(miuiUtils.isMIUI()){
            callShowNotification(count);
            return;
        }

        boolean success = ShortcutBadger.applyCount(getCurrentActivity(), count);
        System.out.println(success);
    }


    @ReactMethod
    public void callGetMap(Promise promise){
        final Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent(currentActivity, TalviVoActivity.class);
        currentActivity.startActivity(intent);
    }

    @ReactMethod
    public void callWechartAuthorize(Promise promise){
        final Activity currentActivity = getCurrentActivity();
        MainApplication.getInstance().getResultCollector().setup(promise);
        MobileUtil.authWeChat(currentActivity, HttpClient.APP_ID);
    }


    /**
     * Builds a notification with an empty title and text and the launcher icon, then hands it to
     * ShortcutBadger with the badge count.
     */
    @ReactMethod
    public void callShowNotification(int count){
        final Activity currentActivity = getCurrentActivity();
        Notification.Builder nb = new Notification.Builder(currentActivity);
        nb.setContentTitle("");   /*通知标题*/
        nb.setContentText("");   /*通知子标题*/
        nb.setSmallIcon(R.drawable.ic_launcher);
        Notification noti = nb.build();
        ShortcutBadger.applyNotification(currentActivity, noti, count);
    }

    @ReactMethod
    public void callRemoveBadge() {
        ShortcutBadger.removeCount(getCurrentActivity());
    }



    /**
     * Downloads synchronously with HttpURLConnection, so it must run off the main thread. The
     * image is scaled to exactly 200x200 without keeping its aspect ratio: a 400x100 image gets
     * scale factors 0.5 and 2.0. An IOException yields null.
     */
    public static Bitmap netUrlPicToBmp(String picUrl) {
        try {
            URL url = new URL(picUrl);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoInput(true);
            httpConn.connect();
            InputStream inputStream = httpConn.getInputStream();
            Bitmap webBMP = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            httpConn.disconnect();

            int width = webBMP.getWidth();
            int height = webBMP.getHeight();
            int newWidth = 200;
            int newHeight = 200;

            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            webBMP = Bitmap.createBitmap(webBMP, 0, 0, width, height,
                    matrix, true);
            return webBMP;

        } catch (IOException e) {
            return null;
        }

    }

    /**
     * A null bitmap yields null. Base64.DEFAULT inserts line breaks into long output, so the
     * appLogo string in callAppInfo contains newlines. The stream is closed both in the try block
     * and in the finally block; closing a ByteArrayOutputStream twice has no effect.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Set in the constructor from the telephony system service, and only read by getImei.
     */
    private TelephonyManager tm;
    /**
     * Rejects when READ_PHONE_STATE has not been granted. On API 23 and above, it resolves an
     * array with one entry per phone slot, using getImei on API 26 and above and getDeviceId(slot)
     * below that. Older devices get a single-entry array from getDeviceId().
     */
    @ReactMethod
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void getImei(Promise promise) {
        if (!hasPermission()) {
            promise.reject(new RuntimeException("Missing permission android.permission.READ_PHONE_STATE"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int deviceCount = tm.getPhoneCount();
            String ids[] = new String[deviceCount];

            for(int index=0; index < deviceCount; index++){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    ids[index] = tm.getImei(index);
                }else{
                    ids[index] = tm.getDeviceId(index);
                }
            }

            // fromJavaArgs turns the String array into a JavaScript array; with two slots it
            // resolves something like ["id0", "id1"].
            promise.resolve(Arguments.fromJavaArgs(ids));
        } else {
            promise.resolve(Arguments.fromJavaArgs(new String[]{tm.getDeviceId()}));
        }
    }

    /**
     * Permissions are only checked at run time on API 23 and above. Below that, install-time
     * permissions apply, so it returns true. It reads the static reactContext.
     */
    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return reactContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Recursively adds the sizes of all files under a directory. listFiles returns null for a
     * missing path, a plain file or an unreadable directory, so each of those counts as 0. A
     * directory holding files of 10 and 20 bytes and a subdirectory with a 5-byte file gives 35.
     */
    public static long getFileSizes(File f) {
        long size = 0;
        File[] flist = f.listFiles();
        if (flist == null) {
            return 0;
        }

        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSizes(flist[i]);
                } else {
                    size = size + getFileSize(flist[i]);
                }

            }
        }
        return size;
    }

    /**
     * Measures size with FileInputStream.available() on a freshly opened stream. It returns 0 when
     * the file does not exist or cannot be opened.
     */
    public static long getFileSize(File f) {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return size;
    }

    /**
     * Expects "data" to be a JSON string holding gasAddressLatitude and gasAddressLongitude as
     * strings. Any parse failure is caught and ignored, so no navigation app is opened.
     */
    @ReactMethod
    public void toTarget(ReadableMap args, Promise promise) {
        String data = null;
        try{
            // 业务方传入的参数
            if(args.hasKey("data")){
                data = args.getString("data");
            }

            JSONObject json_obj =new JSONObject(data);
            String gasAddressLatitude = json_obj.getString("gasAddressLatitude");
            String gasAddressLongitude = json_obj.getString("gasAddressLongitude");

            setUpGaodeAppByMine(gasAddressLatitude, gasAddressLongitude);
        }catch(Exception e){
        }
    }

    // 只允许高德和百度地图导航
    void setUpGaodeAppByMine(String lat, String lon) {
        // Prefers the app with package com.autonavi.minimap and passes it the coordinates
        // unchanged. Failing that, it uses com.baidu.BaiduMap with coordinates converted by
        // LocationConvertUtil.bd_encrypt. If neither app is installed, it shows a toast.
        try {
            boolean isgaode = isInstallByread("com.autonavi.minimap");
            boolean isbaidu = isInstallByread("com.baidu.BaiduMap");

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            if (isgaode) {
                intent.setData(Uri.parse("androidamap" + "://navi?sourceApplication=" + "appname"
                        + "&poiname=fangheng&lat=" + lat + "&lon=" + lon
                        + "&dev=0&style=" + 2));
                getCurrentActivity().startActivity(intent);
            } else if (isbaidu) {
                LocationConvertUtil.MapCordinatesVo xy = new LocationConvertUtil.MapCordinatesVo();
                // new BigDecimal throws NumberFormatException for text that is not a number; the
                // surrounding catch absorbs it, and no app is opened.
                xy.setLat(new BigDecimal(lat));
                xy.setLon(new BigDecimal(lon));
                xy = LocationConvertUtil.bd_encrypt(xy);

                Intent map = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("baidumap://map/geocoder?location=" + xy.getLat() + "," + xy.getLon()));
                getCurrentActivity().startActivity(map);
            } else {
                Toast.makeText(getCurrentActivity(), "请安装高德或百度导航软件", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, so reaching
     * the return means it was found.
     */
    private boolean isInstallByread(String packageName) {
        try {
            getReactApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
