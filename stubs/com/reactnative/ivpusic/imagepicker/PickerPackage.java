// Stand-in for the React Native community package react-native-image-crop-picker (its native side needs the JS host): registers no modules.
package com.reactnative.ivpusic.imagepicker;

import com.facebook.react.ReactPackage;

public class PickerPackage implements ReactPackage {
}
