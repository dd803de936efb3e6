/*
 * Shows a table of station readings, one row per AutoHbData entry, with the station name,
 * identifier, one-hour precipitation and temperature. The precipitation and temperature cells are
 * coloured from each entry's quality flags: 1 gives an amber background, 2 gives red, and any
 * other value gives white. The list and context are passed once in the constructor and used as
 * given.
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

import com.bin.david.form.data.AutoHbData;
import com.fensarel.nwapp.R;

import java.util.List;

public class QualityMonitoringAdapter  extends RecyclerView.Adapter<QualityMonitoringAdapter.ViewHolder> {


    Context context;
    List<AutoHbData> body1;

    public QualityMonitoringAdapter(Context context, List<AutoHbData> body1) {
        this.context = context;
        this.body1 = body1;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
        }
    }

    @NonNull
    @Override
    public QualityMonitoringAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context from the constructor rather than the parent's context.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quality_monitor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QualityMonitoringAdapter.ViewHolder holder, int position) {

        AutoHbData data = body1.get(position);

        holder.tv2.setText(data.getStationName());
        holder.tv3.setText(data.getStationId());
        holder.tv4.setText(data.getPre1H());
        holder.tv5.setText(data.getTemperature());
        // The white fallback matters because holders are reused. Without it, a cell that was red
        // for one station would stay red for the next.
        if (data.getQtem() == 1) {
            holder.tv5.setBackgroundColor(Color.parseColor("#FDA700"));
        } else if (data.getQtem() == 2) {
            holder.tv5.setBackgroundColor(Color.parseColor("#FD0000"));
        } else {
            holder.tv5.setBackgroundColor(Color.WHITE);
        }
        // Precipitation uses its own flag, so a row can show, for example, a red temperature cell
        // beside a white precipitation cell.
        if (data.getQpre1h() == 1) {
            holder.tv4.setBackgroundColor(Color.parseColor("#FDA700"));
        } else if (data.getQpre1h() == 2) {
            holder.tv4.setBackgroundColor(Color.parseColor("#FD0000"));
        } else {
            holder.tv4.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return body1.size();
    }

}
