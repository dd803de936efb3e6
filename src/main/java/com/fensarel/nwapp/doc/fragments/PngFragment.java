/*
 * Fetches the image through DocSource.load, which uses the same source rules and download as
 * PdfFragment. It decodes the file off the main thread and puts the bitmap in a zoomable
 * PhotoView. A failed fetch and an undecodable file both end in a null bitmap, which shows the
 * error text instead.
 */
package com.fensarel.nwapp.doc.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

/**
 * Shows an image (the "product" or "path" argument), zoomable.
 */
public class PngFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_png, container, false);
        final PhotoView ivPng = view.findViewById(R.id.iv_png);
        final TextView tvError = view.findViewById(R.id.tv_error);
        DocSource.load(this, DocSource.of(getArguments()), new DocSource.Reader<Bitmap>() {
            @Override
            public Bitmap read(File file) {
                // BitmapFactory.decodeFile returns null instead of throwing when the file is not
                // an image, so that case also reaches show as null.
                return BitmapFactory.decodeFile(file.getPath());
            }
        }, new DocSource.Shower<Bitmap>() {
            @Override
            public void show(Bitmap bitmap) {
                if (bitmap == null) {
                    tvError.setVisibility(View.VISIBLE);
                } else {
                    ivPng.setImageBitmap(bitmap);
                }
            }
        });
        return view;
    }
}
