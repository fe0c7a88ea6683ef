package com.http.modle;

/**
 * WeChat's oauth2/access_token answer: a token and openid, or errcode and errmsg.
 */
public class AccessTokenData {
    public String access_token;
    public String openid;
    public int errcode;
    public String errmsg;
}
