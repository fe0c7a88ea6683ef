/*
 * Builds a vertical panel whose own height the user can drag, made of a header container above a
 * scroll view that wraps a recycler list. dispatchTouchEvent feeds raw touch coordinates to the
 * scroller before any child sees them. onInterceptTouchEvent uses the scroller's direction to
 * decide whether a move is taken from the children. onTouchEvent then turns each move into a new
 * layout height through resetHeight. In MODE_AUTO, the end of the gesture animates the height to
 * the nearest snap point built by sort and getAutoHeight. A Config supplies the mode, start
 * height, height cap and snap points.
 */
package com.telrafen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlidingHeightView extends LinearLayout {

    private NestedScrollView nestedScrollView;
    private RelativeLayout layoutTop;
    private RelativeLayout relativeLayout;
    private SlidingRecyclerView recyclerView;
    private View emtyView;

    private SlidingHeightAdapter adapter;
    private SlidingHeightScroller scroller;
    private IChangeChilder iChangeChilder;
    /**
     * Set by the first dispatched touch event, in every mode, and never cleared.
     */
    private boolean isUse = false;
    /**
     * Only MODE_AUTO and MODE_ALL_FIXED are tested: ALL_FIXED turns off drag resizing, AUTO snaps
     * after a drag, and any other value, including the default 0, resizes on drag without
     * snapping.
     */
    public final static int MODE_AUTO = 1, MODE_TOP_FIXED = 2, MODE_ALL_FIXED = 3;
    private Config config;

    public SlidingHeightView(Context context) {
        super(context);
        init();
    }

    public SlidingHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Config and scroller must exist before the views are built, and measureHeight needs the
     * header and list to be created first.
     */
    private void init() {
        config = Config.getDefult();
        scroller = new SlidingHeightScroller();
        initView();
        measureHeight();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        initLayoutTop();
        initRv();
        // The header is added first so it sits above the scrolling list in this vertical layout.
        addView(layoutTop);
        addView(nestedScrollView);

    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * A measure spec of 0 is UNSPECIFIED, so each child reports its natural content height; the
     * header's layout height is pinned to that value, and the callback runs once the list has been
     * measured.
     */
    private void measureHeight() {
        if (layoutTop != null) {
            layoutTop.measure(0, 0);
            ViewGroup.LayoutParams layoutParams = layoutTop.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            if (layoutParams.height != layoutTop.getMeasuredHeight()) {
                layoutParams.height = layoutTop.getMeasuredHeight();
                layoutTop.requestLayout();
            }
        }

        if (recyclerView != null) {
            recyclerView.measure(0, 0);

            if (iChangeChilder != null) {
                iChangeChilder.changeChilder(this);
            }
        }
    }

    /**
     * The list sits inside a RelativeLayout so that an empty view added later can occupy the same
     * spot inside the scroll view.
     */
    private void initRv() {
        nestedScrollView = new NestedScrollView(getContext());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nestedScrollView.setLayoutParams(layoutParams);
        recyclerView = new SlidingRecyclerView(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SlidingHeightAdapter();
        recyclerView.setAdapter(adapter);
        relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(layoutParams3);
        relativeLayout.addView(recyclerView);
        nestedScrollView.addView(relativeLayout);
    }

    private void initLayoutTop() {
        layoutTop = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Being clickable, the header consumes taps on itself rather than letting them fall
        // through to views behind it.
        layoutTop.setClickable(true);
        layoutTop.setLayoutParams(layoutParams);
    }


    /**
     * Views without layout params get full width and wrap-content height; notifyDataSetChanged
     * then remeasures so the new header counts toward the height limits.
     */
    public void addHeader(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layoutTop.addView(view);
        invalidate();
        notifyDataSetChanged();
    }

    /**
     * 当修改adapter或header后重新测量时会回调这里,用于修正高度
     *
     * @param iChangeChilder
     */
    public void setiChangeChilder(IChangeChilder iChangeChilder) {
        this.iChangeChilder = iChangeChilder;
    }

    /**
     * 当rv没有数据时显示的view
     *
     * @param view
     */
    public void setEmptyView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        relativeLayout.addView(view);
        recyclerView.setEmptyView(view);
        view.setVisibility(GONE);
    }


    public void addSrollItemAdapter(SlidingHeightItemAdapter itemAdapter) {
        adapter.addData(itemAdapter);
        invalidate();
        notifyDataSetChanged();
    }


    /**
     * The order matters: the adapter is told first, then the header and list are remeasured, and
     * only then is the empty view toggled from the new item count.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        measureHeight();

        if (recyclerView != null) {
            recyclerView.checkIfEmpty();
        }
    }

    /**
     * 替换adapter
     *
     * @param itemAdapters
     */
    public void replaceSrollItemAdapter(List<SlidingHeightItemAdapter> itemAdapters) {
        adapter.setData(itemAdapters);

    }


    public void addSrollItemAdapters(List<SlidingHeightItemAdapter> itemAdapters) {
        adapter.addData(itemAdapters);
    }

    public void addSrollItemAdapter(int postion, SlidingHeightItemAdapter itemAdapter) {
        adapter.addData(postion, itemAdapter);

    }

    /**
     * Example: a 1200 list plus a 200 header gives 1400; a root of 1000 lowers that to 1000, and a
     * config maximum of 700 lowers it to 700.
     */
    private int getMaxHeight() {
        // Full content height, capped at the root view's height so the panel never grows past the
        // window, and at the config's maximum height when one is set.
        int height = recyclerView.getMeasuredHeight()
                + layoutTop.getMeasuredHeight();
        if (height > getRootHeight()) {
            height = getRootHeight();
        }
        if (config.maxHeight > 0 && height > config.maxHeight) {
            height = (int) config.maxHeight;
        }
        return height;
    }

    /**
     * This is the height of the window's root view, which stays 0 until that view has been laid
     * out.
     */
    private int getRootHeight() {
        return getRootView().getHeight();
    }

    /**
     * The new height is the current height minus the scroller's accumulated Y difference, so a 600
     * panel with a difference of 100 becomes 500. The result is then held between the header
     * height and getMaxHeight.
     */
    private void resetHeight() {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight());
        }

        int maxHeight = getMaxHeight();
        int height = (int) scroller.getDiffY();

        int resetHeight = getHeight() - height;

        int minHeight = layoutTop.getHeight();
        // isMaxHeighterChilren 为true时不限制高度
        if (!config.isMaxHeighterChilren) {
            if (resetHeight > maxHeight) {
                resetHeight = maxHeight;
            }
            if (resetHeight < minHeight) {
                resetHeight = minHeight;
            }
        }
        layoutParams.height = resetHeight;
        requestLayout();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When fully fixed, the view intercepts exactly as a plain LinearLayout would.
        if (config.mode == MODE_ALL_FIXED) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean isIntercepted = super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving down: the move is taken from the children only once the scroll view cannot
            // scroll further up.
            if (scroller.getDirection() == SlidingHeightScroller.DIRECTION_DOWN) {
                return !nestedScrollView.canScrollVertically(-1);
            } else if (scroller.getDirection() == SlidingHeightScroller.DIRECTION_TOP) {
                // Moving up: the move is taken only while this view's top edge sits below its
                // parent's top.
                return getTop() > 0;
            }
        }
        return isIntercepted;
    }


    public RelativeLayout getLayoutTop() {
        return layoutTop;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Every gesture is recorded here, before the children or the intercept logic see it, so the
     * scroller's direction and difference are current when onInterceptTouchEvent and onTouchEvent
     * read them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        isUse = true;
        if (config.mode == MODE_ALL_FIXED) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.setStartEv(ev.getRawX(), ev.getRawY());
                break;
            // A second finger going down or up does not end the gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                scroller.setMoveEv(ev.getRawX(), ev.getRawY());
                break;
            // UP, CANCEL and any other action end the recorded gesture.
            default:
                scroller.setEndEv(ev.getRawX(), ev.getRawY());
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (config.mode == MODE_ALL_FIXED) {
            return super.onTouchEvent(event);
        }
        // Moves resize the panel as they arrive; the final event resizes once more, snaps in
        // MODE_AUTO, and then clears the scroller for the next gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                resetHeight();
                break;

            default:
                resetHeight();
                if (config.mode == MODE_AUTO) {
                    autoHeight();
                }

                scroller.finish();
                break;
        }
        // Returning true keeps this view as the target for the rest of the gesture once it has
        // claimed the touch stream.
        return true;
    }

    /**
     * The snap list always starts at the header height and ends at getMaxHeight, with the
     * configured heights that fall between the two in sorted order.
     */
    private void autoHeight() {
        sort(config.autoHeight);
        startAni(getAutoHeight(sort(config.autoHeight), getHeight()));
    }


    /**
     * The animation runs over 200 ms from the current layout height to the target, writing each
     * frame into the layout params. When the target is not the full height, the scroll view is
     * returned to its top so the list starts from its first row.
     */
    private void startAni(int height) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getLayoutParams().height, height);
        setPivotX(0);
        setPivotY(0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                getLayoutParams().height = animatedValue;
                requestLayout();
                if (height != getMaxHeight()) {
                    if (nestedScrollView.canScrollVertically(-1)) {
                        nestedScrollView.scrollTo(0, 0);
                    }
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Example: with snaps [200, 500, 900] and a current height of 600, the midpoint 350 is passed
     * and 600 falls below the next midpoint 700, so 500 is returned. A height above every midpoint
     * falls through to the last entry.
     */
    private int getAutoHeight(List<Float> sorts, int nowHeight) {
        int noArrive = recyclerView.getHeight()
                + layoutTop.getHeight();

        // If the header and list together are shorter than the panel, the panel shrinks to fit the
        // content and no snap point is used.
        if (noArrive < getHeight()) {
            return noArrive;
        }

        if (sorts == null || sorts.size() == 0) {
            return nowHeight;
        }

        //取上次值

        float last = -1;

        //两个高度取中值
        for (float f : sorts) {
            if (last != -1) {
                float zhong = (f + last) / 2;
                if (nowHeight < zhong) {
                    return (int) last;
                }
            }

            last = f;
        }

        return (int) sorts.get(sorts.size() - 1).floatValue();
    }

    /**
     * 排序
     *
     * @param ff
     */
    private List<Float> sort(float[] ff) {
        // Arrays.sort reorders the caller's array in place, which is the array held by Config.
        // Example: header 150, max 800 and {100, 300, 900} give [150, 300, 800].
        Arrays.sort(ff);
        List<Float> floats = new ArrayList<>();
        float nowHeight = layoutTop.getHeight();
        float maxHeight = getMaxHeight();
        floats.add(Float.valueOf(layoutTop.getHeight()));
        if (ff != null && ff.length != 0) {
            for (float f : ff) {
                if (f > nowHeight && f < maxHeight) {
                    floats.add(f);
                }
            }
        }
        floats.add(maxHeight);
        return floats;
    }

    public interface IChangeChilder {
        void changeChilder(SlidingHeightView slidingHeightView);
    }

    public boolean isUse() {
        return isUse;
    }

    public void setConfig(Config config) {
        this.config = config;
        restDefultHeight();
    }

    /**
     * A default height of 0 or less, as in both the default Config and a Builder left unset, keeps
     * the current height.
     */
    private void restDefultHeight() {
        if (config.defultHieght <= 0) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
        }
        layoutParams.height = (int) config.defultHieght;
        requestLayout();
    }

    /**
     * The defaults are no start height, no cap, no snap points, the cap enforced, and mode 0.
     */
    public static class Config {
        private float defultHieght = -1f;
        private float maxHeight = -1f;
        private float[] autoHeight = new float[]{};
        private boolean isMaxHeighterChilren = false;
        private int mode;


        private Config() {

        }

        protected Config(Builder builder) {
            this.defultHieght = builder.defultHeight;
            this.autoHeight = builder.autoHeight;
            this.maxHeight = builder.maxHeight;
            this.mode = builder.mode;
            this.isMaxHeighterChilren = builder.isMaxHeighterChilren;
        }

        public static Config getDefult() {
            return new Config();
        }

        public static class Builder {
            private float defultHeight = 0;
            private float maxHeight = -1;
            private float[] autoHeight = new float[]{};
            private boolean isMaxHeighterChilren = false;
            private int mode;

            public Builder setMaxHeighterChilren(boolean maxHeighterChilren) {
                isMaxHeighterChilren = maxHeighterChilren;
                return this;
            }

            public Builder setMode(int mode) {
                this.mode = mode;
                return this;
            }

            public Builder setDefultHeight(float defultHeight) {
                this.defultHeight = defultHeight;
                return this;
            }

            public Builder setMaxHeight(float maxHeight) {
                this.maxHeight = maxHeight;
                return this;
            }

            /**
             * The array is kept by reference, so later sorting also reorders the caller's array.
             */
            public Builder setAutoHeight(float... autoHeight) {
                this.autoHeight = autoHeight;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }

    /**
     * The bounds are strict, so a touch exactly on an edge counts as outside: a view at left 100,
     * width 50 accepts raw X 101 to 149.
     */
    public static boolean inTouchInslideOfView(View v, MotionEvent event) {
        int[] leftTop = {0, 0};
        //获取view在屏幕上的位置
        v.getLocationOnScreen(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        // 判断触点是否在view范围内
        return event.getRawX() > left && event.getRawX() < right
                && event.getRawY() > top && event.getRawY() < bottom;
    }
}
