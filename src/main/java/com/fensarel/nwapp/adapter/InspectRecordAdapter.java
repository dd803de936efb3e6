/*
 * Shows inspection records as a RecyclerView list, one row per InspectResponse.Data, inflating
 * item_inspect for each row and filling in its station name, date, station number and instrument
 * number. A tap on a row hands that row's Data object to the listener set through
 * setOnClickItemListener, so the listener should be set before rows can be tapped.
 */
package com.fensarel.nwapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.InspectResponse;

import java.util.List;

public class InspectRecordAdapter extends RecyclerView.Adapter<InspectRecordAdapter.ViewHolder> {

    Context context;
    /**
     * Kept as passed in, not copied; getItemCount and onBindViewHolder read it directly, so
     * changes to it show only after the adapter is notified.
     */
    List<InspectResponse.Data> data;
    int index = 0;

    public InspectRecordAdapter(Context context, List<InspectResponse.Data> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inspect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InspectResponse.Data item = data.get(position);
        holder.name.setText(item.getStationName());
        // Shows only the first ten characters of dataTime, so the value must be at least ten
        // characters long or substring throws.
        holder.time.setText(item.getDataTime().substring(0, 10));
        holder.num.setText(item.getStationNum());
        holder.device_num.setText(item.getInstrumentNum());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemListener.onItem(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView num;
        TextView device_num;
        TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            num = itemView.findViewById(R.id.num);
            device_num = itemView.findViewById(R.id.device_num);
            time = itemView.findViewById(R.id.time);

        }
    }

    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Callback that receives the Data item bound to the tapped row.
     */
    public interface OnClickItemListener {
        public void onItem(InspectResponse.Data info);
    }
}
