/*
 * A Glide module that changes no builder options and only swaps the network loader, so images are
 * fetched through the same client as the Retrofit services.
 */
package com.fensarel.nwapp.net;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/** Sends Glide's URL loads through RetrofitUtil's client, so that images follow the backend setting. */
public class BackendGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops the earlier GlideUrl-to-InputStream loaders, so every such image load uses
        // RetrofitUtil's client and its interceptor that rewrites backend hosts.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(RetrofitUtil.client()));
    }
}
