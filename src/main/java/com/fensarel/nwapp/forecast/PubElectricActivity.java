/*
 * Builds this screen's categories from the permission menu read through SpUtil, so what appears
 * depends on that stored menu. getProducts walks three levels: top-level entries named "专业服务",
 * their children named "电力", then every grandchild of those. It turns each grandchild's apiName
 * and apiCatalog into one category.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.PermissionBean;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;
import com.fensarel.nwapp.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class PubElectricActivity extends ProductBaseActivity {

    public PubElectricActivity() {
        super(R.string.main_pub_electric);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> pcs = new ArrayList<>();

        List<PermissionBean.ResultData> rs = SpUtil.getMenu(this).getResultData();
        for (PermissionBean.ResultData r1 : rs) {
            if (r1.getName().equals("专业服务")) {
                List<PermissionBean.ResultData> rs2 = r1.getPermissionEntities();
                for (PermissionBean.ResultData r2 : rs2) {
                    // The null check skips a "电力" child that has no grandchildren. If several
                    // entries match at either level, all their grandchildren are appended in menu
                    // order. When nothing matches, the method returns an empty list.
                    if (r2.getName().equals("电力") && r2.getPermissionEntities() != null) {
                        List<PermissionBean.ResultData> rs3 = r2.getPermissionEntities();
                        for (PermissionBean.ResultData r3 : rs3) {
                            pcs.add(new ProductCategory(r3.getApiName(), r3.getApiCatalog()));
                        }
                    }
                }
            }
        }
        return pcs;
    }

    @Override
    public String getName() {
        return "专业气象服务产品";
    }

}
