/*
 * Exercises each bridge method by invoking it by name with JSON arguments through Start. It reads
 * the promise result, started intents, toasts, dialogs, broadcasts and stored preferences from
 * Robolectric shadows. A LoopbackServer serves version files, APKs and images and is stopped after
 * each test; tests repoint UpdateApk.UPDATE_URL at it. call starts a fresh Result and invokes the
 * method, and await waits up to five seconds for that result to settle. started waits for the next
 * activity intent and consumes it, so intents must be read in the order they are started.
 */
package com.lzy.app.reactnative.modules;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cynevo.MainApplication;
import com.cynevo.Start;
import com.cynevo.LoopbackServer;
import com.example.callandchargemodule.Activity.DashBoardActivityNew;
import com.lzy.app.reactnative.Utils.LocationConvertUtil;
import com.lzy.app.update.UpdateApk;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vellerio.R;
import com.vellerio.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeModuleTest {
    private final LoopbackServer server;
    private BridgeModule bridge;
    private Application app;
    private Start.Result result;

    public BridgeModuleTest() throws Exception {
        // JUnit builds a new instance for each test, so every test gets its own server on its own
        // port.
        server = new LoopbackServer();
    }

    @Before
    public void setUp() throws Exception {
        bridge = Start.boot();
        app = RuntimeEnvironment.getApplication();
        result = new Start.Result();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Start.Result call(String name, String args) throws Exception {
        // A fresh Result per call keeps await from seeing an earlier call's answer.
        result = new Start.Result();
        Start.call(bridge, name, new JSONArray(args), result);
        Start.pump(() -> true, 0);
        return result;
    }

    private Object await() throws Exception {
        assertTrue(Start.pump(() -> result.settled, 5000));
        // Returns the error when one is set, else the value, so callers check result.error to tell
        // a rejection.
        return result.error != null ? result.error : result.value;
    }

    private Intent started() throws Exception {
        // peek leaves the intent queued, so the get that follows takes that same intent; after a
        // timeout, get may return null.
        Start.pump(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        return shadowOf(app).getNextStartedActivity();
    }

    private SharedPreferences userinfo() {
        return app.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    @Test
    public void showToastsTheMessageForTheGivenDuration() throws Exception {
        // LONG is read from the bridge constants and is expected to map to toast duration 1, the
        // platform's long length, while SHORT is 0.
        call("show", "['hi', " + bridge.getConstants().get("LONG") + "]");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.getLatestToast().getDuration());
        assertEquals(0, bridge.getConstants().get("SHORT"));
    }

    @Test
    public void callHideSplashTakesDownTheSplashOfTheStart() throws Exception {
        // The splash dialog is already showing after Start.boot in setUp.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        call("callHideSplash", "[]");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkAppUpdateTellsWhetherTheServedVersionIsNewerAndRejectsWhenUnreachable() throws Exception {
        // The version file uses single quotes, which the org.json parser accepts. Its versionCode
        // 2 is above the installed versionCode 1 asserted in callAppInfo, so hasUpdate is true;
        // the later file with versionCode 1 gives false.
        server.route("/version.json", 200, "{'versionCode':2,'versionName':'2.1.0','url':'http://x/a.apk'}");
        UpdateApk.UPDATE_URL = server.url("/version.json");
        call("checkAppUpdate", "[]");
        Map<?, ?> update = (Map<?, ?>) await();
        assertEquals(true, update.get("hasUpdate"));
        assertEquals("2.1.0", update.get("versionName"));
        assertEquals("http://x/a.apk", update.get("url"));

        server.route("/version.json", 200, "{'versionCode':1,'versionName':'2.0.2','url':'http://x/a.apk'}");
        call("checkAppUpdate", "[]");
        assertEquals(false, ((Map<?, ?>) await()).get("hasUpdate"));

        // Nothing listens on port 1, so the request fails and the promise must reject.
        UpdateApk.UPDATE_URL = "http://localhost:1/version.json";
        call("checkAppUpdate", "[]");
        await();
        assertNotNull(result.error);
    }

    /**
     * Expects a view intent with the APK MIME type on a file-provider content URI, and the bytes
     * in files/update.apk equal to what the server served.
     */
    private void assertInstallerFor(byte[] apk) throws Exception {
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.vellerio.fileprovider/files/update.apk", install.getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), "update.apk").toPath()));
    }

    @Test
    public void checkAppUpdateVersionOffersANewerVersionAndItsConfirmInstallsIt() throws Exception {
        byte[] apk = "APK-2.1.0".getBytes();
        // Routes chain because route returns the server; the version file points at the server's
        // own APK path.
        server.route("/a.apk", 200, apk)
                .route("/version.json", 200, "{'versionCode':2,'versionName':'2.1.0','url':'" + server.url("/a.apk") + "'}");
        UpdateApk.UPDATE_URL = server.url("/version.json");
        call("checkAppUpdateVersion", "[]");
        assertEquals(true, ((Map<?, ?>) await()).get("hasUpdate"));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the update dialog is expected to download the APK and start the installer.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertInstallerFor(apk);
    }

    @Test
    public void callUpdateDownloadInstallsTheApkTheCheckFound() throws Exception {
        byte[] apk = "APK-3".getBytes();
        server.route("/b.apk", 200, apk)
                .route("/version.json", 200, "{'versionCode':3,'versionName':'3.0','url':'" + server.url("/b.apk") + "'}");
        UpdateApk.UPDATE_URL = server.url("/version.json");
        // The check must settle first, because callUpdateDownload installs the APK that the check
        // found.
        call("checkAppUpdate", "[]");
        await();
        call("callUpdateDownload", "[]");
        assertInstallerFor(apk);
    }

    @Test
    public void getCurrentPositionResolvesThePlatformFixAndStopsOrRejectsWithoutOne() throws Exception {
        // No platform fix exists yet, so the position request is expected to reject.
        call("getCurrentPosition", "[]");
        await();
        assertNotNull(result.error);

        Start.fix(23.03, 113.12);
        call("getCurrentPosition", "[]");
        Map<?, ?> position = (Map<?, ?>) await();
        assertEquals(23.03, position.get("latitude"));
        assertEquals(113.12, position.get("longitude"));
        // After resolving, the location client is expected to be stopped.
        assertFalse(bridge.mLocationClient.isStarted());
    }

    @Test
    public void sharesSendTheWebPageToItsScene() throws Exception {
        String[] methods = {"callShareWechart", "callShareWechartToTimeline", "callShareWechartForLink", "callShareWechartToTimelineForLink"};
        // Even indices expect scene 0 and odd indices scene 1, each with its own URL. The ForLink
        // variants (i of 2 and 3) also carry a title, a description and a thumbnail whose bytes 1
        // to 3 spell PNG, as in the PNG file signature.
        for (int i = 0; i < methods.length; i++) {
            call(methods[i], "[{'title':'T','desc':'D','url':'http://x/" + i + "'}]");
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
            assertEquals(i % 2, req.scene);
            assertEquals("http://x/" + i, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            if (i >= 2) {
                assertEquals("T", req.message.title);
                assertEquals("D", req.message.description);
                assertEquals("PNG", new String(req.message.thumbData, 1, 3));
            }
        }
    }

    @Test
    public void callShareWecharForImgsDownloadsTheImagesAndSharesThemInOneIntent() throws Exception {
        // The launcher icon from the app's resources is served as both images.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        server.route("/1.png", 200, png).route("/2.png", 200, png);
        // Both image URLs go comma-joined in the one pic field.
        call("callShareWecharForImgs", "[{'title':'T','desc':'D','pic':'" + server.url("/1.png") + "," + server.url("/2.png") + "'}]");
        Intent share = started();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertEquals("D", share.getStringExtra(Intent.EXTRA_TEXT));
        // Downloaded images are stored in files as share_N.jpg; the first one must be non-empty.
        assertTrue(new File(app.getFilesDir(), "share_1.jpg").length() > 0);
    }

    @Test
    public void callWechartPaySendsASignedPayReqAndResolvesWithTheAnswer() throws Exception {
        // Invoked directly, without call's pump, and the PayReq is read straight after, so the
        // request is expected to go out during the call itself.
        Start.call(bridge, "callWechartPay", new JSONArray("[{'data':\"{'mch_id':'m1','prepay_id':'p1','nonce_str':'n1'}\"}]"), result);
        PayReq req = (PayReq) WXAPIFactory.lastReq;
        assertEquals("m1", req.partnerId);
        assertEquals("p1", req.prepayId);
        assertEquals("n1", req.nonceStr);
        // The expected sign takes the pairs sorted by key and joined with &, then appends &key=
        // and the pay key. The MD5 of that string is rendered as 32 uppercase hex digits; %032X
        // zero-pads, so a digest with leading zero nibbles still matches.
        String pairs = "appid=" + req.appId + "&noncestr=n1&package=Sign=WXPay&partnerid=m1&prepayid=p1&timestamp="
                + req.timeStamp + "&key=YOUR_WECHAT_PAY_KEY";
        assertEquals(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(pairs.getBytes()))), req.sign);

        // The pay answer arrives as an intent to the entry activity. Building that activity
        // delivers the answer, which is expected to resolve the pending promise with -2.
        Intent answer = started();
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals(-2, result.value);
    }

    @Test
    public void callAliPaySendsTheSignedOrderAndResolvesWithPayTasksAnswer() throws Exception {
        // The order fields arrive as a JSON string inside data.
        call("callAliPay", "[{'data':\"{'biz_content':'{}','notify_url':'http://n/1'}\"}]");
        Map<?, ?> answer = (Map<?, ?>) await();
        assertEquals("6001", answer.get("resultStatus"));
        String order = PayTask.lastOrderInfo;
        // Values in the order string are URL-encoded, so {} becomes %7B%7D and the notify URL's
        // colon and slashes become %3A and %2F. The keys stay in alphabetical order.
        assertTrue(order, order.contains("biz_content=%7B%7D&charset=utf-8&method=alipay.trade.app.pay&notify_url=http%3A%2F%2Fn%2F1&sign_type=RSA2"));
        assertTrue(order, order.endsWith("&sign="));
    }

    @Test
    public void callToCallPageShowsTheMobileAndDialsTheTypedNumber() throws Exception {
        // The call page is expected to show the mobile passed in and to dial the number typed into
        // its field, not that mobile.
        call("callToCallPage", "[{'mobile':'13800000000','uid':'7'}]");
        Intent page = started();
        assertEquals(DashBoardActivityNew.class.getName(), page.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(DashBoardActivityNew.class, page).setup().get();
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.my_phone_number)).getText().toString());
        ((EditText) activity.findViewById(R.id.call_number)).setText("10086");
        activity.findViewById(R.id.call_button).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void callAppInfoReportsTheResourcesAndTheStoredUid() throws Exception {
        // commit writes synchronously, so the uid is stored before the call reads it.
        userinfo().edit().putString("uid", "u7").commit();
        Map<?, ?> info = (Map<?, ?>) call("callAppInfo", "[]").value;
        assertEquals("好又省", info.get("appName"));
        assertEquals("2.0.2", info.get("versionName"));
        assertEquals(1, info.get("versionCode"));
        assertEquals("#e64a19", info.get("themeColorPrimary"));
        assertEquals("u7", info.get("oldVerStorageUid"));
        // The logo is sent as Base64 image bytes; bytes 1 to 3 spelling PNG confirm a PNG file.
        assertEquals("PNG", new String(Base64.decode((String) info.get("appLogo"), Base64.DEFAULT), 1, 3));
    }

    @Test
    public void callCacheSizeAddsUpTheFilesBelowThePath() throws Exception {
        File dir = new File(app.getCacheDir(), "c");
        new File(dir, "sub").mkdirs();
        Files.write(new File(dir, "a").toPath(), new byte[3]);
        Files.write(new File(dir, "sub/b").toPath(), new byte[5]);
        // A 3-byte file plus a nested 5-byte file give 8, reported as a string; a missing path
        // gives 0.
        assertEquals("8", ((Map<?, ?>) call("callCacheSize", "[{'path':'" + dir + "'}]").value).get("size"));
        assertEquals("0", ((Map<?, ?>) call("callCacheSize", "[{'path':'" + dir + "/none'}]").value).get("size"));
    }

    @Test
    public void callAppLogoutClearsTheStoredLogin() throws Exception {
        userinfo().edit().putString("pnumber", "1").putString("pwd", "2").putString("uid", "3").commit();
        call("callAppLogout", "[{}]");
        // Each getString defaults to null, so the concatenation is empty only if all three keys
        // hold empty strings. A removed key would add the text null.
        assertEquals("", userinfo().getString("pnumber", null) + userinfo().getString("pwd", null) + userinfo().getString("uid", null));
    }

    @Test
    public void badgesGoThroughShortcutBadgerAndMiuiTakesTheNotificationPath() throws Exception {
        ComponentName launcher = new ComponentName("com.android.launcher", "Badges");
        // Registering a receiver for the badge action gives the badge library a launcher to
        // broadcast to.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        // Showing 5 and then removing broadcasts counts 5 and 0. After the manufacturer is changed
        // below, showing 9 takes the notification path and broadcasts nothing, so the collected
        // counts read 50.
        call("callShowBadge", "[5]");
        call("callRemoveBadge", "[]");
        ShadowBuild.setManufacturer("Xiaomi");
        call("callShowBadge", "[9]");
        StringBuilder counts = new StringBuilder();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                counts.append(intent.getIntExtra("badge_count", -1));
            }
        }
        assertEquals("50", counts.toString());
    }

    @Test
    public void callGetMapOpensThePlacePicker() throws Exception {
        call("callGetMap", "[]");
        assertEquals("com.TalviVo.TalviVoActivity", started().getComponent().getClassName());
    }

    @Test
    public void getImeiNeedsReadPhoneState() throws Exception {
        // The rejection message carries a prefix before the first colon and space; splitting with
        // limit 2 keeps the rest intact.
        assertEquals("Missing permission android.permission.READ_PHONE_STATE", call("getImei", "[]").error.split(": ", 2)[1]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With two slots, each given an IMEI, the result lists them in slot order.
        shadowOf(tm).setPhoneCount(2);
        shadowOf(tm).setImei(0, "860001");
        shadowOf(tm).setImei(1, "860002");
        assertEquals("[860001, 860002]", call("getImei", "[]").value.toString());
    }

    @Test
    public void toTargetAsksForANavigationAppAndBdEncryptShiftsToBd09() throws Exception {
        String station = "[{'data':\"{'gasAddressLatitude':'23.03','gasAddressLongitude':'113.12'}\"}]";
        // With no navigation app installed the call only toasts. Installing the package named
        // below makes the same call open a navigation URI with the station's lat and lon.
        call("toTarget", station);
        assertEquals("请安装高德或百度导航软件", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        call("toTarget", station);
        assertEquals("androidamap://navi?sourceApplication=appname&poiname=fangheng&lat=23.03&lon=113.12&dev=0&style=2",
                shadowOf(app).getNextStartedActivity().getDataString());
        LocationConvertUtil.MapCordinatesVo gcj = new LocationConvertUtil.MapCordinatesVo();
        gcj.setLat(new BigDecimal("39.915"));
        gcj.setLon(new BigDecimal("116.404"));
        LocationConvertUtil.MapCordinatesVo bd = LocationConvertUtil.bd_encrypt(gcj);
        // bd_encrypt is expected to shift by about 0.006 in latitude and 0.0065 in longitude; the
        // 0.0015 tolerance lets the result stray that far from a plain offset.
        assertEquals(39.915 + 0.006, bd.getLat().doubleValue(), 0.0015);
        assertEquals(116.404 + 0.0065, bd.getLon().doubleValue(), 0.0015);
    }

    @Test
    public void sendEventToRnReachesTheJs() {
        MainApplication.sendEventToRn("evt", "x");
        assertEquals("emit [evt, x]", ShadowLog.getLogsForTag("ReactNativeJS").get(0).msg);
        // With the React context cleared, events are not emitted, so the JS log keeps only the
        // first event.
        MainApplication.getInstance().setReactContext(null);
        MainApplication.sendEventToRn("evt", "before the JS is up");
        MainApplication.sendEventToRn("evt", "still before");
        assertEquals(1, ShadowLog.getLogsForTag("ReactNativeJS").size());
    }
}
