/*
 * Wraps a PopupWindow around an inflated layout and dims the host activity's window while the
 * popup is shown. Both show methods lower the window alpha to 0.5, and onDismiss, registered as
 * the popup's own dismiss listener, restores it to 1 before calling any listener the caller set.
 * Views registered through setOnClick route clicks to onClick, which can close the popup first and
 * then forwards the clicked view to the caller's OnClickListener.
 */
package com.telrafen;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.utils.SoftKeyboardUtils;

/**
 * setOnClick(new OnClickListener() {
 *
 * @Override public void onPopClick(View view) {
 * }
 * }, R.id.tv_sex_male);
 */
public class BasePopupWiondow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private PopupWindow popupWindow;
    private View view;
    private boolean isClickDismiss = true;
    private PopupWindow.OnDismissListener onDismissListener;
    private Activity activity;
    private boolean isBackground = true;

    /**
     * Defaults to full width and wrapped height; it is reached only through getIntance.
     */
    private BasePopupWiondow(Activity activity, @LayoutRes int layout) {
        this(activity, layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BasePopupWiondow(Activity activity, @LayoutRes int layout, int width, int height) {
        this.activity = activity;
        // With a null parent, the layout's root layout params are not applied, so the size passed
        // to PopupWindow decides the popup's size.
        view = LayoutInflater.from(activity).inflate(layout, null);
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setOutsideTouchable(true);
        // Every dismissal, whether through dismiss() or by the window itself, passes through
        // onDismiss, so the dim is always undone in one place.
        popupWindow.setOnDismissListener(this);
        popupWindow.setFocusable(true);
    }

    public static BasePopupWiondow getIntance(Activity activity, @LayoutRes int layout) {
        return new BasePopupWiondow(activity, layout);
    }

    /**
     * @param isBackground 是否需要背景变化，默认true,背景变暗
     */
    public void setBackground(boolean isBackground) {
        this.isBackground = isBackground;
    }

    /**
     * Only one listener is kept, so a later call replaces it for every id registered earlier. Each
     * id must exist in the inflated layout, because findViewById's result is used without a check.
     */
    public void setOnClick(OnClickListener onClickListener, @IdRes int... ids) {
        this.listener = onClickListener;
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public View getView(@IdRes int id){
        return view.findViewById(id);
    }

    public View getLayout(){
        return view;
    }

    public void setClickDismiss(boolean clickDismiss) {
        isClickDismiss = clickDismiss;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void dismiss() {
        // Returning early makes repeated calls harmless and keeps onDismiss from running while
        // nothing is shown.
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha alpha=1-0,1是不透明
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The same flag governs both the dimming at show time and the restore in onDismiss.
        if(!isBackground){
            return;
        }
        // The alpha applies to the whole activity window, which sits behind the popup's separate
        // window, so only the background fades.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    public void showAsDropDown(View anchor) {
        setBackgroundAlpha(0.5f);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * 显示到底部
     */
    public void showAsBottom() {
        // The keyboard is hidden before the popup slides up at the bottom, so it does not stay
        // open behind the popup.
        if (activity != null) {
            SoftKeyboardUtils.hideSoftKeyboard(activity);
        }
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
    }


    private OnClickListener listener;

    public interface OnClickListener {
        void onPopClick(View view);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before calling the listener means the listener runs with the popup already
        // closed and the background restored.
        if (isClickDismiss) {
            dismiss();
        }
        if (listener != null) {
            listener.onPopClick(v);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
