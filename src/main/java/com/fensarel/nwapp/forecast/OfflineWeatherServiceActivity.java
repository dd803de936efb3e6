/*
 * Scans the collection folder in initData, groups file paths by the part of each name before its
 * date, and lists the groups in a ListView. The click handler reads the same map, so list
 * positions and the map's keys must stay in step.
 */
package com.fensarel.nwapp.forecast;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.doc.OfflineActivity;
import com.fensarel.nwapp.util.MyCollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 离线服务: the products downloaded from the product screens (saved as name + date + extension in
 * the collection folder), one row a product; a row opens OfflineActivity with the product's name
 * and its files, newest first.
 */
public class OfflineWeatherServiceActivity extends BaseToolBarActivity {
    /**
     * A TreeMap keeps product names sorted, which sets the row order.
     */
    private final Map<String, ArrayList<String>> products = new TreeMap<>();

    public OfflineWeatherServiceActivity() {
        super(R.layout.activity_offline_weather_service, R.string.title_activity_offline_service);
    }

    @Override
    protected void initData() {
        super.initData();
        // Cleared first so a second initData does not add paths twice.
        products.clear();
        for (File file : MyCollectionUtil.getSdFileList()) {
            String name = file.getName();
            int date = name.indexOf("202");
            // The first "202" splits the name. A file whose name starts with it has no product
            // part and is skipped, as is a file with no dot after it.
            if (date > 0 && name.lastIndexOf('.') > date) {
                String product = name.substring(0, date);
                if (!products.containsKey(product)) {
                    products.put(product, new ArrayList<String>());
                }
                products.get(product).add(file.getAbsolutePath());
            }
        }
        final List<String> names = new ArrayList<>(products.keySet());
        ListView lvProducts = $(R.id.lv_products);
        lvProducts.setEmptyView($(R.id.tv_empty));
        lvProducts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reverse string order puts later dates first, since paths in one group are the
                // same up to the date.
                ArrayList<String> files = products.get(names.get(position));
                java.util.Collections.sort(files, java.util.Collections.<String>reverseOrder());
                Intent intent = new Intent(OfflineWeatherServiceActivity.this, OfflineActivity.class);
                intent.putExtra("name", names.get(position));
                intent.putStringArrayListExtra("products", files);
                startActivity(intent);
            }
        });
    }
}
