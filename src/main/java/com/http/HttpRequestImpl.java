package com.http;

import com.google.gson.Gson;
import com.http.modle.AccessTokenData;
import com.http.modle.WeChatUserData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * WeChat sign-in requests; the listener is called on the main thread.
 */
public class HttpRequestImpl {

    public static void getAccess_token(OnDataArrivedListener<AccessTokenData> listener) {
        RequestParams params = new RequestParams(HttpClient.WECHAT_API_URL + "oauth2/access_token");
        params.addQueryStringParameter("appid", HttpClient.APP_ID);
        params.addQueryStringParameter("secret", HttpClient.APP_SECRET);
        params.addQueryStringParameter("code", HttpClient.APP_CODE);
        params.addQueryStringParameter("grant_type", "authorization_code");
        get(params, AccessTokenData.class, listener);
    }

    public static void getWeChatUserInfo(String access_token, String openid, OnDataArrivedListener<WeChatUserData> listener) {
        RequestParams params = new RequestParams(HttpClient.WECHAT_API_URL + "userinfo");
        params.addQueryStringParameter("access_token", access_token);
        params.addQueryStringParameter("openid", openid);
        get(params, WeChatUserData.class, listener);
    }

    private static <T> void get(RequestParams params, final Class<T> type, final OnDataArrivedListener<T> listener) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                T data;
                try {
                    data = new Gson().fromJson(result, type);
                } catch (RuntimeException e) {
                    listener.onFailure(e, e.getMessage());
                    return;
                }
                listener.onDataArrived(data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onFailure(ex, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
