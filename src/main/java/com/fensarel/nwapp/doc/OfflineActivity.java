/*
 * Shows one of several document files passed in by the intent, with a spinner for switching
 * between them. initParms reads the display name and the list of file paths, and initView must run
 * after it because it reads that list straight away. The first path's extension fixes one viewer
 * type (pdf, png or xml) for the whole screen, and the first file opens in the matching fragment
 * inside fragment_product. Each spinner selection then builds a new fragment of that same type for
 * the chosen path and replaces the one on screen.
 */
package com.fensarel.nwapp.doc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.doc.fragments.PngFragment;
import com.fensarel.nwapp.doc.fragments.XmlFragment;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;

public class OfflineActivity extends BaseToolBarActivity {
    private static final String TAG = "OfflineActivity";
    private String name;
    private ArrayList<String> products;
    private NiceSpinner niceSpinner;
    private TextView tvSpName;
    /**
     * Spinner labels, one per entry of products and in the same order, so a spinner position
     * indexes both lists.
     */
    private ArrayList<String> productList;
    private FragmentManager fm;
    /**
     * Set once from the first path's extension; it stays null if that path matches none of the
     * handled endings, and then selections show nothing new.
     */
    private String type;

    public OfflineActivity() {
        super(R.layout.activity_offline, R.string.title_activity_offline_service);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        name = parms.getStringExtra("name");
        products = parms.getStringArrayListExtra("products");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSpName = (TextView) findViewById(R.id.sp_product);
        niceSpinner = (NiceSpinner) findViewById(R.id.sp_file);

        fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The list must hold at least one path, because the first one picks both the viewer type
        // and the file shown at start.
        String path = products.get(0);

        productList = new ArrayList<>(products.size());
        for (String product : products) {
            // The label runs from the first "202" up to the last dot, so "dir/a202x.pdf" gives
            // "202x"; a name missing either marker makes substring throw.
            String productName = product.substring(product.indexOf("202"),product.lastIndexOf("."));
            productList.add(productName);
        }

        // Files ending in .doc are also handed to PdfFragment, and the path is lowercased first so
        // that .PDF matches too.
        if (path.toLowerCase().endsWith(".doc") || path.toLowerCase().endsWith(".pdf")) {
            type = "pdf";
            PdfFragment pdfFragment = new PdfFragment();
            Bundle args = new Bundle();
            args.putString("path", path);
            pdfFragment.setArguments(args);
            fragmentTransaction.replace(R.id.fragment_product, pdfFragment).commit();
        } else if (path.toLowerCase().endsWith(".png")) {
            type = "png";
            PngFragment pngFragment = new PngFragment();
            Bundle args = new Bundle();
            args.putString("path", path);
            pngFragment.setArguments(args);
            fragmentTransaction.replace(R.id.fragment_product, pngFragment).commit();
        } else if (path.toLowerCase().endsWith(".xml")) {
            type = "xml";
            XmlFragment xmlFragment = new XmlFragment();
            Bundle args = new Bundle();
            args.putString("path", path);
            xmlFragment.setArguments(args);
            fragmentTransaction.replace(R.id.fragment_product, xmlFragment).commit();
        }

        setTitle(name);
        tvSpName.setText(name);
        niceSpinner.attachDataSource(productList);


        niceSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, productList));
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: " + products.get(position));
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // Only the type fixed from the first file is checked, so every entry opens in that
                // viewer whatever its own extension is.
                if ("pdf".equals(type)) {
                    PdfFragment pdfFragment = new PdfFragment();
                    Bundle args = new Bundle();
                    args.putString("path", products.get(position));
                    pdfFragment.setArguments(args);
                    fragmentTransaction.replace(R.id.fragment_product, pdfFragment).commit();
                } else if ("png".equals(type)) {
                    PngFragment pngFragment = new PngFragment();
                    Bundle args = new Bundle();
                    args.putString("path", products.get(position));
                    pngFragment.setArguments(args);
                    fragmentTransaction.replace(R.id.fragment_product, pngFragment).commit();
                } else if ("xml".equals(type)) {
                    XmlFragment xmlFragment = new XmlFragment();
                    Bundle args = new Bundle();
                    args.putString("path", products.get(position));
                    xmlFragment.setArguments(args);
                    fragmentTransaction.replace(R.id.fragment_product, xmlFragment).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }
}
