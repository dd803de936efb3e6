/*
 * Shows images in one of three modes chosen by the constructor: local files with delete buttons,
 * local files ending in an add tile when mDefault is set, or remote images when a URL list is
 * given. The mode decides the layout in onCreateViewHolder, the count in getItemCount and the
 * branch taken in onBindViewHolder. Deleting a file removes it from the list and then reports to
 * OnListener, while tapping the add tile reports to OnItemClickListener.
 */
package com.fensarel.nwapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private OnListener onListener;
    Context context;
    boolean mDefault;
    List<File> list;
    /**
     * Set only by the URL constructor, which leaves list null; addItem, deleteItem and getList
     * need one of the file constructors.
     */
    List<String> urlList;
    /**
     * Defaults to true, so both file constructors show delete buttons.
     */
    boolean isDelete=true;

    public ImageAdapter(Context context, List<File> list) {
        this.context = context;
        this.list = list;
    }

    public ImageAdapter(Context context, List<File> list, boolean mDefault) {
        this.context = context;
        this.list = list;
        this.mDefault = mDefault;
    }

    public ImageAdapter(Context context, List<String> urlList,boolean mDefault, boolean isDelete) {
        this.context = context;
        this.urlList = urlList;
        this.mDefault = mDefault;
        this.isDelete = isDelete;
    }

    public List<File> getList(){
        return list;
    }

    public void addItem(File file) {
        list.add(file);
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with a new empty one instead of clearing it, so the list passed to the
     * constructor keeps its files and getList afterwards returns the new list.
     */
    public void removeAll(){
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId;
        if (urlList!=null){
            layoutId = R.layout.item_image2;
        }else{
            layoutId = mDefault ? R.layout.item_image1 : R.layout.item_image;
        }
        return new ImageAdapter.ViewHolder(LayoutInflater.from(context).inflate(layoutId, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageAdapter.ViewHolder holder, final int position) {
        //控制图片删除的按钮是否显示
        if (isDelete){
            // Sets the delete button for every mode first; the local add-tile branch below then
            // overrides it per position.
            holder.iv_delete.setVisibility(View.VISIBLE);
        }else{
            holder.iv_delete.setVisibility(View.GONE);
        }
        if (mDefault) {
            if (urlList!=null){
                /** 显示网络图片 */
                String urlString = urlList.get(position);
                // Keeps the stored string from its first occurrence of share onward and puts a
                // fixed base address in front of it.
                String s1 = "https://media.example/"+urlString.substring(urlString.indexOf("share"), urlString.length());
                Log.e("test",s1);
                Glide.with(context).load(s1).into(holder.iv);
            }else{
                /** 显示本地图片，末尾为添加按钮 */
                if (position >= list.size()) {
                    //超出已选图片的位置显示添加图标
                    holder.iv_delete.setVisibility(View.GONE);
                    // Positions past the last file are the add tile. It hides the delete button
                    // and forwards taps to onAddClick when a listener is set.
                    Glide.with(context).load(context.getResources().getDrawable(R.mipmap.ic_unimg)).into(holder.iv);
                    holder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onAddClick();
                            }
                        }
                    });
                } else {
                    holder.iv_delete.setVisibility(View.VISIBLE);
                    Glide.with(context).load(list.get(position)).into(holder.iv);
                    // Clears the add tile's click handler, since a recycled holder could still
                    // carry it.
                    holder.iv.setOnClickListener(null);
                    holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The file is removed first, so onDelete receives the shortened list
                            // together with the position the file had.
                            deleteItem(position);
                            onListener.onDelete(list, position);
                        }
                    });
                }
            }
        } else {
            Glide.with(context).load(list.get(position)).into(holder.iv);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteItem(position);
                    onListener.onDelete(list, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (urlList!=null){
            return urlList.size();
        }else {
            // In add-tile mode the count is the number of files plus one, capped at 2. No files
            // gives 1 (only the add tile), one file gives 2 (the file and the add tile), and two
            // files give 2 with no add tile.
            return mDefault&&isDelete ? list.size() + 1 > 2 ? 2 : list.size() + 1 : list.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv, iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnListener {
        void onDelete(List<File> list, int position);
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * item点击监听
     */
    public interface OnItemClickListener {
        /**
         * 添加点击事件
         */
        void onAddClick();
    }

    private ImageAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
