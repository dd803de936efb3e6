// Replacement for LitePal's model base class (org.litepal, not served). A model extends it; each
// non-static, non-transient field of a plain type (String, numbers, boolean, Date, byte[]) is a
// column of the model's table, and the row id is kept here (and in an int/long field "id" if the
// model has one). Values always go to SQL as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePalSupport {

    private transient long baseObjId;
    private transient Set<String> toDefault;

    /** Inserts this model, or updates its row when it was saved or read before. */
    public boolean save() {
        SQLiteDatabase db = Connector.getTable(getClass());
        String table = Connector.tableName(getClass());
        ContentValues values = values(false);
        if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) return false;
        setId(id);
        return true;
    }

    /** Writes the fields that hold other than their default value (and those named to setToDefault) into the row with this id. */
    public int update(long id) {
        int rows = Connector.getTable(getClass()).update(Connector.tableName(getClass()), values(true),
                "id = ?", new String[]{String.valueOf(id)});
        toDefault = null;
        return rows;
    }

    /** The next update or updateAll writes this field's column with its type's default value. */
    public void setToDefault(String fieldName) {
        if (toDefault == null) toDefault = new HashSet<>();
        toDefault.add(fieldName.toLowerCase());
    }

    /** conditions: a where clause with ? placeholders, then its values; none updates every row. */
    public int updateAll(String... conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        int rows = Connector.getTable(getClass()).update(Connector.tableName(getClass()), values(true), where, args);
        toDefault = null;
        return rows;
    }

    private void setId(long id) {
        baseObjId = id;
        for (Class<?> c = getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        if (field.getType() == long.class || field.getType() == Long.class) field.set(this, id);
                        if (field.getType() == int.class || field.getType() == Integer.class) field.set(this, (int) id);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }

    /** The column values; with changedOnly, only the fields that differ from their type's default, and those set to default (as the default). */
    private ContentValues values(boolean changedOnly) {
        ContentValues values = new ContentValues();
        for (Field field : columnFields(getClass())) {
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String column = field.getName().toLowerCase();
            if (changedOnly && toDefault != null && toDefault.contains(column)) value = defaultValue(field.getType());
            else if (changedOnly && (value == null || value.equals(defaultValue(field.getType())))) continue;
            if (value == null) values.putNull(column);
            else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
            else if (value instanceof Character) values.put(column, value.toString());
            else if (value instanceof Date) values.put(column, ((Date) value).getTime());
            else if (value instanceof byte[]) values.put(column, (byte[]) value);
            else if (value instanceof Double || value instanceof Float) values.put(column, ((Number) value).doubleValue());
            else if (value instanceof Number) values.put(column, ((Number) value).longValue());
            else values.put(column, value.toString());
        }
        return values;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        if (type == int.class) return 0;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return null;
    }

    /** The fields that are columns, from the model class up to this one. */
    public static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id") || columnType(field.getType()) == null) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The SQLite type of a field type, or null when the type is not stored. */
    public static String columnType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == byte[].class) return "BLOB";
        if (type.isPrimitive() || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
                || type == Boolean.class || type == Date.class) return "INTEGER";
        return null;
    }

    /** A model made from the cursor's current row. */
    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columnFields(modelClass)) {
                int index = cursor.getColumnIndex(field.getName().toLowerCase());
                if (index < 0 || cursor.isNull(index)) continue;
                field.set(model, read(cursor, index, field.getType()));
            }
            ((LitePalSupport) model).setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + modelClass.getName() + " from a row", e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == char.class || type == Character.class) return cursor.getString(index).charAt(0);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        if (type == byte[].class) return cursor.getBlob(index);
        return null;
    }
}
