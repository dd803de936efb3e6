/*
 * Shows a fixed selector of seven image types and reports the chosen type's code. stringList holds
 * the labels shown in the rows and valueList holds the code for each, matched by position. A tap
 * on an unselected label moves index, redraws all rows and passes the code to the listener.
 */
package com.fensarel.nwapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;

import java.util.Arrays;
import java.util.List;

public class FY2GAdapter extends RecyclerView.Adapter<FY2GAdapter.ViewHolder> {
    Context context;
    List<String> stringList,valueList;
    int index=0;
    public FY2GAdapter(Context context) {
        this.context = context;
        // Both lists are paired by position, for example position 2 shows 红外1 and reports IR1, so
        // a new entry must be added to both at the same place.
        stringList= Arrays.asList("3D彩色云图","彩色云图","红外1","红外2","红外4","可见光","水汽");
        valueList= Arrays.asList("3D","Pic","IR1","IR2","IR4","VIS","W");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fy2g, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv.setText(stringList.get(position));
        if (index==position){
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_fy2g_select));
            holder.tv.setTextColor(Color.parseColor("#3687FF"));
            holder.tv.setTypeface(null, Typeface.BOLD);
        }else{
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_fy2g_nor));
            holder.tv.setTextColor(Color.parseColor("#333333"));
            holder.tv.setTypeface(null, Typeface.NORMAL);
        }
        // Only the text view takes clicks, not the whole row.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected entry does nothing, so the listener fires only on a
                // change and the initial selection at 0 is never reported. The listener must be
                // set before the first change, since it is called without a null check.
                if (position!=index){
                    index=position;
                    notifyDataSetChanged();
                    onClickItem.onItem(valueList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.tv);
        }
    }

    private OnClickItem onClickItem;

    public interface OnClickItem{
        void onItem(String type);
    }

    public void setOnClickItem(OnClickItem onClickItem){
        this.onClickItem=onClickItem;
    }
}
