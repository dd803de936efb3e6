/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.fensarel.nwapp.bean;

public class RtspBean {
}
