/*
 * Offers one button that opens PhotoDialog and forwards the chosen image's path to
 * PhotoIdentifieActivity, then closes itself.
 */
package com.fensarel.nwapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensarel.nwapp.base.BaseToolBarActivity;

import java.io.File;

/**
 * 位置服务 (home menu): takes or picks a photo with PhotoDialog and hands its file on to
 * PhotoIdentifieActivity under "imgTempFilePath" for the weather identification.
 */
public class PhotoActivity extends BaseToolBarActivity {

    public PhotoActivity() {
        // The layout and title resources are handed to the base class constructor.
        super(R.layout.activity_photo, R.string.photo_title);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The activity itself is the click listener; onClick tells the buttons apart by id.
        findViewById(R.id.tv_select_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_photo) {
            PhotoDialog dialog = new PhotoDialog();
            dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                @Override
                public void onSelect(File imgFile) {
                    Intent intent = new Intent(PhotoActivity.this, PhotoIdentifieActivity.class);
                    intent.putExtra("imgTempFilePath", imgFile.getAbsolutePath());
                    startActivity(intent);
                    // Finishing right after the start means that going back from the
                    // identification screen skips this one.
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "photo");
        }
    }
}
