package com.fensarel.nwapp.doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a product screen's category tree. valueName is the product shown in the tree and asked
 * for as "name"; name is its catalog, asked for as "catalog". A stand-alone category is loaded by
 * the screen's own loader when it has one.
 */
public class ProductCategory implements Serializable {

    private boolean standAlone;
    private String valueName;
    private String name;
    private List<ProductCategory> children = new ArrayList<>();

    public ProductCategory(String valueName, String name) {
        this.valueName = valueName;
        this.name = name;
    }

    public ProductCategory(boolean standAlone, String valueName, String name) {
        this(valueName, name);
        this.standAlone = standAlone;
    }

    /**
     * Each sub-item becomes a child: a product of this category's catalog.
     */
    public ProductCategory(String valueName, String name, String[] subItems) {
        this(valueName, name);
        for (String item : subItems) {
            children.add(new ProductCategory(item, name));
        }
    }

    public ProductCategory(boolean standAlone, String valueName, String name, String[] subItems) {
        this(valueName, name, subItems);
        this.standAlone = standAlone;
    }

    public ProductCategory addChild(ProductCategory child) {
        children.add(child);
        return this;
    }

    public ProductCategory setStandAlone(boolean standAlone) {
        this.standAlone = standAlone;
        return this;
    }

    public boolean isStandAlone() {
        return standAlone;
    }

    public String getValueName() {
        return valueName;
    }

    public String getName() {
        return name;
    }

    public List<ProductCategory> getChildren() {
        return children;
    }

    public int getChilrenCount() {
        return children.size();
    }
}
