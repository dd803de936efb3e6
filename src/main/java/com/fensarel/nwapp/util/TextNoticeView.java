package com.fensarel.nwapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.nwapp.R;

import java.util.List;

/**
 * 文字广播View的View
 */
public class TextNoticeView extends ViewFlipper implements View.OnClickListener {
    // 上下文对象
    private Context mContext;
    // 公告列表
    private List<String> list;

    /**
     * Interface definition for a callback to be invoked when particular
     * Notice the view was clicked.
     */
    public interface OnNoticeClickListener {

        /**
         * Called when a view has been clicked.
         *
         * @param position The position that was notice item was clicked
         * @param notice   The notice that was clicked
         */
        void onNoticeClick(int position, String notice);

    }

    private OnNoticeClickListener listener;

    /**
     * Register a callback to be invoked when this view is clicked.
     *
     * @param listener
     */
    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    public TextNoticeView(Context context) {
        super(context);
        init(context);
    }

    public TextNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * init
     *
     * @param context
     */
    private void init(Context context) {
        this.mContext = context;
        // 设置循环间隔时间
        this.setFlipInterval(3000);

        // These values are raw pixels, not dp.
        this.setPadding(20, 5, 5, 5);

        // 入场和出场动画
        this.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_in));
        this.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_out));
    }

    /**
     * 添加公告数据
     * @param list
     */
    public void addNotice(List<String> list) {
        // Only the reference is kept, and onClick indexes into it by tag. If the list is changed
        // without calling addNotice again, positions can mismatch. A null list throws here.
        this.list = list;
        int length = list.size();
        // Old children are removed so that repeated calls replace the notices instead of appending
        // them.
        this.removeAllViews();
        for (int i = 0; i < length; ++i) {
            String notice = list.get(i);

            TextView textView = new TextView(mContext);
            textView.setSingleLine();
            // 添加内容,设置文字居左，字号，可点
            textView.setText(notice);

            //判断如果含有特殊文字，需要处理
            if(notice.contains("(")){
                notice.substring(0,notice.indexOf("("));
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER_VERTICAL);//居中
            // The tag is the index into list and is read back in onClick.
            textView.setTag(i);
            textView.setOnClickListener(this);

            // 添加textView
            this.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Every child gets an Integer tag in addNotice, so this cast holds for views added there.
        int position = ((Integer) v.getTag()).intValue();
        String notice = list.get(position);
        if (listener != null) {
            listener.onNoticeClick(position, notice);
        }
    }
}
