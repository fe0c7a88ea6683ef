/*
 * Checks the order signing for both sign types. It takes a Base64 PKCS#8 RSA private key, signs
 * the sorted parameter pairs, and verifies each signature with the matching public key, using
 * SHA256withRSA for RSA2 and SHA1withRSA for RSA.
 */
package com.example.callandchargemodule.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoUtil2_0Test {

    @Test
    public void signsTheSortedPairsWithTheAlgorithmOfTheSignType() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String key = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        for (boolean rsa2 : new boolean[]{true, false}) {
            // The timestamp is set inside the builder, so the expected string reads it back from
            // the map.
            Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("app", rsa2, "{\"a\":1}", "http://n");
            String sign = OrderInfoUtil2_0.getSign(params, key, rsa2);
            Signature verifier = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            verifier.initVerify(pair.getPublic());
            // The pairs are joined as key=value in alphabetical key order, with raw, unencoded
            // values.
            verifier.update(("app_id=app&biz_content={\"a\":1}&charset=utf-8&method=alipay.trade.app.pay&notify_url=http://n&sign_type="
                    + (rsa2 ? "RSA2" : "RSA") + "&timestamp=" + params.get("timestamp") + "&version=1.0").getBytes("UTF-8"));
            // The sign string is prefixed with sign= and carries a URL-encoded Base64 signature,
            // so both encodings are undone before verifying.
            assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(sign.substring("sign=".length()), "UTF-8"))));
        }
    }
}
