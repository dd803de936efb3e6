/*
 * Detail screen for one inspection record passed as an InspectResponse.Data under the "data"
 * extra. initView binds the labels, sets up a horizontal image list and shows the coordinates of
 * the first saved city. initData then fills the labels from the record. The record's entries are
 * sorted by precipitation intensity, and the first two sorted entries feed the ten value labels by
 * splitting comma-separated strings.
 */
package com.fensarel.nwapp;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.adapter.ImageAdapter;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.InspectResponse;
import com.fensarel.nwapp.citymanager.CityManageNew;
import com.fensarel.nwapp.citymanager.WeatherDBOperate;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InspectDetailActivity extends BaseToolBarActivity {

    private RecyclerView rv;
    private TextView location;
    private TextView station;
    private TextView temp;
    private TextView hum;
    private TextView pressure;
    private TextView instrument_name;
    private TextView instrument_num;
    private TextView instrument_type;
    private TextView appearance;
    private TextView value1;
    private TextView value2;
    private TextView value3;
    private TextView value4;
    private TextView value5;
    private TextView value6;
    private TextView value7;
    private TextView value8;
    private TextView value9;
    private TextView value10;
    private TextView time;
    private TextView user;

    public InspectDetailActivity() {
        super(R.layout.activity_inspect_detail, R.string.inspect_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rv = findViewById(R.id_2.rv);
        // Horizontal and not reversed, so the images scroll sideways in list order.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        location = findViewById(R.id_2.location);
        // Needs at least one saved city, because get(0) throws on an empty list.
        CityManageNew city = WeatherDBOperate.getInstance().loadCityManages().get(0);
        // Going through a String keeps the double's short decimal form. ROUND_UP rounds away from
        // zero, so 116.3912 shows as 116.40 and -116.3912 as -116.40.
        location.setText("当前经度 " + new BigDecimal(city.getLon() + "").setScale(2, BigDecimal.ROUND_UP) + "，当前纬度 " + new BigDecimal(city.getLat() + "").setScale(2, BigDecimal.ROUND_UP));
        station = findViewById(R.id_2.station);
        temp = findViewById(R.id_2.temp);
        hum = findViewById(R.id_2.hum);
        pressure = findViewById(R.id_2.pressure);
        instrument_name = findViewById(R.id_2.instrument_name);
        instrument_num = findViewById(R.id_2.instrument_num);
        instrument_type = findViewById(R.id_2.instrument_type);
        appearance = findViewById(R.id_2.appearance);
        value1 = findViewById(R.id_2.value1);
        value2 = findViewById(R.id_2.value2);
        value3 = findViewById(R.id_2.value3);
        value4 = findViewById(R.id_2.value4);
        value5 = findViewById(R.id_2.value5);
        value6 = findViewById(R.id_2.value6);
        value7 = findViewById(R.id_2.value7);
        value8 = findViewById(R.id_2.value8);
        value9 = findViewById(R.id_2.value9);
        value10 = findViewById(R.id_2.value10);
        time = findViewById(R.id_2.time);
        user = findViewById(R.id_2.user);
    }

    @Override
    protected void initData() {
        super.initData();
        // The Intent must carry the record here. A missing extra leaves data null and the next
        // line throws.
        InspectResponse.Data data = (InspectResponse.Data) getIntent().getSerializableExtra("data");
        station.setText(data.getStationName());
        temp.setText(data.getTemp() + "℃");
        hum.setText(data.getHumidity() + "%hRh");
        pressure.setText(data.getPressure() + "hPa");
        instrument_name.setText(data.getInstrumentName());
        instrument_num.setText(data.getInstrumentNum());
        instrument_type.setText(data.getInstrumentType());
        appearance.setText(data.getAppearance());
        List<InspectResponse.JsonArray> list = data.getJsonArray();
        // Sorts the record's own list in place, ascending by the parsed intensity, so "20","10"
        // becomes 10, 20. A non-numeric value throws NumberFormatException.
        Collections.sort(list, new Comparator<InspectResponse.JsonArray>() {
            @Override
            public int compare(InspectResponse.JsonArray o1, InspectResponse.JsonArray o2) {
                return Integer.parseInt(o1.getPrecipitationIntensity()) - Integer.parseInt(o2.getPrecipitationIntensity());
            }
        });
        for (InspectResponse.JsonArray jsonArray : list) {
            // Logs every sorted entry at error level under the tag test.
            Log.e("test", jsonArray.toString());
        }
        if (data.getImgPath() != null) {
            // With no image paths no adapter is set and the list stays empty.
            rv.setAdapter(new ImageAdapter(this, data.getImgPath(), true, false));
        }
        // Entry with the smallest intensity after the sort. The list needs at least two entries,
        // because get(1) is read below.
        InspectResponse.JsonArray bottom20 = list.get(0);
        value1.setText(bottom20.getStandardDiameterWaterReceiver() + "mm");
        String ph4 = bottom20.getDiameterWaterReceiver();
        // Each split string needs at least three comma-separated parts: "1.2,3.4,5.6" gives value2
        // to value4 as 1.2mm, 3.4mm and 5.6mm, while fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String[] phArr = ph4.split(",");

        String ra5 = bottom20.getQty();
        String rainArr5[] = ra5.split(",");

        // The entry with the second-smallest intensity supplies value8 to value10.
        String ra10 = list.get(1).getQty();
        String[] rainArr10 = ra10.split(",");
        value2.setText(phArr[0] + "mm");
        value3.setText(phArr[1] + "mm");
        value4.setText(phArr[2] + "mm");
        value5.setText(rainArr5[0] + "mm");
        value6.setText(rainArr5[1] + "mm");
        value7.setText(rainArr5[2] + "mm");
        value8.setText(rainArr10[0] + "mm");
        value9.setText(rainArr10[1] + "mm");
        value10.setText(rainArr10[2] + "mm");
        time.setText(data.getDataTime());
        user.setText(data.getVerifier());
    }
}
