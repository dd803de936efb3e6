/*
 * Shows the file whose absolute path arrives in the "myCollection" extra. It picks a viewer
 * fragment by the lower-cased extension and passes the path on as that fragment's "path" argument.
 * initParms must run before initData, which reads the path for both the title and the choice of
 * viewer.
 */
package com.fensarel.nwapp.doc;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.doc.fragments.HtmlFragment;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.doc.fragments.PngFragment;
import com.fensarel.nwapp.doc.fragments.TxtFragment;
import com.fensarel.nwapp.doc.fragments.XmlFragment;

import java.io.File;

/**
 * A file of My collection (extra "myCollection", its absolute path), shown by its type: PDF or DOC,
 * image, XML, HTML, else as text. The title is the file's name.
 */
public class PdfTxtActivity extends BaseToolBarActivity {
    private String path;

    public PdfTxtActivity() {
        super(R.layout.activity_pdf, R.string.title_activity_pdf_txt);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        path = parms.getStringExtra("myCollection");
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(new File(path).getName());
        // Lower-cased only for the extension test, so "A.PDF" matches ".pdf"; the unchanged path
        // goes to the fragment. ".doc" also goes to the PDF viewer, and any unlisted extension
        // falls through to the text viewer.
        String name = path.toLowerCase();
        Fragment fragment;
        if (name.endsWith(".pdf") || name.endsWith(".doc")) {
            fragment = new PdfFragment();
        } else if (name.endsWith(".png") || name.endsWith(".jpg")) {
            fragment = new PngFragment();
        } else if (name.endsWith(".xml")) {
            fragment = new XmlFragment();
        } else if (name.endsWith(".html")) {
            fragment = new HtmlFragment();
        } else {
            fragment = new TxtFragment();
        }
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        // replace rather than add, so the container holds just the chosen viewer.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
