package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 长江流域 forecasts of the basin popup: the two three-day products whose file lists are labelled by date.
 */
public class CjlyMetroForecastActivity extends ProductBaseActivity {

    public CjlyMetroForecastActivity() {
        super(R.string.title_activity_cjly_metro_forecast);
    }

    @Override
    public String getName() {
        return "流域指导产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("长江流域定量降水预报", "长江流域定量降水预报"));
        list.add(new ProductCategory("长江流域面雨量预报", "长江流域面雨量预报"));
        return list;
    }
}
