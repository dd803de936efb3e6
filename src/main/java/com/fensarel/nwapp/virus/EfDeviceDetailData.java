/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.fensarel.nwapp.virus;

public class EfDeviceDetailData {
}
