/*
 * Outer wrapper; getResult().getData() reaches the AerosolData list when neither step returns
 * null.
 */
package com.fensarel.nwapp.bean.observestation;

public class AerosolResultData {

    private AerosolResult result;

    public AerosolResult getResult() {
        return result;
    }
}
