package com.example.callandchargemodule.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.example.callandchargemodule.Bean.Common;
import com.http.HttpClient;
import com.lzy.app.reactnative.modules.BridgeModule;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * WeChat share, pay and sign-in requests.
 */
public class MobileUtil {

    /**
     * 微信支付商户API密钥, signs the pay request.
     */
    public static String WECHAT_PAY_KEY = "YOUR_WECHAT_PAY_KEY";

    private static IWXAPI createApi(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

    /**
     * Shares the web page at url to the scene (0 chats, 1 timeline).
     */
    public static void shareWechat(Activity activity, String url, int scene) {
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = url;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = new WXMediaMessage(web);
        req.scene = scene;
        createApi(activity, HttpClient.APP_ID).sendReq(req);
    }

    /**
     * Downloads the images into app storage, then hands them with the text to WeChat in one share.
     */
    public static void shareImgs(final Activity activity, final String title, final String desc, final String[] imgs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Uri> uris = new ArrayList<>();
                try {
                    for (int i = 0; i < imgs.length; i++) {
                        Bitmap bitmap = BridgeModule.netUrlPicToBmp(imgs[i].trim());
                        if (bitmap == null) {
                            continue;
                        }
                        File file = new File(activity.getFilesDir(), "share_" + i + ".jpg");
                        FileOutputStream out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                        uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uris.isEmpty()) {
                            Toast.makeText(activity, "图片下载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setPackage("com.tencent.mm");
                        intent.setType("image/*");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        intent.putExtra(Intent.EXTRA_TEXT, desc);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the prepaid order to WeChat Pay, signed with WECHAT_PAY_KEY (MD5 of the sorted pairs).
     */
    public static void sendToWeChatPay(Activity activity, String mch_id, String prepay_id, String nonce_str) {
        PayReq req = new PayReq();
        req.appId = HttpClient.APP_ID;
        req.partnerId = mch_id;
        req.prepayId = prepay_id;
        req.nonceStr = nonce_str;
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        String pairs = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + WECHAT_PAY_KEY;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(pairs.getBytes("UTF-8"));
            req.sign = String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        createApi(activity, HttpClient.APP_ID).sendReq(req);
    }

    /**
     * Asks WeChat to sign the user in; WXEntryActivity receives the answer.
     */
    public static void authWeChat(Activity activity, String appId) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        Common.iWXAuthLogin = true;
        createApi(activity, appId).sendReq(req);
    }
}
