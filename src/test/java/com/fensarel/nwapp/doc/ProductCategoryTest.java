/*
 * Checks that a category built from sub-item names turns each one into a child whose name is the
 * parent's catalog and whose value name is its own text, and that the stand-alone flag is kept.
 */
package com.fensarel.nwapp.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProductCategoryTest {

    @Test
    public void subItemsBecomeProductsOfTheParentCatalog() {
        ProductCategory farm = new ProductCategory("农业气象", "农业气象", new String[]{"农气短信", "干旱预测"});
        assertEquals(2, farm.getChilrenCount());
        ProductCategory drought = farm.getChildren().get(1);
        assertEquals("干旱预测", drought.getValueName());
        assertEquals("农业气象", drought.getName());
        assertTrue(new ProductCategory(true, "6h山洪", "6h山洪", new String[0]).isStandAlone());
    }
}
