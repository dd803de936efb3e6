/*
 * Lists saved files from MyCollectionUtil.getSdFileList in a load-more recycler whose rows react
 * to swipe touches. Each row shows a file's name and last-modified time. Tapping the row opens the
 * file in PdfTxtActivity by its absolute path. The delete button removes the row and then deletes
 * the file from storage.
 */
package com.fensarel.nwapp.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.adapter.LoadMoreAdaptor;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.doc.PdfTxtActivity;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.view.LoadMoreRecycleView;
import com.fensarel.nwapp.view.SwipeItemLayout;

import java.io.File;
import java.util.List;

public class MyCollectionActivity extends BaseToolBarActivity {
    private LoadMoreRecycleView rvView;
    public MyCollectionActivity() {
        // Reuses the message center layout and title resources, so the list is found under the
        // message_rv id.
        super(R.layout.activity_message_center,R.string.message_center);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rvView=(LoadMoreRecycleView)findViewById(R.id.message_rv);
        List<File> fileList=MyCollectionUtil.getSdFileList();
        // The false argument is the base adapter's noMoreData flag.
        rvView.setAdapter(new MyCollectionAdapter(this,fileList,false));

        rvView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

    }

   /**
    * Binds each File to a collection row and deletes both the row and the file when asked.
    */
   class MyCollectionAdapter extends LoadMoreAdaptor<File> {
        private List<File> list;
        public MyCollectionAdapter(Context mContext, List<File> list, boolean noMoreData) {
            super(mContext, list, noMoreData);
            this.list=list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection,parent,false);
            MyCollectionHolder myCollectionHolder=new MyCollectionHolder(item);
            return myCollectionHolder;
        }

        @Override
        protected void onBindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyCollectionHolder myCollectionHolder=(MyCollectionHolder)holder;
            // The open handler below captures this file, so it targets the file shown when the row
            // was bound.
            final File file = list.get(position);
            long time=file.lastModified();
            myCollectionHolder.tvTime.setText("下载时间:"+DateUtils.format(time,"yyyy-MM-dd HH:mm:ss"));
            myCollectionHolder.tvName.setText(file.getName());
            myCollectionHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of using the bound one, because
                    // earlier deletions shift indexes. NO_POSITION means the row has already left
                    // the adapter, so the click is ignored.
                    int adapterPosition = myCollectionHolder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) removeData(adapterPosition);
                }
            });
            myCollectionHolder.llItemMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file path travels to PdfTxtActivity under the extra key myCollection.
                    Intent intent=new Intent(MyCollectionActivity.this,PdfTxtActivity.class);
                    intent.putExtra("myCollection",file.getAbsolutePath());
                    startActivity(intent);
                }
            });
        }

       @Override
       public void removeData(int position) {
           // The file is looked up before the base removal runs, so the file deleted is the one at
           // the tapped index, not whatever the list holds there afterwards.
           File file=list.get(position);
           super.removeData(position);
           notifyItemChanged(position);
           // Storage deletion happens last, after the list entry and row are updated.
           file.delete();
       }
   }
    /**
     * Caches the name, time, delete button and clickable main area of one collection row.
     */
    class MyCollectionHolder extends RecyclerView.ViewHolder{
        private TextView tvName;
        private Button btnDelete;
        private LinearLayout llItemMain;

        private TextView tvTime;
        public MyCollectionHolder(@NonNull View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tv_name);
            btnDelete=itemView.findViewById(R.id.btn_delete);
            llItemMain=itemView.findViewById(R.id.ll_item_main);
            tvTime=itemView.findViewById(R.id.tv_time);
        }
    }
}
