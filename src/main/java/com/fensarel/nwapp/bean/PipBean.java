/*
 * Declares an empty class with no fields or methods and only the default constructor, so its
 * instances carry no data.
 */
package com.fensarel.nwapp.bean;

public class PipBean {
}
