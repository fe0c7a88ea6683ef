// Stand-in for the React Native community package jpush-react-native (its native side needs the JS host): registers no modules.
package cn.jpush.reactnativejpush;

import com.facebook.react.ReactPackage;

public class JPushPackage implements ReactPackage {
    public JPushPackage(boolean shutdownToast, boolean shutdownLog) {
    }
}
