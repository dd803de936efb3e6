/*
 * Fetches raw bodies from caller-supplied URLs. Only the APK call streams its body instead of
 * buffering it.
 */
package com.fensarel.nwapp.net.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Call<ResponseBody> getApk(@Url String url);

    @GET
    Call<ResponseBody> getPdf(@Url String url);
}
