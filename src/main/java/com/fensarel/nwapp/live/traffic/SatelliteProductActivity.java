/*
 * Lets the user pick one of nine satellite products and plays its recent images as a frame loop
 * over a fixed map rectangle. Choosing a product calls request, which resets the previous state
 * and lists up to IMAGE_COUNT images. load then fetches every image into a frame array, and only
 * once all are present does startPlayer build the player, whose playFrame swaps the overlay image
 * and labels. The bitmaps array is the shared state: request clears it, each load replaces it, and
 * image callbacks compare against it to drop results of an earlier product.
 */
package com.fensarel.nwapp.live.traffic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.ShareBaseActivity;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.tile.SateResponse;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 卫星产品 (basin popup): the FY4A derived products (cloud mask, type, phase, top height, temperature and
 * pressure, rain estimate, dust, fog) as a loop of map overlays, the way SatelliteActivity shows them: listed by
 * TileService.listSate under the name FY4A, over the fy4a_product bounds, times shown 8 hours on, newest last.
 */
public class SatelliteProductActivity extends ShareBaseActivity {
    private static final int IMAGE_COUNT = 11;
    /**
     * NAMES, PRODUCTS and LEGENDS are parallel: a radio button's tag is an index into all three,
     * so they must keep the same length and order.
     */
    private static final String[] NAMES = {"云检测", "云类型", "云相态", "云顶高度", "云顶温度", "云顶气压", "定量降水估测", "沙尘检测", "雾检测"};
    private static final String[] PRODUCTS = {"CLM", "CLT", "CLP", "CTH", "CTT", "CTP", "QPE", "DSD", "FOG"};
    private static final int[] LEGENDS = {R.mipmap.new_clm, R.mipmap.new_clt, R.mipmap.new_clp, R.mipmap.new_cth,
            R.mipmap.new_ctt, R.mipmap.new_ctp, R.mipmap.new_qpe, R.mipmap.new_dsd, R.mipmap.new_fog};
    /**
     * Boxes are {south latitude, west longitude, north latitude, east longitude}, the order
     * bounds() reads. Here that is 0 to 54 north by 70 to 140 east, the area each product image is
     * stretched over.
     */
    private final float[] fy4a_product = {0f, 70.00f, 54f, 140.00f};
    /**
     * Used only for the initial camera box; overlays always use fy4a_product.
     */
    private final float[] bj = {29, 108.18f, 33.43f, 116.32f};

    private AMap aMap;
    private MapView mapView;
    private GroundOverlay gol;
    private TextView tvTime;
    private TextView tvProgress;
    private ImageView ivColor;
    private ImageView playButton;
    private Call<PageResult<SateResponse>> call;
    private List<SateResponse> content;
    /**
     * Holds frames oldest first and is null until a load starts; the array's identity marks which
     * load is current.
     */
    private Bitmap[] bitmaps;
    private PlayerAssistor playerAssistor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sate_product);
        mapView = findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds(bj), 0, 0, 0, 0));
        tvTime = findViewById(R.id.tv_time);
        tvProgress = findViewById(R.id.tv_progress);
        ivColor = findViewById(R.id.iv_color_img);
        playButton = findViewById(R.id.play_button);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // playerAssistor stays null until the first complete set of frames has loaded, so these
        // buttons do nothing before then.
        playButton.setOnClickListener(v -> {
            if (playerAssistor == null) return;
            if (playerAssistor.isPlaying()) {
                playerAssistor.pause();
            } else {
                playerAssistor.play();
            }
        });
        findViewById(R.id.iv_previous).setOnClickListener(v -> {
            if (playerAssistor != null) playerAssistor.prev();
        });
        findViewById(R.id.iv_next).setOnClickListener(v -> {
            if (playerAssistor != null) playerAssistor.next();
        });

        RadioGroup group = findViewById(R.id.rg_product);
        for (int i = 0; i < NAMES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Each button needs its own id for RadioGroup to track the checked one; the tag
            // carries the index.
            button.setId(View.generateViewId());
            button.setText(NAMES[i]);
            button.setTag(i);
            group.addView(button);
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            int index = (Integer) findViewById(checkedId).getTag();
            ivColor.setImageResource(LEGENDS[index]);
            request(PRODUCTS[index]);
        });
        ((RadioButton) group.getChildAt(0)).setChecked(true);
    }

    /**
     * Tears down everything from the previous product first: the old player stops and an in-flight
     * list call is cancelled. Clearing bitmaps makes any image still loading for the old list fail
     * the identity check in load, so it is discarded. The old player stays referenced, but its
     * playFrame returns early while bitmaps is null.
     */
    private void request(String product) {
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (call != null) {
            call.cancel();
        }
        bitmaps = null;
        if (gol != null) {
            gol.remove();
            gol = null;
        }
        tvTime.setText("");
        tvProgress.setText("");
        // Asks for page 0 with IMAGE_COUNT items, i.e. up to 11 images under the satellite name
        // FY4A.
        call = RetrofitUtil.getService(TileService.class).listSate(0, IMAGE_COUNT, "FY4A", product);
        call.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().getContent() == null
                        || response.body().getContent().isEmpty()) {
                    ToastUtil.showToast("暂无数据");
                    return;
                }
                load(response.body().getContent());
            }

            @Override
            public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                // Cancels made by request or onDestroy land here too and are kept silent.
                if (!call.isCanceled()) {
                    ToastUtil.showToast("请求卫星数据时发生了错误...");
                }
            }
        });
    }

    /** The list is newest first; slot k holds item size - 1 - k, so the player's last frame is the newest. */
    private void load(List<SateResponse> list) {
        content = list;
        int size = list.size();
        Bitmap[] slots = bitmaps = new Bitmap[size];
        if (gol != null) {
            gol.remove();
        }
        // The overlay is placed with no image; the first playFrame fills it.
        gol = aMap.addGroundOverlay(new GroundOverlayOptions().positionFromBounds(bounds(fy4a_product)));
        for (int i = 0; i < size; i++) {
            // For example, with 11 items, item 0 (the newest) goes to slot 10 and item 10 (the
            // oldest) to slot 0.
            final int slot = size - 1 - i;
            Glide.with(this).asBitmap().load(list.get(i).getImageUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // A callback from a load superseded by a later request or load holds an older
                    // array, so it is ignored.
                    if (slots != bitmaps) return;
                    slots[slot] = resource;
                    // The player is built only when every slot is filled, so one image that never
                    // arrives keeps the loop from starting for that product.
                    for (Bitmap bitmap : slots) {
                        if (bitmap == null) return;
                    }
                    startPlayer(size);
                }
            });
        }
    }

    private void startPlayer(int size) {
        PlayerAssistor.Option option = new PlayerAssistor.Option(size);
        option.setAutoStart(false);
        // Frames are not played automatically; 500 is the delay passed to the player between
        // frames.
        option.setDelay(500);
        playerAssistor = new PlayerAssistor(option, new PlayerListener()) {
            @Override
            public void playFrame(int frame) {
                if (bitmaps == null || frame < 0 || frame >= bitmaps.length) return;
                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                // Maps the frame index back to the list index: frame 10 of 11 reads content 0, the
                // newest.
                SateResponse sate = content.get(content.size() - 1 - frame);
                tvTime.setText(DateUtils.format(DateUtils.addHours(sate.getDt(), 8), "yyyy年MM月dd日 HH:mm"));
                // The count is one-based, so the newest of 11 frames reads "11/11".
                tvProgress.setText((frame + 1) + "/" + size);
            }
        };
        // Shows the newest frame first rather than the oldest.
        playerAssistor.last();
    }

    private LatLngBounds bounds(float[] box) {
        return new LatLngBounds(new LatLng(box[0], box[1]), new LatLng(box[2], box[3]));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Stops the player and cancels the call before the map view is destroyed, so no later frame
     * draws on a destroyed map.
     */
    @Override
    protected void onDestroy() {
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (call != null) {
            call.cancel();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Only play, pause and stop change anything here, each switching the play button's icon; every
     * other event is ignored.
     */
    private class PlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onPlay() {
            playButton.setImageResource(R.mipmap.ic_pause_new);
        }

        @Override
        public void onFrame(int index) {
        }

        @Override
        public void onPause() {
            playButton.setImageResource(R.mipmap.ic_start_new);
        }

        @Override
        public void onStop() {
            playButton.setImageResource(R.mipmap.ic_start_new);
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onSlide(int index) {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onLoadSuceess() {
        }
    }
}
