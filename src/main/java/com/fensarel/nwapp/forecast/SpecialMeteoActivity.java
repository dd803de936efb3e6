/*
 * Lists three special-service products and gives the one marked stand-alone its own loader, which
 * shows an AlbumFragment. The title resource is passed up through the constructor, and getProducts
 * supplies the categories. initView installs the loader before base setup runs, so the loader is
 * already in place when super.initView is called.
 */
package com.fensarel.nwapp.forecast;

import android.os.Bundle;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.tile.NumForecastResponse;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;
import com.fensarel.nwapp.doc.fragments.AlbumFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项气象服务产品
 */
public class SpecialMeteoActivity extends ProductBaseActivity {

    public SpecialMeteoActivity() {
        super(R.string.title_activity_special_meteo);
    }

    @Override
    public String getName() {
        return "专项气象服务产品";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStandAloneLoader(new ProductLoader<NumForecastResponse>() {
            // One fragment instance is created with the loader and reused every time the
            // stand-alone product is loaded.
            AlbumFragment albumFragment = new AlbumFragment();

            @Override
            public void loadData(ProductCategory product) {
                String name = product.getName();
                // Only the category flagged setStandAlone(true) in getProducts matches here; this
                // loader ignores any other name it is given.
                if ("空气污染气象条件预报".equals(name)) {
                    clearSpFile();
                    switchFragment(albumFragment);
                    loadProductList(product, new ArrayList<>(), null);
                }
            }

            @Override
            public void showProduct(ProductCategory product, NumForecastResponse item) {

            }
        });
        super.initView(savedInstanceState);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("华中六省会城市节假日天气预报",
                "华中六省会城市节假日天气预报"));
        list.add(new ProductCategory("空气污染气象条件预报",
                "空气污染气象条件预报").setStandAlone(true));
        list.add(new ProductCategory("武汉市空气质量预报产品",
                "武汉市空气质量预报产品"));
        return list;
    }
}
