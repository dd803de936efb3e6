// Replaces com.bin.david.form.data.column.ColumnInfo (SmartTable library, not served): the column
// whose title was tapped, and that title.
package com.bin.david.form.data.column;

public class ColumnInfo {

    public final Column column;
    public final String value;

    public ColumnInfo(Column column, String value) {
        this.column = column;
        this.value = value;
    }
}
