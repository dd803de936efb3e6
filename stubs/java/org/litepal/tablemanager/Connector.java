// Replacement for LitePal's Connector (org.litepal, not served): opens the app's SQLite database
// named in assets/litepal.xml and makes a table for each model class from its fields.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Connector {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** Opens the database, creating it and the tables of the mapped classes on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            tables.clear();
            String name = "litepal";
            int version = 1;
            final List<String> mapped = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(parser.getName())) name = parser.getAttributeValue(null, "value");
                    if ("version".equals(parser.getName())) version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    if ("mapping".equals(parser.getName())) mapped.add(parser.getAttributeValue(null, "class"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml could not be read", e);
            }
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helperContext = context;
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String className : mapped) {
                try {
                    createTable(db, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    // not compiled in (yet): its table is made when the class is first used
                    Log.w("LitePal", "litepal.xml maps a missing class " + className);
                }
            }
        }
        return helper.getWritableDatabase();
    }

    /** The database, with the model's table made or brought up to its fields. */
    public static synchronized SQLiteDatabase getTable(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        if (!tables.contains(modelClass)) createTable(db, modelClass);
        return db;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** Creates the table if it is missing and adds a column for each field it lacks. */
    private static void createTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = tableName(modelClass);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
        }
        for (Field field : LitePalSupport.columnFields(modelClass)) {
            if (!columns.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + field.getName().toLowerCase() + "\" "
                        + LitePalSupport.columnType(field.getType()));
            }
        }
        tables.add(modelClass);
    }
}
