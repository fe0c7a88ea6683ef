// Stand-in for React Native's ViewManager: the type of the views a package registers.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
