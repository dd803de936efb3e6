/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.fensarel.nwapp.army.entity;

public class SpecailElementEntity {
}
