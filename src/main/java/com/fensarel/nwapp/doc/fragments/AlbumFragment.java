/*
 * Requests the product list for 空气污染气象条件预报, passing that string as both arguments, each time the
 * view is created. For each product in the returned page it adds a file-name label and then an
 * ImageView loaded by Glide to a vertical LinearLayout. The empty label shows when the reply, its
 * page or its content holds no products.
 */
package com.fensarel.nwapp.doc.fragments;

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

import com.bumptech.glide.Glide;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.product.Product;
import com.fensarel.nwapp.bean.product.ProductResponse;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;

/**
 * The album of 空气污染气象条件预报, which the product screens open with no arguments: every image of
 * the product's newest list, one under another with its file name.
 */
public class AlbumFragment extends Fragment {

    static final String PRODUCT = "空气污染气象条件预报";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        final LinearLayout llImages = view.findViewById(R.id.ll_images);
        final TextView tvEmpty = view.findViewById(R.id.tv_empty);
        Services.getDocumentService().productList(PRODUCT, PRODUCT).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                // The reply can arrive after the view is gone; adding views then would change a
                // layout no longer shown, so it returns first.
                if (getView() == null) {
                    return;
                }
                PageResult<Product> page = data == null ? null : data.getData();
                boolean any = false;
                if (page != null && page.getContent() != null) {
                    for (Product product : page.getContent()) {
                        TextView tvName = new TextView(getContext());
                        tvName.setText(product.getFilename());
                        llImages.addView(tvName);
                        ImageView iv = new ImageView(getContext());
                        iv.setAdjustViewBounds(true);
                        llImages.addView(iv);
                        // Bound to this fragment, so Glide ties the load to the fragment's
                        // lifecycle.
                        Glide.with(AlbumFragment.this).load(product.getUrl()).into(iv);
                        any = true;
                    }
                }
                // any stays false for a null reply, page or content, or an empty content list, and
                // then only the empty label is visible.
                tvEmpty.setVisibility(any ? View.GONE : View.VISIBLE);
            }
        });
        return view;
    }
}
