/*
 * Drives the older order and stock screens under Robolectric, each opened with an empty intent,
 * against rows written straight into the app's database before every test. Every test starts from
 * one product, vendor, customer, purchase and sale set up by the @Before method, and reads results
 * back through the same database or the screens' widgets. Screens load on background work, so
 * checks go through await, which advances the main looper and sleeps until a condition holds or
 * about ten seconds of sleeping pass. Suggestion fields are filled by pick, which needs exactly
 * one match for what was typed.
 */
package com.melriria.stockmsystem.activities;

import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.Activities.ProductStockOnHandActivity;
import com.melriria.stockmsystem.Activities.PurchaseAddEditActivity;
import com.melriria.stockmsystem.Activities.PurchaseOrderActivity;
import com.melriria.stockmsystem.Activities.RefineStockOnHandActivity;
import com.melriria.stockmsystem.Activities.SalesAddEditActivity;
import com.melriria.stockmsystem.Activities.SalesOrderActivity;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import jxl.Workbook;

/** The older version's order and stock screens, opened from their intents. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrdersTest {

    /**
     * Runs at most 100 rounds, each idling the main looper 100 ms ahead and then sleeping 100 ms
     * of wall-clock time so background threads can finish. It returns the last check instead of
     * throwing, so callers wrap it in assertTrue.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    /**
     * Opens a new handler on every call; callers close the database through try-with-resources.
     */
    private static SQLiteDatabase db() {
        return new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Takes alternating column names and values and stores each value as String.valueOf, so 10
     * becomes "10". An odd count fails on the last name's missing value. The insert result is
     * ignored.
     */
    private static void insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        try (SQLiteDatabase db = db()) {
            db.insert(table, null, values);
        }
    }

    /**
     * Returns the first column of the first row as text, for counts as well as quantities, so the
     * query must return at least one row.
     */
    private static String quantity(String sql) {
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** Widget: 10 bought from Acme on 2024-03-05, 3 sold to Bob on 2024-05-15. */
    @Before
    public void widgetBoughtAndSold() {
        // The purchase and sale below refer to product, vendor and customer 1, which assumes these
        // are the first rows of their tables.
        insert(Global.PRODUCT_TABLE, Global.PRODUCT_NAME, "Widget", Global.PRODUCT_BARCODE, "w1");
        insert(Global.IMAGE_TABLE, Global.IMAGE_PRO_SR_NO, 1);
        insert(Global.VENDOR_TABLE, Global.VENDOR_NAME, "Acme");
        insert(Global.CUSTOMER_TABLE, Global.CUSTOMER_NAME, "Bob");
        // Ten bought in March and three sold in May leave seven in stock from May, the figure the
        // ledger test expects.
        insert(Global.PURCHASE_TABLE, Global.PURCHASE_PRODUCT_SR_NO, 1, Global.PURCHASE_VENDOR_SR_NO, 1, Global.PURCHASE_PRODUCT_QUANTITY, 10,
                Global.PURCHASE_PRODUCT_PRICE, 5, Global.PURCHASE_DATE, "2024-03-05", Global.PURCHASE_TYPE, 0);
        insert(Global.SALES_TABLE, Global.SALES_PRODUCT_SR_NO, 1, Global.SALES_CUSTOMER_SR_NO, 1, Global.SALES_PRODUCT_QUANTITY, 3,
                Global.SALES_PRODUCT_PRICE, 9, Global.SALES_DATE, "2024-05-15", Global.SALES_TYPE, 1);
    }

    /** Types the start of a name and picks the one suggestion. */
    private static void pick(AutoCompleteTextView field, String typed) throws InterruptedException {
        field.setText(typed);
        // Waits until the filter has settled on exactly one suggestion, so the typed start must
        // match a single name.
        assertTrue(await(() -> field.getAdapter().getCount() == 1));
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the dropdown being the latest popup window Robolectric recorded; its content
        // view is the suggestion list.
        ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
    }

    /**
     * Reads from the first laid-out row only, so callers first wait for a list of one row.
     */
    private static String cell(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void purchaseListRowOpensItsEntryWhichSavesANewQuantity() throws Exception {
        PurchaseOrderActivity orders = Robolectric.buildActivity(PurchaseOrderActivity.class, new Intent()).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycle_view_purchase_detail_list);
        // The list is filled in the background, so the single setup purchase shows only after
        // waiting.
        assertTrue(await(() -> list.getChildCount() == 1));
        assertEquals("Widget Acme 10", cell(list, R.id.tv_proname_purchaselist_row) + " " + cell(list, R.id.tv_vendorname_purchaselist_row)
                + " " + cell(list, R.id.tv_proquantity_purchaselist_row));
        // The static flag is set only around the menu click and permission grant and is cleared
        // right after, so it does not stay set beyond this export.
        Global.IS_INAPP_PURCHASE_BOOLEAN = true;
        shadowOf(orders).clickMenuItem(R.id.convert_excel_menu);
        // The permission result is delivered directly with request code 1 and a grant, as the
        // system would after the menu asks.
        orders.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Global.IS_INAPP_PURCHASE_BOOLEAN = false;
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_xlsfile_name)).setText("orders");
        dialog.findViewById(R.id.btn_save_xlsfile).performClick();
        // The typed name "orders" becomes orders.xls inside the purchase-order folder under the
        // export folder.
        Workbook workbook = Workbook.getWorkbook(new File(new File(FileExporter.getExportFolder(orders), Global.PURCHASEORDER_FOLDER_NAME), "orders.xls"));
        // Column 7 of the sheet's second row holds the vendor of the one purchase.
        assertEquals("Acme", workbook.getSheet(0).getCell(7, 1).getContents());
        workbook.close();

        list.getChildAt(0).findViewById(R.id.btn_edit_purchaselist_row).performClick();
        PurchaseAddEditActivity entry = open(PurchaseAddEditActivity.class, nextStarted(orders));
        EditText quantity = entry.findViewById(R.id.edt_purquantity_purchaseentry);
        // The entry fills its fields in the background; 10 is the quantity stored by the setup
        // purchase.
        assertTrue(await(() -> quantity.getText().toString().equals("10")));
        assertEquals("Acme", ((EditText) entry.findViewById(R.id.autotv_venname_purchaseentry)).getText().toString());
        quantity.setText("12");
        entry.findViewById(R.id.floatingab_purchase_entry).performClick();
        assertTrue(await(entry::isFinishing));
        // The purchase table holds one row, so this reads the edited purchase.
        assertEquals("12", quantity("SELECT " + Global.PURCHASE_PRODUCT_QUANTITY + " FROM " + Global.PURCHASE_TABLE));
        // After saving, the entry starts the purchase list again.
        open(PurchaseOrderActivity.class, nextStarted(entry));
    }

    @Test
    public void newPurchaseIsNotReportedSavedWhenRefusedNorSavedForAProductNameTypedOverThePick() throws Exception {
        PurchaseAddEditActivity entry = Robolectric.buildActivity(PurchaseAddEditActivity.class, new Intent()).setup().get();
        AutoCompleteTextView product = entry.findViewById(R.id.autotv_proname_purchaseentry);
        pick(product, "Wid");
        pick(entry.findViewById(R.id.autotv_venname_purchaseentry), "Acm");
        ((EditText) entry.findViewById(R.id.edt_purquantity_purchaseentry)).setText("4");
        ((EditText) entry.findViewById(R.id.edt_purchprice_purchaseentry)).setText("6");
        entry.findViewById(R.id.edt_purchdate_purchaseentry).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 5 picks June.
        date.updateDate(2024, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String count = "SELECT count(*) FROM " + Global.PURCHASE_TABLE;

        try (SQLiteDatabase db = db()) {
            // The trigger aborts every insert into the purchase table, so the save fails inside
            // the database.
            db.execSQL("CREATE TRIGGER refuse BEFORE INSERT ON " + Global.PURCHASE_TABLE + " BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        }
        entry.findViewById(R.id.floatingab_purchase_entry).performClick();
        assertTrue(await(() -> entry.getString(R.string.data_base_error_message).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(entry.isFinishing());
        // Only the setup purchase is in the table after the refused save.
        assertEquals("1", quantity(count));

        // Typing over the picked name leaves a name that matches no pick, and the save is refused
        // with the product-name error.
        product.setText("Gizmo");
        entry.findViewById(R.id.floatingab_purchase_entry).performClick();
        assertEquals(entry.getString(R.string.product_name_required), String.valueOf(product.getError()));
    }

    @Test
    public void salesEntryRefusesMoreThanTheStockAndSavesWhatItHolds() throws Exception {
        SalesOrderActivity orders = Robolectric.buildActivity(SalesOrderActivity.class, new Intent()).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycle_view_sales_detail_list);
        // The list loads in the background; the setup sale is its only row.
        assertTrue(await(() -> list.getChildCount() == 1));
        assertEquals("Bob", cell(list, R.id.tv_customername_saleslist_row));

        list.getChildAt(0).findViewById(R.id.btn_edit_saleslist_row).performClick();
        SalesAddEditActivity entry = open(SalesAddEditActivity.class, nextStarted(orders));
        EditText quantity = entry.findViewById(R.id.edt_salesquantity_salesentry);
        assertTrue(await(() -> quantity.getText().toString().equals("3")));
        // Eleven is refused here and ten saved below, so for this edited sale the ceiling is the
        // ten bought.
        quantity.setText("11");
        entry.findViewById(R.id.floatingab_sales_entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entry.getString(R.string.quentity_error), ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView customer = entry.findViewById(R.id.autotv_customername_salesentry);
        // Zed is not a stored customer, so the save sets the customer-name error.
        customer.setText("Zed");
        entry.findViewById(R.id.floatingab_sales_entry).performClick();
        assertEquals(entry.getString(R.string.customer_name_required), String.valueOf(customer.getError()));
        pick(customer, "Bo");
        quantity.setText("10");
        entry.findViewById(R.id.floatingab_sales_entry).performClick();
        assertTrue(await(entry::isFinishing));
        // The sales table holds one row, so this reads the edited sale.
        assertEquals("10", quantity("SELECT " + Global.SALES_PRODUCT_QUANTITY + " FROM " + Global.SALES_TABLE));
    }

    @Test
    public void aPageReachesTheSalesListOnTheMainThread() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work now waits in this executor until runAll, which separates the background
        // read from the main-thread update.
        ShadowPausedAsyncTask.overrideExecutor(background);
        SalesOrderActivity orders = Robolectric.buildActivity(SalesOrderActivity.class, new Intent()).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycle_view_sales_detail_list);
        background.runAll();
        // The page is read, but the adapter's list changes only when the main thread notifies it.
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper delivers the page to the adapter, which then holds the setup
        // sale.
        assertEquals(1, list.getAdapter().getItemCount());
        background.shutdown();
    }

    @Test
    public void stockRefineOpensTheLedgerOfTheProductAndYear() throws Exception {
        RefineStockOnHandActivity refine = Robolectric.buildActivity(RefineStockOnHandActivity.class, new Intent()).setup().get();
        Spinner years = refine.findViewById(R.id.spin_year_refine_stockonhand);
        // Both setup rows are dated 2024 and the spinner offers one entry.
        assertTrue(await(() -> years.getCount() == 1));
        AutoCompleteTextView product = refine.findViewById(R.id.autotv_proname_refine_stockonhand);
        // A name typed over the picked one is no product: the button asks for one.
        pick(product, "Wid");
        product.setText("Gizmo");
        refine.findViewById(R.id.floatingab_refine_stock_on_hand).performClick();
        // No ledger is opened for a name that was typed rather than picked.
        assertNull(shadowOf(refine).getNextStartedActivity());
        assertEquals(refine.getString(R.string.product_select_refine_stock), ShadowToast.getTextOfLatestToast());
        // Waits for the filter to show no match for Gizmo, so the next pick waits on a fresh
        // result rather than the earlier single suggestion.
        assertTrue(await(() -> product.getAdapter().getCount() == 0));

        pick(product, "Wid");
        refine.findViewById(R.id.floatingab_refine_stock_on_hand).performClick();

        ProductStockOnHandActivity ledger = open(ProductStockOnHandActivity.class, nextStarted(refine));
        RecyclerView months = ledger.findViewById(R.id.recycle_view_stockonhandlist);
        // Twelve month rows, and more than four laid out so the fifth row exists.
        assertTrue(await(() -> months.getAdapter().getItemCount() == 12 && months.getChildCount() > 4));
        // The fifth row, counting January as the first, is May.
        TextView may = months.getChildAt(4).findViewById(R.id.tv_stock_stockonhand_listrow);
        // Ten bought in March less three sold in May leaves 7.
        assertEquals("7", may.getText().toString());
        assertTrue("May, an ad row, shown", may.getWidth() > 0 && may.getHeight() > 0);
    }
}
