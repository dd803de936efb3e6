/*
 * Shows three choices: camera, album and cancel. Camera and album start another activity for a
 * result; onActivityResult writes the returned picture into a new file in the cache folder, passes
 * it to the listener if one is set, and then dismisses the dialog. A cancelled or empty result, or
 * a failed read, shows at most a toast and leaves the dialog open.
 */
package com.fensarel.nwapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks for one photo, taken with the camera or picked in the album, and hands it on as a file in
 * the app's cache folder to the OnSelectImgListener; the station patrol screens upload it.
 */
public class PhotoDialog extends DialogFragment {

    /**
     * The request codes only need to differ from each other; onActivityResult ignores any other
     * code.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int CHOOSE_FROM_ALBUM = 3;

    public interface OnSelectImgListener {
        void onSelect(File imgFile);
    }

    private OnSelectImgListener onSelectImgListener;

    public void setOnSelectImgListener(OnSelectImgListener listener) {
        this.onSelectImgListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo, container, false);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
            }
        });
        view.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // The MIME filter limits the picker to images.
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_FROM_ALBUM);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The name carries the current milliseconds, so each photo gets its own file, for example
        // photo_1234567890123.jpg; the file is created only when a stream opens it, so an unknown
        // request code leaves nothing behind.
        File file = new File(requireContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == TAKE_PHOTO) {
                // Without an output uri the camera returns its picture as the "data" bitmap.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    // The bitmap is written as JPEG at quality 90 without resizing.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else if (requestCode == CHOOSE_FROM_ALBUM) {
                Uri uri = data.getData();
                try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB blocks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            } else {
                return;
            }
        } catch (IOException | RuntimeException e) {
            ToastUtil.showToast("图片读取失败");
            return;
        }
        // With no listener set, the file is still written and the dialog closes all the same.
        if (onSelectImgListener != null) {
            onSelectImgListener.onSelect(file);
        }
        dismiss();
    }
}
