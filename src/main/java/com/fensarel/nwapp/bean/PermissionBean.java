/*
 * A permission tree: resultData holds top-level entries, and each entry has a name, apiName and
 * apiCatalog plus permissionEntities of the same type. Walking it means recursing until an entry's
 * list is null or empty; its depth is set only by the data.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class PermissionBean {

    private List<ResultData> resultData;

    public List<ResultData> getResultData() {
        return resultData;
    }

    public static class ResultData {

        private String apiCatalog;
        private String apiName;
        private String name;
        private List<ResultData> permissionEntities;

        public String getApiCatalog() {
            return apiCatalog;
        }

        public String getApiName() {
            return apiName;
        }

        public String getName() {
            return name;
        }

        public List<ResultData> getPermissionEntities() {
            return permissionEntities;
        }
    }
}
