/*
 * Opens the app's database under Robolectric and checks through sqlite_master that all seven
 * tables exist. It then inserts a vendor with only a name and reads it back, to see the status
 * column fill in as 1 on its own.
 */
package com.melriria.stockmsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void opensWithItsSevenTablesAndKeepsARow() {
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every object in the schema; type = 'table' keeps only the tables.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String table : new String[]{Global.PRODUCT_TABLE, Global.VENDOR_TABLE, Global.CUSTOMER_TABLE,
                Global.PURCHASE_TABLE, Global.SALES_TABLE, Global.EXPENSES_TABLE, Global.IMAGE_TABLE}) {
            assertTrue(table, tables.contains(table));
        }

        ContentValues values = new ContentValues();
        values.put(Global.VENDOR_NAME, "Acme");
        // insert returns the new row id, which is used to fetch exactly this row.
        long id = db.insert(Global.VENDOR_TABLE, null, values);
        try (Cursor c = db.rawQuery("SELECT " + Global.VENDOR_NAME + ", " + Global.VENDOR_STATUS + " FROM "
                + Global.VENDOR_TABLE + " WHERE " + Global.VENDOR_SR_NO + " = ?", new String[]{String.valueOf(id)})) {
            assertTrue(c.moveToFirst());
            assertEquals("Acme", c.getString(0));
            // No status was put, so this 1 comes from the table's default.
            assertEquals(1, c.getInt(1));
        }
        db.close();
    }
}
