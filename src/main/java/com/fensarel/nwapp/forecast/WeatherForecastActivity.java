/*
 * Turns every child of the "天气预报" entry in the locally stored permission menu into a product, with
 * no filtering by name.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.PermissionBean;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;
import com.fensarel.nwapp.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众气象服务
 */
public class WeatherForecastActivity extends ProductBaseActivity {

    public WeatherForecastActivity() {
        super(R.string.title_activity_public_forecast);
    }

    @Override
    public String getName() {
        return "公众气象服务产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        //从本地获取权限
        List<PermissionBean.ResultData> resultData = SpUtil.getMenu(this).getResultData();
        for (PermissionBean.ResultData data : resultData) {
            if (data.getName().equals("天气预报")) {
                List<PermissionBean.ResultData> permissionEntities = data.getPermissionEntities();
                // The child list is iterated without a null check, so a matched "天气预报" entry must
                // carry a non-null list.
                for (PermissionBean.ResultData info : permissionEntities) {
                    // Children named "气象短信" or "声讯" use the three-argument constructor with true
                    // first. Every other child uses the two-argument form with its API name and
                    // catalog.
                    if (!info.getName().equals("气象短信") && (!info.getName().equals("声讯"))) {
                        list.add(new ProductCategory(info.getApiName(), info.getApiCatalog()));
                    } else {
                        list.add(new ProductCategory(true,
                                info.getApiName(), info.getApiCatalog()));
                    }
                }
            }
        }

        return list;
    }
}
