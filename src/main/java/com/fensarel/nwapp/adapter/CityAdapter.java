/*
 * Lists the keys of a map of station groups as tappable rows and tracks one selected row. A tap
 * reports that key's station list to the registered listener, moves the selection and redraws
 * every row, so only the new row is highlighted.
 */
package com.fensarel.nwapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.StationCoord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    Context context;
    Map<String, List<StationCoord.StaData>> map;
    /**
     * Filled once from the map's key set in the constructor, so row order is that iteration order
     * and keys added to the map later never appear.
     */
    List<String> keyList = new ArrayList<>();
    /**
     * Selected row position; it starts at 0, so the first key is highlighted before any tap.
     */
    int index=0;

    public CityAdapter(Context context, Map<String, List<StationCoord.StaData>> map) {
        this.context = context;
        this.map = map;
        for (String key : map.keySet()) {
            keyList.add(key);
        }
    }

    @NonNull
    @Override
    public CityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityAdapter.ViewHolder holder, final int position) {

        holder.tv.setText(keyList.get(position));
        if (position==index){
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tv.setTextColor(Color.parseColor("#397DFF"));
        }else{
            holder.itemView.setBackgroundColor(Color.parseColor("#F6F6F6"));
            holder.tv.setTextColor(Color.parseColor("#333333"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnClickItemListener must run
                // before the first tap.
                onClickItemListener.onItem(map.get(keyList.get(position)));
                index=position;
                // Rebinding every row is what clears the highlight from the previously selected
                // row.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return keyList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.tv);
        }
    }

    private OnClickItemListener onClickItemListener;

    public interface OnClickItemListener{
        void onItem(List<StationCoord.StaData> list);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
}
