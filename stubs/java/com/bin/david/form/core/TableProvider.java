// Replaces com.bin.david.form.core.TableProvider (SmartTable library, not served): gives a
// SmartTable's current table new rows.
package com.bin.david.form.core;

import java.util.List;

public class TableProvider<T> {

    private final SmartTable<T> table;

    TableProvider(SmartTable<T> table) {
        this.table = table;
    }

    /** Replaces the rows of the table shown; without a table yet, nothing is shown until one is set. */
    public void setData(List<T> data) {
        if (table.getTableData() != null) {
            table.getTableData().setT(data);
            table.requestLayout();
            table.invalidate();
        }
    }
}
