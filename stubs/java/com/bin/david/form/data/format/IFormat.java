// Replaces com.bin.david.form.data.format.IFormat (SmartTable library, not served): turns a cell's
// value into its text.
package com.bin.david.form.data.format;

public interface IFormat<T> {
    String format(T t);
}
