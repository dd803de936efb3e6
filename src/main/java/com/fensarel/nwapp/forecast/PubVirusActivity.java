/*
 * Shows a product screen with one hard-coded category whose two arguments are the same text. The
 * title comes from a string resource, and getName returns "疫情防控".
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubVirusActivity extends ProductBaseActivity {
    public PubVirusActivity() {
        super(R.string.main_pub_virus);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> pcs = new ArrayList<>();

        pcs.add(new ProductCategory("疫情防控气象服务专报","疫情防控气象服务专报"));

        return pcs;
    }

    @Override
    public String getName() {
        return "疫情防控";
    }

}
