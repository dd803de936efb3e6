/*
 * A list of entries that each carry one string, sId, behind read-only getters.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class UploadSiteVerificationPng {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String sId;

        public String getSId() {
            return sId;
        }
    }
}
