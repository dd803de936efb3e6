/*
 * Loads the source through DocSource.load as the plain-text view does, but its reader parses the
 * file as XML and collects the text by walking the tree with appendText. The shower sets the
 * result, or the load-failed message when the result is null.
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

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Shows an XML document (the "product" or "path" argument) as its text content, one text node a
 * line; a file that does not parse is shown as it is.
 */
public class XmlFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        final TextView tvText = view.findViewById(R.id.tv_text);
        DocSource.load(this, DocSource.of(getArguments()), new DocSource.Reader<String>() {
            @Override
            public String read(File file) throws Exception {
                try {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
                    StringBuilder sb = new StringBuilder();
                    appendText(doc.getDocumentElement(), sb);
                    // trim drops the newline that appendText adds after the last piece.
                    return sb.toString().trim();
                } catch (org.xml.sax.SAXException e) {
                    return DocSource.text(file);
                }
            }
        }, new DocSource.Shower<String>() {
            @Override
            public void show(String text) {
                tvText.setText(text == null ? getString(R.string.doc_load_failed) : text);
            }
        });
        return view;
    }

    /**
     * Walks depth-first in document order. Each text or CDATA child is trimmed and appended with a
     * newline unless it is blank, and any other child is walked in turn. Attributes are not
     * children, so their values never appear. Example: <a> x <b>y</b></a> gives "x\ny\n".
     */
    private static void appendText(Node node, StringBuilder sb) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                String text = child.getNodeValue().trim();
                if (!text.isEmpty()) {
                    sb.append(text).append('\n');
                }
            } else {
                appendText(child, sb);
            }
        }
    }
}
