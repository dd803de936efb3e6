package com.fensarel.nwapp.doc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;

import java.io.File;

/**
 * Shows an HTML document (the "product" or "path" argument) in a WebView; the page is fetched
 * through the app's client and shown with its own url as base.
 */
public class HtmlFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html, container, false);
        final WebView webView = view.findViewById(R.id.web_view);
        final String source = DocSource.of(getArguments());
        DocSource.load(this, source, new DocSource.Reader<String>() {
            @Override
            public String read(File file) throws Exception {
                return DocSource.text(file);
            }
        }, new DocSource.Shower<String>() {
            @Override
            public void show(String html) {
                webView.loadDataWithBaseURL(source, html == null ? getString(R.string.doc_load_failed) : html,
                        "text/html", "utf-8", null);
            }
        });
        return view;
    }
}
