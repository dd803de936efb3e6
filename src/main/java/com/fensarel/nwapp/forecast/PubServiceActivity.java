/*
 * Lists one category per child of each top-level permission-menu entry named "决策服务", read through
 * SpUtil. Unlike the "专业服务" screens, it stops at the second level.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.PermissionBean;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;
import com.fensarel.nwapp.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class PubServiceActivity extends ProductBaseActivity {


    public PubServiceActivity() {
        super(R.string.main_pub_service);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> pcs = new ArrayList<>();

        List<PermissionBean.ResultData> rs = SpUtil.getMenu(this).getResultData();
        for (PermissionBean.ResultData r1 : rs) {
            if (r1.getName().equals("决策服务")) {
                List<PermissionBean.ResultData> rs2 = r1.getPermissionEntities();
                for (PermissionBean.ResultData r2 : rs2) {
                    // The first argument is the child's own name rather than its apiName, while
                    // the second is still its apiCatalog.
                    pcs.add(new ProductCategory(r2.getName(), r2.getApiCatalog()));
                }
            }
        }
        return pcs;
    }

    @Override
    public String getName() {
        return "决策服务";
    }

}
