/*
 * Groups a TimeBean, two lists of MonitorSendBean named recive and send, and a list of
 * StatusesBean entries, each with a getter and setter. StatusesBean pairs an int code with
 * implication and implication_zh texts.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class MonitorSendRecBean {

    private TimeBean time;
    /**
     * The field is spelled recive, so its accessors are getRecive and setRecive, and renaming it
     * changes them.
     */
    private List<MonitorSendBean> recive;
    private List<MonitorSendBean> send;
    private List<StatusesBean> statuses;

    public TimeBean getTime() {
        return time;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }

    public List<MonitorSendBean> getRecive() {
        return recive;
    }

    public void setRecive(List<MonitorSendBean> recive) {
        this.recive = recive;
    }

    public List<MonitorSendBean> getSend() {
        return send;
    }

    public void setSend(List<MonitorSendBean> send) {
        this.send = send;
    }

    public List<StatusesBean> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<StatusesBean> statuses) {
        this.statuses = statuses;
    }

    public static class TimeBean {

        /**
         * TimeBean holds two time strings, bjt and utc, and a long timestamp. Nothing here derives
         * one from another, so the three can disagree.
         */
        private String bjt;
        private long timestamp;
        private String utc;

        public String getBjt() {
            return bjt;
        }

        public void setBjt(String bjt) {
            this.bjt = bjt;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getUtc() {
            return utc;
        }

        public void setUtc(String utc) {
            this.utc = utc;
        }
    }

    public static class StatusesBean {

        /**
         * code is a primitive int, so an unset status reads 0.
         */
        private int code;
        private String implication;
        private String implication_zh;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getImplication() {
            return implication;
        }

        public void setImplication(String implication) {
            this.implication = implication;
        }

        public String getImplication_zh() {
            return implication_zh;
        }

        public void setImplication_zh(String implication_zh) {
            this.implication_zh = implication_zh;
        }
    }


}
