/*
 * Builds its categories at request time from the menu cached by SpUtil instead of from a fixed
 * list. It walks the top-level entries, then their children, then the leaves, and turns each
 * leaf's api name and catalog into a category.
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
 * 文件规范: the leaves under "文件规范" in the "业务管理" branch of the cached permission menu, as the
 * other 业务管理 screens read theirs; the node itself when it has none.
 */
public class FileStandardActivity extends ProductBaseActivity {

    public FileStandardActivity() {
        super(R.string.title_activity_file_standard);
    }

    @Override
    public String getName() {
        return "文件规范";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        for (PermissionBean.ResultData data : SpUtil.getMenu(this).getResultData()) {
            if (data.getName().equals("业务管理") && data.getPermissionEntities() != null) {
                for (PermissionBean.ResultData info : data.getPermissionEntities()) {
                    if (info.getName().equals("文件规范")) {
                        if (info.getPermissionEntities() != null) {
                            for (PermissionBean.ResultData leaf : info.getPermissionEntities()) {
                                list.add(new ProductCategory(leaf.getApiName(), leaf.getApiCatalog()));
                            }
                        }
                        // The test is on the whole list, so a node with no leaves adds itself only
                        // while nothing has been added yet. A menu without the branch gives an
                        // empty list.
                        if (list.isEmpty()) {
                            list.add(new ProductCategory(info.getApiName(), info.getApiCatalog()));
                        }
                    }
                }
            }
        }
        return list;
    }
}
