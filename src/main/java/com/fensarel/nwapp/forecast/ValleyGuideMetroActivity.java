/*
 * Returns a fixed list of the four past-anomaly river-basin products, each built with one string
 * for both constructor arguments; no permission data is consulted.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 流域指导产品
 */
public class ValleyGuideMetroActivity extends ProductBaseActivity {

    /**
     * Uses the title resource title_activity_valley_guide_weather, while getName returns the same
     * text as the other two valley guide activities.
     */
    public ValleyGuideMetroActivity() {
        super(R.string.title_activity_valley_guide_weather);
    }

    @Override
    public String getName() {
        return "流域指导产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();

        list.add(new ProductCategory("长江流域过去30天气温距平",
                "长江流域过去30天气温距平"));
        list.add(new ProductCategory("长江流域过去10天气温距平",
                "长江流域过去10天气温距平"));
        list.add(new ProductCategory("长江流域过去30天降水距平百分率",
                "长江流域过去30天降水距平百分率"));
        list.add(new ProductCategory("长江流域过去10天降水距平百分率",
                "长江流域过去10天降水距平百分率"));
        return list;
    }
}
