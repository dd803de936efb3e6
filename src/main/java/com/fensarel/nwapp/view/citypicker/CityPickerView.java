/*
 * Runs a three-wheel place picker backed by a SQLite table. init opens the database and must run
 * before showCityPicker. showCityPicker builds a fresh dialog, fills the province wheel, and
 * cascades into loadCities and then loadDistricts. Turning a wheel reloads the lists below it. The
 * lists are shared fields read by the wheel labels, by pick and by the confirm handler, which
 * reports the entries at the current wheel positions.
 */
package com.fensarel.nwapp.view.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.AssetsDatabaseManager;
import com.fensarel.nwapp.view.citypicker.bean.CityBean;
import com.fensarel.nwapp.view.citypicker.bean.DistrictBean;
import com.fensarel.nwapp.view.citypicker.bean.ProvinceBean;
import com.fensarel.nwapp.view.citypicker.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker in a bottom dialog with three wheels. The places come from the
 * city table of assets/city.db (province, city, county, adcode); a district's id is its adcode.
 */
public class CityPickerView {

    private Context context;
    private SQLiteDatabase db;
    /**
     * A default config is used until setConfig replaces it.
     */
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private NumberPicker npProvince;
    private NumberPicker npCity;
    private NumberPicker npDistrict;
    private List<ProvinceBean> provinces = new ArrayList<>();
    private List<CityBean> cities = new ArrayList<>();
    private List<DistrictBean> districts = new ArrayList<>();

    /**
     * Opens the database through the application context; query uses db, so this must come first.
     */
    public void init(Context context) {
        this.context = context;
        AssetsDatabaseManager.initManager(context.getApplicationContext());
        db = AssetsDatabaseManager.getManager().getDatabase("city.db");
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new dialog and queries the provinces again.
     */
    public void showCityPicker() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_citypicker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(config.getTitle());
        npProvince = dialog.findViewById(R.id.np_province);
        npCity = dialog.findViewById(R.id.np_city);
        npDistrict = dialog.findViewById(R.id.np_district);
        // A new province reloads the cities, which in turn reloads the districts, so both lower
        // wheels go back to their first entry.
        npProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                loadCities();
            }
        });
        npCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                loadDistricts();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // pick gives null for an empty list, so a city without counties reports a null
                    // district.
                    listener.onSelected(pick(provinces, npProvince), pick(cities, npCity), pick(districts, npDistrict));
                }
            }
        });
        provinces = new ArrayList<>();
        // Grouping lists each province once, ordered by its smallest adcode; no query arguments
        // are needed.
        for (String[] row : query("select province, min(adcode) from city group by province order by min(adcode)", new String[0])) {
            ProvinceBean province = new ProvinceBean();
            province.setName(row[0]);
            provinces.add(province);
        }
        fill(npProvince, provinces.size(), new Names() {
            @Override
            public String name(int i) {
                return provinces.get(i).getName();
            }
        });
        loadCities();
        dialog.show();
    }

    private void loadCities() {
        cities = new ArrayList<>();
        ProvinceBean province = pick(provinces, npProvince);
        if (province != null) {
            // Rows with an empty county are the city rows themselves, one per city.
            for (String[] row : query("select city, adcode from city where province = ? and county = '' order by adcode",
                    new String[]{province.getName()})) {
                CityBean city = new CityBean();
                city.setName(row[0]);
                cities.add(city);
            }
        }
        fill(npCity, cities.size(), new Names() {
            @Override
            public String name(int i) {
                return cities.get(i).getName();
            }
        });
        loadDistricts();
    }

    private void loadDistricts() {
        districts = new ArrayList<>();
        ProvinceBean province = pick(provinces, npProvince);
        CityBean city = pick(cities, npCity);
        if (province != null && city != null) {
            // Rows with a county are the districts of the chosen city, kept in adcode order with
            // the adcode as id.
            for (String[] row : query("select county, adcode from city where province = ? and city = ? and county <> '' order by adcode",
                    new String[]{province.getName(), city.getName()})) {
                DistrictBean district = new DistrictBean();
                district.setName(row[0]);
                district.setId(row[1]);
                districts.add(district);
            }
        }
        fill(npDistrict, districts.size(), new Names() {
            @Override
            public String name(int i) {
                return districts.get(i).getName();
            }
        });
    }

    /**
     * Reads the first two columns of every row as strings; the cursor is closed even if reading
     * throws.
     */
    private List<String[]> query(String sql, String[] args) {
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static <T> T pick(List<T> items, NumberPicker picker) {
        // The wheel value indexes the list directly; fill keeps the wheel range equal to the list
        // size, so the index stays in bounds.
        return items.isEmpty() ? null : items.get(picker.getValue());
    }

    private interface Names {
        String name(int i);
    }

    private static void fill(NumberPicker picker, int size, Names names) {
        // Keeps at least one slot, so an empty list shows one blank entry with max value 0; three
        // names give values 0 to 2.
        String[] values = new String[Math.max(1, size)];
        values[0] = "";
        for (int i = 0; i < size; i++) {
            values[i] = names.name(i);
        }
        // Clearing the displayed values before the range changes means the old array never has to
        // fit the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        // The wheel stops at its ends instead of wrapping from the last entry back to the first.
        picker.setWrapSelectorWheel(false);
    }
}
