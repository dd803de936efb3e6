/*
 * Builds its categories from the permission menu stored through SpUtil by taking every grandchild
 * under the "业务通报" children of top-level "业务管理" entries. It also recolours the toolbar each time
 * the screen resumes. The title comes from a string resource.
 */
package com.fensarel.nwapp.forecast;

import android.graphics.Color;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.PermissionBean;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;
import com.fensarel.nwapp.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class QualityReportActivity extends ProductBaseActivity {
    public QualityReportActivity() {
        super(R.string.title_activity_quality_report);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume, so this colour is applied after the base class's resume
        // work. Color.parseColor turns the six-digit hex string into an opaque ARGB int.
        setToolBarBgColor(Color.parseColor("#4189ff"));
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> pcs = new ArrayList<>();

        List<PermissionBean.ResultData> rs = SpUtil.getMenu(this).getResultData();
        for (PermissionBean.ResultData r1 : rs) {
            if (r1.getName().equals("业务管理")) {
                List<PermissionBean.ResultData> rs2 = r1.getPermissionEntities();
                for (PermissionBean.ResultData r2 : rs2) {
                    // Every matching child contributes its grandchildren's apiName and apiCatalog
                    // in menu order. With no "业务管理" or "业务通报" match, the returned list is empty.
                    if (r2.getName().equals("业务通报")) {
                        List<PermissionBean.ResultData> rs3 = r2.getPermissionEntities();
                        for (PermissionBean.ResultData r3 : rs3) {
                            pcs.add(new ProductCategory(r3.getApiName(),r3.getApiCatalog()));
                        }
                    }
                }
            }
        }

        return pcs;
    }

    @Override
    public String getName() {
        return "质量通报";
    }
}
