/*
 * Feeds ProductBaseActivity one product group: the title string resource, the group name returned
 * by getName, and a single category whose two constructor arguments are the same AQI forecast
 * name.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Environment forecast: the AQI forecast of the 环境 products.
 */
public class EnvironmentForecastActivity extends ProductBaseActivity {

    public EnvironmentForecastActivity() {
        super(R.string.title_activity_environment_forecast);
    }

    @Override
    public String getName() {
        return "环境";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("湖北省AQI指数预报", "湖北省AQI指数预报"));
        return list;
    }
}
