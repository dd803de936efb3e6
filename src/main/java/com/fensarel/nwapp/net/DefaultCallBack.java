package com.fensarel.nwapp.net;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A Retrofit callback split into onSuccess (a 2xx answer, with its body, which may be null), onFail
 * (no answer, an unreadable one, or a non-2xx status) and onComplete, which runs after either.
 */
public abstract class DefaultCallBack<T> implements Callback<T> {
    private static final String TAG = "DefaultCallBack";

    public DefaultCallBack() {
    }

    /** For callers that name the screen the answer is for; the screen is not needed here. */
    public DefaultCallBack(Context context) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else {
                onFail(call, new HttpException(response));
            }
        } finally {
            onComplete();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            onFail(call, t);
        } finally {
            onComplete();
        }
    }

    protected abstract void onSuccess(T data);

    protected void onFail(Call<T> call, Throwable t) {
        Log.e(TAG, call.request().url() + ": " + t);
    }

    protected void onComplete() {
    }
}
