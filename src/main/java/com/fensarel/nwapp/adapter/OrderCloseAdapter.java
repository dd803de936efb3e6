/*
 * Lists work orders as an accordion in which at most one row is expanded to show the order
 * description, solve result, fault cause and close time. The shared fields selectIndex and isOpen
 * record which row is open; onBindViewHolder draws a row expanded only when both match, and each
 * row's click listener updates them. Tapping the open row, or opening a row while none is open,
 * changes the tapped row's views directly, while switching from one open row to another calls
 * notifyDataSetChanged so the old row is redrawn collapsed.
 */
package com.fensarel.nwapp.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.order.WorkDesc;
import com.fensarel.nwapp.util.DateUtils;

import java.util.List;

public class OrderCloseAdapter extends RecyclerView.Adapter<OrderCloseAdapter.ViewHolder> {
    /**
     * Kept as passed in; getItemCount and binding read it directly.
     */
    List<WorkDesc.DataList> dataList;

    public OrderCloseAdapter(List<WorkDesc.DataList> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_close, parent, false));
    }

    /**
     * Position of the last tapped row, -1 before any tap; it means something only together with
     * isOpen.
     */
    public int selectIndex = -1;
    public boolean isOpen = false;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WorkDesc.DataList item = dataList.get(position);
        // Every bound row sets the views of one branch or the other, since a recycled holder may
        // still show another row's expanded state.
        if (position == selectIndex && isOpen) {
            holder.main.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_select));
            holder.ll_desc.setVisibility(View.VISIBLE);
            holder.ll_order_desc.setVisibility(View.VISIBLE);
            holder.hand_3_time.setText("处理关闭 " + DateUtils.format(item.getCloseTime(), "yyyy-MM-dd HH:mm"));
        } else {
            holder.ll_desc.setVisibility(View.GONE);
            holder.ll_order_desc.setVisibility(View.GONE);
            holder.hand_3_time.setText("处理关闭 ");

            holder.main.setBackgroundColor(Color.WHITE);
        }
        holder.name.setText(item.getTitle());
        holder.time.setText(DateUtils.format(item.getStartTime(), "yyyy-MM-dd HH:mm"));
        holder.et_order_desc.setText(item.getTicketDesc());
        holder.et_end.setText(item.getSolveResult());
        holder.et_desc.setText(item.getGzyy());
        holder.user.setText("处理人：" + item.getSolver() + "  联系电话：" + item.getTelephone());
        // position is captured at bind time, so the listener compares the row's bind position with
        // selectIndex.
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row collapses it in place; isOpen becomes false, so the next
                // tap on any row takes the expand branch.
                if (position == selectIndex && isOpen) {
                    holder.main.setBackgroundColor(Color.WHITE);
                    holder.ll_desc.setVisibility(View.GONE);
                    holder.ll_order_desc.setVisibility(View.GONE);
                    holder.hand_3_time.setText("处理关闭 ");
                    selectIndex = position;
                    isOpen = false;
                } else if (!isOpen) {
                    holder.main.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_select));
                    holder.ll_desc.setVisibility(View.VISIBLE);
                    holder.ll_order_desc.setVisibility(View.VISIBLE);
                    holder.hand_3_time.setText("处理关闭 " + DateUtils.format(item.getCloseTime(), "yyyy-MM-dd HH:mm"));
                    isOpen = true;
                    selectIndex = position;
                } else if (position != selectIndex && isOpen) {
                    selectIndex = position;
                    isOpen = true;
                    notifyDataSetChanged();
                    Log.e("test", "selectIndex:" + selectIndex + "isOpen:" + isOpen);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        TextView name;
        TextView time;

        TextView user;
        TextView commit;
        TextView et_desc;
        LinearLayout ll_desc;
        LinearLayout main;
        TextView et_order_desc;

        LinearLayout ll_order_desc;
        TextView et_end;

        TextView hand_3_time;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            user = itemView.findViewById(R.id.user);
            commit = itemView.findViewById(R.id.commit);

            et_desc = itemView.findViewById(R.id.et_desc);
            ll_desc = itemView.findViewById(R.id.ll_desc);

            et_end = itemView.findViewById(R.id.et_end);
            ll_order_desc = itemView.findViewById(R.id.ll_order_desc);

            main = itemView.findViewById(R.id.main);
            et_order_desc = itemView.findViewById(R.id.et_order_desc);
            hand_3_time = itemView.findViewById(R.id.hand_3_time);

        }
    }
}
