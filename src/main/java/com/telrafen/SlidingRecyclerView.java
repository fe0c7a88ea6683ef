/*
 * A RecyclerView that shows itself or a separate empty view, whichever matches its adapter's item
 * count, and refreshes the choice through an observer that moves with the adapter. On the end or
 * cancel of a gesture it also lets its parent intercept touches again.
 */
package com.telrafen;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class SlidingRecyclerView extends RecyclerView {

    private View emptyView;
    /**
     * This single observer is moved between adapters by setAdapter, so only the current adapter
     * triggers empty checks.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public SlidingRecyclerView(@NonNull Context context) {
        super(context);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // On the end or cancel of a gesture, any earlier disallow request is cleared so the parent
        // can take the next gesture.
        if (e.getAction() == MotionEvent.ACTION_CANCEL || e.getAction() == MotionEvent.ACTION_UP) {
            if (getParent() != null) {
                //允许父view拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer follows the adapter, so its changes keep the empty view in step.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    /**
     * Nothing happens until both an empty view and an adapter are set; with zero items the empty
     * view shows and the list hides, otherwise the reverse.
     */
    public void checkIfEmpty() {
        if (this.emptyView != null && this.getAdapter() != null) {
            boolean emptyViewVisible = this.getAdapter().getItemCount() == 0;
            this.emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            this.setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        this.checkIfEmpty();
    }
}
