// Stand-in for the WeChat app and SDK (a sign-in, share and pay service, not rebuilt): sendReq keeps the last
// request in lastReq and answers a sign-in by starting <package>.wxapi.WXEntryActivity with a fresh code, a
// payment by starting <package>.wxapi.WXPayEntryActivity with payErrCode (cancelled: unpaid unless a test
// sets it); shares get no answer. handleIntent turns such an intent back into the answer for onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    public static BaseReq lastReq;
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                Intent answer = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("wx_transaction", req.transaction);
                if (req instanceof SendAuth.Req) {
                    answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                            .putExtra("wx_errcode", BaseResp.ErrCode.ERR_OK)
                            .putExtra("wx_code", UUID.randomUUID().toString().replace("-", ""))
                            .putExtra("wx_state", ((SendAuth.Req) req).state);
                } else if (req instanceof PayReq) {
                    answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .putExtra("wx_errcode", payErrCode)
                            .putExtra("wx_prepayid", ((PayReq) req).prepayId);
                } else {
                    return true;
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wx_errcode")) {
                    return false;
                }
                BaseResp resp;
                if (intent.hasExtra("wx_code")) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("wx_code");
                    auth.state = intent.getStringExtra("wx_state");
                    resp = auth;
                } else {
                    PayResp pay = new PayResp();
                    pay.prepayId = intent.getStringExtra("wx_prepayid");
                    resp = pay;
                }
                resp.errCode = intent.getIntExtra("wx_errcode", BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra("wx_transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
