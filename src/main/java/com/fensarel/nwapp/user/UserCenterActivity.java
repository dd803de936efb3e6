/*
 * Runs the user center screen. It shows the stored nickname and the combined size of the app's
 * files and cache directories, and routes each menu click by view id to another screen, a
 * cache-clear confirmation or an update check. The update check asks the server through Retrofit
 * for the newest build and compares its version number with the installed versionCode. After the
 * user confirms, it downloads the APK and launches the package installer with a URI suited to the
 * Android version. A shared Handler brings cache-clear messages back to the main thread, and an
 * EventBus subscription lets a logout event close the screen.
 */
package com.fensarel.nwapp.user;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fensarel.nwapp.PolicyActivity;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.UpdateDialog;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.UpDateResponse;
import com.fensarel.nwapp.event.LogoutEvent;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.DownloadListener;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.UserService;
import com.fensarel.nwapp.util.CacheClear;
import com.fensarel.nwapp.util.DownloadUtil;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 描述：我的Activity
 */

public class UserCenterActivity extends BaseToolBarActivity {

    /**
     * Tapping this area opens UserDetailActivity.
     */
    private LinearLayout userDetail;
    private LinearLayout llAgreement;
    private TextView userTv;
    private TextView tvCacheSize;
    private View updateBadgeView;

    /**
     * Read by getBytesAndStatus and by the polling runnable, to query and fetch the download
     * identified by downloadId.
     */
    private DownloadManager downloadManager;
    private long downloadId;
    private long enqueue;

        /**
         * Message codes posted from the cache-clear thread to the handler; only CLEAN_SUC has a
         * case there, so a CLEAN_FAIL message changes nothing.
         */
        private final int CLEAN_SUC = 1001;
        private final int CLEAN_FAIL = 1002;
    public UserCenterActivity() {
        super(R.layout.user_activity_user_center,R.string.title_activity_center);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so the bus stops holding this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        userDetail = (LinearLayout)$(R.id.user_detail);
        userTv = (TextView)$(R.id.user_tv);
        updateBadgeView = $(R.id.update_badge_view);
        tvCacheSize=(TextView)findViewById(R.id.tv_cache_size);
        llAgreement=(LinearLayout)findViewById(R.id.ll_agreement);

        String nickname = SpUtil.getNickname(this);
        userTv.setText(nickname);
        showUpdateBadge();

        // Shows the starting size; the handler replaces it after a clear.
        tvCacheSize.setText(getDataSize());
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Every listed view reports to this activity's onClick, which picks the action by view id.
        userDetail.setOnClickListener(this);
        $(R.id.prointroduce_btn).setOnClickListener(this);
        $(R.id.rl_update).setOnClickListener(this);
        $(R.id.aboutus_btn).setOnClickListener(this);
        $(R.id.update_record_btn).setOnClickListener(this);
        $(R.id.clearcache_btn).setOnClickListener(this);
        $(R.id.ll_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs before the id dispatch below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.aboutus_btn:
                startActivity(new Intent(UserCenterActivity.this, AboutActivity.class));
                break;
                case R.id.update_record_btn:
                startActivity(new Intent(UserCenterActivity.this,UpdateRecordActivity.class));
                break;
            case R.id.prointroduce_btn:
                startActivity(new Intent(UserCenterActivity.this, IntroduceActivity.class));
                break;
            case R.id.ll_agreement:
                startActivity(new Intent(UserCenterActivity.this, PolicyActivity.class));
                break;
            case R.id.clearcache_btn:
                // Clearing starts only from the positive button; the negative button has no
                // listener and just closes the dialog.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("提示")
                        .setMessage("您确实要清理此应用的缓存吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               clearAppCache();
                            }
                        }).setNegativeButton("取消",null)
                        .create()
                        .show();
                break;

            case R.id.rl_update:
                update();
                break;

            case R.id.user_detail:
                Intent intent=new Intent(UserCenterActivity.this, UserDetailActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void update(){
        // Asks the server for the newest file of the build named 专业版; the request URL is logged
        // before the call is enqueued.
        Call<UpDateResponse> call=RetrofitUtil.getService(UserService.class).findNewestFile("专业版");
        Log.e("test",call.request().url().toString());
        call.enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(final UpDateResponse result) {
                // Any exception thrown inside this try, such as from getversioncode, is caught and
                // ignored, so the user then sees neither dialog nor toast.
                try {
                    if (result!=null){
                        // An update is offered only when the installed versionCode is strictly
                        // lower: installed 12 with server 13 shows the dialog, while 13 with 13
                        // shows the up-to-date toast.
                        if (getversioncode()<result.getVersionNum()){
                            final UpdateDialog updateDialog=new UpdateDialog();
                    updateDialog.setContent(result.getUpdateContent());
                            updateDialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    // The download starts only when the dialog's own click
                                    // listener fires. The APK is saved as app.apk, and each
                                    // progress value is forwarded to the dialog's progress bar.
                                    new DownloadUtil(UserCenterActivity.this).downloadApk(UserCenterActivity.this, result.getPathUrl(), "app.apk", new DownloadListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onProgress(int currentLength) {
                                            updateDialog.setProgressBar(currentLength);

                                        }

                                        @Override
                                        public void onFinish(String localPath) {
                                            Log.e("test","onFinish:"+localPath);
                                            updateDialog.dismiss();

                                            // Once the download finishes, the dialog closes and
                                            // the installer is started on the local file.
                                            Intent intent=installIntent(UserCenterActivity.this,localPath);
                                            startActivity(intent);

                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            });
                            updateDialog.show(getSupportFragmentManager(),"tag");

                        }else {
                            ToastUtil.showToast("您已是最新版本！");
                        }
                    }else{
                        ToastUtil.showToast("您已是最新版本！");
                    }
                }catch (Exception e){

                }
            }

            @Override
            protected void onFail(Call<UpDateResponse> call, Throwable t) {
                super.onFail(call, t);
                // A failed request is also reported as already up to date, after the base failure
                // handling.
                ToastUtil.showToast("您已是最新版本！");
            }
        });
    }
    private Intent installIntent(Context context, String localPath) {
        // Builds a VIEW intent for the APK; NEW_TASK lets it start from the given context.
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File file=new File(localPath);
        file.exists();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // On Android O and later, the permission to request installs is only logged here; the
            // intent is built either way.
            boolean canInstall1=getPackageManager().canRequestPackageInstalls();
            Log.e("test",""+canInstall1);
        }
        // From Android N, a file URI handed to another app throws FileUriExposedException. So the
        // file is wrapped in a FileProvider content URI and the installer gets temporary read
        // permission; older versions use the plain file URI.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            Uri apkUri= FileProvider.getUriForFile(context,getFileProviderAuthority((context)),file);
            intent.setDataAndType(apkUri,"application/vnd.android" +
                    ".package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        }
        return  intent;
    }

    /**
     * 获取Manifest中定义的provider
     */
    private static String getFileProviderAuthority(Context context) {
        // Scans this app's own declared providers for one whose class is FileProvider and whose
        // authority ends in fileprovider, such as the package name plus .fileprovider. It returns
        // null when none matches or the package lookup fails.
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS);
            for (ProviderInfo ai : info.providers) {

                Log.e("test",FileProvider.class.getName());
                Log.e("test",ai.name);
                Log.e("test",ai.authority);

                if (FileProvider.class.getName().equals(ai.name) && ai.authority.endsWith("fileprovider")) {
                    return ai.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }

    private int getversioncode()throws Exception{
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        // This integer build number is what the server's version number is compared against.
        int version = packageInfo.versionCode;
        return version;
    }

    public int[] getBytesAndStatus(long downloadId) {
        // The defaults are -1 bytes so far, -1 total and status 0. Status 0 matches no
        // DownloadManager status, so when the query finds no row the runnable stops without doing
        // anything.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Log.e("test",bytesAndStatus[0]+"   "+bytesAndStatus[1]+"   "+bytesAndStatus[2]);
            }
        } finally {
            // Closing in finally releases the cursor even if a column lookup throws.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Polls the download state. Pending or running reschedules this runnable every 500 ms
            // on the handler. Success stops polling and installs from the DownloadManager URI.
            // Paused, failed or unknown states end polling without rescheduling.
            int status=getBytesAndStatus(downloadId)[2];
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    handler.postDelayed(this,500);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    handler.removeCallbacks(this);
                    installAPK(downloadManager.getUriForDownloadedFile(downloadId));
                    break;
            }
        }
    };

    private void installAPK(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // On Android N and later, the flags are replaced by the read grant alone; on older
        // versions only NEW_TASK is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
    @Subscribe//订阅事件
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    // 获取缓存大小
    private String getDataSize() {
        // Adds the byte sizes of the internal files and cache directories and returns the total
        // formatted by CacheClear; the "0" default is always replaced.
        long fileSize = 0;
        String cacheSize = "0";
        File filesDir = this.getFilesDir();
        File cacheDir = this.getCacheDir();
        fileSize += CacheClear.getDirSize(filesDir);
        fileSize += CacheClear.getDirSize(cacheDir);
        cacheSize = CacheClear.getFormatSize(fileSize);
        return cacheSize;
    }
    //清除缓存
    public void clearAppCache() {
        new Thread() {
            @Override
            public void run() {
                // The background thread only chooses the message code and posts it; the clearing
                // and the new size measurement run in the handler.
                Message msg = new Message();
                try {
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }
    //接收handler消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created during activity construction on the main thread and bound to
            // its looper, so this runs there and may touch views; the download-polling runnable
            // also posts through it.
            switch (msg.what) {
                case CLEAN_SUC:
                    // Clears application data through CacheClear and then measures again; a result
                    // equal to "0.0Byte" is shown as empty text instead.
                    CacheClear.cleanApplicationDataNoSP(UserCenterActivity.this);
                    String cacheSize = getDataSize();
                    tvCacheSize.setText(cacheSize.equals("0.0Byte")?"":cacheSize);
                    ToastUtil.showToast("清除成功");
                    break;
            }
        }
    };
    public void showUpdateBadge() {
    }
}
