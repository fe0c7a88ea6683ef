// Stand-in for React Native's MainReactPackage (its core modules need the JS engine): registers no modules.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
