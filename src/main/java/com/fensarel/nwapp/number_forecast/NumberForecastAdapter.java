/*
 * Pages through a list of ImageViews by copying each one's drawable into a new zoomable PhotoView
 * loaded through Glide, with the launcher icon as placeholder. The page count is the list size.
 * Each page's view is also its key, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package com.fensarel.nwapp.number_forecast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp.R;

import java.util.List;

public class NumberForecastAdapter extends PagerAdapter {

    private List<ImageView> imageViewList;

    public NumberForecastAdapter(List<ImageView> imageViewList) {
        this.imageViewList = imageViewList;
    }

    public NumberForecastAdapter() {
    }

    @Override
    public int getCount() {
        return imageViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view per page; the source ImageView is only read for its drawable.
        ImageView imageView = new PhotoView(container.getContext());
        Glide.with(container.getContext()).load(imageViewList.get(position).getDrawable()).placeholder(R.mipmap.ic_launcher).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // FIT_XY stretches the image to fill the page, ignoring aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }
}
