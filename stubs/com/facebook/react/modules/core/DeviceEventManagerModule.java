// Stand-in for React Native's DeviceEventManagerModule: RCTDeviceEventEmitter is the JS module that native
// events go to (see ReactContext.getJSModule, which logs each call under tag ReactNativeJS).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
