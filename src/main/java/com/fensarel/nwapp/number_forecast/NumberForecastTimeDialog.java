/*
 * Shows a date picker in a dialog, preset from a dash-separated year-month-day string argument and
 * optionally capped at the current moment, and returns the picked date as a zero-padded
 * year-month-day string. onCreateView reads the arguments and sets up the picker, then initView
 * wires the cancel and confirm buttons. On confirm the result goes to the target fragment through
 * onActivityResult, with request code 110 and the extra "time", when one is set; otherwise it goes
 * to the hosting activity, cast to NumberForecastTimeDialogListener.
 */
package com.fensarel.nwapp.number_forecast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;

import java.util.Calendar;
import java.util.Date;

public class NumberForecastTimeDialog extends DialogFragment {

    private ImageView cancleTime;
    private ImageView confirmTime;
    private DatePicker datePicker;
    private int year;
    private int month;
    private int day;
    private Calendar cal;

    private NumberForecastTimeDialogListener numberForecastTimeDialogListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.live_numberforecast_datepicker,container);

        // This runs before the fragment's view is put into the dialog window, which is needed
        // because window features must be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = view.findViewById(R.id_2.date_picker);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String dateTime = arguments.getString("dateTime");
            String maxTime = arguments.getString("maxTime");
            // Only whether maxTime is empty matters here; any non-empty value caps the picker at
            // the moment the dialog is built.
            if (!TextUtils.isEmpty(maxTime)) {
                datePicker.setMaxDate(new Date().getTime());

            }
            // The "dateTime" argument must hold three dash-separated integers, because each part
            // is parsed straight to an int.
            year = Integer.parseInt(dateTime.split("-")[0]);
            // DatePicker months are zero-based, so a month part of "05" becomes 4 here.
            month = Integer.parseInt(dateTime.split("-")[1])-1;
            day = Integer.parseInt(dateTime.split("-")[2]);
            datePicker.updateDate(year,month,day);
        } else {
            // With no arguments the picker keeps its default date and is only capped at the
            // current moment.
            datePicker.setMaxDate(new Date().getTime());
        }
        initView(view);

        return view;
    }

    protected void initView(View view) {
        cancleTime = view.findViewById(R.id_2.cancel_time);
        cancleTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmTime = view.findViewById(R.id_2.confirm_time);
        confirmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = String.valueOf(datePicker.getYear());
                // getMonth is zero-based, so 4 becomes "5" and the padding below makes it "05".
                // Days get the same two-digit padding, so 7 becomes "07".
                String month = String.valueOf(datePicker.getMonth()+1);
                if (month.length() == 1) {
                    month = "0" + month;
                }
                String day = String.valueOf(datePicker.getDayOfMonth());
                if (day.length() == 1) {
                    day = "0" + day;
                }
                // A target fragment takes priority; the activity callback is used only when no
                // target is set.
                if (getTargetFragment()!= null) {
                    Intent intent = new Intent();
                    intent.putExtra("time", year+"-"+month+"-"+day);
                    getTargetFragment().onActivityResult(110, Activity.RESULT_OK,intent);
                } else {
                    // The hosting activity must implement NumberForecastTimeDialogListener,
                    // otherwise this cast throws ClassCastException.
                    numberForecastTimeDialogListener = (NumberForecastTimeDialogListener) getActivity();
                    numberForecastTimeDialogListener.getTimeData(year+"-"+month+"-"+day);
                }
                dismiss();
            }
        });
    }

    public interface NumberForecastTimeDialogListener {
        void getTimeData(String time);
    }
}
