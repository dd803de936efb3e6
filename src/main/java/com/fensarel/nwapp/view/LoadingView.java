package com.fensarel.nwapp.view;

import android.app.Dialog;
import android.content.Context;

import com.fensarel.nwapp.R;

/**
 * The "loading" dialog shown while a request runs: a spinner and a line of text, not cancelable
 * by touching outside.
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context) {
        this(context, R.style.Loadingnew);
    }

    public LoadingView(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.view_loading);
        setCanceledOnTouchOutside(false);
    }

    public void showLoading() {
        if (!isShowing()) {
            show();
        }
    }
}
