package com.fensarel.nwapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.nwapp.R;

import java.util.List;

/**
 * A flipping notice line like TextNoticeView, each warning shown with its icon: the icon comes
 * from the notice's warning name, without a trailing "(省)", "(市)" or "(县)".
 */
public class ImgNoticeView extends ViewFlipper implements View.OnClickListener {

    private List<String> list;
    private OnNoticeClickListener listener;

    public interface OnNoticeClickListener {

        void onNoticeClick(int position, String notice);
    }

    public ImgNoticeView(Context context) {
        super(context);
        init(context);
    }

    public ImgNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setFlipInterval(3000);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.notice_out));
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    public void addNotice(List<String> list) {
        this.list = list;
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String notice = list.get(i);
            String warning = notice.contains("(") ? notice.substring(0, notice.indexOf("(")) : notice;

            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(WarningPicUtil.getWarningPic(warning));
            int size = DisplayUtil.dip2px(getContext(), 20);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));

            TextView text = new TextView(getContext());
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setText(notice);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            text.setTextColor(getResources().getColor(R.color.white));
            text.setPadding(DisplayUtil.dip2px(getContext(), 6), 0, 0, 0);
            row.addView(text);

            row.setTag(i);
            row.setOnClickListener(this);
            addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (listener != null) {
            listener.onNoticeClick(position, list.get(position));
        }
    }
}
