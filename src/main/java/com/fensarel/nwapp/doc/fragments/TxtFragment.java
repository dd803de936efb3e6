/*
 * Builds a text view and hands DocSource.load three things: the source named by the arguments, a
 * reader that turns the file into a string with DocSource.text, and a shower that puts that string
 * in the view.
 */
package com.fensarel.nwapp.doc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;

import java.io.File;

/**
 * Shows a text document (the "product" or "path" argument) as plain text.
 */
public class TxtFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        final TextView tvText = view.findViewById(R.id.tv_text);
        DocSource.load(this, DocSource.of(getArguments()), new DocSource.Reader<String>() {
            @Override
            public String read(File file) throws Exception {
                return DocSource.text(file);
            }
        }, new DocSource.Shower<String>() {
            @Override
            public void show(String text) {
                // A null result stands for a failed load, so the load-failed message shows instead
                // of an empty view.
                tvText.setText(text == null ? getString(R.string.doc_load_failed) : text);
            }
        });
        return view;
    }
}
