package com.http.modle;

/**
 * WeChat's userinfo answer.
 */
public class WeChatUserData {
    public String openid;
    public String nickname;
}
