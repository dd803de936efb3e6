package com.fensarel.nwapp.live.traffic.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The legend row of a detail chart: a colour square and the data set's name per tag, in data set
 * order, so a tag's position is its data set's index.
 */
public class LabelAdapter extends TagAdapter<Label> {

    private final Context context;

    public LabelAdapter(Context context, List<Label> labels) {
        super(labels);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Label label) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chart_label, parent, false);
        ((TextView) view.findViewById(R.id.tv_label_name)).setText(label.getName());
        view.findViewById(R.id.label_color).setBackgroundColor(label.getColor());
        return view;
    }
}
