// Stand-in for the React Native community package react-native-device-info (its native side needs the JS host): registers no modules.
package com.learnium.RNDeviceInfo;

import com.facebook.react.ReactPackage;

public class RNDeviceInfo implements ReactPackage {
}
