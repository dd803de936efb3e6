/*
 * Renders one forecast table inside a page of the tabbed forecast screen, with one row per city.
 * newInstance stores the list in the fragment arguments. onCreateView inflates the layout, styles
 * the table and, when the stored list is non-empty, builds columns for city name, primary
 * pollutant, its concentration, an AQI category range and the raw AQI range. The category column
 * turns a "low~high" AQI string into category labels using fixed breakpoints.
 */
package com.fensarel.nwapp.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.forecast.HbtForecast;
import com.fensarel.nwapp.util.DisplayUtil;

import java.io.Serializable;
import java.util.List;

public class EnvrionmentForecastTableFragment extends Fragment {

    /**
     * The list must be Serializable because it is cast before being stored under "liveData".
     * Keeping it in the arguments lets the framework recreate the fragment with its data.
     */
    public static EnvrionmentForecastTableFragment newInstance(List<HbtForecast> forecasts) {
        EnvrionmentForecastTableFragment fragment = new EnvrionmentForecastTableFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveData", (Serializable) forecasts);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_typhoon_table, container, false);
        SmartTable<HbtForecast> table = rootView.findViewById(R.id.st_table);
        configTable(table);
        if (getArguments() != null) {
            // Reads back the list under the same "liveData" key that newInstance uses; a missing
            // or empty list leaves the table without data.
            List<HbtForecast> liveData = (List<HbtForecast>) getArguments().getSerializable("liveData");
            if (liveData != null && liveData.size() > 0) {
                Column<String> nameColumn = new Column<>("城市名", "name");
                nameColumn.setFixed(true);
                Column<String> primaryPollutantColumn = new Column<>("首要污染物", "primaryPollution");
                Column<Double> primaryPollutantWeightColumn = new Column<>("首要污染物浓度", "primaryPollutionC");
                primaryPollutantWeightColumn.setFormat(new IFormat<Double>() {
                    @Override
                    public String format(Double aDouble) {
                        // Concentrations of 99999 or more show as "-". Others are rounded to a
                        // whole number, so 35.6 shows "36".
                        if (aDouble >= 99999) {
                            return "-";
                        }
                        return String.format("%1$.0f", aDouble);
                    }
                });
                Column<String> aqiLevelColumn = new Column<>("空气质量级别", "aqiLevel");
                aqiLevelColumn.setFormat(new IFormat<String>() {
                    @Override
                    public String format(String s) {
                        // The value must hold two integers separated by "~", otherwise the split
                        // or parse throws. Each end is mapped to a category independently.
                        String[] s1 = s.split("~");
                        int low = Integer.parseInt(s1[0]);
                        int high = Integer.parseInt(s1[1]);
                        String levelOne = "严度污染";
                        String levelTwo = "严度污染";
                        // The breakpoints are 0–50, 51–100, 101–150, 151–200, 201–300 and
                        // 301–9998. Negative values and values of 9999 or more map to an empty
                        // label.
                        if ((low >= 0) && (low <= 50)) {
                            levelOne = "优";
                        } else if ((low > 50) && (low <= 100)) {
                            levelOne = "良";
                        } else if ((low > 100) && (low <= 150)) {
                            levelOne = "轻度污染";
                        } else if ((low > 150) && (low <= 200)) {
                            levelOne = "中度污染";
                        } else if ((low > 200) && (low <= 300)) {
                            levelOne = "重度污染";
                        } else if ((low > 300) && (low < 9999)) {
                            levelOne = "严度污染";
                        } else {
                            levelOne = "";
                        }

                        if ((high >= 0) && (high <= 50)) {
                            levelTwo = "优";
                        } else if ((high > 50) && (high <= 100)) {
                            levelTwo = "良";
                        } else if ((high > 100) && (high <= 150)) {
                            levelTwo = "轻度污染";
                        } else if ((high > 150) && (high <= 200)) {
                            levelTwo = "中度污染";
                        } else if ((high > 200) && (high <= 300)) {
                            levelTwo = "重度污染";
                        } else if ((high > 300) && (high < 9999)) {
                            levelTwo = "严度污染";
                        } else {
                            levelTwo = "";
                        }

                        // Equal labels collapse to one: "60~90" gives the second category alone,
                        // while "30~80" joins the first and second with " 到 ". An out-of-range end
                        // yields an empty label, so "20~9999" ends in " 到 " with nothing after it.
                        return levelOne.equals(levelTwo) ? levelOne : (levelOne + " 到 " + levelTwo);
                    }
                });

                // Reads the same aqiLevel field with no formatter, so this column shows the raw
                // "low~high" string.
                Column<String> aqiColumn = new Column<>("AQI指数", "aqiLevel");

                TableData<HbtForecast> data = new TableData<>("", liveData, nameColumn, primaryPollutantColumn, primaryPollutantWeightColumn, aqiLevelColumn, aqiColumn);
                table.setTableData(data);
            }
        }
        return rootView;
    }

    private void configTable(SmartTable table) {
        // Uses the same styling as the pattern table: zoom with 1 as both bounds, hidden index
        // headers and title, a size-10 white-on-blue header with 14 dp padding, and size-10 black
        // cells. getActivity() must be non-null here, which holds while onCreateView runs.
        table.setZoom(true, 1F, 1F);
        TableConfig tableConfig = table.getConfig();
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        tableConfig.setColumnTitleStyle(new FontStyle(getActivity(), 10, Color.WHITE));
        tableConfig.setContentStyle(new FontStyle(getActivity(), 10, Color.BLACK));
        tableConfig.setShowTableTitle(false);
        tableConfig.setColumnTitleVerticalPadding(DisplayUtil.dip2px(getActivity(), 14));
        tableConfig.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
