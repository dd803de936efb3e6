/*
 * Builds the product list from the locally stored permission menu. Each child of the "分析评估" entry
 * under "气候预测" becomes a ProductCategory made from its API name and catalog.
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
 * 气象分析评估
 */
public class WeatherAnalyseActivity extends ProductBaseActivity {

    public WeatherAnalyseActivity() {
        super(R.string.main_metro_evaluate);
    }

    @Override
    public String getName() {
        return "分析评估";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();

        List<PermissionBean.ResultData> resultData = SpUtil.getMenu(this).getResultData();
        // Unlike UrgentResponseActivity there is no fallback, so the list is empty when no entry
        // matches or the matched entry has no children.
        for (PermissionBean.ResultData data : resultData) {
            if (data.getName().equals("气候预测")) {
                List<PermissionBean.ResultData> permissionEntities = data.getPermissionEntities();
                for (PermissionBean.ResultData info : permissionEntities) {
                    if (info.getName().equals("分析评估")) {
                        // Only this level is null-checked; the top-level list and the child list
                        // of "气候预测" are iterated directly and must be non-null.
                        if (info.getPermissionEntities() != null) {
                            List<PermissionBean.ResultData> permissionEntities1 = info.getPermissionEntities();
                            for (PermissionBean.ResultData info2 : permissionEntities1) {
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
