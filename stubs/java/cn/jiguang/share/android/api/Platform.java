// Stand-in for JiGuang JShare's share target (cn.jiguang.share, not served; a cloud service with
// app keys and the QQ/WeChat clients): a platform by name, and the share types the app sends.
package cn.jiguang.share.android.api;

public class Platform {

    public static final int SHARE_IMAGE = 2;

    private final String name;

    protected Platform(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
