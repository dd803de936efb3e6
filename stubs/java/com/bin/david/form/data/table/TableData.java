// Replaces com.bin.david.form.data.table.TableData (SmartTable library, not served): a table's
// title, its rows (any objects) and its columns in display order.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableData<T> {

    private final String tableName;
    private List<T> rows;
    private final List<Column> columns;

    public TableData(String tableName, List<T> t, Column... columns) {
        this(tableName, t, Arrays.asList(columns));
    }

    public TableData(String tableName, List<T> t, List<Column> columns) {
        this.tableName = tableName;
        this.columns = new ArrayList<>(columns);
        setT(t);
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return rows;
    }

    /** Replaces the rows and reads every column from them. */
    public void setT(List<T> t) {
        rows = t == null ? new ArrayList<T>() : new ArrayList<>(t);
        for (Column column : columns) {
            column.fillData(rows);
        }
    }

    public List<Column> getColumns() {
        return columns;
    }
}
