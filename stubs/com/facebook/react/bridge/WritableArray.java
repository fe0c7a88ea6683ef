// Stand-in for React Native's WritableArray: an array that native code hands back to the JS.
package com.facebook.react.bridge;

public interface WritableArray {
}
