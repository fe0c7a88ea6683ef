package com.cynevo;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.lzy.app.reactnative.dialog.SplashScreen;

public class MainActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash stays up until the JS calls BridgeAndroid.callHideSplash.
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The name of the component that index.js registers.
     */
    @Override
    protected String getMainComponentName() {
        return "vellerio";
    }
}
