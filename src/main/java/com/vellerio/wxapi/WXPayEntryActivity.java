package com.vellerio.wxapi;

import com.cynevo.MainApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Receives WeChat Pay's answer and settles callWechartPay's promise with its errCode (0 paid).
 * The SDK set-up and intent handling are WXEntryActivity's.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        MainApplication.getInstance().getResultCollector().resolve(resp.errCode);
        finish();
    }
}
