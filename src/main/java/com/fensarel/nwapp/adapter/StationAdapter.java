/*
 * Lists stations with one row selected at a time. The selected row shows blue text with its icon
 * visible, and the other rows show dark grey text with the icon hidden. The selected position is
 * held in index and starts at the first row. A row click first passes that row's StaData to the
 * registered listener, then moves the selection and rebinds every row so the old highlight is
 * cleared.
 */
package com.fensarel.nwapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.StationCoord;

import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.ViewHolder> {

    Context context;
    List<StationCoord.StaData> list;

    /**
     * Position of the selected row; 0 means the first row is highlighted before any click.
     */
    int index = 0;

    public StationAdapter(Context context, List<StationCoord.StaData> list) {
        this.context = context;
        this.list = list;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView station_num;
        TextView station_name;
        ImageView iv;


        public ViewHolder(View itemView) {
            super(itemView);
            station_num = itemView.findViewById(R.id.station_num);
            station_name = itemView.findViewById(R.id.station_name);
            iv = itemView.findViewById(R.id.iv);

        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_station, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == index) {
            holder.station_num.setTextColor(Color.parseColor("#397DFF"));
            holder.station_name.setTextColor(Color.parseColor("#397DFF"));
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            holder.station_num.setTextColor(Color.parseColor("#333333"));
            holder.station_name.setTextColor(Color.parseColor("#333333"));
            // INVISIBLE rather than GONE keeps the icon's space, so the text stays aligned between
            // selected and unselected rows.
            holder.iv.setVisibility(View.INVISIBLE);
        }

        // A new OnClick is created on each bind, so it carries the position being bound at that
        // moment.
        holder.itemView.setOnClickListener(new OnClick(position));

    }

    private class OnClick implements View.OnClickListener {
        int position;

        public OnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A listener must be set before any row is clicked, because it is called here without
            // a null check. It runs before index changes and before the rebind.
            onClickItemListener.onItem(list.get(position));
            index = position;
            notifyDataSetChanged();

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public interface OnClickItemListener {
        void onItem(StationCoord.StaData data);
    }

    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

}
