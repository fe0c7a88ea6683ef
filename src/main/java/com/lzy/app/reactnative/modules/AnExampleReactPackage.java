package com.lzy.app.reactnative.modules;

import com.cynevo.MainApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers BridgeModule with React Native and hands the context to MainApplication, through which
 * sendEventToRn reaches the JS.
 */
public class AnExampleReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        MainApplication.getInstance().setReactContext(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BridgeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
