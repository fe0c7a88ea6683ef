package com.utils;

import android.app.Activity;

import com.lzy.app.utils.CommonUtils;

public class SoftKeyboardUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        CommonUtils.hideKeyboard(activity);
    }
}
