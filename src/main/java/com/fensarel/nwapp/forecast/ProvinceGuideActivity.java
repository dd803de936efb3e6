/*
 * Shows a product screen whose category tree is hard-coded rather than read from the stored
 * permission menu. The constructor passes a title string resource to ProductBaseActivity,
 * getProducts builds the categories in display order and getName returns the screen label. Each
 * call to getProducts builds a new list.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class ProvinceGuideActivity extends ProductBaseActivity {

    public ProvinceGuideActivity() {
        super(R.string.title_activity_province_guide);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Five top-level categories, kept in insertion order; the first three pass the same text
        // as both constructor arguments.
        List<ProductCategory> pcs = new ArrayList<>();
        pcs.add(new ProductCategory("天气公报","天气公报"));
        pcs.add(new ProductCategory("6小时天气指导预报","6小时天气指导预报"));
        pcs.add(new ProductCategory("气象服务快报","气象服务快报"));
        // addChild returns a category, so the nine children chain onto one parent before that
        // parent is added. Three of the children use the four-argument constructor with true and
        // an empty array.
        pcs.add(new ProductCategory("风险预警产品","风险预警产品")
                .addChild(new ProductCategory(true,"6h山洪气象风险预警数据产品","6h山洪气象风险预警数据产品", new String[0]))
                .addChild(new ProductCategory("6h山洪气象风险预警文字产品","6h山洪气象风险预警文字产品"))
                .addChild(new ProductCategory("6h山洪气象风险预警图形产品","6h山洪气象风险预警图形产品"))
                .addChild(new ProductCategory(true,"24h山洪气象风险预警数据产品","24h山洪气象风险预警数据产品", new String[0]))
                .addChild(new ProductCategory("24h山洪气象风险预警文字产品","24h山洪气象风险预警文字产品"))
                .addChild(new ProductCategory("24h山洪气象风险预警图形产品","24h山洪气象风险预警图形产品"))
                .addChild(new ProductCategory(true,"24h地质灾害气象风险预警数据产品","24h地质灾害气象风险预警数据产品", new String[0]))
                .addChild(new ProductCategory("24h地质灾害气象风险预警文字产品","24h地质灾害气象风险预警文字产品"))
                .addChild(new ProductCategory("24h地质灾害气象风险预警图形产品","24h地质灾害气象风险预警图形产品")));
        // These last two categories take a six-entry string array instead of chained children.
        pcs.add(new ProductCategory("农业气象","农业气象",
                new String[] {"农气短信","农业气象灾害预警评估1","湖北省农业气象周报","农用天气预报168",
                        "农业气象特色功能","干旱预测"}));
        pcs.add(new ProductCategory("城镇预报产品图","城镇预报产品图",
                new String[] {"08-08时最高气温预报","08-08时最低气温预报","08-08时24小时降水预报",
                "20-20时最高气温预报","20-20时最低气温预报","20-20时24小时降水预报"}));
        return pcs;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }

}
