// Stand-in for React Native's WritableNativeArray: a plain Java list (the native one needs RN's libraries).
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray extends ArrayList<Object> implements WritableArray {
}
