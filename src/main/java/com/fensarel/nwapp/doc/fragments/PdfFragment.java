/*
 * Builds the view, then on a new thread resolves the source, downloads it into the cache when it
 * is an http(s) url, and renders every page to a bitmap of screen width. The result, or null after
 * any exception, is posted to the main thread. There show hides the progress bar and either adds
 * one ImageView per page or shows the error text. fetch is static and package-visible because
 * DocSource uses the same download for the other viewers.
 */
package com.fensarel.nwapp.doc.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.product.Product;
import com.fensarel.nwapp.net.RetrofitUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a PDF document, page under page. The document is the "path" argument (a local file or an
 * http url) or the url of the "product" argument; a url is fetched into the cache first. Pages are
 * drawn with Android's PdfRenderer off the main thread.
 */
public class PdfFragment extends Fragment {

    /**
     * Bound to the main looper, so show runs on the UI thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LinearLayout llPages;
    private View progress;
    private View tvError;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf, container, false);
        llPages = view.findViewById(R.id.ll_pdf_pages);
        progress = view.findViewById(R.id.pb_pdf);
        tvError = view.findViewById(R.id.tv_pdf_error);
        final String source = getSource();
        // Width and cache dir are read here on the main thread and captured by the worker, which
        // then needs nothing from the fragment but mainHandler.
        final int width = getResources().getDisplayMetrics().widthPixels;
        final File cacheDir = requireContext().getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null after any exception; show treats that as a failure, the same as a PDF
                // with no pages.
                List<Bitmap> pages = null;
                try {
                    pages = render(fetch(source, cacheDir), width);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<Bitmap> result = pages;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }
        }).start();
        return view;
    }

    private String getSource() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        // A Product argument wins over "path" when both are set.
        Object product = args.getSerializable("product");
        if (product instanceof Product) {
            return ((Product) product).getUrl();
        }
        return args.getString("path");
    }

    /**
     * The local file of the document, downloading it when source is a url.
     */
    static File fetch(String source, File cacheDir) throws IOException {
        if (source == null) {
            throw new IOException("no document");
        }
        if (!source.startsWith("http://") && !source.startsWith("https://")) {
            return new File(source);
        }
        // The cache name comes from the url's hashCode in hex, so the same url reuses and
        // overwrites one file; a hash of 255 gives "pdfff.pdf", and a negative hash prints as
        // eight hex digits.
        File file = new File(cacheDir, "pdf" + Integer.toHexString(source.hashCode()) + ".pdf");
        Request request = new Request.Builder().url(source).build();
        try (Response response = RetrofitUtil.client().newCall(request).execute()) {
            // A non-2xx reply or a missing body ends in an IOException carrying the status code,
            // before the cache file is opened.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + source);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file;
    }

    /**
     * Every page as a bitmap of the given width, white behind the page.
     */
    static List<Bitmap> render(File file, int width) throws IOException {
        List<Bitmap> pages = new ArrayList<>();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // Each page is closed by try-with-resources before the next is opened, since
                // PdfRenderer allows one open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Keeps the page's aspect ratio at the given width, using integer division:
                    // width 1080 and a 595×842 page give 1080*842/595 = 1528. The max(1, …) guards
                    // stop a zero page width from dividing by zero and keep the bitmap at least
                    // one pixel high.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // Erased to white first, because render draws over the bitmap's contents and
                    // parts of a page may be left transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    pages.add(bitmap);
                }
            }
        }
        return pages;
    }

    private void show(List<Bitmap> pages) {
        // The worker may finish after the view is destroyed; in that case nothing is touched.
        if (getView() == null) {
            return;
        }
        progress.setVisibility(View.GONE);
        if (pages == null || pages.isEmpty()) {
            tvError.setVisibility(View.VISIBLE);
            return;
        }
        for (Bitmap page : pages) {
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(page);
            llPages.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
