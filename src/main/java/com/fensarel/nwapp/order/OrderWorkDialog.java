/*
 * Shows four work-order counts in a full-width dialog pinned to the bottom of the screen. A caller
 * hands in the counts with setData, onCreateView writes each count into its label when the view is
 * built, and onStart then widens and positions the window.
 */
package com.fensarel.nwapp.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.order.WorkOrderCount;

public class OrderWorkDialog extends DialogFragment {
    /**
     * Set by setData and read only in onCreateView, so it must be set before the dialog is shown;
     * if it is null, the four text views keep whatever the layout gives them.
     */
    private WorkOrderCount.AreaCountList countList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题的dialog
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_work, container);
        // 未接手
        TextView tv_unhandler = view.findViewById(R.id.tv_unhandler);
        //处理中
        TextView tv_inhandler = view.findViewById(R.id.tv_inhandler);
        //已解决
        TextView tv_resolved = view.findViewById(R.id.tv_resolved);
        //已关闭
        TextView tv_close = view.findViewById(R.id.tv_close);
        if(countList!=null){
            // Each label holds a status name on the first line and its count on a second line.
            tv_unhandler.setText("未接手\n"+countList.getUnHandle());
            tv_inhandler.setText("处理中\n"+countList.getInHandle());
            tv_resolved.setText("已解决\n"+countList.getResolved());
            tv_close.setText("已关闭\n"+countList.getClosed());
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is used from onStart on, when the dialog exists; the window then spans the
        // full width and sits at the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setData(WorkOrderCount.AreaCountList countList){
        this.countList = countList;
    }

    public interface OnClickListener {

    }
}
