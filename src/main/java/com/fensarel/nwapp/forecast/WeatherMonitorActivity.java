/*
 * Builds the product list for the climate monitoring screen from the menu tree that SpUtil.getMenu
 * returns. Under the top-level "气候预测" entry it picks the child named "气候监测" and maps each of that
 * child's entries to a ProductCategory of API name and catalog.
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
 * 气候预测:气候监测产品
 */
public class WeatherMonitorActivity extends ProductBaseActivity {

    public WeatherMonitorActivity() {
        super(R.string.main_metro_monitor);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        for (PermissionBean.ResultData resultData : SpUtil.getMenu(this).getResultData()) {
            if (resultData.getName().equals("气候预测")) {
                for (PermissionBean.ResultData data : resultData.getPermissionEntities()) {
                    // A matching child whose entry list is null is skipped, so the screen may end
                    // up with an empty product list.
                    if (data.getName().equals("气候监测") && data.getPermissionEntities() != null) {
                        for (PermissionBean.ResultData data2 : data.getPermissionEntities()) {
                            ProductCategory bean = new ProductCategory(data2.getApiName(),data2.getApiCatalog());
                            list.add(bean);
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public String getName() {
        return "气候监测";
    }
}
