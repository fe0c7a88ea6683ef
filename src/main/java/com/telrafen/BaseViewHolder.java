package com.telrafen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a BaseRecyclerAdapter. Clicks and long clicks on the row go to the listener with the row's
 * adapter position.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private IViewHolderListener listener;

    public BaseViewHolder(View itemView, IViewHolderListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.holderOnClickListener(v, this, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.holderOnLongClickListener(v, this, getAdapterPosition());
        }
        return true;
    }

    public interface IViewHolderListener {
        void holderOnClickListener(View view, BaseViewHolder viewHolder, int position);

        void holderOnLongClickListener(View view, BaseViewHolder viewHolder, int position);
    }
}
