/*
 * Receives WeChat SDK callbacks and completes a WeChat login. A successful auth response stores
 * the code, requests an access token, then fetches the user profile. A profile with an openid and
 * a nickname is stored as JSON in Common.WechatInfo and announced with an "access_token" broadcast
 * before the activity closes. Cancel, denial, unknown errors and token errors show a toast, clear
 * Common.iWXAuthLogin and finish.
 */
package com.vellerio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.callandchargemodule.Bean.Common;
import com.example.callandchargemodule.Utils.JsonUtil;
import com.http.HttpClient;
import com.http.HttpRequestImpl;
import com.http.OnDataArrivedListener;
import com.http.modle.AccessTokenData;
import com.http.modle.WeChatUserData;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		api = WXAPIFactory.createWXAPI(this, Common.APP_ID, false);
		api.registerApp(Common.APP_ID);
		// onNewIntent repeats this for a reused instance, calling setIntent first so that
		// getIntent returns the latest intent.
		api.handleIntent(getIntent(), this);
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("test", "onResp onResp onResp resp.errCode = " + resp.errCode);

		String result = "";
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Success is handled as a login response, and the auth code is read from
			// SendAuth.Resp.
			String code = ((SendAuth.Resp) resp).code;

			// An empty code leads to no request, and the activity stays open.
			if (!TextUtils.isEmpty(code)) {
				Log.e("test", "code = " + code);
				// Stored in a static field before the token request, which takes no code argument.
				HttpClient.APP_CODE = code;
				getAccess_Token();
			}
			
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
			Common.iWXAuthLogin = false;
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "失败";
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
			Common.iWXAuthLogin = false;
			finish();
			break;
		default:
			result = "未知错误";
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
			Common.iWXAuthLogin = false;
		    finish();
			break;
		}

		
	}

	private void getAccess_Token() {
		HttpRequestImpl.getAccess_token(new OnDataArrivedListener<AccessTokenData>() {

			@Override
			public void onDataArrived(AccessTokenData data) {				
				// Both access_token and openid are needed to go on; a non-null reply missing
				// either shows its errcode and errmsg, and null data does nothing.
				if (data != null && !TextUtils.isEmpty(data.access_token) && !TextUtils.isEmpty(data.openid)) {
					getWeChatUserInfo(data.access_token, data.openid);
				}else if (data != null) {
					Toast.makeText(WXEntryActivity.this, "errcode=" + data.errcode + "msg" + data.errmsg, Toast.LENGTH_SHORT).show();
					Common.iWXAuthLogin = false;
					finish();
				}
			}

			@Override
			public void onFailure(Throwable throwable, String errMsg) {
				Toast.makeText(WXEntryActivity.this, "微信授权失败2！", Toast.LENGTH_SHORT).show();
				Common.iWXAuthLogin = false;
				finish();
			}
		});
	}
	
	private void getWeChatUserInfo(String access_token,String openid) {
		HttpRequestImpl.getWeChatUserInfo(access_token,openid,new OnDataArrivedListener<WeChatUserData>() {
			
			@Override
			public void onDataArrived(WeChatUserData data) {				
				// WechatInfo is set before the nickname check, so a profile without a nickname is
				// still stored, but nothing is broadcast and the activity stays open.
				if (data !=null && !TextUtils.isEmpty(data.openid)){
					Common.WechatInfo = JsonUtil.object2Json(data);
					Log.e("test", "json = " + Common.WechatInfo);
					if (!TextUtils.isEmpty(data.nickname)) {
						Intent intent = new Intent("access_token");
						// This action matches the filter registered in MainApplication.onCreate.
						sendBroadcast(intent);
						WXEntryActivity.this.finish();
					} else {
						Toast.makeText(WXEntryActivity.this, "微信授权失败3！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(WXEntryActivity.this, "微信授权失败4！", Toast.LENGTH_SHORT).show();
				}
				
				
			}
			
			@Override
			public void onFailure(Throwable throwable, String errMsg) {
				// Unlike a token failure, a profile failure neither clears iWXAuthLogin nor
				// finishes the activity.
				Toast.makeText(WXEntryActivity.this, "微信授权失败5！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
