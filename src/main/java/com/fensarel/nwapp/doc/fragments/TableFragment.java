/*
 * Reads a JSON file or url through DocSource.load and turns it into rows with rows, off the main
 * thread. It then adds one TableRow per row, header first. A failed read and JSON with no object
 * records both end in a single row holding the load-failed text. rows is static and works only on
 * the parsed element, with no tie to the view.
 */
package com.fensarel.nwapp.doc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows a JSON product (the "product" or "path" argument) as a table: its records (the top-level
 * array, or the first array inside the top-level object) as rows, the first record's fields as the
 * header.
 */
public class TableFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_table, container, false);
        final TableLayout table = view.findViewById(R.id.tb_product);
        DocSource.load(this, DocSource.of(getArguments()), new DocSource.Reader<List<List<String>>>() {
            @Override
            public List<List<String>> read(File file) throws Exception {
                return rows(JsonParser.parseString(DocSource.text(file)));
            }
        }, new DocSource.Shower<List<List<String>>>() {
            @Override
            public void show(List<List<String>> rows) {
                if (rows == null || rows.isEmpty()) {
                    // A single cell with the failure text, both for a failed read (null) and for
                    // data that gave no records (empty).
                    addRow(table, java.util.Collections.singletonList(getString(R.string.doc_load_failed)));
                    return;
                }
                for (List<String> row : rows) {
                    addRow(table, row);
                }
            }
        });
        return view;
    }

    private void addRow(TableLayout table, List<String> cells) {
        TableRow row = new TableRow(getContext());
        for (String cell : cells) {
            TextView tv = new TextView(getContext());
            // Padding is in pixels, not dp.
            tv.setPadding(12, 6, 12, 6);
            tv.setText(cell);
            row.addView(tv);
        }
        table.addView(row);
    }

    /**
     * The header row, then one row a record.
     */
    static List<List<String>> rows(JsonElement json) {
        JsonArray records = null;
        // Two shapes are accepted: a top-level array, or an object whose first array-valued field
        // in entry order is taken, e.g. "data" in {"total":2,"data":[...]}. Anything else, such as
        // a bare primitive, leaves records null.
        if (json.isJsonArray()) {
            records = json.getAsJsonArray();
        } else if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    records = e.getValue().getAsJsonArray();
                    break;
                }
            }
        }
        List<List<String>> rows = new ArrayList<>();
        // The first record must be an object, because its keys make the header; an empty array or
        // an array of primitives gives no rows.
        if (records == null || records.size() == 0 || !records.get(0).isJsonObject()) {
            return rows;
        }
        // The header comes from the first record only: a key found only in later records is
        // dropped, and a header key missing from a record becomes an empty cell.
        List<String> header = new ArrayList<>(records.get(0).getAsJsonObject().keySet());
        rows.add(header);
        for (JsonElement record : records) {
            // getAsJsonObject throws for a later record that is not an object; DocSource.load
            // catches the exception, and the failure row is shown.
            JsonObject obj = record.getAsJsonObject();
            List<String> row = new ArrayList<>();
            for (String key : header) {
                JsonElement v = obj.get(key);
                // A missing value or JSON null gives "", a primitive gives its plain string
                // (strings without quotes), and a nested array or object gives its JSON text, e.g.
                // {"a":1}.
                row.add(v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            rows.add(row);
        }
        return rows;
    }
}
