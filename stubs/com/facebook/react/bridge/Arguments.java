// Stand-in for React Native's Arguments: turns Java values into the JS's arrays.
package com.facebook.react.bridge;

import java.util.Arrays;

public class Arguments {
    public static WritableNativeArray fromJavaArgs(Object[] args) {
        WritableNativeArray array = new WritableNativeArray();
        array.addAll(Arrays.asList(args));
        return array;
    }
}
