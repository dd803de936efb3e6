/*
 * Lists four categories for ProductBaseActivity under the group name from getName, each with its
 * report name as both constructor arguments. One is the provincial 专报, and three carry the (中国局)
 * suffix as given.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 决策气象服务产品: the province's and the national office's decision reports (the loader strips the (中国局) mark).
 */
public class MeteoDecisionActivity extends ProductBaseActivity {

    public MeteoDecisionActivity() {
        super(R.string.title_activity_meteo_decision);
    }

    @Override
    public String getName() {
        return "决策气象服务产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("重大气象信息专报", "重大气象信息专报"));
        // Differs from the entry above only by the (中国局) suffix.
        list.add(new ProductCategory("重大气象信息专报(中国局)", "重大气象信息专报(中国局)"));
        list.add(new ProductCategory("两办刊物信息(中国局)", "两办刊物信息(中国局)"));
        list.add(new ProductCategory("灾害预警服务快报(中国局)", "灾害预警服务快报(中国局)"));
        return list;
    }
}
