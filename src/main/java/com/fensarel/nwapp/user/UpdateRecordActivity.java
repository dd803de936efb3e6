/*
 * Shows the update history as a vertical list. The records are read from
 * MyApplication.getUpdateRecordList once, when the screen is built, and go straight to a plain
 * RecyclerView adapter. Each row's holder shows a record's title, content and time.
 */
package com.fensarel.nwapp.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.UpdateRecord;

import java.util.List;

public class UpdateRecordActivity extends BaseToolBarActivity {
    private RecyclerView rvView;
    public UpdateRecordActivity() {
        super(R.layout.activity_update_record,R.string.title_activity_update_record);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rvView=(RecyclerView)$(R.id.rv_view);
        List<UpdateRecord> updateRecordList=MyApplication.getUpdateRecordList();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the list reference it is given rather than copying it.
        rvView.setAdapter(new MyAdapter(updateRecordList));
    }
    class MyAdapter extends RecyclerView.Adapter<MyHolder>{
        private List<UpdateRecord> list;
        public MyAdapter(List<UpdateRecord> list) {
            this.list=list;
        }

        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item=LayoutInflater.from(parent.getContext()).inflate(R.layout.update_record_rv_item,parent,false);
            return new MyHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // Each row binds the record at the same index; getItemCount keeps position below the
            // list size.
            UpdateRecord updateRecord=list.get(position);
            String title=updateRecord.getTitle();
            String content=updateRecord.getContent();
            String time=updateRecord.getTime();
            holder.tvTitle.setText(title);
            holder.tvContent.setText(content);
            holder.tvTime.setText(time);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
            return list==null?0:list.size();
        }
    }

    /**
     * Caches the three text views of one record row so binding does not repeat view lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        TextView tvContent,tvTitle,tvTime;
        public MyHolder(View item) {
            super(item);
            tvContent=(TextView) item.findViewById(R.id.tv_content);
            tvTitle=(TextView) item.findViewById(R.id.tv_title);
            tvTime=(TextView)item.findViewById(R.id.tv_time);
        }
    }
}
