/*
 * Drives the customer, vendor and product screens under Robolectric. Rows are written straight
 * into the database, each screen is built, and the tests poll until its RecyclerView shows the
 * expected rows. await advances the main looper and sleeps in turn, so both posted UI work and
 * background tasks get time. holdTasks, and searchThenExport on top of it, swap the AsyncTask
 * executor for a single thread gated on a latch, so quick searches and an export can be queued
 * before any of their loads run; one test uses a PausedExecutorService to the same end.
 * Global.IS_INAPP_PURCHASE_BOOLEAN is static state shared across tests and is set true only around
 * the export request.
 */
package com.melriria.stockmsystem.activities;

import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.Activities.CustomerAddEditActivity;
import com.melriria.stockmsystem.Activities.CustomerDetailActivity;
import com.melriria.stockmsystem.Activities.ProductAddEditActivity;
import com.melriria.stockmsystem.Activities.ProductListActivity;
import com.melriria.stockmsystem.Activities.VendorAddEditActivity;
import com.melriria.stockmsystem.Activities.VendorDetailActivity;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The older version's customer, vendor and product screens, opened from their intents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderContactsProductsTest {

    /**
     * Polls up to 100 times. Each round runs main-looper work due in the next 100 ms, then sleeps
     * 100 ms so other threads can progress, for about 10 s at most. Returns the last check so the
     * caller can assert it.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    /**
     * Each call opens the database through a new DatabaseHandler on the application context.
     */
    private static SQLiteDatabase db() {
        return new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Answers the first column of the first row as a string, or null when the query returns no
     * row.
     */
    private static String first(String sql) {
        try (Cursor c = db().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * row is an index among the laid-out child views, not an adapter position.
     */
    private static TextView rowText(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    /** From here on the screens' tasks run in order on a thread of their own once released (or after 2 s), as on a busy phone. */
    private static void holdTasks(CountDownLatch release) {
        // A daemon thread, so a task still waiting does not keep the test JVM running.
        ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
            Thread daemon = new Thread(task);
            daemon.setDaemon(true);
            return daemon;
        });
        // Each task waits for the latch for at most 2 s, then runs, and the single thread keeps
        // tasks in submission order. An interrupted wait drops its task. A later call installs a
        // new thread and latch for the tasks queued after it.
        ShadowPausedAsyncTask.overrideExecutor(task -> thread.execute(() -> {
            try {
                release.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }));
    }

    /** Types two searches before either runs, then exports (paid) to name.xls before its load runs, and returns its sheet. */
    private static Sheet searchThenExport(Activity list, String first, String second, int requestCode, String folder,
                                          BooleanSupplier listed) throws Exception {
        // Both queries are set while the typed latch is closed, so their searches queue up and run
        // one after the other only after countDown.
        CountDownLatch typed = new CountDownLatch(1);
        holdTasks(typed);
        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery(first, false);
        search.setQuery(second, false);
        typed.countDown();
        // listed must see the second query's rows alone, so the first search's result must not be
        // what ends up on screen.
        assertTrue("only the second search's rows", await(listed));
        CountDownLatch saved = new CountDownLatch(1);
        holdTasks(saved);
        // The purchase flag is true only for the menu click and the permission answer. It is then
        // put back to false, since it is static and shared with the other tests.
        Global.IS_INAPP_PURCHASE_BOOLEAN = true;
        shadowOf(list).clickMenuItem(R.id.convert_excel_menu);
        // Answers the permission request directly as granted, using the caller's requestCode.
        list.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Global.IS_INAPP_PURCHASE_BOOLEAN = false;
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_xlsfile_name)).setText("name");
        // The save is clicked while the saved latch is still closed, so the export's load is held
        // until after the file name is given.
        dialog.findViewById(R.id.btn_save_xlsfile).performClick();
        saved.countDown();
        // Uses jxl to read sheet 0 of name.xls, found in the given subfolder of the screen's
        // export folder.
        return Workbook.getWorkbook(new File(new File(FileExporter.getExportFolder(list), folder), "name.xls")).getSheet(0);
    }

    @Test
    public void customerSearchTypedQuicklyListsAndExportsOnlyItsMatches() throws Exception {
        // Of Asha, Bina and Chitra, "As" would match Asha and "Bi" matches Bina only.
        for (String name : new String[]{"Asha", "Bina", "Chitra"}) {
            ContentValues v = new ContentValues();
            v.put(Global.CUSTOMER_NAME, name);
            db().insert(Global.CUSTOMER_TABLE, null, v);
        }
        CustomerDetailActivity list = Robolectric.buildActivity(CustomerDetailActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view_customerdetail);
        assertTrue(await(() -> rows.getChildCount() == 3));
        // One match gives two sheet rows, with Bina at column 1, row 1, both counted from zero in
        // jxl.
        Sheet sheet = searchThenExport(list, "As", "Bi", 1, Global.CUSTOMERDETAIL_FOLDER_NAME, () -> rows.getAdapter().getItemCount() == 1
                && rows.getChildCount() == 1 && "Bina".equals(rowText(rows, 0, R.id.tv_customerdetail_row_nm).getText().toString()));
        assertEquals(2, sheet.getRows());
        assertEquals("Bina", sheet.getCell(1, 1).getContents());
    }

    @Test
    public void newCustomerThatTheDatabaseRefusesIsNotReportedSaved() throws Exception {
        // A trigger aborts every insert into the customer table, so the save fails inside SQLite.
        db().execSQL("CREATE TRIGGER refuse BEFORE INSERT ON " + Global.CUSTOMER_TABLE + " BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        // The "new" extra opens the form for adding.
        CustomerAddEditActivity add = Robolectric.buildActivity(CustomerAddEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerAddEditActivity.class).putExtra("new", "new")).setup().get();
        ((EditText) add.findViewById(R.id.edt_custname_addedit)).setText("Asha");
        add.findViewById(R.id.floatingab_customer_add_edit).performClick();
        // The failure must surface as the database-error toast, and the screen must stay open.
        assertTrue(await(() -> add.getString(R.string.data_base_error_message).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());
    }

    @Test
    public void customerListShowsARowWhoseEditSavesTheChange() throws Exception {
        ContentValues v = new ContentValues();
        v.put(Global.CUSTOMER_NAME, "Asha");
        v.put(Global.CUSTOMER_MO_NO, "98765");
        db().insert(Global.CUSTOMER_TABLE, null, v);

        CustomerDetailActivity list = Robolectric.buildActivity(CustomerDetailActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view_customerdetail);
        // Polls until the list lays out the one customer row.
        assertTrue(await(() -> rows.getChildCount() == 1));
        assertEquals("Asha", rowText(rows, 0, R.id.tv_customerdetail_row_nm).getText().toString());
        assertEquals("98765", rowText(rows, 0, R.id.tv_customerdetail_row_no).getText().toString());

        rows.getChildAt(0).findViewById(R.id.fb_customerdetail_row_edit).performClick();
        // Built from the intent that the edit button started.
        CustomerAddEditActivity edit = open(CustomerAddEditActivity.class, nextStarted(list));
        EditText name = edit.findViewById(R.id.edt_custname_addedit);
        // The form fills its fields after a load, so the name is awaited.
        assertTrue(await(() -> name.getText().toString().equals("Asha")));
        edit.findViewById(R.id.floatingab_customer_add_edit).performClick(); // unlocks the fields
        name.setText("Asha Rao");
        edit.findViewById(R.id.floatingab_customer_add_edit).performClick();
        // The table holds one customer, so the unfiltered query reads back the saved name.
        assertTrue(await(() -> "Asha Rao".equals(first("SELECT " + Global.CUSTOMER_NAME + " FROM " + Global.CUSTOMER_TABLE))));
    }

    @Test
    public void newVendorNeedsANameThenShowsInTheVendorList() throws Exception {
        VendorAddEditActivity add = Robolectric.buildActivity(VendorAddEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VendorAddEditActivity.class).putExtra("new", "new")).setup().get();
        EditText name = add.findViewById(R.id.edt_vendorname_addedit);
        // Saving with an empty name sets an error on the name field.
        add.findViewById(R.id.floatingab_vendor_add_edit).performClick();
        assertNotNull(name.getError());

        name.setText("Metro Traders");
        ((EditText) add.findViewById(R.id.edt_vendorcompname_addedit)).setText("Metro Ltd");
        add.findViewById(R.id.floatingab_vendor_add_edit).performClick();
        // Polls the table until the save has written the vendor.
        assertTrue(await(() -> "Metro Traders".equals(first("SELECT " + Global.VENDOR_NAME + " FROM " + Global.VENDOR_TABLE))));

        for (String other : new String[]{"Apex", "Birch", "Cedar"}) {
            ContentValues v = new ContentValues();
            v.put(Global.VENDOR_NAME, other);
            v.put(Global.VENDOR_COMPANY_NAME, other + " Ltd");
            db().insert(Global.VENDOR_TABLE, null, v);
        }
        VendorDetailActivity list = Robolectric.buildActivity(VendorDetailActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Four vendors in all; the wait also needs at least one laid-out row.
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 0));
        // The list is by name: row 3, which carries the (empty) ad, still shows its vendor.
        rows.scrollToPosition(3);
        // Idles the main looper so the scroll lays out row 3 before its holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView adRow = rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_vendetail_row_cpnm);
        assertEquals("Metro Ltd", adRow.getText().toString());
        // A positive width and height show that the row's text is laid out, not collapsed.
        assertTrue(adRow.getWidth() > 0 && adRow.getHeight() > 0);
    }

    @Test
    public void vendorSearchTypedQuicklyShowsOnlyTheLastTextsVendors() throws Exception {
        for (String other : new String[]{"Abbot", "Birch", "Cedar"}) {
            ContentValues v = new ContentValues();
            v.put(Global.VENDOR_NAME, other);
            db().insert(Global.VENDOR_TABLE, null, v);
        }
        // From here background loads wait in the paused executor until runAll.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        VendorDetailActivity list = Robolectric.buildActivity(VendorDetailActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Lets the setup's main-thread work run, leaving the first page's load queued and unread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // "b" and then "bi" are typed while the first page is still to be read.
        search.setQuery("b", false);
        // Abbot and Birch contain "b", but only Birch contains "bi", so an answer to "b" shown
        // last would give two rows.
        search.setQuery("bi", false);
        // Runs the first page's load and both searches' loads in their queued order.
        background.runAll();
        // The pages are read, but the adapter's list changes only when the main thread notifies it.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(await(() -> rows.getChildCount() == 1));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Birch", rowText(rows, 0, R.id.tv_vendetail_row_nm).getText().toString());
        // Stops the paused executor once its queued work is done.
        background.shutdown();
    }

    @Test
    public void newProductShowsInTheListWithItsStockAndPurchasePrices() throws Exception {
        ProductAddEditActivity add = Robolectric.buildActivity(ProductAddEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductAddEditActivity.class).putExtra("new", "new")).setup().get();
        ((EditText) add.findViewById(R.id.edt_productname_addedit)).setText("Pen");
        ((EditText) add.findViewById(R.id.edt_productbarcode_addedit)).setText("111");
        add.findViewById(R.id.floatingab_product_add_edit).performClick();
        // The image row appears once the save has run, and serves as the signal to go on.
        assertTrue(await(() -> first("SELECT " + Global.IMAGE_PRO_SR_NO + " FROM " + Global.IMAGE_TABLE) != null));
        // The product's number links the purchase below to it.
        String proSrNo = first("SELECT " + Global.PRODUCT_SR_NO + " FROM " + Global.PRODUCT_TABLE + " WHERE " + Global.PRODUCT_NAME + " = 'Pen'");

        ContentValues vendor = new ContentValues();
        vendor.put(Global.VENDOR_NAME, "Metro Traders");
        // insert returns the new row id, which is used as the purchase's vendor number.
        long vendorSrNo = db().insert(Global.VENDOR_TABLE, null, vendor);
        ContentValues purchase = new ContentValues();
        purchase.put(Global.PURCHASE_PRODUCT_SR_NO, proSrNo);
        purchase.put(Global.PURCHASE_VENDOR_SR_NO, vendorSrNo);
        // A purchase of 7 with no sales gives the stock of 7 that the list row shows.
        purchase.put(Global.PURCHASE_PRODUCT_QUANTITY, 7);
        purchase.put(Global.PURCHASE_PRODUCT_PRICE, 12.5);
        purchase.put(Global.PURCHASE_DATE, "2024-03-05");
        purchase.put(Global.PURCHASE_TYPE, 0);
        db().insert(Global.PURCHASE_TABLE, null, purchase);

        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view_product_list);
        assertTrue(await(() -> rows.getChildCount() == 1));
        assertEquals("Pen", rowText(rows, 0, R.id.tv_item_name_prodetailrow).getText().toString());
        assertEquals("7", rowText(rows, 0, R.id.tv_item_quant_prodetailrow).getText().toString());

        rows.getChildAt(0).findViewById(R.id.ib_detail_prodetailrow).performClick();
        RecyclerView priceRows = null;
        // Keeps the last shown dialog that holds the price list.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.recycle_view_propricelist_customdialog) != null) {
                priceRows = d.findViewById(R.id.recycle_view_propricelist_customdialog);
            }
        }
        // priceRows is reassigned in the loop, so the lambda needs this effectively final copy.
        RecyclerView shown = priceRows;
        assertTrue(await(() -> shown.getChildCount() == 1));
        assertEquals("Metro Traders", rowText(shown, 0, R.id.tv_vendorname_prolist_purdialog).getText().toString());
    }

    @Test
    public void productSearchTypedQuicklyListsAndExportsOnlyItsActiveMatches() throws Exception {
        // Each entry is a name, a barcode and a status; Quill has status 0 and the barcode Ink.
        String[][] products = {{"Pen", "111", "1"}, {"Pencil", "222", "1"}, {"Ink", "333", "1"}, {"Quill", "Ink", "0"}};
        for (String[] product : products) {
            ContentValues v = new ContentValues();
            v.put(Global.PRODUCT_NAME, product[0]);
            v.put(Global.PRODUCT_BARCODE, product[1]);
            v.put(Global.PRODUCT_STATUS, product[2]);
            ContentValues image = new ContentValues();
            // insert returns the product's row id, which becomes the image row's product number;
            // the image is a 1 by 1 bitmap converted to bytes.
            image.put(Global.IMAGE_PRO_SR_NO, db().insert(Global.PRODUCT_TABLE, null, v));
            image.put(Global.PRODUCT_IMAGE, GlobalMethods.ConvertBitmapToByteArray(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            db().insert(Global.IMAGE_TABLE, null, image);
        }
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view_product_list);
        // Three rows, since Quill's status 0 keeps it out of the list.
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 0));
        // Quill is no longer sold; its barcode is the text searched.
        Sheet sheet = searchThenExport(list, "Pe", "Ink", 5, Global.PRODUCTLIST_FOLDER_NAME, () -> rows.getAdapter().getItemCount() == 1
                && rows.getChildCount() == 1 && "Ink".equals(rowText(rows, 0, R.id.tv_item_name_prodetailrow).getText().toString()));
        // "Ink" matches Ink by name and Quill by barcode, but Quill is inactive. That leaves one
        // row, so the sheet has two rows with Ink at column 1, row 1.
        assertEquals(2, sheet.getRows());
        assertEquals("Ink", sheet.getCell(1, 1).getContents());
    }
}
