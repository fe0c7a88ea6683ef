/*
 * Binds address suggestion tips to the rows of a sliding bottom list. Each row shows a tip's name
 * and, when present, its address. Row clicks are passed straight to the listener given at
 * construction. The row count comes from the list given to the constructor, while binding reads
 * the adapter's stored data from getDatas(), so callers keep both pointing at the same list, as
 * the activity does.
 */
package com.TalviVo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.help.Tip;
import com.telrafen.BaseViewHolder;
import com.telrafen.SlidingHeightItemAdapter;
import com.vellerio.R;

import java.util.List;

public class AddressAdapter extends SlidingHeightItemAdapter<AddressAdapter.ItemViewHolder, Tip> {
    private Context context;
    private BaseViewHolder.IViewHolderListener listener;
    private List<Tip> data;

    public AddressAdapter(Context context, BaseViewHolder.IViewHolderListener listener, List<Tip> data) {
        this.context = context;
        this.listener = listener;
        this.data = data;
    }

    @Override
    protected int getDataSize() {
        // A null list counts as zero rows instead of throwing.
        return data != null ? data.size() : 0;
    }


    @Override
    public void onClick(View view, BaseViewHolder viewHolder, int position) {
        // Forwards every row click to the constructor's listener; in the activity, that listener
        // turns the position into a selected place.
        listener.holderOnClickListener(view, viewHolder, position);
    }


    @Override
    public ItemViewHolder obtainViewHolder(View view, BaseViewHolder.IViewHolderListener l) {
        return new ItemViewHolder(context, view,l);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder h, int i) {
        ItemViewHolder holder = (ItemViewHolder) h;
        holder.name.setText(getDatas().get(i).getName());
        String address=getDatas().get(i).getAddress();
        // An empty or null address hides the second line entirely rather than leaving a blank gap.
        // The VISIBLE branch is needed because a recycled row may have been hidden for an earlier
        // tip.
        if(TextUtils.isEmpty(address)){
            holder.adress.setVisibility(View.GONE);
        }else{
            holder.adress.setVisibility(View.VISIBLE);
            holder.adress.setText(address);
        }
    }



    static class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.adress)
        TextView adress;
        @BindView(R.id.line)
        View line;

        private Context context;
        private IViewHolderListener click;
        public ItemViewHolder(Context context,  View itemView, IViewHolderListener l) {
            super(itemView, l);
            // Views are looked up directly here, so the fields are filled without relying on a
            // separate binding call.
            this.image = itemView.findViewById(R.id.image);
            this.name = itemView.findViewById(R.id.name);
            this.adress = itemView.findViewById(R.id.adress);
            this.line = itemView.findViewById(R.id.line);
            this.context = context;
            this.click = l;
        }
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.search_result_item;
    }
}
