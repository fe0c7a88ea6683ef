// Stand-in for React Native's ReactContext: holds the native modules and the current activity; a JS
// module call is logged under tag ReactNativeJS, which is what the JS side would receive. The JS
// runtime counts as up once the instance has handed in the modules; before that a JS module call throws.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private List<NativeModule> mNativeModules = new ArrayList<>();
    private Activity mCurrentActivity;
    private boolean mHasInstance;

    public ReactContext(Context base) {
        super(base);
    }

    public void setNativeModules(List<NativeModule> nativeModules) {
        mNativeModules = nativeModules;
        mHasInstance = true;
    }

    public boolean hasActiveCatalystInstance() {
        return mHasInstance;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (!mHasInstance) {
            throw new IllegalStateException("Tried to access a JS module before the React instance was set up");
        }
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Log.i("ReactNativeJS", method.getName() + " " + Arrays.toString(args));
                        return null;
                    }
                }));
    }
}
