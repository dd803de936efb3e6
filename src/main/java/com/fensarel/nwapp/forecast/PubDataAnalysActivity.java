/*
 * Shows a product screen with a fixed list of two categories, each passing the same text as both
 * arguments. The title comes from a string resource, and getName returns the same label as
 * QualityReportActivity.getName.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubDataAnalysActivity extends ProductBaseActivity {
    public PubDataAnalysActivity() {
        super(R.string.main_pub_data_analys);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> pcs = new ArrayList<>();
        pcs.add(new ProductCategory("数据质量分析报告","数据质量分析报告"));
        pcs.add(new ProductCategory("湖北省雷电监测报告", "湖北省雷电监测报告"));
        return pcs;
    }

    @Override
    public String getName() {
        return "质量通报";
    }
}
