/*
 * Lets the user pick a date and a 24-hour time, and reports the chosen moment in epoch
 * milliseconds through OnConfirmListener. setTime stores a start time in the arguments.
 * onCreateView loads the pickers from that time, or from the current time when no arguments were
 * set, and initView wires the cancel and confirm images. Confirm does something only when a
 * listener has been set: it rejects a moment later than now with a toast, and otherwise passes the
 * value on and dismisses the dialog.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.ToastUtil;

import java.util.Calendar;

public class AutoStationTimeDialog extends DialogFragment {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private ImageView cancelTime;
    private ImageView confirmTime;
    private OnConfirmListener confirmListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.live_autostation_datepicker, container);

        // This runs while the view is still being created, before the dialog puts content into its
        // window, which requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        cancelTime = view.findViewById(R.id.cancel_time);
        confirmTime = view.findViewById(R.id.confirm_time);

        //默认显示当前时间
        long dateTime = System.currentTimeMillis();

        //如果传过来时间，显示传过来的时间
        Bundle arguments = getArguments();
        // If arguments exist but hold no "dateTime" entry, getLong returns 0, so the pickers would
        // open at the epoch start rather than at the current time.
        if (arguments != null) {
            dateTime = arguments.getLong("dateTime");
        }

        // Calendar.getInstance uses the default time zone, so the pickers show the local
        // wall-clock fields of dateTime.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        // No change listener is passed, so picker edits are not tracked here; the values are read
        // back only when confirm is tapped.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                null
        );
        // In 24-hour view the picker takes hours 0–23, which HOUR_OF_DAY supplies directly.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));


        initView(view);
        return view;
    }

    /**
     * 设置传递过来的时间
     *
     * @param dateTime 毫秒
     */
    public void setTime(long dateTime) {
        // This replaces any earlier arguments, so call it before the dialog is shown.
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        setArguments(bundle);
    }


    protected void initView(View view) {

        cancelTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击取消按钮弹窗隐藏
                dismiss();
            }
        });

        confirmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set() changes only the year through the minute, so the seconds and milliseconds
                // of the current instant remain. For example, picking 09:15 at 10:02:37 gives
                // 09:15:37.
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());

                //点击确定按钮
                if (confirmListener != null) {
                    long dateTime = System.currentTimeMillis();
                    // For example, choosing 10:30 today when it is 10:29 shows the toast, skips
                    // the callback and keeps the dialog open.
                    if (calendar.getTimeInMillis() > dateTime) {
                        ToastUtil.showToast("所选时间不能大于当前时间");
                        return;
                    }
                    confirmListener.onConfirm(calendar.getTimeInMillis());
                    dismiss();
                }
            }
        });


    }


    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The value received is epoch milliseconds that was not later than the current time when
     * confirm was checked.
     */
    public interface OnConfirmListener {
        void onConfirm(long dateTime);
    }
}
