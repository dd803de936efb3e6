/*
 * Keeps push messages in a local SQLite database through LitePal, behind one lazily built shared
 * instance. The private constructor calls Connector.getDatabase so the tables exist before any
 * query. getInstance is synchronized so two threads cannot build two instances. Messages are
 * matched on their pushid column: a save is skipped when that pushid already has a row, and
 * updates and deletes by pushid act on every matching row.
 */
package com.fensarel.nwapp.util;

import com.fensarel.nwapp.bean.push.PushMsg;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

/**
 * @Description: 消息存储操作管理类，使用LitePal操作sqlite数据库
 */
public class PushDBOperate {
    private static PushDBOperate pushDBOperate;

    // 初始化本地数据库
    private PushDBOperate() {
        Connector.getDatabase();
    }

    public synchronized static PushDBOperate getInstance() {
        if (pushDBOperate == null) {
            pushDBOperate = new PushDBOperate();
        }
        return pushDBOperate;
    }

    /**
     * 保存话题消息到数据库
     */
    public boolean saveMessage(PushMsg msg) {
        // A message whose pushid already has a row returns false without saving. A null message
        // also returns false.
        if (msg != null && PushDBOperate.getInstance().queryMessages(msg.getPushId() + "") == 0) {
            msg.save();
            return true;
        }
        return false;
    }

    /**
     * 修改话题消息
     */
    public void updateCustomerSwitch(PushMsg msg) {
        if (msg != null) {
            // updateAll writes the fields set on msg into every row whose pushid matches; it does
            // not insert msg as a new row.
            msg.updateAll("pushid = ?", msg.getPushId() + "");
        }
    }

    /**
     * 修改推送消息的已读状态
     */
    public void updateMessage(PushMsg msg, String whereIds) {
        if (msg != null) {
            // Rows are chosen by their read column being equal to whereIds, and each one gets the
            // fields set on msg.
            msg.updateAll("read = ?", whereIds);
        }
    }

    /**
     * 加载所有的推送消息
     */
    public List<PushMsg> loadPushMessages() {
        return LitePal.findAll(PushMsg.class);
    }

    /**
     * 删除话题消息
     */
    public void deleteCustomerSwitch(PushMsg msg) {
        if (msg != null) {
            LitePal.deleteAll(PushMsg.class, "pushid = ?", msg.getPushId() + "");
        }
    }

    /**
     * 从数据库中查询消息是否存在
     *
     * @param whereStr 消息id
     */
    public int queryMessages(String whereStr) {
        // Returns a count, so 0 means no row has that pushid.
        return LitePal.where("pushid = ?", whereStr).count(PushMsg.class);
    }
    /**
     * 从数据库中查询消息数量
     */
    public int queryMessages() {
        return LitePal.count(PushMsg.class);
    }

}
