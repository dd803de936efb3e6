/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.fensarel.nwapp.bean;

public class WindCwpResponse {
}
