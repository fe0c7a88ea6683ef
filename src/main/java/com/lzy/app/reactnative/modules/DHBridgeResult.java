package com.lzy.app.reactnative.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.callandchargemodule.Bean.Common;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableNativeMap;

/**
 * Keeps the promise of the flow started last and settles it once with that flow's result: the
 * "ali_pay" and "access_token" broadcasts, the WeChat pay answer and the update check.
 */
public class DHBridgeResult extends BroadcastReceiver {

    private Promise promise;

    public void setup(Promise promise) {
        this.promise = promise;
    }

    public void resolve(Object value) {
        Promise pending = promise;
        promise = null;
        if (pending != null) {
            pending.resolve(value);
        }
    }

    public void reject(String code, String message) {
        Promise pending = promise;
        promise = null;
        if (pending != null) {
            pending.reject(code, message);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ali_pay".equals(intent.getAction())) {
            WritableNativeMap result = new WritableNativeMap();
            result.putAll(Common.ali_result);
            resolve(result);
        } else if ("access_token".equals(intent.getAction())) {
            resolve(Common.WechatInfo);
        }
    }
}
