package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众气象服务产品: the weather index forecast, asked for under the catalog that the download names it by.
 */
public class MeteoPublicActivity extends ProductBaseActivity {

    public MeteoPublicActivity() {
        super(R.string.title_activity_meteo_public);
    }

    @Override
    public String getName() {
        return "公众气象服务产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("气象指数预报产品", "公众气象服务产品"));
        return list;
    }
}
