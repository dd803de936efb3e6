// Replacement for zxing-lite 1.x's CaptureHelper (com.king.zxing, 1.x API not served): opens the
// camera while the activity is resumed and its surface exists, decodes each preview frame it gets
// with zxing core's MultiFormatReader and hands the text to the OnCaptureCallback. The camera is
// a device: no frame, no result. Zoom is a camera gesture and autoRestartPreviewAndDecode is
// covered by the restart on every resume, so those settings are accepted without effect.
package com.king.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.CameraManager;

public class CaptureHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final SurfaceView surfaceView;
    private final View ivTorch;
    private final CameraManager cameraManager = new CameraManager();
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnCaptureCallback callback;
    private ToneGenerator beep;
    private boolean fullScreenScan;
    private boolean supportLuminanceInvert;
    private boolean continuousScan;
    private boolean playBeep;
    private boolean hasSurface;
    private boolean resumed;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.surfaceView = surfaceView;
        this.ivTorch = ivTorch;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
        return this;
    }

    public CaptureHelper supportAutoZoom(boolean support) {
        return this;
    }

    public CaptureHelper supportZoom(boolean support) {
        return this;
    }

    public CaptureHelper autoRestartPreviewAndDecode(boolean restart) {
        return this;
    }

    /** true: the whole frame is decoded; false: only its centred square. */
    public CaptureHelper fullScreenScan(boolean fullScreen) {
        fullScreenScan = fullScreen;
        return this;
    }

    /** true: a frame with no code is tried again with light and dark swapped. */
    public CaptureHelper supportLuminanceInvert(boolean support) {
        supportLuminanceInvert = support;
        return this;
    }

    /** true: scanning goes on after a result the callback did not take (returned false). */
    public CaptureHelper continuousScan(boolean continuous) {
        continuousScan = continuous;
        return this;
    }

    public CaptureHelper playBeep(boolean play) {
        playBeep = play;
        return this;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void onCreate() {
        surfaceView.getHolder().addCallback(this);
        if (ivTorch != null) {
            ivTorch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    cameraManager.setTorch(v.isSelected());
                }
            });
        }
    }

    public void onResume() {
        resumed = true;
        if (hasSurface) startScan(surfaceView.getHolder());
    }

    public void onPause() {
        resumed = false;
        cameraManager.closeDriver();
    }

    public void onDestroy() {
        if (beep != null) {
            beep.release();
            beep = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (resumed) startScan(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startScan(SurfaceHolder holder) {
        if (cameraManager.openDriver(holder)) cameraManager.requestPreviewFrame(this);
    }

    /** A preview frame (NV21, luminance plane first) from the camera. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            cameraManager.requestPreviewFrame(this);
            return;
        }
        if (playBeep) {
            if (beep == null) beep = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            beep.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        boolean taken = callback != null && callback.onResultCallback(text);
        if (!taken && continuousScan) cameraManager.requestPreviewFrame(this);
    }

    private String decode(byte[] data, int width, int height) {
        int side = Math.min(width, height) * 5 / 8;
        LuminanceSource source;
        try {
            source = fullScreenScan
                    ? new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
                    : new PlanarYUVLuminanceSource(data, width, height, (width - side) / 2, (height - side) / 2, side, side, false);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Result result = decode(source);
        if (result == null && supportLuminanceInvert) result = decode(source.invert());
        return result == null ? null : result.getText();
    }

    private Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
