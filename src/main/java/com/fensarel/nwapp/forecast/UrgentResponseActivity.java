/*
 * Builds the product list from the permission menu stored on the device, taking the children of
 * the "应急响应" entry under "业务管理". When that entry yields no children, the entry itself becomes the
 * single product.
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
 *   应急响应
 */
public class UrgentResponseActivity extends ProductBaseActivity {

    public UrgentResponseActivity() {
        super(R.string.title_activity_urgent_response);
    }

    @Override
    public String getName() {
        return "应急响应";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        //从本地获取权限
        List<PermissionBean.ResultData> resultData = SpUtil.getMenu(this).getResultData();
        // Every entry visited must have a non-null name. A matched "业务管理" entry must also have a
        // non-null child list, since both are dereferenced directly.
        for (PermissionBean.ResultData data : resultData) {
            if (data.getName().equals("业务管理")) {
                List<PermissionBean.ResultData> permissionEntities = data.getPermissionEntities();
                for (PermissionBean.ResultData info : permissionEntities) {
                    if (info.getName().equals("应急响应")) {
                        if (info.getPermissionEntities() != null) {
                            List<PermissionBean.ResultData> permissionEntities1 = info.getPermissionEntities();
                            for (PermissionBean.ResultData info2 : permissionEntities1) {
                                list.add(new ProductCategory(info2.getApiName(), info2.getApiCatalog()));
                            }
                        }
                        // The check covers the whole accumulated list, so the fallback applies
                        // only while nothing has been added yet. For example, if a first match has
                        // two children it gives two products, and a later childless match then
                        // adds none.
                        if (list.size() == 0) {
                            list.add(new ProductCategory(info.getApiName(), info.getApiCatalog()));
                        }
                    }
                }
            }
        }

        return list;
    }

}
