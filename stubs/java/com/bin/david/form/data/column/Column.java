// Replaces com.bin.david.form.data.column.Column (SmartTable library, not served): a titled column
// that reads the named field of each row object, turns it into text through its IFormat (or
// toString) or draws it through an ImageResDrawFormat. A missing field leaves the cells empty.
package com.bin.david.form.data.column;

import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.ImageResDrawFormat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Column<T> {

    private final String columnName;
    private final String fieldName;
    private IFormat<T> format;
    private ImageResDrawFormat<T> drawFormat;
    private boolean fixed;
    private final List<T> values = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public Column(String columnName, String fieldName, IFormat<T> format) {
        this(columnName, fieldName);
        this.format = format;
    }

    public Column(String columnName, String fieldName, ImageResDrawFormat<T> drawFormat) {
        this(columnName, fieldName);
        this.drawFormat = drawFormat;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFormat(IFormat<T> format) {
        this.format = format;
    }

    public ImageResDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /** Reads this column's value and text from every row. */
    @SuppressWarnings("unchecked")
    public void fillData(List<?> rows) {
        values.clear();
        texts.clear();
        for (Object row : rows) {
            T value = (T) readField(row, fieldName);
            values.add(value);
            texts.add(value == null ? "" : format != null ? format.format(value) : value.toString());
        }
    }

    public T getValue(int row) {
        return values.get(row);
    }

    public String getText(int row) {
        return texts.get(row);
    }

    public static Object readField(Object row, String name) {
        for (Class<?> c = row == null ? null : row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
