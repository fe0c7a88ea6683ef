// Stand-in for the React Native community package react-native-camera (its native side needs the JS host): registers no modules.
package org.reactnative.camera;

import com.facebook.react.ReactPackage;

public class RNCameraPackage implements ReactPackage {
}
