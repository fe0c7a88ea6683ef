package com.telrafen;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list. Subclasses give each view type's layout (0 for a plain View) and
 * build its view holder.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder, T> extends RecyclerView.Adapter<VH> {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        getData().addAll(data);
        notifyDataSetChanged();
    }

    public int getRealDataSize() {
        return data == null ? 0 : data.size();
    }

    public int getDataSize() {
        return getRealDataSize();
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract VH obtainViewHolder(View view, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getItemLayoutId(viewType);
        View view = layoutId == 0 ? new View(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return obtainViewHolder(view, viewType);
    }
}
