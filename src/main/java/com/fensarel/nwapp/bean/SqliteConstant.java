/*
 * Both constants are public static final Strings, so the compiler copies their values into callers
 * as literals.
 */
package com.fensarel.nwapp.bean;

public class SqliteConstant {


    /**
     * 布尔值类型数据存进数据库后的数值
     */
    public static final String TRUE = "1";
    public static final String FALSE = "0";

}
