/*
 * Lists pending work orders with their title and start time, and reports taps on a row's time text
 * to an optional listener by adapter position. The caller registers the listener with
 * setOnClickListener; until then, taps do nothing.
 */
package com.fensarel.nwapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.order.WorkDesc;
import com.fensarel.nwapp.util.DateUtils;

import java.util.List;

public class OrderUnhandlerAdapter extends RecyclerView.Adapter<OrderUnhandlerAdapter.ViewHolder> {
    List<WorkDesc.DataList> dataList;

    public OrderUnhandlerAdapter(List<WorkDesc.DataList> dataList) {
        this.dataList = dataList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);

        }
    }

    @NonNull
    @Override
    public OrderUnhandlerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_unhandler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderUnhandlerAdapter.ViewHolder holder, final int position) {
        WorkDesc.DataList data = dataList.get(position);

        holder.name.setText(data.getTitle());
        // The start time is formatted to the minute and followed by a fixed suffix.
        holder.time.setText(DateUtils.format(data.getStartTime(), "yyyy-MM-dd HH:mm") + " 接单");
        // Only the time text is clickable, not the whole row. The listener is set again on every
        // bind, so a recycled holder reports the position it currently shows.
        holder.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onHandler(position);
                }
            }
        });
    }

    /**
     * Callback that receives the index into dataList of the tapped row; the caller looks up the
     * order itself.
     */
    public interface OnClickListener {
        void onHandler(int position);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
