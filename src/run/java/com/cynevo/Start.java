package com.cynevo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.lzy.app.reactnative.modules.BridgeModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app under Robolectric (MainActivity, so MainApplication and the React host come up),
 * then, in the JS's place, calls the BridgeAndroid method named by -Dcall with the JSON arguments of -Dargs,
 * prints what its promise settles with, the events emitted to the JS and the activity it started, and
 * launches that activity. -Dfix=lat,lon gives the device a GPS fix; -Dwait sets how long (ms) to wait for
 * each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** A Promise that keeps what it settles with. */
    public static class Result implements Promise {
        public Object value;
        public String error;
        public boolean settled;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            error = code + ": " + message;
            settled = true;
        }

        @Override
        public void reject(Throwable throwable) {
            reject(throwable.getClass().getSimpleName(), throwable.getMessage());
        }
    }

    /** Launches the app and gives its BridgeAndroid module. */
    public static BridgeModule boot() throws Exception {
        // Each Robolectric run has its own files dir, which FileProvider would otherwise keep from the last.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
        return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule(BridgeModule.class);
    }

    /** Gives the device this last known GPS fix. */
    public static void fix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Runs the main thread's due tasks until done says so or millis have passed; gives done's last word. */
    public static boolean pump(Callable<Boolean> done, long millis) throws Exception {
        long end = System.nanoTime() + millis * 1000000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call() || System.nanoTime() > end) {
                return done.call();
            }
            Thread.sleep(20);
        }
    }

    /** Calls the BridgeAndroid method by name as the JS does: JSON objects become ReadableMaps. */
    public static void call(BridgeModule bridge, String name, JSONArray args, Promise promise) throws Exception {
        for (Method method : BridgeModule.class.getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0, a = 0; i < types.length; i++) {
                values[i] = types[i] == Promise.class ? promise
                        : types[i] == ReadableMap.class ? toMap(args.getJSONObject(a++)) : args.get(a++);
            }
            method.invoke(bridge, values);
            return;
        }
        throw new IllegalArgumentException("BridgeAndroid has no method " + name);
    }

    private static ReadableMap toMap(JSONObject object) throws Exception {
        WritableNativeMap map = new WritableNativeMap();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }

    private int printed;
    private int toasts;
    private boolean reported;

    private void report(Result result) {
        if (result.settled && !reported) {
            reported = true;
            System.out.println(result.error == null ? "resolved: " + result.value : "rejected: " + result.error);
        }
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("ReactNativeJS");
        for (; printed < events.size(); printed++) {
            System.out.println("event to JS: " + events.get(printed).msg);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void run() throws Exception {
        BridgeModule bridge = boot();
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("fix") != null) {
            String[] latLon = System.getProperty("fix").split(",");
            fix(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
        }
        final Result result = new Result();
        long wait = Long.getLong("wait", 3000);
        call(bridge, System.getProperty("call", "callAppInfo"), new JSONArray(System.getProperty("args", "[]")), result);
        Callable<Boolean> settled = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.settled;
            }
        };
        pump(settled, wait);
        report(result);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return;
        }
        System.out.println("started: " + started.toUri(0));
        if (started.getComponent() != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            System.out.println("launched " + activity.getLocalClassName());
            pump(settled, wait);
            report(result);
        }
    }
}
