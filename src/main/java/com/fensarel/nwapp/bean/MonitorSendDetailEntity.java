/*
 * Wraps a result list of rows, one row per station record, with time values kept as strings.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class MonitorSendDetailEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * SmartTable reads these fields by name (sid, name, datetime, arrivetime, sendendtime).
     */
    public static class ResultBean {

        /**
         * Renaming or removing any of these fields changes what the table finds for that column,
         * so the names must match both the table's column setup and the incoming keys.
         */
        private String sid;
        private String name;
        private String datetime;
        private String arrivetime;
        private String sendendtime;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getArrivetime() {
            return arrivetime;
        }

        public String getSendendtime() {
            return sendendtime;
        }
    }
}
