/*
 * Reads the file list from MyCollectionUtil.getSdFileList while the view is being built. For each
 * name ending in .png or .jpg, in any case, it adds the name and the decoded bitmap, reusing the
 * fragment_album layout of AlbumFragment. Other files are skipped, and the empty label shows when
 * none match.
 */
package com.fensarel.nwapp.doc.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.MyCollectionUtil;

import java.io.File;

/**
 * The saved pictures (the screenshots and images in the collection folder), one under another with
 * their names.
 */
public class GalleryFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        LinearLayout llImages = view.findViewById(R.id.ll_images);
        boolean any = false;
        for (File file : MyCollectionUtil.getSdFileList()) {
            // Lower-cased only for the test, so "Shot.JPG" counts; the label keeps the original
            // name.
            String name = file.getName().toLowerCase();
            if (name.endsWith(".png") || name.endsWith(".jpg")) {
                TextView tvName = new TextView(getContext());
                tvName.setText(file.getName());
                llImages.addView(tvName);
                ImageView iv = new ImageView(getContext());
                iv.setAdjustViewBounds(true);
                iv.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                llImages.addView(iv);
                any = true;
            }
        }
        // Shown only when no file passed the extension test, which includes an empty folder list.
        view.findViewById(R.id.tv_empty).setVisibility(any ? View.GONE : View.VISIBLE);
        return view;
    }
}
