package com.lzy.app.reactnative.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.vellerio.R;

/**
 * The launch screen: a full-screen dialog put up while the JS loads and taken down when the JS calls
 * callHideSplash.
 */
public class SplashScreen {

    private static Dialog splashDialog;

    public static void show(final Activity activity) {
        splashDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        splashDialog.setContentView(R.layout.launch_screen);
        splashDialog.setCancelable(false);
        splashDialog.show();
    }

    public static void hide(Activity activity) {
        if (activity == null || splashDialog == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashDialog != null && splashDialog.isShowing()) {
                    splashDialog.dismiss();
                }
                splashDialog = null;
            }
        });
    }
}
