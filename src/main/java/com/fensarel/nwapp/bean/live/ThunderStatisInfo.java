/*
 * Wraps one ThunderStatisBean; getResult returns null when no result was supplied.
 */
package com.fensarel.nwapp.bean.live;

public class ThunderStatisInfo {

    private ThunderStatisBean result;

    public ThunderStatisBean getResult() {
        return result;
    }
}
