// Stand-in for JiGuang JShare's share content (cn.jiguang.share, see JShareInterface): keeps what
// the app sets.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {

    private int shareType;
    private String title;
    private String text;
    private String url;
    private String imagePath;
    private Bitmap imageData;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    /** The file that is shared: the image path. */
    public String getFilePath() {
        return imagePath;
    }
}
