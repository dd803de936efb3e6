/*
 * Supplies a fixed list of sixteen river-basin products, each built with the same string for both
 * constructor arguments. Nothing is read from the stored permission menu, unlike the activities
 * that filter by it, so the list never varies by user.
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
public class ValleyGuideActivity extends ProductBaseActivity {

    public ValleyGuideActivity() {
        super(R.string.title_activity_valley_guide_metro);
    }

    @Override
    public String getName() {
        return "流域指导产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("长江流域重要气象报告(中心台)",
                "长江流域重要气象报告(中心台)"));
        list.add(new ProductCategory("三峡水库的消落期降水趋势预测",
                "三峡水库的消落期降水趋势预测"));
        list.add(new ProductCategory("三峡水库的蓄水期降水趋势预测",
                "三峡水库的蓄水期降水趋势预测"));
        list.add(new ProductCategory("三峡水库的供水期降水趋势预测",
                "三峡水库的供水期降水趋势预测"));
        list.add(new ProductCategory("长江流域月降水趋势预测",
                "长江流域月降水趋势预测"));
        list.add(new ProductCategory("长江流域天气公报",
                "长江流域天气公报"));
        list.add(new ProductCategory("长江流域未来三天降水预报24",
                "长江流域未来三天降水预报24"));
        list.add(new ProductCategory("长江流域未来三天降水预报48",
                "长江流域未来三天降水预报48"));
        list.add(new ProductCategory("长江流域未来三天面雨量预报24",
                "长江流域未来三天面雨量预报24"));
        list.add(new ProductCategory("长江流域未来三天面雨量预报48",
                "长江流域未来三天面雨量预报48"));

        // The two entries suffixed 72 are added after both 48 entries rather than next to their 24
        // and 48 counterparts.
        list.add(new ProductCategory("长江流域未来三天降水预报72",
                "长江流域未来三天降水预报72"));
        list.add(new ProductCategory("长江流域未来三天面雨量预报72",
                "长江流域未来三天面雨量预报72"));


        // These last four are the same categories that ValleyGuideMetroActivity returns. The first
        // six entries above are the same as ValleyGuideServiceActivity's, in a different order.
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
