package com.fensarel.nwapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.net.DownloadListener;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads a file through DownloadService: documents into the collection folder
 * (MyCollectionUtil.filePath), the APK into the app's external files. The listener hears the
 * progress (percent) and the end on the main thread.
 */
public class DownloadUtil {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadUtil(Context context) {
    }

    /** Saves into MyCollectionUtil.filePath; model archives (.7z) into the cache folder that their callers list (getCacheFileList). */
    public void downloadFile(String url, String fileName, DownloadListener listener) {
        String dir = fileName.contains(".7z") ? MyApplication.getContext().getExternalCacheDir() + "/nwapp2" : MyCollectionUtil.filePath;
        download(RetrofitUtil.getService(DownloadService.class).getPdf(url), new File(dir, fileName), listener);
    }

    public void downloadApk(Context context, String url, String fileName, DownloadListener listener) {
        download(RetrofitUtil.getService(DownloadService.class).getApk(url), new File(context.getExternalFilesDir(null), fileName), listener);
    }

    private void download(Call<ResponseBody> call, File target, DownloadListener listener) {
        listener.onStart();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    listener.onFailure();
                    return;
                }
                new Thread(() -> save(body, target, listener)).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    private void save(ResponseBody body, File target, DownloadListener listener) {
        target.getParentFile().mkdirs();
        long total = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    int progress = (int) (done * 100 / total);
                    mainHandler.post(() -> listener.onProgress(progress));
                }
            }
        } catch (IOException e) {
            target.delete();
            mainHandler.post(listener::onFailure);
            return;
        }
        mainHandler.post(() -> listener.onFinish(target.getAbsolutePath()));
    }
}
