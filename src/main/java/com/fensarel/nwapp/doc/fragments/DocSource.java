package com.fensarel.nwapp.doc.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.bean.product.Product;

import java.io.File;

/**
 * The document of a viewer fragment: the url of its "product" argument or its "path" argument (a
 * local file or a url), fetched like PdfFragment's and read off the main thread.
 */
final class DocSource {

    interface Reader<T> {
        T read(File file) throws Exception;
    }

    interface Shower<T> {
        /** Called on the main thread with what was read, or null when fetching or reading failed. */
        void show(T result);
    }

    private DocSource() {
    }

    static String of(Bundle args) {
        if (args == null) {
            return null;
        }
        Object product = args.getSerializable("product");
        if (product instanceof Product) {
            return ((Product) product).getUrl();
        }
        return args.getString("path");
    }

    static <T> void load(final Fragment fragment, final String source, final Reader<T> reader, final Shower<T> shower) {
        final File cacheDir = fragment.requireContext().getCacheDir();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T value = null;
                try {
                    value = reader.read(PdfFragment.fetch(source, cacheDir));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T result = value;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment.getView() != null) {
                            shower.show(result);
                        }
                    }
                });
            }
        }).start();
    }

    static String text(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
