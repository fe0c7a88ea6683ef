// Stand-in for React Native's ReactApplication (the JS host cannot run here): hands out the ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
