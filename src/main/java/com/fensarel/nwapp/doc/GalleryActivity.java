/*
 * Places a GalleryFragment in fl_container during initData with add rather than replace, so it
 * goes on top of any fragment already there instead of removing it.
 */
package com.fensarel.nwapp.doc;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.doc.fragments.GalleryFragment;

public class GalleryActivity extends BaseToolBarActivity {
    public GalleryActivity() {
        super(R.layout.activity_gallery,R.string.title_activity_gallery);
    }

    @Override
    protected void initData() {
        super.initData();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container,new GalleryFragment()).commit();
    }
}
