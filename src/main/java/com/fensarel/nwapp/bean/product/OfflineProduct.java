/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.fensarel.nwapp.bean.product;

public class OfflineProduct {
}
