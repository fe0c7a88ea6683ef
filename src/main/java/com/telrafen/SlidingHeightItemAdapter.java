/*
 * Base for one section of the combined list. A section holds its own item list and supplies a
 * layout, a holder, binding and click handling for positions counted from 0 within the section.
 * The notifyDataSetChanged method forwards to the parent set by assignParent.
 */
package com.telrafen;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.List;

public abstract class SlidingHeightItemAdapter<VH extends BaseViewHolder, T> {
    private List<T> datas = null;

    protected int getDataSize() {
        // A section with no list counts as empty, so it takes no rows in the combined list.
        if (getDatas() == null) {
            return 0;
        }
        return getDatas().size();
    }

    protected abstract int getResLayoutId();

    public abstract VH obtainViewHolder(View view, BaseViewHolder.IViewHolderListener listener);

    public abstract void onBindViewHolder(@NonNull BaseViewHolder holder, int position);

    public abstract void onClick(View v, BaseViewHolder holder, int position);

    private ISlidingHeightAdapter iSlidingHeightAdapter;

    public void assignParent(ISlidingHeightAdapter adapter) {
        this.iSlidingHeightAdapter = adapter;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    public T getItem(int position) {
        // Only the upper bound is checked here; a negative position is left to the list's own
        // check.
        if (getDataSize() <= position) {
            throw new ArrayIndexOutOfBoundsException("position=" + position + "   getDataSize=" + getDataSize());
        }
        return getDatas().get(position);
    }

    public void notifyDataSetChanged() {
        // Before a parent is assigned, the call has no effect.
        if (iSlidingHeightAdapter != null) {
            iSlidingHeightAdapter.notifyAdapter();
        }
    }

    public interface ISlidingHeightAdapter {
        void notifyAdapter();
    }
}
