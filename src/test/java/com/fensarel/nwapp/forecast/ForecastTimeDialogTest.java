/*
 * Checks that the date dialog opens on the date given as its "dateTime" argument and hands the
 * picked date back to its confirm listener in the same year-month-day form.
 */
package com.fensarel.nwapp.forecast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.fensarel.nwapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForecastTimeDialogTest {

    @Test
    public void opensOnTheGivenDayAndReturnsThePickedDayInTheSameForm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", "2024-03-05");
        dialog.setArguments(bundle);
        // Every confirmation is added to the list, so the final equality also proves the listener
        // fired exactly once.
        dialog.setConfirmListener(picked::add);
        dialog.show(activity.getSupportFragmentManager(), "editTimeDialog");
        // show() commits the fragment asynchronously, so the main looper must run before getView()
        // returns the inflated layout.
        shadowOf(Looper.getMainLooper()).idle();

        DatePicker picker = dialog.getView().findViewById(R.id.date_picker);
        assertEquals(2024, picker.getYear());
        // DatePicker months count from zero, so the "03" in the argument must appear here as 2.
        assertEquals(2, picker.getMonth());
        assertEquals(5, picker.getDayOfMonth());
        // Month 2 and day 7 should come back as "2024-03-07", which shows that the dialog turns
        // the zero-based month back into the one-based form.
        picker.updateDate(2024, 2, 7);
        dialog.getView().findViewById(R.id.confirm_time).performClick();

        assertEquals(List.of("2024-03-07"), picked);
    }
}
