/*
 * Supplies ProductBaseActivity with the screen title, the group name from getName and two
 * categories. Each category passes one combined monthly-and-yearly report name as both constructor
 * arguments. The group name is the same one the environment forecast screen returns.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Environment monitoring reports of the 环境 products (the loader asks for them under their report names).
 */
public class EnvironmentPatternActivity extends ProductBaseActivity {

    public EnvironmentPatternActivity() {
        super(R.string.title_activity_environment_pattern);
    }

    @Override
    public String getName() {
        return "环境";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("湖北省酸雨监测月报和湖北省酸雨监测年报", "湖北省酸雨监测月报和湖北省酸雨监测年报"));
        list.add(new ProductCategory("湖北省大气成分监测月报和湖北省大气成分监测年报", "湖北省大气成分监测月报和湖北省大气成分监测年报"));
        return list;
    }
}
