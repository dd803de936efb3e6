/*
 * Opens the city database shipped in the app's assets through AssetsDatabaseManager and runs a
 * real query on it.
 */
package com.fensarel.nwapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsDatabaseManagerTest {

    @Test
    public void theShippedCityDatabaseAnswersQueries() {
        AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
        AssetsDatabaseManager manager = AssetsDatabaseManager.getManager();
        SQLiteDatabase db = manager.getDatabase("city.db");
        // City-level rows have an empty county; the row for 武汉市 is expected to carry adcode 4201.
        try (Cursor cursor = db.rawQuery("select adcode from city where city = ? and county = ''", new String[]{"武汉市"})) {
            cursor.moveToFirst();
            assertEquals("4201", cursor.getString(0));
        }
        // A second request for the same name returns the same instance, and an unknown name gives
        // null rather than an exception.
        assertSame(db, manager.getDatabase("city.db"));
        assertNull(manager.getDatabase("missing.db"));
    }
}
