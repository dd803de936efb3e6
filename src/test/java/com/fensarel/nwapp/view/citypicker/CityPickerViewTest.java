/*
 * Opens CityPickerView on a Robolectric activity and presses confirm without turning any wheel. It
 * checks that the listener gets the places the picker opens on, with the district's id last.
 */
package com.fensarel.nwapp.view.citypicker;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.view.citypicker.bean.CityBean;
import com.fensarel.nwapp.view.citypicker.bean.DistrictBean;
import com.fensarel.nwapp.view.citypicker.bean.ProvinceBean;
import com.fensarel.nwapp.view.citypicker.citywheel.CityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityPickerViewTest {

    @Test
    public void confirmReportsThePlacesShownWithTheDistrictAdcode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        CityPickerView picker = new CityPickerView();
        picker.init(activity);
        picker.setConfig(new CityConfig.Builder().title("选择城市").build());
        picker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The names and the district id are joined with commas, so one string captures the
                // whole pick.
                picked.add(province.getName() + "," + city.getName() + "," + district.getName() + "," + district.getId());
            }

            @Override
            public void onCancel() {
                picked.add("cancel");
            }
        });
        picker.showCityPicker();
        // getLatestDialog returns the dialog shown most recently, which is the picker's, so its
        // confirm button can be clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();

        // A single entry and no "cancel": confirm called onSelected once and did not call
        // onCancel.
        assertEquals(List.of("湖北省,武汉市,江岸区,420102"), picked);
    }
}
