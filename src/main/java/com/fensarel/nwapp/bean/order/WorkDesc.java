/*
 * Models a work-order list response: a status code and message at the top level, plus a Result
 * holding the total, the per-state counts and a list of DataList tickets. Result and DataList are
 * non-static inner classes, so each instance is tied to an enclosing WorkDesc, and plain Java code
 * must create them with workDesc.new Result(). Fields are only stored and returned; no status or
 * count is computed or checked here.
 */
package com.fensarel.nwapp.bean.order;

import java.util.List;

public class WorkDesc {

    /**
     * 'status': 状态码
     */
    private String status;
    /**
     * Message text that goes with status; it is null until set.
     */
    private String msg;
    /**
     * Payload with the counts and tickets; it is null when never set, so a caller reading
     * getResult().getDataList() must guard both steps.
     */
    private Result result;

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setResult(Result result) {
        this.result = result;
    }
    public Result getResult() {
        return result;
    }

    /**
     * Holds the counts and the ticket list for the response; as an inner class it keeps a hidden
     * reference to its WorkDesc.
     */
    public class Result {

        /**
         * 'total': 工单总数
         */
        private int total;
        /**
         * 'dataList': [{dataList}]
         */
        private List<DataList> dataList;
        /**
         * 'inHandle': “待求助”工单数量
         */
        private int inHandle;
        /**
         * 'resolved': “待接单”工单数量
         */
        private int resolved;
        /**
         * 'unHandle': “未解决”工单数量
         */
        private int unHandle;
        /**
         * 'closed': “已关闭”工单数量
         */
        private int closed;

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Stores the given list reference, and a null list stays null.
         */
        public void setDataList(List<DataList> dataList) {
            this.dataList = dataList;
        }
        public List<DataList> getDataList() {
            return dataList;
        }


        /**
         * The four state counts have getters but no setters; as int fields they read 0 when no
         * value was assigned, which cannot be told apart from a real zero.
         */
        public int getClosed() {
            return closed;
        }

        public int getInHandle() {
            return inHandle;
        }

        public int getResolved() {
            return resolved;
        }

        public int getUnHandle() {
            return unHandle;
        }

    }

    /**
     * One ticket entry; its primitive long and int fields default to 0, so an absent timestamp or
     * status reads as 0 rather than null.
     */
    public class DataList {

        /**
         * 'id': 工单id
         */
        private String id;
        /**
         * 'title': 工单名称
         */
        private String title;
        /**
         * 'startTime': 工单创建时间（时间戳）
         */
        private long startTime;
        /**
         * 'urgenLevel': 紧急程度  判断样式
         */
        private int urgenLevel;
        /**
         * 'urgency': 紧急程度  正文做解释
         */
        private int urgency;
        /**
         * 'ticketDesc': 工单内容
         */
        private String ticketDesc;
        /**
         * 'city': 工单所在城市
         */
        private String city;
        /**
         * 'county': 工单所在区县
         */
        private String county;
        /**
         * 'sendUser': 派件人
         */
        private String sendUser;
        /**
         * 'telephone': 派件人电话
         */
        private String telephone;
        /**
         * 'solveResult': 派件人意见
         */
        private String solveResult;
        /**
         * 'closeTime': 派件时间（时间戳）当工单派件后为派件时间，未派件为 0
         */
        private long closeTime;
        /**
         * 'status': 工单状态：
         * 0=初始状态；1=待接单；
         * 2=待受理；3=待处理;4=待解决;5=已解决;
         */
        private int status;
        /**
         * Further timestamps held as long like startTime; with no value they stay 0.
         */
        private long receiveTime;
        private long finishTime;
        /**
         * Initiator and solver are free-form strings with no format check.
         */
        private String initiator;
        private String solver;

        /**
         * No setter exists for gzyy, so code outside this class cannot assign it directly, and it
         * stays null until assigned.
         */
        public String getGzyy() {
            return gzyy;
        }
        private String gzyy;

        public String getSolver() {
            return solver;
        }

        public void setSolver(String solver) {
            this.solver = solver;
        }

        public void setId(String id) {
            this.id = id;
        }
        public String getId() {
            return id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        public String getTitle() {
            return title;
        }

        /**
         * startTime and the other time fields carry raw timestamp numbers unchanged, with no unit
         * or zone conversion.
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
        public long getStartTime() {
            return startTime;
        }

        /**
         * urgenLevel and urgency are separate ints, and this class does not keep them in step.
         */
        public void setUrgenLevel(int urgenLevel) {
            this.urgenLevel = urgenLevel;
        }
        public int getUrgenLevel() {
            return urgenLevel;
        }

        public void setUrgency(int urgency) {
            this.urgency = urgency;
        }

        public int getUrgency() {
            return urgency;
        }

        public void setTicketDesc(String ticketDesc) {
            this.ticketDesc = ticketDesc;
        }
        public String getTicketDesc() {
            return ticketDesc;
        }

        public void setCity(String city) {
            this.city = city;
        }
        public String getCity() {
            return city;
        }

        public void setCounty(String county) {
            this.county = county;
        }
        public String getCounty() {
            return county;
        }

        public void setSendUser(String sendUser) {
            this.sendUser = sendUser;
        }
        public String getSendUser() {
            return sendUser;
        }

        /**
         * The phone number is kept as a string, so leading zeros and separators survive.
         */
        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
        public String getTelephone() {
            return telephone;
        }

        public void setSolveResult(String solveResult) {
            this.solveResult = solveResult;
        }
        public String getSolveResult() {
            return solveResult;
        }

        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }
        public long getCloseTime() {
            return closeTime;
        }

        /**
         * Accepts any int; values outside the listed state codes are stored without complaint.
         */
        public void setStatus(int status) {
            this.status = status;
        }
        public int getStatus() {
            return status;
        }

        public void setReceiveTime(long receiveTime) {
            this.receiveTime = receiveTime;
        }
        public long getReceiveTime() {
            return receiveTime;
        }

        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }
        public long getFinishTime() {
            return finishTime;
        }

        public void setInitiator(String initiator) {
            this.initiator = initiator;
        }
        public String getInitiator() {
            return initiator;
        }

    }
}
