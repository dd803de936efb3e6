/*
 * A fragment, hosted by FarmActivityNew, that shows drought-monitoring products either as a PDF
 * document or as a set of pictures. Each time it is shown, it requests a product list. It compares
 * the newest product's timestamp with the newest gallery picture's timestamp to choose between a
 * spinner of PDF products shown in the host's container and a picture view with date controls.
 * When there are no products or the product request fails, requestData loads only the gallery
 * pictures. searchData loads every picture with one timestamp through Glide into the shared
 * bitmaps array, then builds a PlayerAssistor that shows the first frame. The previous, next and
 * date-dialog controls fetch another day through searchImg, which replaces picList and runs
 * searchData again.
 */
package com.fensarel.nwapp.number_forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseFragment;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.live.LivePictureResponse;
import com.fensarel.nwapp.bean.product.Product;
import com.fensarel.nwapp.bean.product.ProductResponse;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.live.traffic.FarmActivityNew;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.DownloadListener;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtil;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DownloadUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Although named an activity, this is a fragment. It needs the host FarmActivityNew from its
 * constructor because it sets the host's title and subtitle, toggles the host's fl_container and
 * ll_bottom_sheet views, and places PdfFragment instances through the host's fragment manager.
 */
public class DryMonitorActivity extends BaseFragment implements View.OnClickListener,NumberForecastTimeDialog.NumberForecastTimeDialogListener{
    /**
     * Holds the last value passed to onHiddenChanged and starts false. The asynchronous callbacks
     * read it so they do not overwrite the host's title and subtitle while this fragment is
     * hidden.
     */
    private boolean hidden;

    private static final String TAG = "DryMonitorActivity";
    private PhotoView photoView;
    /**
     * Holds the Glide targets created by the latest searchData call; each call replaces the list.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Holds the frames of the set being loaded, indexed by their order among the matching pictures
     * in picList. It is set to null by requestData, by cancelling the dialog and by onDestroy.
     * Pending Glide callbacks compare it by identity to their own array.
     */
    private Bitmap[] bitmaps;
    private ProgressDialog dialog;
    private boolean mVisible = true;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private DrawerLayout drawerMenu;
    private EditText timeValue;
    private ImageView ivNext;
    private ImageView ivPrev;
    /**
     * type and element are the fixed query keys passed to both galleryImage and getDayImgs.
     */
    private String type = "drought";
    private String element = "monitor";
    private NiceSpinner spTimes;
    /**
     * timeList and urlList are parallel: entry i of each comes from product i, and a spinner
     * position indexes both.
     */
    private List<String> timeList;
    /**
     * Stays null until a full frame set has loaded. Until then, onClick ignores the date controls.
     */
    private PlayerAssistor playerAssistor;
    /**
     * Holds the pictures from the last gallery or day request. searchData filters these by
     * timestamp string.
     */
    private List<LivePictureResponse> picList;
    private FragmentManager fm;
    private TextView tvTitle;

    private List<String> urlList;
    private List<Product> productList;
    /**
     * Only the call made by requestData is kept here, so that call is the only one cancelled by
     * the dialog's cancel listener and by onDestroy.
     */
    private Call<PageResult<LivePictureResponse>> callback;

    private FarmActivityNew farmActivityNew;

    public DryMonitorActivity(FarmActivityNew farmActivityNew) {
        this.farmActivityNew = farmActivityNew;
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        // Each time the fragment becomes visible again, the product list is requested again. That
        // is why the success path clears timeList and urlList before refilling them.
        super.onHiddenChanged(hidden);
        Log.e("test", "onHiddenChanged: "+hidden );
        this.hidden=hidden;
        if (!hidden){
            requestDryMonitor("农业","干旱监测");

        }

    }
    /**
     * Chooses the display mode. The document service's product list is compared with the gallery's
     * newest picture: if the first product's dt is greater than or equal to the first picture's
     * dt, PDF mode is used; otherwise picture mode is used. For example, product dt 1000 and
     * picture dt 900 give PDF mode, while picture dt 1100 gives picture mode. Both are compared as
     * raw long values.
     */
    private void requestDryMonitor(String collection,String title){
        Services
                .getDocumentService()
                .productList(collection,title)
                .enqueue(new DefaultCallBack<ProductResponse>(){
                    @Override
                    protected void onSuccess(ProductResponse body) {
                        if (body!=null){
                            PageResult<Product> data=body.getData();
                            if (data!=null) {
                                productList=data.getContent();
                                if(productList!=null&&productList.size()>0){

                                    // Only the first product's timestamp is compared. It is
                                    // captured here for use inside the nested gallery callback.
                                    long dt=productList.get(0).getDt();
                                    RetrofitUtil.getService(TileService.class)
                                            .galleryImage(type, element)
                                            .enqueue(new Callback<PageResult<LivePictureResponse>>() {

                                                @Override
                                                public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                                                    // The fragment's view is gone, so the callback
                                                    // returns before touching any views.
                                                    if (getView() == null) {
                                                        return;
                                                    }
                                                    if (response.isSuccessful()) {
                                                        PageResult<LivePictureResponse> picture = response.body();
                                                        List<LivePictureResponse> content = picture.getContent();
                                                        int size = content.size();
                                                        if (size > 0) {
                                                            picList = picture.getContent();
                                                            LivePictureResponse livePictureResponse=picture.getContent().get(0);
                                                            long dt1=livePictureResponse.getDt();
                                                            if (!hidden){
                                                                farmActivityNew.setTitle("干旱监测(湖北省气象干旱监测图)");
                                                            }
                                                            // A tie goes to PDF mode.
                                                            if (dt>=dt1){
                                                                // rebuild the lists so repeated requests do not duplicate entries
                                                                timeList.clear();
                                                                urlList.clear();
                                                                int size1 = productList.size();
                                                                for (int i = 0; i < size1; i++) {
                                                                    Product product = productList.get(i);
                                                                    String nametime = product.getNametime();
                                                                    timeList.add(nametime);
                                                                    String url = product.getUrl();
                                                                    urlList.add(url);
                                                                }


                                                                if (!hidden) {
                                                                    farmActivityNew.setTitle("干旱监测(湖北省气象干旱监测图)");
                                                                    farmActivityNew.setSubtitle(DateUtils.format(dt, "yyyy年MM月dd日"));
                                                                }
                                                                // A new adapter is built over the same timeList on
                                                                // each refresh. Selecting an item opens that
                                                                // product's PDF through the listener set in
                                                                // initListener.
                                                                spTimes.setAdapter(new ArrayAdapter<>(getContext(),R.layout.spinner_item,timeList));
                                                                photoView.setVisibility(View.GONE);
                                                                // Hides the picture controls in the host and shows
                                                                // the host's PDF container, so only one mode is
                                                                // visible.
                                                                farmActivityNew.findViewById(R.id.ll_bottom_sheet).setVisibility(View.GONE);
                                                                spTimes.setVisibility(View.VISIBLE);
                                                                farmActivityNew.findViewById(R.id.fl_container).setVisibility(View.VISIBLE);
                                                                PdfFragment pdfFragment=new PdfFragment();
                                                                Bundle bundleTemp = new Bundle();
                                                                // The first product's URL is passed as the "path"
                                                                // argument, which matches the spinner's first entry.
                                                                bundleTemp.putString("path", productList.get(0).getUrl());
                                                                pdfFragment.setArguments(bundleTemp);
                                                                // replace leaves a single PdfFragment in
                                                                // fl_container, no matter how many times this runs.
                                                                fm.beginTransaction().replace(R.id.fl_container, pdfFragment).commit();
                                                            }else{
                                                                // Picture mode: the spinner and PDF container are
                                                                // hidden, and the subtitle uses the picture's
                                                                // timestamp instead of the product's.
                                                                spTimes.setVisibility(View.GONE);
                                                                if (!hidden) {
                                                                    farmActivityNew.setTitle("干旱监测(湖北省气象干旱监测图)");
                                                                    farmActivityNew.setSubtitle(DateUtils.format(dt1, "yyyy年MM月dd日"));
                                                                }
                                                                farmActivityNew.findViewById(R.id.fl_container).setVisibility(View.GONE);
                                                                photoView.setVisibility(View.VISIBLE);
                                                                farmActivityNew.findViewById(R.id.ll_bottom_sheet).setVisibility(View.VISIBLE);
                                                                String dtStr1 = picture.getContent().get(0).getDtStr();
                                                                // Keeps the text before the first space, which is
                                                                // the date part of a "yyyy-MM-dd HH:mm:ss" string,
                                                                // the format the prev and next buttons later parse.
                                                                String[] split = dtStr1.split(" ");
                                                                timeValue.setText(split[0]);
                                                                String dtStr2 = picList.get(0).getDtStr();
                                                                // Loads the frames for the newest picture timestamp,
                                                                // taken from the gallery set just stored in picList.
                                                                searchData(dtStr2);
                                                            }

                                                        }

                                                        else {
                                                            showToast("暂无数据");

                                                        }

                                                    }
                                                    else {
                                                        showToast("暂无数据");

                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                                                    showToast("服务器无数据");


                                                }
                                            });
                                }
                                else {
                                    // An empty product list falls back to the picture-only path
                                    // with the spinner hidden.
                                    spTimes.setVisibility(View.GONE);
                                    requestData(type,element);

                                }

                            }
                            else {
                                spTimes.setVisibility(View.GONE);
                                requestData(type,element);

                            }

                        }
                    }


                    @Override
                    protected void onFail(Call<ProductResponse> call, Throwable t) {
                        super.onFail(call, t);
                        // When the product request fails, the base failure handling runs first,
                        // then the picture gallery is loaded instead.
                        requestData(type,element);

                    }
                });

    }

    @Override
    protected void initData() {
        super.initData();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {


            }
        }


        // The lists are created once and afterwards only cleared and refilled, so spinner adapters
        // built over timeList read the current entries.
        timeList=new ArrayList<>();
        urlList=new ArrayList<>();


    }

    /**
     * Picture-only load. The parameters shadow the fields of the same name, and the callers pass
     * those fields.
     */
    private void requestData(String type,String element) {
        // Setting bitmaps to null makes any Glide targets still pending from an earlier searchData
        // ignore their results, because their array no longer matches.
        bitmaps=null;
        // Kept in the field so the call can be cancelled from the dialog or from onDestroy.
        callback=RetrofitUtil.getService(TileService.class)
                .galleryImage(type, element);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {



            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<LivePictureResponse> picture = response.body();
                    List<LivePictureResponse> content = picture.getContent();
                    int size = content.size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: "+size);

                        picList = picture.getContent();              //最新图片的url地址数据
                        String dtStr1 = picture.getContent().get(0).getDtStr();
                        String[] split = dtStr1.split(" ");
                        // The date part goes into timeValue, which the prev, next and date-dialog
                        // controls read back.
                        timeValue.setText(split[0]);
                        String dtStr2 = picList.get(0).getDtStr();
                        searchData(dtStr2);

                    }
                    else {
                        showToast("暂无数据");

                    }

                }
                else {
                    showToast("暂无数据");

                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                showToast("服务器无数据");


            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // PDF fragments go into the host's container through the host's fragment manager, not a
        // child manager. fm must be set before the product callbacks run.
        fm = farmActivityNew.getSupportFragmentManager();
        // The request is started before the views below are bound. Its response arrives
        // asynchronously, after initView has bound these fields.
        requestDryMonitor("农业","干旱监测");

        drawerMenu = (DrawerLayout) $(R.id.drawer_menu);
        photoView = (PhotoView) $(R.id.pv_photo_view);
        timeValue= (EditText) $(R.id.time_value);
        ivPrev=(ImageView) $(R.id.iv_prev);
        ivNext=(ImageView) $(R.id.iv_next);
        ivBack = (FloatingActionButton) $(R.id.iv_back);
        btnMenu = (FloatingActionButton) $(R.id.btn_menu);
        spTimes=(NiceSpinner) $(R.id.sp_time_tab);
        tvTitle=(TextView) $(R.id.tv_title);

        // The listeners use the views bound above, so this call must come after them.
        initListener();
    }

    private void initListener(){
        timeValue.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right-hand drawer open or closed.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {


            @Override
            public void onDrawerOpened(View drawerView) {
                // The menu button is hidden while the drawer is open and shown again when it
                // closes.
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });

        spTimes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both timeList and urlList. Product name times are parsed as
                // "yyyyMMddHHmmss" for the title.
                String s = timeList.get(position);

                // This writes to the fragment's own tvTitle, not to the host's title as the
                // request callbacks do.
                tvTitle.setText("干旱监测(湖北省气象干旱监测图)"+"\n"+DateUtils.reformat(s,"yyyyMMddHHmmss","yyyy年MM月dd日"));
                FragmentTransaction transaction = fm.beginTransaction();

                PdfFragment pdfFragment=new PdfFragment();
                Bundle bundleTemp = new Bundle();
                bundleTemp.putString("path", urlList.get(position));
                pdfFragment.setArguments(bundleTemp);
                transaction.replace(R.id.fl_container,pdfFragment).commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the saved file name as name + nametime + "." + suffix. The suffix is the text after
     * the last dot in the URL, or the product's format when the URL has no dot. For example, url
     * ".../report.pdf" with name "A" and nametime "B" gives "AB.pdf".
     */
    private void downloadProduct(List<Product> productList, int selectedTabIndex, String nameTime) {
        DownloadUtil downloadUtil = new DownloadUtil(getContext());
        Product product = productList.get(selectedTabIndex);
        String name = product.getName();
        String nametime = product.getNametime();
        String url = product.getUrl();
        String suffix;
        String title;
        if (url.lastIndexOf(".") != -1) {
            suffix = url.substring(url.lastIndexOf(".") + 1, url.length());
            title = name + nametime + "." + suffix;
        } else {
            suffix = product.getFormat();
            title = name + nametime + "." + suffix;
        }
        // The download callbacks only log start and progress. Success shows a toast through
        // ToastUtil and failure through showToast.
        downloadUtil.downloadFile(url, title, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int currentLength) {
                Log.d(TAG, "onProgress:下载进度 " + currentLength);
            }

            @Override
            public void onFinish(String localPath) {

                ToastUtil.showToast("下载成功");
                Log.d(TAG, "onFinish: 下载成功" + localPath);
            }

            @Override
            public void onFailure() {
                showToast("下载失败");
                Log.d(TAG, "onFailure: 下载失败");
            }
        });
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dry_monitor;
    }

    @Override
    public void onClick(View v) {
        // Each date control returns early while playerAssistor is null, that is, before any frame
        // set has fully loaded.
        switch (v.getId()) {
            case R.id.time_value:      //显示时间选择弹窗
                if(playerAssistor==null){
                    return;
                }
                showTimeDialog();
                break;
            case R.id.iv_prev:  //上一天
                if(playerAssistor==null){
                    return;
                }
                // Parses the shown date, moves back 24 hours and formats the result in the same
                // "yyyy-MM-dd" pattern before fetching that day.
                Date shownDay = DateUtils.parseDate(timeValue.getText().toString(), "yyyy-MM-dd");

                Date desDate = DateUtil.calculateByHour(shownDay, -24);
                String desDateStr = DateUtil.format("yyyy-MM-dd", desDate);
                searchImg(desDateStr);
                break;
            case R.id.iv_next:  //下一天
                if(playerAssistor==null){
                    return;
                }
                String dateStr = timeValue.getText().toString();
                Date curDate = DateUtils.parseDate(dateStr, "yyyy-MM-dd");
                Date next = DateUtil.calculateByHour(curDate, 24);
                // The next day is fetched only while its parsed time is earlier than the current
                // time; otherwise a toast says the newest data is shown.
                if(next.getTime()<System.currentTimeMillis()){
                    String nextStr = DateUtil.format("yyyy-MM-dd", next);
                    searchImg(nextStr);
                }else{
                    showToast("已经是最新数据了!");
                }
                break;

        }
    }

    /**
     * Fetches the pictures for one day, then plays the first timestamp found. The day's pictures
     * replace picList, from which the frames are looked up.
     */
    private void searchImg(String desDateStr) {

        // Fetches the given day's pictures for the same type and element.
        RetrofitUtil.getService(TileService.class).getDayImgs(type, element, desDateStr).enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>(){
            @Override
            protected void onSuccess(PageResult<LivePictureResponse> body) {
                List<LivePictureResponse> content = body.getContent();
                if(content!=null&&content.size()>0){
                    // picList is replaced only when the day has pictures, so an empty day keeps
                    // the previous set and its frames.
                    picList = content;
                    String time = content.get(0).getDtStr();
                    searchData(time);
                }else{
                    showToast("暂无数据!");
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();

            }

            @Override
            protected void onFail(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                super.onFail(call, t);
                showToast("服务器无数据!");
            }
        });
    }

    /**
     * Makes two passes over picList: the first counts the pictures whose timestamp string equals
     * time, and the second starts a load for each of them. For example, with three pictures at
     * time T and two at other times, bitmaps gets length 3, and the matches fill slots 0, 1 and 2
     * in picList order.
     */
    private void searchData(String time) {
        Log.d(TAG, "dateTime: "+time);
        int num = 0;
        for (int i = 0; i < picList.size(); i++) {
            String dateTime = picList.get(i).getDtStr();
            if (time.equals(dateTime)) {
                num++;
            }
        }
        // With no match, only a toast is shown, and the current frames and player are left as they
        // are.
        if (num != 0) {

            // A new dialog is created on each call, and the field refers to the latest one.
            dialog = new ProgressDialog(getContext());


            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            // Cancelling the dialog cancels the requestData call and sets bitmaps to null, so the
            // targets still pending return early.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if(targets!=null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    if(callback!=null){
                        callback.cancel();
                    }
                    bitmaps=null;
                }
            });

            dialog.show();

            targets = new ArrayList<>();
            // One slot per matching picture. A bitmaps array other than their own (null after
            // cancelling the dialog or a later requestData, or a newer set) tells pending Glide
            // targets that their load was abandoned.
            bitmaps = new Bitmap[num];
            // frames is the identity each target of this call checks against the field.
            final Bitmap[] frames = bitmaps;

            int k = 0;
            for (int i = 0; i < picList.size(); i++) {

                String dateTime = picList.get(i).getDtStr();
                if (time.equals(dateTime)) {
                    Log.d(TAG, "ImageUrl: "+picList.get(i).getImageUrl());
                    // index is the position among the matches (k), not the position in picList.
                    // size is the match count shared by every target of this set.
                    final int index = k;
                    final int size = num;

                    // Glide.with(this) ties the loads to this fragment's lifecycle.
                    // DiskCacheStrategy.ALL caches both the original and the transformed image on
                    // disk.
                    SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(picList.get(i).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // loading was cancelled or replaced by a newer set
                            if (bitmaps != frames) {
                                return;
                            }
                            // Safe to write through the field here, because the check above proved
                            // it is this set's array.
                            bitmaps[index] = resource;

                            // A single failed load leaves its slot null and closes the dialog in
                            // onLoadFailed.
                            if (loadAll()) {
                                // Runs only once every slot is filled, so the dialog is dismissed
                                // by the last load to arrive.
                                dialog.dismiss();

                                try {
                                    // The player is built with the frame count, no auto start and
                                    // no looping, so only first() below draws a frame until it is
                                    // driven further.
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(size);
                                    option.setAutoStart(false);
                                    option.setLoop(false);
                                    // The new player replaces any earlier one, and it draws from
                                    // the bitmaps field, not the captured array.
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int index) {
                                            // An index past the last frame stops the player
                                            // instead of drawing.
                                            if (index >= size) {
                                                playerAssistor.stop();
                                                return;
                                            }
                                            // bitmaps may have become null after loading, through
                                            // a dialog cancel or onDestroy, so each frame is
                                            // checked before drawing.
                                            if (index >= 0 && bitmaps != null && bitmaps[index] != null) {
                                                photoView.setImageBitmap(bitmaps[index]);
                                            }
                                        }
                                    };
                                    // Draws frame 0 right after loading completes.
                                    playerAssistor.first();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // Failures from an abandoned set are ignored, so they neither close a
                            // newer dialog nor show a toast.
                            if (bitmaps != frames) {
                                return;
                            }
                            dialog.dismiss();
                            showToast("图片加载失败");
                        }

                        // Reads the bitmaps field, which equals frames here because of the
                        // identity check in onResourceReady.
                        private boolean loadAll() {
                            for (int i = 0; i < size; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
                    targets.add(target);
                    k++;
                }
            }
            // The date box and title are updated at once, before any image arrives. time is
            // expected as "yyyy-MM-dd HH:mm:ss".
            String[] strs = time.split(" ");
            timeValue.setText(strs[0]);  //日期显示
            tvTitle.setText("干旱监测(湖北省气象干旱监测图)"+"\n"+DateUtils.reformat(time,"yyyy-MM-dd HH:mm:ss","yyyy年MM月dd日"));  //时刻
        } else {
            showToast("没有该时刻数据");
        }
    }

    //时间选择框
        public void showTimeDialog() {
        // The dialog receives the currently shown date under the key "dateTime".
        NumberForecastTimeDialog newFragment = new NumberForecastTimeDialog();
            Bundle args = new Bundle();
            args.putString("dateTime", timeValue.getText().toString());
            newFragment.setArguments(args);
        // The dialog is shown through the activity's fragment manager under the tag
        // "editTimeDialog".
        newFragment.show(getActivity().getSupportFragmentManager(), "editTimeDialog");
    }
    //时间选择数据获取
        @Override
        public void getTimeData(String time) {
        // Receives the chosen date, shows it, and fetches that day's pictures.
        Log.d(TAG, "getTimeData: " + time);
        timeValue.setText(time);
        searchImg(time);
    }


    /**
     * Every callback is empty. Drawing happens in the playFrame override built in searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onLoadSuceess() {
            //图片加载成功
        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFrame(int imageIndex) {
        }

        @Override
        public void onSlide(int imageIndex) {
            //滑动到图片
        }
    }


    @Override
    public void onDestroy() {
        // Cancels the stored request call and sets bitmaps to null so that late Glide callbacks
        // ignore their results. It also closes a dialog that is still showing.
        super.onDestroy();
        if(callback!=null){
            callback.cancel();
        }
        bitmaps=null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }



}
