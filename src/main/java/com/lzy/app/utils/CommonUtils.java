/*
 * Static helpers that convert dp to pixels with the system display density and hide an activity's
 * soft keyboard.
 */
package com.lzy.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;

public class CommonUtils {
    
    public static int INTERPOLATOR_DECELERATE = 1;
    public static int INTERPOLATOR_VISCOUS_FLUID = 0;
    private int type;

    private static final float VISCOUS_FLUID_SCALE = 8.0f;

    /**
     * Read once when the class loads, from the system display metrics.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * 将dp转换成px。
     *
     * @param dp 要转换的dp参数。
     * @return dp对应的px值。
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }
    
    

    /**
     * 隐藏虚拟键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
        	  InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
              // The window token comes from the focused view, so nothing is hidden when no view
              // has focus.
              if (imm.isActive() && activity.getCurrentFocus() != null) {
                  imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
              }
        }
    }

}
