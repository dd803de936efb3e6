/*
 * Declares no members; an instance holds no data beyond its type.
 */
package com.fensarel.nwapp.bean.product;

public class Rain24ProductEntity {
}
