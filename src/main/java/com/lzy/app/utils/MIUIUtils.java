package com.lzy.app.utils;

import android.os.Build;

public class MIUIUtils {

    /**
     * 是否小米(MIUI)系统
     */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
