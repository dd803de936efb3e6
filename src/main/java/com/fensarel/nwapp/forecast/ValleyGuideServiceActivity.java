/*
 * Returns a fixed list of six river-basin report and trend products, the same six that open
 * ValleyGuideActivity's list, with the monthly trend moved to second place; the stored permission
 * menu is not read.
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
public class ValleyGuideServiceActivity extends ProductBaseActivity {

    public ValleyGuideServiceActivity() {
        super(R.string.title_activity_valley_guide_service);
    }

    /**
     * getName returns the same string as the other two valley guide activities, so it does not
     * tell these screens apart.
     */
    @Override
    public String getName() {
        return "流域指导产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("长江流域重要气象报告(中心台)",
                "长江流域重要气象报告(中心台)"));
        list.add(new ProductCategory("长江流域月降水趋势预测",
                "长江流域月降水趋势预测"));
        list.add(new ProductCategory("三峡水库的消落期降水趋势预测",
                "三峡水库的消落期降水趋势预测"));
        list.add(new ProductCategory("三峡水库的蓄水期降水趋势预测",
                "三峡水库的蓄水期降水趋势预测"));
        list.add(new ProductCategory("三峡水库的供水期降水趋势预测",
                "三峡水库的供水期降水趋势预测"));
        list.add(new ProductCategory("长江流域天气公报",
                "长江流域天气公报"));
        return list;
    }
}
