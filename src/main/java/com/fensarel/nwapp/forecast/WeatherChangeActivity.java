/*
 * Collects the products of the "气候变化" entry under "气候预测" in the locally stored permission menu.
 * Each child becomes a ProductCategory built from its API name and catalog.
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
 * 气候变化
 */
public class WeatherChangeActivity extends ProductBaseActivity {

    public WeatherChangeActivity() {
        super(R.string.main_weather_change);
    }

    @Override
    public String getName() {
        return "气候变化";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();

        List<PermissionBean.ResultData> resultData = SpUtil.getMenu(this).getResultData();
        // The walk matches WeatherAnalyseActivity's except for the second-level name. A match with
        // a null or empty child list adds nothing, and there is no fallback product.
        for (PermissionBean.ResultData data : resultData) {
            if (data.getName().equals("气候预测")) {
                List<PermissionBean.ResultData> permissionEntities = data.getPermissionEntities();
                for (PermissionBean.ResultData info : permissionEntities) {
                    if (info.getName().equals("气候变化")) {
                        if (info.getPermissionEntities() != null) {
                            List<PermissionBean.ResultData> permissionEntities1 = info.getPermissionEntities();
                            for (PermissionBean.ResultData info2 : permissionEntities1) {
                                // Children are added in menu order, and repeated matches of "气候变化"
                                // append their children to the same list.
                                list.add(new ProductCategory(info2.getApiName(), info2.getApiCatalog()));
                            }
                        }
                    }
                }
            }
        }
        return list;
    }
}
