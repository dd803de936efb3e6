// Replacement for zxing-lite 1.x's CameraManager (com.king.zxing, 1.x API not served): drives the
// device camera through android.hardware.Camera. The camera is a device: without one there is no
// preview, no frame and no torch.
package com.king.zxing.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    public interface OnTorchListener {
        void onTorchChanged(boolean torch);
    }

    private Camera camera;
    private OnTorchListener torchListener;

    public void setOnTorchListener(OnTorchListener listener) {
        torchListener = listener;
    }

    /** Opens the back camera and starts its preview on the surface; false when there is none. */
    public synchronized boolean openDriver(SurfaceHolder holder) {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) return false;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            closeDriver();
            return false;
        }
        camera.startPreview();
        return true;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Asks for the next preview frame; it comes to the callback only if the camera delivers one. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) camera.setOneShotPreviewCallback(callback);
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        if (torchListener != null) torchListener.onTorchChanged(on);
    }
}
