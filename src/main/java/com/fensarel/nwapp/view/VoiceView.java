package com.fensarel.nwapp.view;

import android.app.Dialog;
import android.content.Context;

import com.fensarel.nwapp.R;

/**
 * The dialog shown while speech is being recognised; dismissing it (touch outside or back) ends the
 * recognition through the caller's dismiss listener.
 */
public class VoiceView extends Dialog {

    public VoiceView(Context context) {
        super(context, R.style.Loadingnew);
        setContentView(R.layout.view_voice);
        setCanceledOnTouchOutside(true);
    }
}
