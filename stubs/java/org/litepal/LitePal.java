// Replacement for LitePal's static entry point (org.litepal, not served): queries over the tables
// that Connector makes from the model classes, with the values always passed as SQL parameters.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {

    /** For an application that does not extend LitePalApplication. */
    public static void initialize(Context context) {
        LitePalApplication.sContext = context;
    }

    public static SQLiteDatabase getDatabase() {
        return Connector.getDatabase();
    }

    /** Every row of the model's table, oldest first. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        SQLiteDatabase db = Connector.getTable(modelClass);
        List<T> models = new ArrayList<>();
        try (Cursor cursor = db.query(Connector.tableName(modelClass), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                models.add(LitePalSupport.fromCursor(modelClass, cursor));
            }
        }
        return models;
    }

    /** conditions: a where clause with ? placeholders, then its values; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Connector.getTable(modelClass);
        return db.delete(Connector.tableName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    public static int count(Class<?> modelClass) {
        return where().count(modelClass);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** A query narrowed by a where clause, run against a model class. */
    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public int count(Class<?> modelClass) {
            SQLiteDatabase db = Connector.getTable(modelClass);
            String where = whereClause(conditions);
            String sql = "SELECT COUNT(*) FROM " + Connector.tableName(modelClass) + (where == null ? "" : " WHERE " + where);
            try (Cursor cursor = db.rawQuery(sql, whereArgs(conditions))) {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        }
    }
}
