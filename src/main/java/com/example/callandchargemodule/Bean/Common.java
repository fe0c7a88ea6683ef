package com.example.callandchargemodule.Bean;

import com.http.HttpClient;

import java.util.Map;

/**
 * State that the bridge, the payment and sign-in callbacks and the call page share.
 */
public class Common {

    /**
     * WeChat app id.
     */
    public static String APP_ID = HttpClient.APP_ID;

    /**
     * The last Alipay answer.
     */
    public static Map<String, String> ali_result;

    public static String iMyPhoneNumber;

    public static String iAgentId;

    /**
     * True while a WeChat sign-in is under way.
     */
    public static boolean iWXAuthLogin = false;

    /**
     * The signed-in WeChat profile as JSON.
     */
    public static String WechatInfo;
}
