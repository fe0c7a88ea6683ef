// Stand-in for the React Native community package a contact picker (its native side needs the JS host): registers no modules.
package com.xb.contactpicker;

import com.facebook.react.ReactPackage;

public class ReactNativeContacts implements ReactPackage {
}
