package com.cynevo;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric host configuration: the JVM has no native libraries to load, so SoLoader starts in its
 * test mode (System.loadLibrary) instead of reading ApplicationInfo.nativeLibraryDir, which is null here.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
        SoLoader.setInTestMode();
    }
}
