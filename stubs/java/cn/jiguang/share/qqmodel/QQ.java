// Stand-in for JiGuang JShare's QQ platform (cn.jiguang.share, see JShareInterface).
package cn.jiguang.share.qqmodel;

import cn.jiguang.share.android.api.Platform;

public class QQ extends Platform {

    public static final String Name = "QQ";

    public QQ() {
        super(Name);
    }
}
