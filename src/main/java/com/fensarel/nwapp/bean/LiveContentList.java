/*
 * Carries one page of RoomstateBean entries together with pageid, roomcount and success numbers.
 * This is the same envelope shape DemandContentList uses, with a different count field and list
 * type. Each RoomstateBean is a flat record of times, counters, paths and names, with a getter and
 * setter for every field.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class LiveContentList {

    /**
     * The three counters are primitive ints, so an absent value reads 0 and cannot be told apart
     * from a real zero.
     */
    private int pageid;
    private int roomcount;
    private int success;
    /**
     * roomstate stays null, not empty, until setRoomstate runs, and it keeps the caller's list
     * itself.
     */
    private List<RoomstateBean> roomstate;

    public int getPageid() {
        return pageid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public int getRoomcount() {
        return roomcount;
    }

    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<RoomstateBean> getRoomstate() {
        return roomstate;
    }

    public void setRoomstate(List<RoomstateBean> roomstate) {
        this.roomstate = roomstate;
    }

    /**
     * RoomstateBean is a static nested class, so rooms can be built without a LiveContentList
     * instance.
     */
    public static class RoomstateBean {

        /**
         * createtime is the only long here. elapse, ip, livestatnum, prgid and roomid are ints and
         * cannot hold values above 2147483647.
         */
        private long createtime;
        private int elapse;
        /**
         * ip is held as a plain int; the class does no formatting or conversion of it.
         */
        private int ip;
        private String lcastpoint;
        /**
         * The path fields are plain strings stored as given; nothing joins them to a base location
         * or checks them.
         */
        private String livesnapshotpath;
        private int livestatnum;
        private String livestreampath;
        private String mte164;
        private int prgid;
        private int roomid;
        private String roomname;
        private String userdomainmoid;

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public int getElapse() {
            return elapse;
        }

        public void setElapse(int elapse) {
            this.elapse = elapse;
        }

        public int getIp() {
            return ip;
        }

        public void setIp(int ip) {
            this.ip = ip;
        }

        public String getLcastpoint() {
            return lcastpoint;
        }

        public void setLcastpoint(String lcastpoint) {
            this.lcastpoint = lcastpoint;
        }

        public String getLivesnapshotpath() {
            return livesnapshotpath;
        }

        public void setLivesnapshotpath(String livesnapshotpath) {
            this.livesnapshotpath = livesnapshotpath;
        }

        public int getLivestatnum() {
            return livestatnum;
        }

        public void setLivestatnum(int livestatnum) {
            this.livestatnum = livestatnum;
        }

        public String getLivestreampath() {
            return livestreampath;
        }

        public void setLivestreampath(String livestreampath) {
            this.livestreampath = livestreampath;
        }

        public String getMte164() {
            return mte164;
        }

        public void setMte164(String mte164) {
            this.mte164 = mte164;
        }

        public int getPrgid() {
            return prgid;
        }

        public void setPrgid(int prgid) {
            this.prgid = prgid;
        }

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public String getUserdomainmoid() {
            return userdomainmoid;
        }

        public void setUserdomainmoid(String userdomainmoid) {
            this.userdomainmoid = userdomainmoid;
        }
    }
}
