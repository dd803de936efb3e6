/*
 * Lists work orders waiting to be handled. Each row shows the title, start time, handler name with
 * phone, and a text box for the fault cause and handling steps. Tapping a row's commit view reads
 * that box; if it holds text, the order id and text go to the listener registered through
 * setOnClickListener, and empty input only shows a toast. The adapter sends nothing itself, so the
 * listener must be set before any row is committed.
 */
package com.fensarel.nwapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.order.WorkDesc;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.ToastUtil;

import java.util.List;

/**
 * 待处理列表适配器
 */
public class OrderInhandlerAdapter extends RecyclerView.Adapter<OrderInhandlerAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the caller's list backs both the count and the binds.
     */
    List<WorkDesc.DataList> dataList;

    public OrderInhandlerAdapter(List<WorkDesc.DataList> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_inhandler, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderInhandlerAdapter.ViewHolder holder, int position) {
        WorkDesc.DataList dataList1 = dataList.get(position);
        holder.name.setText(dataList1.getTitle());
        holder.time.setText(DateUtils.format(dataList1.getStartTime(),"yyyy-MM-dd HH:mm"));
        holder.user.setText("处理人："+dataList1.getSendUser() + "  联系电话：" + dataList1.getTelephone());
        // The box is cleared on each bind because holders are recycled; without this, text typed
        // for one order would show under another.
        holder.et_desc.setText("");

        holder.commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time, so it holds what the user typed into this row
                // since its last bind.
                String result = holder.et_desc.getText().toString();
                if(TextUtils.isEmpty(result)){
                    ToastUtil.showToast("请先输入故障原因及处理过程!");
                }else{
                    // onClickListener must be non-null here. A commit with text before
                    // setOnClickListener is called throws NullPointerException.
                    onClickListener.commit(dataList1.getId(),result);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,time,user,commit;
        EditText et_desc;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            user = itemView.findViewById(R.id.user);
            commit = itemView.findViewById(R.id.commit);
            et_desc = itemView.findViewById(R.id.et_desc);
        }
    }

    private OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
    /**
     * The callback receives the order's getId value and the non-empty text the user entered.
     */
    public interface OnClickListener{
        void commit(String id,String desc);
    }
}
