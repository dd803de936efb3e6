/*
 * Wraps a single SurfComprehResult; getResult returns null when the input carries no result.
 */
package com.fensarel.nwapp.bean.live;

public class SurfComprehResponse {

    private SurfComprehResult result;

    public SurfComprehResult getResult() {
        return result;
    }
}
