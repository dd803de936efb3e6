/*
 * Holds one boolean, resultData, which reads false when never set.
 */
package com.fensarel.nwapp.bean.user;

public class CheckPhoneEntity {

    private boolean resultData;

    public boolean isResultData() {
        return resultData;
    }
}
