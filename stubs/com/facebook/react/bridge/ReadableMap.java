// Stand-in for React Native's ReadableMap: a JS object handed to a native method.
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);
}
