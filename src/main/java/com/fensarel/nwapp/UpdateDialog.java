/*
 * Shows an update prompt whose text comes from setContent, which must be called before the view is
 * created. The cancel button closes the dialog. The submit button calls the OnClickListener and
 * then replaces the button row with a progress row. The caller reports progress through
 * setProgressBar, which only ever moves the bar forward. onStart widens the window to full screen
 * width.
 */
package com.fensarel.nwapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class UpdateDialog extends DialogFragment {
    String content;
    public ProgressBar progressBar;
    private TextView tv_progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getArguments();
        View view = inflater.inflate(R.layout.layout_update, container);
        TextView tv = view.findViewById(R.id.tv);
        LinearLayout ll_button = view.findViewById(R.id.ll_button);
        LinearLayout ll_progress = view.findViewById(R.id.ll_progress);

        progressBar = view.findViewById(R.id.progress);
        tv_progress = view.findViewById(R.id.tv_progress);
        // content is read once, here. Calling setContent after the view exists does not change the
        // shown text.
        tv.setText(content);
        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before the rows swap, and it must already be set. The dialog
                // stays open so that progress can be shown.
                onClickListener.onClick();
                ll_button.setVisibility(View.GONE);
                ll_progress.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    /**
     * Only a value larger than the current progress is applied, so repeated or out-of-order
     * reports never move the bar back. For example, at 40 a call with 35 is ignored, while 52
     * shows "52%". The view must already exist, since progressBar and tv_progress are assigned in
     * onCreateView.
     */
    public void setProgressBar(int progress) {
        if (progressBar.getProgress() < progress) {
            progressBar.setProgress(progress);
            tv_progress.setText(progress+"%");
        }

    }
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is set up in onStart, once the dialog window exists. No gravity is set, so
        // the window keeps the placement from the theme.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
