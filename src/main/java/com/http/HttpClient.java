package com.http;

/**
 * WeChat open-platform settings.
 */
public class HttpClient {

    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    public static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * The code of the last WeChat sign-in, traded for an access token.
     */
    public static String APP_CODE = "";

    /**
     * WeChat API base; system property wechat.api.url points it elsewhere.
     */
    public static String WECHAT_API_URL = System.getProperty("wechat.api.url", "https://api.weixin.qq.com/sns/");
}
