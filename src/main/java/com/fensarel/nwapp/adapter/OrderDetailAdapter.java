/*
 * Shows each work order as a RecyclerView row with title, id, location, priority and urgency
 * badges, and a progress section whose step rows depend on the order's status. Only one row is
 * expanded at a time. The public fields selectIndex and isOpen hold that choice: onBindViewHolder
 * reads them to decide whether a row draws expanded, and each row's click listener updates them.
 * The listener then either toggles its own row's views directly or asks the whole list to rebind.
 * Status values 0 through 4 choose which steps and header panel appear; for other values the bind
 * step changes only ll_desc, the background, the badges and the text.
 */
package com.fensarel.nwapp.adapter;

import android.graphics.Color;
import android.text.TextUtils;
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

/**
 * 工单详情适配器
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied. getItemCount and onBindViewHolder read the
     * caller's list directly, so the caller must notify the adapter after changing it.
     */
    List<WorkDesc.DataList> dataList;

    /**
     * Adapter position of the last tapped row. The initial -1 never equals a real position, so no
     * row binds expanded until one is tapped.
     */
    public int selectIndex = -1;
    /**
     * True while the row at selectIndex is expanded. Both fields are public; code that sets them
     * from outside must call a notify method before bound rows reflect the change.
     */
    public boolean isOpen = false;
    public OrderDetailAdapter(List<WorkDesc.DataList> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // the parent still lets the layout's own layout params apply.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WorkDesc.DataList dataList1 = dataList.get(position);
        holder.name.setText(dataList1.getTitle());
        holder.order_id.setText(dataList1.getId());
        // The county follows the city after a space only when it is non-empty, so an order with no
        // county shows just the city and no trailing space.
        if(!TextUtils.isEmpty(dataList1.getCounty())){
            holder.city.setText(dataList1.getCity() + " " + dataList1.getCounty());
        }else{
            holder.city.setText(dataList1.getCity());
        }

        // A row draws expanded only when it is the selected position and isOpen is true. Status 2
        // shows hand_1, its paired view and hand_5. Status 3 shows hand_1 to hand_3 with the views
        // paired with the first two, plus ll_end_desc. Status 4 adds hand_3_view and hand_4.
        if(position == selectIndex && isOpen){
            // Statuses 0 and 1 have no step rows; only ll_desc and the background below change for
            // them.
            if(dataList1.getStatus() == 1 || dataList1.getStatus() == 0){
            }else if(dataList1.getStatus() == 2){
                holder.hand_1.setVisibility(View.VISIBLE);
                holder.hand_1_view.setVisibility(View.VISIBLE);
                holder.hand_5.setVisibility(View.VISIBLE);
            }else if(dataList1.getStatus() == 3) {
                holder.hand_1.setVisibility(View.VISIBLE);
                holder.hand_1_view.setVisibility(View.VISIBLE);
                holder.hand_2.setVisibility(View.VISIBLE);
                holder.hand_2_view.setVisibility(View.VISIBLE);
                holder.hand_3.setVisibility(View.VISIBLE);
                holder.ll_end_desc.setVisibility(View.VISIBLE);
            }else if(dataList1.getStatus() == 4){
                holder.hand_1.setVisibility(View.VISIBLE);
                holder.hand_1_view.setVisibility(View.VISIBLE);
                holder.hand_2.setVisibility(View.VISIBLE);
                holder.hand_2_view.setVisibility(View.VISIBLE);
                holder.hand_3.setVisibility(View.VISIBLE);
                holder.hand_3_view.setVisibility(View.VISIBLE);
                holder.hand_4.setVisibility(View.VISIBLE);
                holder.ll_end_desc.setVisibility(View.VISIBLE);
            }

            // ll_desc and the selection drawable apply for every status, including 0, 1 and values
            // outside 0 to 4.
            holder.ll_desc.setVisibility(View.VISIBLE);
            holder.main.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_select));
        }else{
            // This mirrors the expanded branch with GONE, hiding the views the expanded branch
            // shows for the same status. It matters because a recycled holder may arrive still
            // expanded from its last bind.
            if(dataList1.getStatus() == 1 || dataList1.getStatus() == 0){
            }else if(dataList1.getStatus() == 2){
                holder.hand_1.setVisibility(View.GONE);
                holder.hand_1_view.setVisibility(View.GONE);
                holder.hand_5.setVisibility(View.GONE);
            }else if(dataList1.getStatus() == 3) {
                holder.hand_1.setVisibility(View.GONE);
                holder.hand_1_view.setVisibility(View.GONE);
                holder.hand_2.setVisibility(View.GONE);
                holder.hand_2_view.setVisibility(View.GONE);
                holder.hand_3.setVisibility(View.GONE);
                holder.ll_end_desc.setVisibility(View.GONE);
            }else if(dataList1.getStatus() == 4){
                holder.hand_1.setVisibility(View.GONE);
                holder.hand_1_view.setVisibility(View.GONE);
                holder.hand_2.setVisibility(View.GONE);
                holder.hand_2_view.setVisibility(View.GONE);
                holder.hand_3.setVisibility(View.GONE);
                holder.hand_3_view.setVisibility(View.GONE);
                holder.hand_4.setVisibility(View.GONE);
                holder.ll_end_desc.setVisibility(View.GONE);
            }

            holder.ll_desc.setVisibility(View.GONE);
            // Collapsed rows get a plain white background in place of the bg_order_select
            // drawable.
            holder.main.setBackgroundColor(Color.WHITE);
        }

        // Status picks the header panel: status_1 for 0 and 1, status_2 for 2 and 3, status_3 for
        // 4. It also fills the step rows the expanded state can show. Every time is formatted by
        // DateUtils.format with the pattern yyyy-MM-dd HH:mm.
        if(dataList1.getStatus() == 1 || dataList1.getStatus() == 0){
            holder.status_1.setVisibility(View.VISIBLE);
            holder.user_1.setText(dataList1.getInitiator());
            holder.create_time.setText("创建时间："+ DateUtils.format(dataList1.getStartTime(),"yyyy-MM-dd HH:mm"));
        }else if(dataList1.getStatus() == 2){
            holder.status_2.setVisibility(View.VISIBLE);
            // Status 2 fills hand_5 instead of hand_2, matching the expanded branch, which shows
            // hand_5 for this status. tv_underway names getSolver while hand_5 names getSendUser.
            holder.tv_underway.setText("接单人 " + dataList1.getSolver()+ " 正在处理...");
            holder.hand_1_user.setText("发起人 "+dataList1.getInitiator()+ " 发起工单");
            holder.hand_1_time.setText(DateUtils.format(dataList1.getStartTime(),"yyyy-MM-dd HH:mm"));

            holder.hand_5_user.setText("接单人 " + dataList1.getSendUser() + " 正在处理");
            holder.hand_5_time.setText(DateUtils.format(dataList1.getReceiveTime(),"yyyy-MM-dd HH:mm"));
        }else if(dataList1.getStatus() == 3){
            holder.status_2.setVisibility(View.VISIBLE);
            // Status 3 has three finished steps: the start, receive and finish times go to hand_1,
            // hand_2 and hand_3 in that order.
            holder.tv_underway.setText("发起人正在确认...");
            holder.hand_1_user.setText("发起人 "+dataList1.getInitiator()+ " 发起工单");
            holder.hand_2_user.setText("接单人 " + dataList1.getSendUser() + " 正在处理");
            holder.hand_3_user.setText("处理人 " + dataList1.getSolver() + " 处理完成");

            holder.hand_1_time.setText(DateUtils.format(dataList1.getStartTime(),"yyyy-MM-dd HH:mm"));
            holder.hand_2_time.setText(DateUtils.format(dataList1.getReceiveTime(),"yyyy-MM-dd HH:mm"));
            holder.hand_3_time.setText(DateUtils.format(dataList1.getFinishTime(),"yyyy-MM-dd HH:mm"));
        }else if(dataList1.getStatus() == 4){
            holder.status_3.setVisibility(View.VISIBLE);
            // Status 4 fills the same three steps as status 3 and adds hand_4, which uses
            // getInitiator again and getCloseTime for its time.
            holder.hand_1_user.setText("发起人 "+dataList1.getInitiator() + " 发起工单");
            holder.hand_2_user.setText("接单人 " + dataList1.getSendUser() + " 正在处理");
            holder.hand_3_user.setText("处理人 " + dataList1.getSolver() + " 处理完成");
            holder.hand_4_user.setText("发起人 "+dataList1.getInitiator() + " 处理关闭");

            holder.hand_1_time.setText(DateUtils.format(dataList1.getStartTime(),"yyyy-MM-dd HH:mm"));
            holder.hand_2_time.setText(DateUtils.format(dataList1.getReceiveTime(),"yyyy-MM-dd HH:mm"));
            holder.hand_3_time.setText(DateUtils.format(dataList1.getFinishTime(),"yyyy-MM-dd HH:mm"));
            holder.hand_4_time.setText(DateUtils.format(dataList1.getCloseTime(),"yyyy-MM-dd HH:mm"));
        }

        // getUrgenLevel 0 to 4 maps, from lowest to highest, to a label, one of the drawables
        // bg_order_status_1 to bg_order_status_5 and a text color. For example, level 3 gives the
        // 高 label, bg_order_status_4 and #EB7E29. Any other value hides the badge, so a recycled
        // holder never keeps a stale badge.
        if(dataList1.getUrgenLevel() == 0){
            holder.priority.setText("优先级：极低");
            holder.priority.setVisibility(View.VISIBLE);
            holder.priority.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_status_1));
            holder.priority.setTextColor(Color.parseColor("#999999"));
        }else if(dataList1.getUrgenLevel() == 1){
            holder.priority.setText("优先级：低");
            holder.priority.setVisibility(View.VISIBLE);
            holder.priority.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_status_2));
            holder.priority.setTextColor(Color.parseColor("#39E340"));
        }else if(dataList1.getUrgenLevel() == 2){
            holder.priority.setText("优先级：中");
            holder.priority.setVisibility(View.VISIBLE);
            holder.priority.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_status_3));
            holder.priority.setTextColor(Color.parseColor("#19BCE0"));
        }else if(dataList1.getUrgenLevel() == 3){
            holder.priority.setText("优先级：高");
            holder.priority.setVisibility(View.VISIBLE);
            holder.priority.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_status_4));
            holder.priority.setTextColor(Color.parseColor("#EB7E29"));
        }else if(dataList1.getUrgenLevel() == 4){
            holder.priority.setText("优先级：极高");
            holder.priority.setVisibility(View.VISIBLE);
            holder.priority.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_status_5));
            holder.priority.setTextColor(Color.parseColor("#E20516"));
        }else{
            holder.priority.setVisibility(View.GONE);
        }

        // getUrgency uses the same 0 to 4 scale, drawables and colors as the priority badge, so
        // equal levels look identical; out-of-range values hide emergency_degree.
        if(dataList1.getUrgency() == 0){
            holder.emergency_degree.setText("紧急程度：极低");
            holder.emergency_degree.setVisibility(View.VISIBLE);
            holder.emergency_degree.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_status_1));
            holder.emergency_degree.setTextColor(Color.parseColor("#999999"));
        }else if(dataList1.getUrgency() == 1){
            holder.emergency_degree.setText("紧急程度：低");
            holder.emergency_degree.setVisibility(View.VISIBLE);
            holder.emergency_degree.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_status_2));
            holder.emergency_degree.setTextColor(Color.parseColor("#39E340"));
        }else if(dataList1.getUrgency() == 2){
            holder.emergency_degree.setText("紧急程度：中");
            holder.emergency_degree.setVisibility(View.VISIBLE);
            holder.emergency_degree.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_status_3));
            holder.emergency_degree.setTextColor(Color.parseColor("#19BCE0"));
        }else if(dataList1.getUrgency() == 3){
            holder.emergency_degree.setText("紧急程度：高");
            holder.emergency_degree.setVisibility(View.VISIBLE);
            holder.emergency_degree.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_status_4));
            holder.emergency_degree.setTextColor(Color.parseColor("#EB7E29"));
        }else if(dataList1.getUrgency() == 4){
            holder.emergency_degree.setText("紧急程度：极高");
            holder.emergency_degree.setVisibility(View.VISIBLE);
            holder.emergency_degree.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_status_5));
            holder.emergency_degree.setTextColor(Color.parseColor("#E20516"));
        }else{
            holder.emergency_degree.setVisibility(View.GONE);
        }
        // The description is set on every bind even while ll_desc is hidden, so expanding a row in
        // place from the click listener needs no rebind to show it.
        holder.et_desc.setText(dataList1.getTicketDesc());
        // Each bind attaches a new listener that replaces the old one. It captures this bind's
        // position and item, so its checks compare the position the row had when it was last
        // bound.
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the open row collapses it in place. selectIndex keeps this position but
                // isOpen becomes false, so later binds also draw it collapsed.
                if(position == selectIndex && isOpen){
                    if(dataList1.getStatus() == 1 || dataList1.getStatus() == 0){
                    }else if(dataList1.getStatus() == 2){
                        holder.hand_1.setVisibility(View.GONE);
                        holder.hand_1_view.setVisibility(View.GONE);
                        holder.hand_5.setVisibility(View.GONE);
                    }else if(dataList1.getStatus() == 3) {
                        holder.hand_1.setVisibility(View.GONE);
                        holder.hand_1_view.setVisibility(View.GONE);
                        holder.hand_2.setVisibility(View.GONE);
                        holder.hand_2_view.setVisibility(View.GONE);
                        holder.hand_3.setVisibility(View.GONE);
                        holder.ll_end_desc.setVisibility(View.GONE);
                    }else if(dataList1.getStatus() == 4){
                        holder.hand_1.setVisibility(View.GONE);
                        holder.hand_1_view.setVisibility(View.GONE);
                        holder.hand_2.setVisibility(View.GONE);
                        holder.hand_2_view.setVisibility(View.GONE);
                        holder.hand_3.setVisibility(View.GONE);
                        holder.hand_3_view.setVisibility(View.GONE);
                        holder.hand_4.setVisibility(View.GONE);
                        holder.ll_end_desc.setVisibility(View.GONE);
                    }

                    holder.ll_desc.setVisibility(View.GONE);
                    holder.main.setBackgroundColor(Color.WHITE);

                    selectIndex = position;
                    isOpen = false;
                }else{
                    // With no row open, the tapped row expands in place. It shows the same views
                    // the bind step shows for the expanded state, then records itself as the open
                    // row without any rebind.
                    if(!isOpen){
                        if(dataList1.getStatus() == 1 || dataList1.getStatus() == 0){
                        }else if(dataList1.getStatus() == 2){
                            holder.hand_1.setVisibility(View.VISIBLE);
                            holder.hand_1_view.setVisibility(View.VISIBLE);
                            holder.hand_5.setVisibility(View.VISIBLE);
                        }else if(dataList1.getStatus() == 3) {
                            holder.hand_1.setVisibility(View.VISIBLE);
                            holder.hand_1_view.setVisibility(View.VISIBLE);
                            holder.hand_2.setVisibility(View.VISIBLE);
                            holder.hand_2_view.setVisibility(View.VISIBLE);
                            holder.hand_3.setVisibility(View.VISIBLE);
                            holder.ll_end_desc.setVisibility(View.VISIBLE);
                        }else if(dataList1.getStatus() == 4){
                            holder.hand_1.setVisibility(View.VISIBLE);
                            holder.hand_1_view.setVisibility(View.VISIBLE);
                            holder.hand_2.setVisibility(View.VISIBLE);
                            holder.hand_2_view.setVisibility(View.VISIBLE);
                            holder.hand_3.setVisibility(View.VISIBLE);
                            holder.hand_3_view.setVisibility(View.VISIBLE);
                            holder.hand_4.setVisibility(View.VISIBLE);
                            holder.ll_end_desc.setVisibility(View.VISIBLE);
                        }

                        holder.ll_desc.setVisibility(View.VISIBLE);
                        holder.main.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_order_select));

                        isOpen = true;
                        selectIndex = position;
                    }else if(position != selectIndex && isOpen){

                        // This branch is the only case left after the two checks above: another
                        // row is open. The selection moves here and notifyDataSetChanged rebinds
                        // every row, so the old row draws collapsed and this one expanded.
                        // Example: row 0 is open and row 2 is tapped; selectIndex becomes 2,
                        // isOpen stays true, and the rebind collapses row 0 and expands row 2.
                        selectIndex = position;
                        isOpen = true;

                        notifyDataSetChanged();

                        Log.e("test", "selectIndex:" + selectIndex+"isOpen:"+isOpen);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list at each call.
        return dataList.size();
    }

    /**
     * Caches every view the bind step touches, found once per inflated row so that rebinding a
     * recycled row needs no more lookups. hand_1 to hand_5 are the step rows, hand_1_view to
     * hand_3_view are shown and hidden alongside the first three, and status_1 to status_3 are the
     * header panels chosen by status.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,priority,emergency_degree,order_id,city,tv_desc,et_desc,
                tv_end_desc,et_end_desc,user_1,create_time,tv_underway,colse;
        LinearLayout main,ll_desc,ll_end_desc,status_1,status_2,status_3;
        LinearLayout hand_1,hand_2,hand_3,hand_4,hand_5;
        View hand_1_view,hand_2_view,hand_3_view;
        TextView hand_1_user,hand_2_user,hand_3_user,hand_4_user,hand_5_user;
        TextView hand_1_time,hand_2_time,hand_3_time,hand_4_time,hand_5_time;
        /**
         * Each lookup expects the id inside item_order. A missing id leaves the field null, and
         * the bind step would throw when it uses that field.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            main = itemView.findViewById(R.id.main);
            ll_desc = itemView.findViewById(R.id.ll_desc);
            ll_end_desc = itemView.findViewById(R.id.ll_end_desc);
            priority = itemView.findViewById(R.id.priority);
            emergency_degree = itemView.findViewById(R.id.emergency_degree);
            order_id = itemView.findViewById(R.id.order_id);
            city = itemView.findViewById(R.id.city);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            et_desc = itemView.findViewById(R.id.et_desc);
            tv_end_desc = itemView.findViewById(R.id.tv_end_desc);
            et_end_desc = itemView.findViewById(R.id.et_end_desc);
            user_1 = itemView.findViewById(R.id.user_1);
            create_time = itemView.findViewById(R.id.create_time);
            tv_underway = itemView.findViewById(R.id.tv_underway);
            colse = itemView.findViewById(R.id.colse);

            status_1 = itemView.findViewById(R.id.status_1);
            status_2 = itemView.findViewById(R.id.status_2);
            status_3 = itemView.findViewById(R.id.status_3);

            hand_1 = itemView.findViewById(R.id.hand_1);
            hand_2 = itemView.findViewById(R.id.hand_2);
            hand_3 = itemView.findViewById(R.id.hand_3);
            hand_4 = itemView.findViewById(R.id.hand_4);
            hand_5 = itemView.findViewById(R.id.hand_5);

            hand_1_view = itemView.findViewById(R.id.hand_1_view);
            hand_2_view = itemView.findViewById(R.id.hand_2_view);
            hand_3_view = itemView.findViewById(R.id.hand_3_view);

            hand_1_user = itemView.findViewById(R.id.hand_1_user);
            hand_2_user = itemView.findViewById(R.id.hand_2_user);
            hand_3_user = itemView.findViewById(R.id.hand_3_user);
            hand_4_user = itemView.findViewById(R.id.hand_4_user);
            hand_5_user = itemView.findViewById(R.id.hand_5_user);

            hand_1_time = itemView.findViewById(R.id.hand_1_time);
            hand_2_time = itemView.findViewById(R.id.hand_2_time);
            hand_3_time = itemView.findViewById(R.id.hand_3_time);
            hand_4_time = itemView.findViewById(R.id.hand_4_time);
            hand_5_time = itemView.findViewById(R.id.hand_5_time);
        }
    }
}
