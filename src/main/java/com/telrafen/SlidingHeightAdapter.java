/*
 * Joins several section adapters into one flat RecyclerView list, in which each section's items
 * follow the previous section's. The view type of a row is the index of its section.
 * getItemViewType finds it by summing section sizes until the position falls inside one, and
 * getChildPosition gives the row's offset within that section. Layout, holder creation, binding
 * and clicks are then delegated to that section. Sections added here get this adapter as parent,
 * so a section's own notifyDataSetChanged refreshes the whole list.
 */
package com.telrafen;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SlidingHeightAdapter extends BaseRecyclerAdapter<BaseViewHolder, SlidingHeightItemAdapter> implements BaseViewHolder.IViewHolderListener, SlidingHeightItemAdapter.ISlidingHeightAdapter {

    public SlidingHeightAdapter() {
        this(null);
    }

    /**
     * A null list is replaced by an empty one, so getData() is non-null after construction.
     */
    public SlidingHeightAdapter(List<SlidingHeightItemAdapter> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        setData(data);
    }

    public void addData(SlidingHeightItemAdapter adapter) {
        if(adapter == null){
            return;
        }
        // Assigning the parent before adding lets the section's later notifyDataSetChanged reach
        // notifyAdapter below.
        adapter.assignParent(this);
        getData().add(adapter);
        notifyDataSetChanged();
    }

    public void addData(int index, SlidingHeightItemAdapter adapter) {
        if (adapter != null) {
            adapter.assignParent(this);
        }
        getData().add(index, adapter);
        notifyDataSetChanged();
    }

    @Override
    public int getDataSize() {
        // Returns the total row count across all sections, not the number of sections; for section
        // sizes 3 and 2 it is 5.
        if (getData() == null) {
            return 0;
        }
        int i = 0;
        for (SlidingHeightItemAdapter adapter : getData()) {
            i += adapter.getDataSize();
        }
        return i;
    }

    @Override
    public int getRealDataSize() {
        return super.getRealDataSize();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // getRealDataSize is used throughout as the number of sections, and view types are section
        // indexes, so an out-of-range type gets layout 0.
        if (getRealDataSize() <= viewType) {
            return 0;
        }
        return getData().get(viewType).getResLayoutId();
    }

    @Override
    public BaseViewHolder obtainViewHolder(View view, int viewType) {
        // An out-of-range view type falls back to a plain holder that still reports clicks to this
        // adapter.
        if (getRealDataSize() <= viewType) {
            return new BaseViewHolder(view, this);
        }
        return getData().get(viewType).obtainViewHolder(view, this);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Bound rows receive the position inside their section, so each section indexes its own
        // data from 0.
        if (getItemViewType(position) >= getRealDataSize()) {
            return;
        }
        getData().get(getItemViewType(position)).onBindViewHolder(holder, getChildPosition(position));
    }

    @Override
    public void holderOnClickListener(View v, BaseViewHolder holder, int position) {
        int index = getItemViewType(position);
        if (index >= getRealDataSize()) {
            return;
        }
        getData().get(index).onClick(v, holder, getChildPosition(position));
    }

    @Override
    public void holderOnLongClickListener(View v, BaseViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        if (isDataNull(position)) {
            return 0;
        }
        int index = 0;
        // The running total is the end of each section. For sizes 3 and 2, position 4 fails
        // against 3 and passes against 5, giving section 1.
        for (int del = 0; del < getRealDataSize(); del++) {
            index += getData().get(del).getDataSize();
            if (position < index) {
                return del;
            }
        }
        return 0;
    }

    private int getChildPosition(int position) {
        if (isDataNull(position)) {
            return 0;
        }
        int index = 0;
        int begin = 0;
        // begin holds the start of the current section. For sizes 3 and 2, position 4 lands in the
        // section starting at 3, giving child position 1.
        for (int del = 0; del < getRealDataSize(); del++) {
            index += getData().get(del).getDataSize();
            if (position < index) {
                return position - begin;
            }
            begin = index;
        }
        return 0;
    }

    private boolean isDataNull(int position) {
        // Any position at or past the total row count throws, so callers never reach their
        // return-0 fallback for such positions. Otherwise the method returns false.
        if (getDataSize() <= position) {
            throw new ArrayIndexOutOfBoundsException("position = " + position + "   datas.size=" + getDataSize() + " position必须小于datas.size");
        }
        return false;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }
}
