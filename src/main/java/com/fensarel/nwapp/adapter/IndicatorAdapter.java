/*
 * Draws one indicator per SateResponse and highlights the one at index. The selection moves either
 * through refresh or by tapping an item; both redraw every item, and no listener is told of a tap.
 */
package com.fensarel.nwapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.tile.SateResponse;

import java.util.List;

public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.ViewHolder> {

    Context context;
    List<SateResponse> contentList;
    /**
     * Public so callers can read the selected position; it starts at the first item.
     */
    public int index=0;

    public IndicatorAdapter(Context context, List<SateResponse> contentList) {
        this.context = context;
        this.contentList = contentList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_indicator, viewGroup, false));
    }

    public void refresh(int index){
        this.index=index;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (position==index){
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_indicator_select));
        }else{
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_indicator_nor));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the item already selected is ignored.
                if (position!=index){
                    index=position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder keeps no child views; binding only swaps the item's background.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
