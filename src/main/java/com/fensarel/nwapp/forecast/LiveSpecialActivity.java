package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 实况专题产品: the rain bulletin, asked for under the catalog that the download names it by.
 */
public class LiveSpecialActivity extends ProductBaseActivity {

    public LiveSpecialActivity() {
        super(R.string.title_activity_live_special);
    }

    @Override
    public String getName() {
        return "实况专题产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("雨情快报", "实况专题产品"));
        return list;
    }
}
