/*
 * Gives ProductBaseActivity the screen title, the group name "文件规范" and one category with that
 * same name in both arguments. FileStandardActivity returns the same group name.
 */
package com.fensarel.nwapp.forecast;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 湖北气候服务手册: the 文件规范 product, which the loader narrows to the handbook's files.
 */
public class FileManualActivity extends ProductBaseActivity {

    public FileManualActivity() {
        super(R.string.title_activity_file_manual);
    }

    @Override
    public String getName() {
        return "文件规范";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("文件规范", "文件规范"));
        return list;
    }
}
