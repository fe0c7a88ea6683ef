/*
 * Runs the WeChat sign-in path end to end. A LoopbackServer answers the token and profile
 * requests, the bridge's callWechartAuthorize starts the sign-in, and WXEntryActivity is then
 * built from the intent that call started. Success must settle the promise with the profile and
 * store it in Common.WechatInfo, while each failure toasts and leaves the promise unsettled.
 * Cancel and denial responses are fed to onResp directly.
 */
package com.vellerio.wxapi;

import android.app.Application;
import android.content.Intent;

import com.cynevo.Start;
import com.cynevo.LoopbackServer;
import com.example.callandchargemodule.Bean.Common;
import com.http.HttpClient;
import com.lzy.app.reactnative.modules.BridgeModule;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static final String TOKEN = "{'access_token':'t1','openid':'o1'}";
    /**
     * Made in the constructor, so each test instance has its own server, which tearDown stops.
     */
    private final LoopbackServer server;
    private BridgeModule bridge;
    private Application app;
    private final Start.Result result = new Start.Result();

    public WXEntryActivityTest() throws Exception {
        server = new LoopbackServer();
    }

    @Before
    public void setUp() throws Exception {
        bridge = Start.boot();
        app = RuntimeEnvironment.getApplication();
        // Points the WeChat API base at the loopback server, so both requests land there and are
        // logged in server.requests in order.
        HttpClient.WECHAT_API_URL = server.url("/sns/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** callWechartAuthorize, then the sign-in callback that the WeChat stand-in starts, until it closes or toasts. */
    private WXEntryActivity signIn(String token, int profileStatus, String profile) throws Exception {
        // An empty token body is served with status 500, the case that must toast the second
        // failure message.
        server.route("/sns/oauth2/access_token", token.isEmpty() ? 500 : 200, token).route("/sns/userinfo", profileStatus, profile);
        Start.call(bridge, "callWechartAuthorize", new JSONArray(), result);
        Intent answer = shadowOf(app).getNextStartedActivity();
        // Counted before the activity starts, so the pump waits for a new toast and not one left
        // by an earlier call.
        final int toasts = ShadowToast.shownToastCount();
        final WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // Waits, with a limit of 5000, until the activity finishes or toasts; the promise may
        // still be pending then, which is why the success test pumps again.
        Start.pump(() -> activity.isFinishing() || ShadowToast.shownToastCount() > toasts, 5000);
        return activity;
    }

    @Test
    public void signInResolvesTheAuthorizePromiseWithTheProfile() throws Exception {
        WXEntryActivity activity = signIn(TOKEN, 200, "{'openid':'o1','nickname':'nick','sex':1}");
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);
        assertTrue(activity.isFinishing());
        assertTrue(Start.pump(() -> result.settled, 5000));
        // Only openid and nickname are kept from the profile; sex is dropped.
        assertEquals("{\"openid\":\"o1\",\"nickname\":\"nick\"}", result.value);
        assertEquals("{\"openid\":\"o1\",\"nickname\":\"nick\"}", Common.WechatInfo);
        // The token request carries the code held in HttpClient.APP_CODE, and the profile request
        // reuses the access_token and openid from TOKEN.
        assertEquals("/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                + HttpClient.APP_CODE + "&grant_type=authorization_code", server.requests.get(0));
        assertEquals(32, HttpClient.APP_CODE.length());
        assertEquals("/sns/userinfo?access_token=t1&openid=o1", server.requests.get(1));
    }

    @Test
    public void eachFailureShowsItsMessageAndATokenFailureClosesTheScreen() throws Exception {
        // Each row holds the token body, profile status, profile body, expected toast and whether
        // the screen closes. Only the token failures in the first two rows close it; profile
        // failures leave it open.
        String[][] cases = {
                {"{'errcode':40029,'errmsg':'invalid code'}", "200", "{}", "errcode=40029msginvalid code", "true"},
                {"", "200", "{}", "微信授权失败2！", "true"},
                {TOKEN, "200", "{'openid':'o1'}", "微信授权失败3！", "false"},
                {TOKEN, "200", "{'errcode':40003}", "微信授权失败4！", "false"},
                {TOKEN, "500", "", "微信授权失败5！", "false"},
        };
        for (String[] c : cases) {
            WXEntryActivity activity = signIn(c[0], Integer.parseInt(c[1]), c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals(Boolean.parseBoolean(c[4]), activity.isFinishing());
        }
        // After all five failures the shared promise must still be unsettled.
        assertFalse(result.settled);
    }

    @Test
    public void cancelAndDenialClearTheSignInAndClose() {
        String[] messages = {"取消", "失败"};
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED};
        for (int i = 0; i < codes.length; i++) {
            // Built without an intent, with the sign-in flag set afterwards, and driven by calling
            // onResp directly; messages[i] is the toast expected for codes[i].
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            Common.iWXAuthLogin = true;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = codes[i];
            activity.onResp(resp);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertFalse(Common.iWXAuthLogin);
            assertTrue(activity.isFinishing());
        }
    }
}
