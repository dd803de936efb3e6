/*
 * Shows DateTimeDialog in a Robolectric activity with a start time passed as the "dateTime"
 * argument. It checks that the pickers open on that time, and that confirm passes the picked hour
 * to the listener as epoch millis only when that time is not in the future.
 */
package com.fensarel.nwapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DateTimeDialogTest {

    @Test
    public void returnsThePickedHourAsMillisAndRefusesFutureTimes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Long> picked = new ArrayList<>();
        DateTimeDialog dialog = new DateTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", DateUtils.parseLongDate("2024-03-05 14", "yyyy-MM-dd HH"));
        dialog.setArguments(bundle);
        dialog.setConfirmListener(picked::add);
        dialog.show(activity.getSupportFragmentManager(), "editTimeDialog");
        // Running the main looper lets the fragment transaction commit, so getView() is not null
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        DatePicker datePicker = dialog.getView().findViewById(R.id.date_picker);
        TimePicker timePicker = dialog.getView().findViewById(R.id.time_picker);
        assertEquals(5, datePicker.getDayOfMonth());
        assertEquals(14, (int) timePicker.getCurrentHour());

        // Months are zero-based, so 0 is January; a 2099 date is in the future, so confirm reports
        // nothing.
        datePicker.updateDate(2099, 0, 1);
        dialog.getView().findViewById(R.id.confirm_time).performClick();
        assertTrue(picked.isEmpty());

        // Month 2 is March, giving 2024-03-06 09; the format has no minutes, so only the date and
        // hour are checked.
        datePicker.updateDate(2024, 2, 6);
        timePicker.setCurrentHour(9);
        dialog.getView().findViewById(R.id.confirm_time).performClick();
        assertEquals(1, picked.size());
        assertEquals("2024-03-06 09", DateUtils.format(picked.get(0), "yyyy-MM-dd HH"));
    }
}
