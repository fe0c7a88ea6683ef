// Stand-in for the React Native community package react-native-svg (its native side needs the JS host): registers no modules.
package com.horcrux.svg;

import com.facebook.react.ReactPackage;

public class SvgPackage implements ReactPackage {
}
