// Replaces com.bin.david.form.listener.OnColumnClickListener (SmartTable library, not served):
// called when the user taps a column title.
package com.bin.david.form.listener;

import com.bin.david.form.data.column.ColumnInfo;

public interface OnColumnClickListener {
    void onClick(ColumnInfo columnInfo);
}
