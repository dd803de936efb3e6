/*
 * Runs a camera QR scanner and an album-image QR decoder on one screen. initView finds the views
 * and calls initQRConfig, which builds a CaptureHelper on the preview surface and viewfinder, ties
 * the torch label to the camera manager and posts a viewfinder padding change. A camera hit
 * arrives in onResultCallback, which saves the text through SpUtil and opens QRLoginActivity with
 * request code 0; when that screen returns RESULT_OK this one finishes. An album pick returns with
 * request code 3 and is resolved to a file path, downsampled, turned into a luma buffer by rgb2YUV
 * and decoded with ZXing, and the text is shown in a toast. The helper's lifecycle calls are
 * forwarded from onResume, onPause and onDestroy.
 */
package com.fensarel.nwapp;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.CameraManager;

import java.io.File;
import java.util.Hashtable;

public class QRScannerActivity extends BaseToolBarActivity implements OnCaptureCallback {

    //qrcode 扫描使用Uri
    private Uri imageUri;
    //qrcode 扫描使用File
    private File tempFile;
    /**
     * Request code for the album picker; onActivityResult matches it, while 0 is the code used for
     * the login screen opened after a camera scan.
     */
    private static final int CHOOSE_FROM_ALBUM = 3;
    /**
     * Set in initQRConfig; onResume, onPause and onDestroy call it with no null check, so initView
     * must have run before them.
     */
    private CaptureHelper captureHelper;

    SurfaceView svPreview;
    ViewfinderView vfv;
    ImageView photo;
    TextView tvTorch;

    public QRScannerActivity() {
        super(R.layout.activity_q_r_scanner, R.string.qr_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        svPreview = findViewById(R.id.sv_preview);
        vfv = findViewById(R.id.vfv);
        photo=findViewById(R.id.photo);
        photo.setOnClickListener(v -> openAlbum());
        tvTorch = findViewById(R.id.tv_torch);
        // Must come after the findViewById calls, because the helper takes svPreview and vfv and
        // the torch wiring uses tvTorch.
        initQRConfig();
    }

    //打开album
    private void openAlbum( ) {
        // GET_CONTENT with an image MIME type lets any image provider answer; the chosen URI comes
        // back in onActivityResult under CHOOSE_FROM_ALBUM.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_FROM_ALBUM);
    }

    private void initQRConfig() {
        captureHelper = new CaptureHelper(this, svPreview, vfv, null);
        captureHelper.setOnCaptureCallback(this);
        // Scanning is continuous with automatic restart of preview and decode turned off; all
        // options are set before the closing onCreate() call on the helper.
        captureHelper.supportAutoZoom(true)
                .fullScreenScan(true)
                .supportLuminanceInvert(true)
                .continuousScan(true)
                .autoRestartPreviewAndDecode(false)
                .playBeep(true)
                .supportZoom(true)
                .setOnCaptureCallback(this)
                .onCreate();

        final CameraManager cameraManager = captureHelper.getCameraManager();
        // The torch listener keeps the label's selected flag and text in step with the torch, and
        // that flag is what the click handler below reads to decide the next state.
        cameraManager.setOnTorchListener(new CameraManager.OnTorchListener() {
            @Override
            public void onTorchChanged(boolean torch) {
                tvTorch.setSelected(torch);
                tvTorch.setText(torch ? "关闭照明" : "打开照明");
            }
        });

        tvTorch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the opposite of the current selected state; the label itself is updated
                // only when the listener above reports the change.
                cameraManager.setTorch(!tvTorch.isSelected());
            }
        });
        // post defers the viewfinder change to a later pass of the UI thread's queue, after the
        // current setup work has finished.
        tvTorch.post(new Runnable() {
            @Override
            public void run() {
                updateScanFrameLocation();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_FROM_ALBUM:
                if (resultCode == RESULT_OK) {
                    // 判断手机系统版本号
                    imageUri = data.getData();

                    // API 19 is where document URIs from DocumentsContract appear, so newer
                    // systems go through the URI-type checks and older ones query the URI
                    // directly.
                    if (Build.VERSION.SDK_INT >= 19) {
                        // 4.4及以上系统使用这个方法处理图片
                        tempFile = handleImageOnKitKat(data);
                    } else {
                        // 4.4以下系统使用这个方法处理图片
                        tempFile = handleImageBeforeKitKat(data);
                    }

                    //识别二维码
                    String imagePath = tempFile == null ? null : tempFile.getAbsolutePath();
                    // A URI that resolves to no path ends the handling with no message.
                    if (TextUtils.isEmpty(imagePath)) {
                        return;
                    }
                    //解码得到Bitmap
                    Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
                    hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // so the sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    Bitmap bitmap = null;

                    options.inJustDecodeBounds = false;
                    // Targets a height of about 200 px: a 1000 px tall image gives 1000/200 = 5,
                    // and a 150 px tall one gives 0, which is raised to 1 so the image is decoded
                    // at full size; the decoder may round the factor down to a power of two.
                    int sampleSize = (int) (options.outHeight / (float) 200);
                    if (sampleSize <= 0) {
                        sampleSize = 1;
                    }
                    options.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeFile(imagePath, options);
                    // A file BitmapFactory cannot decode yields null, and the method returns with
                    // no message.
                    if (bitmap == null) {
                        return;
                    }

                    // The luminance source spans the whole bitmap from (0, 0) and is not mirrored;
                    // it reads only the luma plane that rgb2YUV fills.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rgb2YUV(bitmap),
                            bitmap.getWidth(), bitmap.getHeight(), 0, 0, bitmap.getWidth(), bitmap.getHeight(), false);
                    BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                    MultiFormatReader reader = new MultiFormatReader();
                    try {
                        // decode throws NotFoundException when no code is found; it is only
                        // printed, so the user sees no toast in that case.
                        Result result = reader.decode(bitmap1);
                        Log.e("test", result.getText());
                        ToastUtil.showToast(result.getText());
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    showToast("您已取消从相册选择图片！");
                }
                break;
            // Result of QRLoginActivity, started from onResultCallback with request code 0.
            case 0:
                if (resultCode == RESULT_OK)
                    finish();
            default:
                break;
        }
    }

    /**
     * Reads each ARGB pixel, takes the low three bytes as B, G and R, and writes an integer luma
     * value y = ((66R + 129G + 25B + 128) >> 8) + 16 into the first width*height bytes. White
     * (255, 255, 255) gives (56100 + 128) >> 8 = 219, plus 16 = 235; black gives 0 + 16 = 16. The
     * array is sized width*height*3/2, and only that leading luma part is written.
     */
    public byte[] rgb2YUV(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int size = width * height;
        int pixels[] = new int[size];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[size * 3 / 2];
        for (int j = 0; j < height; j++)
            for (int i = 0; i < width; i++) {
                int B = pixels[j * width + i] & 0xff;
                int G = pixels[j * width + i] >> 8 & 0xff;
                int R = pixels[j * width + i] >> 16 & 0xff;
                int y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                int u = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                int v = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                // Clamps y to 16..255 before the byte cast; values above 127 are stored as
                // negative bytes whose low 8 bits still hold the 0 to 255 luma.
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                // 只填充亮度分量
                data[j * width + i] = (byte) y;
            }
        return data;
    }

    //4.4以及以上版本才是用这个方法
    private File handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的uri，则通过document id 处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A document ID such as "image:42" is split at the colon, giving "42" and the
                // selection "_id=42".
                String id = docId.split(":")[1];  //解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The download document ID is parsed as a long; a non-numeric ID makes
                // Long.valueOf throw NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }

        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的uri ，则使用普通的方式处理
            imagePath = getDataColumn(uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 file 类型的uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }

        Log.d(TAG, "handleImageOnKitKat: " + imagePath);

        // A null path becomes a null File, which makes onActivityResult stop before decoding.
        return imagePath == null ? null : new File(imagePath);
    }

    /**
     * Asks only for the DATA column and returns its value from the first row, or null when the
     * query returns no cursor or no rows; the finally block closes the cursor even if reading it
     * throws.
     */
    public String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        // 查询字段
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }


    //4.4以下的版本才是用这个方法
    private File handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        Log.d(TAG, "handleImageBeforeKitKat: " + imagePath);

        return new File(imagePath);
    }

    /**
     * Queries all columns of the given URI with the given selection and reads DATA from the first
     * row; the result is null when there is no cursor or no row.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //通过 Uri 和 selection 来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Runs through tvTorch.post from initQRConfig; it gives the viewfinder a 71 dp bottom padding
     * and resets its scannerStart field to 0.
     */
    private void updateScanFrameLocation() {
        vfv.setPadding(0, 0, 0, DisplayUtil.dip2px(QRScannerActivity.this, 71));
        vfv.scannerStart = 0;
    }

    /**
     * Saves the scanned text with SpUtil before opening QRLoginActivity, then starts that screen
     * with request code 0 so a RESULT_OK reply closes this scanner.
     */
    @Override
    public boolean onResultCallback(String result) {
        Log.e("test",result);
        SpUtil.setQr(this,result);
        Intent intent=new Intent(this,QRLoginActivity.class);
        startActivityForResult(intent,0);
        return false;
    }

    @Override
    protected void onResume() {
        // The helper resumes before the base class's onResume, and in onPause and onDestroy it is
        // also called before the base class.
        captureHelper.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        captureHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        captureHelper.onDestroy();
        super.onDestroy();
    }
}
