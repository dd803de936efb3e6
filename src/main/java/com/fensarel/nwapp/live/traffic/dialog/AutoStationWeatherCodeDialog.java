/*
 * Shows weather codes as a vertically scrolling list of text rows. onCreateView inflates the list
 * layout and gives the RecyclerView a LinearLayoutManager. When arguments are present, it also
 * attaches a CityAdapter over the string list stored under "weatherCode". Each row's layout root
 * must be a TextView, because the adapter casts itemView to one. Without arguments no adapter is
 * set and the list shows nothing.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.StationCoord;

import java.util.ArrayList;
import java.util.List;

public class AutoStationWeatherCodeDialog extends DialogFragment {

    private OnClickItemListener onClickItemListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题主题
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Holo_Light_Dialog_MinWidth;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the XML root's layout params are not
        // resolved against the dialog container.
        View view = inflater.inflate(R.layout.autostation_dialog_weather_code_rv, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        Bundle arguments = getArguments();
        // The layout manager is attached before the adapter, so the list can lay out rows as soon
        // as an adapter is set.
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        if (arguments != null) {
            ArrayList<String> weatherCode = arguments.getStringArrayList("weatherCode");

            rv.setAdapter(new CityAdapter(getContext(), weatherCode));
        }
        return view;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }


    /**
     * Binds one string to each row, in list order. The constructor assigns the caller's list
     * directly, without copying it, so the adapter reads that same list.
     */
    public class CityAdapter extends RecyclerView.Adapter<ViewHolder> {
        Context context;
        List<String> keyList = new ArrayList<>();
        int index = 0;

        public CityAdapter(Context context, ArrayList<String> keyList) {
            this.context = context;
            this.keyList = keyList;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so the row's layout params are applied.
            View view = LayoutInflater.from(context).inflate(R.layout.autostation_dialog_weather_code, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // This cast depends on the row layout's root being a TextView.
            TextView tv = (TextView) holder.itemView;
            tv.setText(keyList.get(position));    //设置天气代码
        }

        @Override
        public int getItemCount() {

            return keyList.size();
        }
    }

    /**
     * A plain holder; rows are reached through itemView, so it holds no other fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnClickItemListener {
        void onItem(List<StationCoord.StaData> staList);
    }

}
