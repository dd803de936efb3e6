/*
 * Base adapter for paged lists that adds one footer row after the data rows to show the load
 * state. Subclasses create and bind the data rows through onCreateDataViewHolder and
 * onBindDataViewHolder, while this class routes each position by view type and binds the footer
 * itself. Callers replace the rows with refreshData, mark a fetch in progress with loadingMore and
 * add a page with appendData; each updates loadState and notifies the rows that changed. Because
 * the footer always takes the last position, index getItemCount()-1 is the footer and every lower
 * index maps straight into datas.
 */
package com.fensarel.nwapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上拉加载更多的 Adapter，列表末尾附带一个加载状态项
 */
public abstract class LoadMoreAdaptor<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "LoadMoreAdaptor";

    /**
     * Footer states, each carrying the string resource the footer displays.
     */
    public enum LoadState {
        NORMAL(R.string.load_more), LOADING(R.string.loading), NO_MORE_DATA(R.string.no_more_data),NO_DATA(R.string.no_data);
        private int textResId;

        LoadState(int textResId) {
            this.textResId = textResId;
        }

        public int getTextResId() {
            return textResId;
        }
    }

    private static final int ITEM_DATA = 0;
    private static final int ITEM_LOADMORE = 1;
    protected Context mContext;

    protected List<T> datas;
    /**
     * Stored here for subclasses to pass into ClickableViewHolder; this class never invokes them
     * itself.
     */
    protected OnItemClickListener<T> mOnItemClickListener = null;
    protected OnItemLongClickListener<T> mOnItemLongClickListener = null;
    /**
     * Read only when the footer row is bound; refreshData, loadingMore, appendData and removeData
     * set it and then notify, while removeAll leaves it unchanged.
     */
    protected LoadState loadState = LoadState.NORMAL;


    // 构造函数分别用于 1、无数据的时候   2、有数据的时候
    protected LoadMoreAdaptor(Context context) {
        mContext = context;
        datas = new ArrayList<>();
        // With no rows the footer sits at position 0 and shows the no-data text.
        loadState = LoadState.NO_DATA;
    }

    /**
     * noMoreData true means there are no further pages, as in refreshData. An empty list then shows
     * NO_DATA and a non-empty one NO_MORE_DATA; false leaves the footer in NORMAL, ready to load
     * more.
     */
    protected LoadMoreAdaptor(Context context, List<T> dataList, boolean noMoreData) {
        // The given list is kept, not copied, so appendData and removeData also change the
        // caller's list.
        datas = dataList;
        mContext = context;
        if (noMoreData) {
            loadState = dataList.size() == 0 ? LoadState.NO_DATA : LoadState.NO_MORE_DATA;
        }else {
            loadState = LoadState.NORMAL;
        }
    }

    /**
     * 根据ViewType 分别创建 相应的 ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_DATA) {
            return onCreateDataViewHolder(parent, viewType);
        } else if (viewType == ITEM_LOADMORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loadmore, parent, false);
            return new LoadMoreViewHolder(view);
        }
        return null;
    }

    /**
     * 子类必须实现 创建 数据ViewHolder方法
     *
     * @param parent
     * @param viewType
     * @return
     */
    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    /**
     * 根据ViewType 绑定相应的ViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == ITEM_DATA) {
            onBindDataViewHolder(holder, position);
        } else if (itemViewType == ITEM_LOADMORE) {
            LoadMoreViewHolder itemViewHolder = (LoadMoreViewHolder) holder;
            // The footer text always follows loadState; the icon spins only while the state is
            // LOADING.
            itemViewHolder.text.setText(loadState.getTextResId());
            if (LoadState.LOADING.equals(loadState)) {
                itemViewHolder.loading.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.rotating));
                itemViewHolder.loading.setVisibility(View.VISIBLE);
            } else {
                // Stops any spin started by an earlier LOADING bind of this holder before hiding
                // the icon.
                itemViewHolder.loading.clearAnimation();
                itemViewHolder.loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 子类必须重写此方法 绑定数据ViewHolder
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 替换全部数据并刷新列表
     *
     * @param dataList 新数据，为 null 时使用空列表
     * @param noMoreData 为 true 时表示没有更多数据
     */
    public void refreshData(List<T> dataList, boolean noMoreData) {
        datas = dataList == null ? new ArrayList<T>() : dataList;
        // Uses the same state rule as the three-argument constructor; notifyDataSetChanged then
        // rebinds every row, the footer included.
        loadState = noMoreData ? (datas.size() == 0 ? LoadState.NO_DATA : LoadState.NO_MORE_DATA) : LoadState.NORMAL;
        notifyDataSetChanged();
    }

    /**
     * 没有更多数据了
     */
    private void noMoreData() {
        if (!LoadState.NO_MORE_DATA.equals(loadState)){
            loadState = LoadState.NO_MORE_DATA;
            notifyItemChanged(getItemCount()-1);
        }
    }

    /**
     * 追加数据并更新底部加载状态
     *
     * @param dataList
     * @param noMoreData
     */
    public void appendData(List<T> dataList, boolean noMoreData) {
        int oldSize = datas.size();
        int dataSize = dataList.size();
        // An empty list with nothing new: only the footer, at position 0, changes to NO_DATA and
        // no insert is reported.
        if (oldSize == 0 && dataSize == 0){
            noData();
            return;
        }
        if (dataSize > 0) {
            datas.addAll(dataList);
            // New rows go where the footer was, pushing it down; for example, 5 rows plus 3 new
            // ones are inserted at positions 5 to 7 and the footer moves to 8, which
            // loadMoreFinish then refreshes.
            notifyItemRangeInserted(oldSize, dataSize);
        }
        // Runs even when dataSize is 0, so an empty later page still updates the footer state.
        loadMoreFinish(noMoreData);
    }

    /**
     * 数据为空
     */
    private void noData(){
        if (!LoadState.NO_DATA.equals(loadState)){
            loadState = LoadState.NO_DATA;
            // Position 0 is the footer only while datas is empty, which is the only case in which
            // appendData calls this.
            notifyItemChanged(0);
        }
    }

    public void removeData(int position) {
        // position is a data index and must be below datas.size().
        datas.remove(position);
        notifyItemRemoved(position);
        // Once the last row is gone, the footer has shifted to position 0 and is redrawn with the
        // no-data text.
        if (datas.size()==0){
            loadState = LoadState.NO_DATA;
            notifyItemChanged(0);
        }
    }

    public void removeAll() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * 将底部加载状态改为 加载中
     */
    public void loadingMore(){
        // Sets LOADING unconditionally, so the footer is redrawn with the spinning icon even if it
        // was already loading.
        loadState = LoadState.LOADING;
        notifyItemChanged(getItemCount()-1);
    }

    /**
     * 完成了加载更多
     *
     * @param noMoreData 为 true 时表示没有更多数据
     */
    private void loadMoreFinish(boolean noMoreData) {
        // Each branch notifies the footer only when the state actually changes; getItemCount()-1
        // is the footer's position after any inserts.
        if (noMoreData){
            if (!loadState.equals(LoadState.NO_MORE_DATA)){
                loadState = LoadState.NO_MORE_DATA;
                notifyItemChanged(getItemCount()-1);
            }
        }else{
            if (!loadState.equals(LoadState.NORMAL)){
                loadState = LoadState.NORMAL;
                notifyItemChanged(getItemCount()-1);
            }
        }
    }

    public void setmOnItemClickListener(OnItemClickListener<T> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener<T> mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so the count is at least 1 even with no data.
        return datas.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 4 data rows the count is 5, positions 0 to 3 are ITEM_DATA and position 4
        // is ITEM_LOADMORE.
        return position == getItemCount() - 1 ? ITEM_LOADMORE : ITEM_DATA;
    }




    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T data, int position);
    }

    /**
     * 添加了点击事件和长按事件的 ViewHolder
     */
    public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        protected OnItemClickListener<T> onItemClickListener;
        protected OnItemLongClickListener<T> onItemLongClickListener;

        public ClickableViewHolder(View itemView, OnItemClickListener<T> onItemClickListener, OnItemLongClickListener<T> onItemLongClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            this.onItemLongClickListener = onItemLongClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null){
                // getLayoutPosition is used directly as an index into datas, which holds for data
                // rows because they start at position 0 and the footer comes after them.
                int position = getLayoutPosition();
                onItemClickListener.onItemClick(view, datas.get(position), position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onItemLongClickListener != null){
                int position = getLayoutPosition();
                onItemLongClickListener.onItemLongClick(view, datas.get(position), position);
            }
            // Returning false leaves the long click unconsumed, so the view may also report a
            // click when it is released.
            return false;
        }
    }

    /**
     * 创建 LoadMore 的 ViewHolder
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView loading;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.loadstate_tv);
            loading = (ImageView) itemView.findViewById(R.id.loading_icon);
        }
    }
}
