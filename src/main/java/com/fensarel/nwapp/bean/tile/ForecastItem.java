/*
 * Declares no members; its instances carry nothing but the type.
 */
package com.fensarel.nwapp.bean.tile;

public class ForecastItem {
}
