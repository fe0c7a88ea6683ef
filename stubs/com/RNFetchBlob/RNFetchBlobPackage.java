// Stand-in for the React Native community package react-native-fetch-blob (its native side needs the JS host): registers no modules.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

public class RNFetchBlobPackage implements ReactPackage {
}
