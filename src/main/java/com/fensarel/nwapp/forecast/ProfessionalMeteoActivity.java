/*
 * Gives ProductBaseActivity three categories. The power analysis takes the group name as its
 * second argument, and the two grid forecasts take their own names in both, so the first is the
 * only entry whose two arguments differ.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业气象服务产品: the power-grid products (the monthly analysis under the name the download asks for).
 */
public class ProfessionalMeteoActivity extends ProductBaseActivity {

    public ProfessionalMeteoActivity() {
        super(R.string.title_activity_professional_meteo);
    }

    @Override
    public String getName() {
        return "专业气象服务产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("电力气象分析评价", "专业气象服务产品"));
        list.add(new ProductCategory("华中电网三天预报", "华中电网三天预报"));
        list.add(new ProductCategory("华中电网未来一周趋势", "华中电网未来一周趋势"));
        return list;
    }
}
