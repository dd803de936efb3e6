/*
 * Builds the category list from the SpUtil permission menu by descending from the top-level "专业服务"
 * entries to their "环境" children and taking each grandchild as a category. Unlike a plain copy, it
 * filters out grandchildren that carry neither an apiName nor an apiCatalog. The title comes from
 * a string resource.
 */
package com.fensarel.nwapp.forecast;

import android.text.TextUtils;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.PermissionBean;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;
import com.fensarel.nwapp.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class PubEnvironmentActivity extends ProductBaseActivity {
    public PubEnvironmentActivity() {
        super(R.string.main_pub_environment);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> pcs = new ArrayList<>();

        List<PermissionBean.ResultData> rs = SpUtil.getMenu(this).getResultData();
        for (PermissionBean.ResultData r1 : rs) {
            if (r1.getName().equals("专业服务")) {
                List<PermissionBean.ResultData> rs2 = r1.getPermissionEntities();
                for (PermissionBean.ResultData r2 : rs2) {
                    if (r2.getName().equals("环境") && r2.getPermissionEntities() != null) {
                        List<PermissionBean.ResultData> rs3 = r2.getPermissionEntities();
                        for (PermissionBean.ResultData r3 : rs3) {
                            // TextUtils.isEmpty is true for null or zero length, so a grandchild
                            // is dropped only when both fields are empty. For example, apiName ""
                            // with a non-empty apiCatalog is still added, keeping the empty name.
                            if (!TextUtils.isEmpty(r3.getApiName()) || !TextUtils.isEmpty(r3.getApiCatalog())) {
                                pcs.add(new ProductCategory(r3.getApiName(), r3.getApiCatalog()));
                            }
                        }
                    }
                }
            }
        }
        return pcs;
    }

    @Override
    public String getName() {
        return "环境";
    }
}
