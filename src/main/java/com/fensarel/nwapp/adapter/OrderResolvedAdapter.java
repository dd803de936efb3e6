/*
 * Shows a list of work orders in which a row can expand to reveal a detail panel, with at most one
 * row expanded at a time. Two public fields, selectIndex and isOpen, are shared by every row's
 * click listener and record which row is expanded. onBindViewHolder reads them to choose the
 * expanded or collapsed look, and a row click updates them. Opening or closing the tapped row
 * restyles that holder directly. Switching from one open row to another calls notifyDataSetChanged
 * so that every row rebinds from the new state.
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

public class OrderResolvedAdapter extends RecyclerView.Adapter<OrderResolvedAdapter.ViewHolder> {
    List<WorkDesc.DataList> dataList;

    public OrderResolvedAdapter(List<WorkDesc.DataList> dataList) {
        this.dataList = dataList;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        TextView user;
        TextView commit;
        TextView et_desc;
        TextView tv_underway;
        LinearLayout ll_desc;
        LinearLayout main;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            user = itemView.findViewById(R.id.user);
            commit = itemView.findViewById(R.id.commit);
            et_desc = itemView.findViewById(R.id.et_desc);
            tv_underway = itemView.findViewById(R.id.tv_underway);
            ll_desc = itemView.findViewById(R.id.ll_desc);
            main = itemView.findViewById(R.id.main);
        }


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_resolved, parent, false));
    }


    /**
     * Position of the expanded row. It starts at -1 before any click, so no row matches it, and it
     * only counts while isOpen is true.
     */
    public int selectIndex = -1;

    public boolean isOpen = false;
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        WorkDesc.DataList data = dataList.get(position);




        // Both branches set visibility and background because holders are recycled. Leaving either
        // one out would carry one row's expanded look onto another row.
        if (position == selectIndex && isOpen) {
            holder.ll_desc.setVisibility(View.VISIBLE);
            holder.main.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_select));
        } else {
            holder.ll_desc.setVisibility(View.GONE);
            holder.main.setBackgroundColor(Color.WHITE);
        }


        holder.name.setText(data.getTitle());
        holder.time.setText(DateUtils.format(data.getStartTime(), "yyyy-MM-dd HH:mm"));

        holder.user.setText("处理人："+data.getSolver()+"  联系电话："+data.getTelephone());
        holder.tv_underway.setText("发起人正在确认...");
        holder.et_desc.setText(data.getGzyy());



        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the expanded row collapses it in place. selectIndex keeps its value, but
                // with isOpen false a later bind shows the row collapsed.
                if (position == selectIndex && isOpen) {
                    holder.main.setBackgroundColor(Color.WHITE);
                    holder.ll_desc.setVisibility(View.GONE);
                    isOpen = false;
                    selectIndex = position;

                } else if (!isOpen) {
                    // When no row is expanded, the tapped row opens in place without a full
                    // rebind.
                    holder.main.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_select));
                    holder.ll_desc.setVisibility(View.VISIBLE);
                    isOpen = true;
                    selectIndex = position;

                } else if (position != selectIndex && isOpen) {
                    // Another row is open here. Recording the new index and rebinding all rows
                    // collapses the old row and expands this one. For example, if row 2 is open
                    // and row 5 is tapped, the rebind matches only position 5.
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




}
