// Stand-in for the React Native community package react-native-video (its native side needs the JS host): registers no modules.
package com.brentvatne.react;

import com.facebook.react.ReactPackage;

public class ReactVideoPackage implements ReactPackage {
}
