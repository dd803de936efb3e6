/*
 * Builds the picker in onCreateView and seeds it from the argument. It reports back only through
 * the listener set by setConfirmListener; without one, confirm just closes the dialog.
 */
package com.fensarel.nwapp.forecast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day picker: opens on the "dateTime" argument ("yyyy-MM-dd", today when absent) and hands the
 * picked day back to the listener in the same form. Days after today can't be picked.
 */
public class ForecastTimeDialog extends DialogFragment {

    private DatePicker datePicker;
    private OnConfirmListener confirmListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_forecast_time, container);
        // The title bar is removed before the dialog gets its content, which requestWindowFeature
        // requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = view.findViewById(R.id.date_picker);
        // The upper limit is the moment the dialog is built.
        datePicker.setMaxDate(new Date().getTime());

        Calendar calendar = Calendar.getInstance();
        Bundle arguments = getArguments();
        String dateTime = arguments == null ? null : arguments.getString("dateTime");
        if (!TextUtils.isEmpty(dateTime)) {
            // Splitting on hyphen or space lets a value with a time after the day still give year,
            // month and day as its first three parts. Fewer parts, or parts that are not numbers,
            // throw.
            String[] parts = dateTime.trim().split("[- ]");
            // Calendar months count from zero, so "03" sets index 2.
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        view.findViewById(R.id.cancel_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // The month is shifted back to one-based and zero-padded, so index 2 becomes
                    // "03", the same form as the argument.
                    confirmListener.onConfirm(String.format(Locale.getDefault(), "%04d-%02d-%02d",
                            datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
                dismiss();
            }
        });
        return view;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String dateTime);
    }
}
