/*
 * Captures the screen or a single view as a bitmap and stores it as a PNG in one app folder
 * (filePath). The same class also downloads files into that folder, and lists or deletes files in
 * other folders. filePath is computed once, when the class loads, from the application context's
 * external files directory, so that context must exist before the class is first used. The capture
 * methods pass their bitmap to saveBitmap2Sd, which asks before replacing an existing name, or to
 * saveBitmap2SdSilent, which replaces it without asking. Results reach the user through ToastUtil
 * messages, or through an AlertDialog when a name clashes, so those paths need a context that can
 * show a dialog.
 */
package com.fensarel.nwapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.net.DownloadListener;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.SimpleScreenCapturingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 收藏截屏工具
 */
public class MyCollectionUtil {

    private static final String TAG = "MyCollectionUtil";
    /**
     * 收藏文件路径
     */
    public static final String filePath = MyApplication.getContext().getExternalFilesDir("photoeditor") + File.separator + "nwapp2";


    /**
     * @param activity 当前屏幕，截屏后调用 saveBitmap2Sd
     * @param picName  文件名
     */
    public static void takeScreenShotOld(Activity activity, String picName) {
        // A null capture ends with a failure toast. Otherwise saveBitmap2Sd may prompt on a name
        // clash, which is why an Activity is passed on as its context.
        Bitmap bmp = takeScreenShot(activity);
        if (bmp == null) {
            ToastUtil.showToast("收藏失败!");
        } else {
            saveBitmap2Sd(activity, bmp, picName);
        }
    }

    /**
     * Same capture as takeScreenShotOld, but it saves through saveBitmap2SdSilent. An existing PNG
     * of the same name is replaced and success gives no toast; only a null capture toasts.
     */
    public static void takeScreenShotSilent(Activity activity, String picName) {
        Bitmap bmp = takeScreenShot(activity);
        if (bmp == null) {
            ToastUtil.showToast("收藏失败!");
        } else {
            saveBitmap2SdSilent(activity, bmp, picName);
        }
    }

    /**
     * 获取当前屏幕的截图
     */
    public static Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // Enabling and building the drawing cache renders the whole decor view, status bar area
        // included, into the bitmap that getDrawingCache returns.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height. For example, top
        // 72 on a 1080x2340 display keeps rows 72 onward, giving a 1080x2268 bitmap.
        int statusBarHeight = frame.top;
        Log.i("TAG", "" + statusBarHeight);

        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * 截取指定View的屏幕
     */
    public static Bitmap takeScreenShot(Activity activity, View view) {
        // View是你需要截图的View
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        // 获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Log.i("TAG", "" + statusBarHeight);
        // Only the given view is rendered, but the crop offset still uses the window's status bar
        // height. Width and height come from the view's layout params rather than its measured
        // size, so they must hold positive pixel values for createBitmap.
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, view.getLayoutParams().width, view.getLayoutParams().height - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * 获取当前屏幕截图并收藏
     *
     * @param context 当前屏幕
     * @param picName 文件名
     */
    public static void takeScreenShot(final Activity context, final String picName) {
        // An empty name is rejected before any capture starts. A null name would throw at isEmpty.
        if (picName.isEmpty()) {
            ToastUtil.showToast("文件名为空");
            return;
        }
        // Saving happens inside the listener when Instacapture delivers the bitmap. The Activity
        // is kept as context because saveBitmap2Sd may show a dialog from there.
        Instacapture.INSTANCE.capture(context, new SimpleScreenCapturingListener() {

            @Override
            public void onCaptureComplete(Bitmap bitmap) {
                saveBitmap2Sd(context, bitmap, picName);
            }
        });
    }


    /**
     * Returns the plain files directly inside filePath and skips subfolders without descending
     * into them. The folder is created first if missing; if listFiles still gives null or nothing,
     * the result is an empty list, never null.
     */
    public static List<File> getSdFileList() {
        List<File> newFileList = new ArrayList<>();
        File myFileDir = new File(filePath);
        if (!myFileDir.exists()) {
            boolean mm = myFileDir.mkdir();
        }
        File[] myFileList = myFileDir.listFiles();
        if (myFileList != null && myFileList.length > 0) {
            for (File file : myFileList) {
                if (!file.isDirectory()) {
                    newFileList.add(file);
                }
            }
        }
        return newFileList;
    }

    /**
     * Same as getSdFileList, but over the nwapp2 folder inside the external cache directory, which
     * is separate from filePath.
     */
    public static List<File> getCacheFileList() {
        List<File> newFileList = new ArrayList<>();
        File myFileDir = new File(MyApplication.getContext().getExternalCacheDir() + "/nwapp2");
        if (!myFileDir.exists()) {
            boolean mm = myFileDir.mkdir();
        }
        File[] myFileList = myFileDir.listFiles();
        if (myFileList != null && myFileList.length > 0) {
            for (File file : myFileList) {
                if (!file.isDirectory()) {
                    newFileList.add(file);
                }
            }
        }
        return newFileList;
    }

    /**
     * @param context 有可能弹窗提示重名需要传context
     * @param bm      图片
     * @param picName 图片名称
     */
    public static void saveBitmap2Sd(final Context context, final Bitmap bm, final String picName) {
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdir creates only the last level. Its parent comes from getExternalFilesDir, which
            // creates that directory itself.
            boolean mm = file.mkdir();
        }
        // The stored name is picName plus ".png". For example, picName "a" is checked as
        // filePath/a.png.
        final File f = new File(filePath, picName + ".png");
        if (f.exists()) {
            //弹窗 选择取消、重新收藏、覆盖
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("文件已存在");
            builder.setMessage("已存在相同的图片!");
            builder.setNeutralButton("取消", null);
            builder.setNegativeButton("重新收藏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    File newFile = new File(filePath, picName + "(1).png");
                    try {
                        FileOutputStream fos = new FileOutputStream(newFile);
                        // PNG is lossless, so the quality argument of 100 does not change the
                        // output.
                        bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        Log.i(TAG, "已经保存");
                        ToastUtil.showToast("收藏成功!\n请到业务管理 -> 离线服务中查看!");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("收藏失败!");
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("收藏失败!");
                    }
                }
            })
                    .setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // 覆盖 writes to f, the same picName.png found above, so the old
                                // image is replaced in place.
                                FileOutputStream fos = new FileOutputStream(f);
                                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                fos.close();
                                Log.i(TAG, "已经保存");
                                ToastUtil.showToast("收藏成功!\n请到业务管理 -> 离线服务中查看!");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                ToastUtil.showToast("收藏失败!");
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.showToast("收藏失败!");
                            }
                        }
                    }).create().show();

        } else {
            // No clash: the PNG is written at once and success is toasted. Either IO exception
            // toasts failure instead.
            try {
                FileOutputStream fos = new FileOutputStream(f);
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Log.i(TAG, "已经保存");
                ToastUtil.showToast("收藏成功!\n请到业务管理 -> 离线服务中查看!");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast("收藏失败!");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showToast("收藏失败!");
            }
        }
    }

    /**
     * @param bitmap 图片
     * @param picName 图片名称
     */
    public static void saveBitmap2SdSilent(Context context, Bitmap bitmap, String picName) {

        // Same write as the no-clash branch of saveBitmap2Sd, except an existing file is replaced
        // without asking and neither outcome shows a toast. Errors only print a stack trace.
        File file = new File(filePath);
        if (!file.exists()) {
            boolean mm = file.mkdir();
        }
        File f = new File(filePath, picName + ".png");

        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isFileExist(String fileName) {

        return false;
    }

    /**
     * 根据传入的路径，删除该路径下的文件及其下一级文件夹中的文件
     *
     * @param root 路径
     */
    public void deleteAllMyFile(String root) {
        // Clears a directory two levels deep and keeps the root folder itself. Each subfolder's
        // files are deleted before the subfolder, because File.delete removes a directory only
        // when it is empty. A path naming a plain file deletes that file. Delete results are not
        // checked.
        File dir = new File(root);

        if (dir.isDirectory()) {
            File[] allFiles = dir.listFiles();//获取根据文件夹下的全部文件和文件夹

            for (int i = 0; i < allFiles.length; i++) {
                File file = allFiles[i];
                if (file.isDirectory()) {//是文件夹先删除文件夹里的文件，然后才能删除此文件夹
                    File[] filesOfCurrentDirectory = file.listFiles();
                    for (File currentfile : filesOfCurrentDirectory) {
                        currentfile.delete();//删除文件
                    }
                    file.delete();//删除文件夹
                } else {
                    file.delete();//删除文件夹下的文件
                }
            }
        } else if (dir.exists()) {
            dir.delete();//若是传进来的目录不是文件夹，则可以直接进行删除
        }
    }

    /**
     * 获取指定目录下的所有文件或文件夹路径
     *
     * @param dirPath     文件路径
     * @param dirsOnly 是否只返回文件夹
     *                    false：返回全部文件和文件夹
     *                    true：只返回文件夹
     */
    public static List<String> getFilesAllName(String dirPath, boolean dirsOnly) {
        // Creates the folder if it is missing. Returns null, not an empty list, when listFiles
        // gives null. With dirsOnly true, only folder paths are collected, though every entry
        // is logged.
        File file = new File(dirPath);
        if (!file.exists()) {
            boolean mm = file.mkdir();
        }
        File[] files = file.listFiles();
        if (files == null) {
            Log.d("error", "空目录");
            return null;
        }
        List<String> fileList = new ArrayList<>();

        if (dirsOnly) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    fileList.add(files[i].getPath());
                }
                Log.d(TAG, "getAbsolutePath: " +
                        files[i].getAbsolutePath());
                Log.d(TAG, "getPath: " + files[i].getPath());
                Log.d(TAG, "getName: " + files[i].getName());
            }
        } else {
            for (int i = 0; i < files.length; i++) {
                fileList.add(files[i].getPath());
                Log.d(TAG, "getAbsolutePath: " +
                        files[i].getAbsolutePath());
                Log.d(TAG, "getPath: " + files[i].getPath());
                Log.d(TAG, "getName: " + files[i].getName());
            }
        }
        return fileList;
    }

    /**
     * 指定路径文件名，并读取该目录下的所有文件夹和文件，将他们的路径保存到一个List集合中
     *
     * @param filePath 文件路径
     */
    public static List<String> getFilesAllName(String filePath) {
        // Unlike the two-argument form, this one does not create the folder, and a missing or
        // unreadable path gives an empty list rather than null. The parameter filePath hides the
        // class field, so the argument is the path that gets listed.
        List<String> fileList = new ArrayList<>();
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return fileList;
        }
        for (int i = 0; i < files.length; i++) {
            Log.d(TAG, "getAbsolutePath: " +
                    files[i].getAbsolutePath());
            Log.d(TAG, "getPath: " + files[i].getPath());
            Log.d(TAG, "getName: " + files[i].getName());
            fileList.add(files[i].getPath());
        }
        return fileList;
    }

    /**
     * 下载文件
     *
     * @param context  上下文
     * @param path     文件下载地址
     * @param filename 下载后文件名
     */
    public static void download(final Context context, final String path, final String filename) {
        File file = new File(filePath);
        if (!file.exists()) {
            boolean mm = file.mkdir();
        }
        // The clash check uses filename exactly as given inside filePath, with no extension added,
        // unlike the PNG save.
        File f = new File(filePath, filename);
        // One DownloadUtil serves whichever branch runs; the dialog listeners capture it, so it is
        // final.
        final DownloadUtil downloadUtil = new DownloadUtil(context);
        if (f.exists()) {
            //弹窗 选择取消、重新收藏、覆盖
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("已存在相同的图片!");
            builder.setNeutralButton("取消", null);
            builder.setNegativeButton("重新收藏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The suffix is appended to the whole filename. For example, "a.pdf" becomes
                    // "a.pdf(1).pdf".
                    downloadUtil.downloadFile(path, filename + "(1).pdf", new DownloadListener() {
                        // In every branch only onFinish reports to the user. The start, progress
                        // and failure callbacks are empty, so a failed download shows nothing.
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int currentLength) {

                        }

                        @Override
                        public void onFinish(String localPath) {
                            ToastUtil.showToast("收藏成功!\n请到业务管理 -> 离线服务中查看!");
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            })
                    .setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            downloadUtil.downloadFile(path, filename, new DownloadListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(int currentLength) {

                                }

                                @Override
                                public void onFinish(String localPath) {
                                    ToastUtil.showToast("收藏成功!\n请到业务管理 -> 离线服务中查看!");
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    }).create().show();
        } else {
            // Saved under the name checked above, so a second download asks before overwriting.
            downloadUtil.downloadFile(path, filename, new DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int currentLength) {

                }

                @Override
                public void onFinish(String localPath) {
                    ToastUtil.showToast("收藏成功!\n请到业务管理 -> 离线服务中查看!");
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }
}
