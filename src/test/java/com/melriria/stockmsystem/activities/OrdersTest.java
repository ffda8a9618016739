/*
 * Tests the newer purchase and sales screens reached from the main screen's tiles: forms, lists,
 * the refine screen, Excel export and paged loading. Each test writes its starting rows directly
 * through DatabaseHandler, then opens a new main screen for every step, clicks a tile and works
 * the screen that starts. Forms are filled through pick, pickDate and type, saved through save,
 * and lists are read through rows, which waits for the background load. Database contents are
 * checked with column after saves, and the refine and export helpers chain from a list to the
 * screen they start.
 */
package com.melriria.stockmsystem.activities;

import static com.melriria.stockmsystem.activities.ContactsTest.waitFor;
import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.product.ProductAddEditActivity;
import com.melriria.stockmsystem.activities.purchase.PurchaseAddEditActivity;
import com.melriria.stockmsystem.activities.purchase.PurchaseOrderActivity;
import com.melriria.stockmsystem.activities.sales.SalesAddEditActivity;
import com.melriria.stockmsystem.activities.sales.SalesOrderActivity;
import com.melriria.stockmsystem.activities.vendor.VendorAddEditActivity;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.FileExporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/** Purchases and sales, from the main screen's tiles. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Returns the new row's ID from SQLiteDatabase.insert, which is -1 if the insert fails; every
     * value is stored as text.
     */
    private static long insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        try (SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            return db.insert(table, null, values);
        }
    }

    /**
     * Adds the product and an image row pointing at it, and returns the product's ID as text for
     * use in other rows.
     */
    private static String product(String name) {
        String srNo = String.valueOf(insert(Global.PRODUCT_TABLE, Global.PRODUCT_NAME, name));
        insert(Global.IMAGE_TABLE, Global.IMAGE_PRO_SR_NO, srNo);
        return srNo;
    }

    /**
     * Collects the first column of every row in query order; no rows gives an empty list.
     */
    private static List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        try (SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    /**
     * Builds a new main screen each time, so every step starts from the tiles rather than from an
     * earlier screen.
     */
    private static Activity fromTile(int tile, Class<? extends Activity> screen) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        return open(screen, nextStarted(main));
    }

    /**
     * Types into a search field and picks the first suggestion. Robolectric shows no dropdown, so
     * the pick does what the dropdown does: the suggestion's name into the field, then its click.
     */
    private static void pick(Activity screen, int field, String typed) throws InterruptedException {
        AutoCompleteTextView input = screen.findViewById(field);
        input.setText(typed);
        Thread.sleep(600); // the search waits for a pause in typing, timed by the wall clock
        // Waits until the first suggestion starts with the typed text, so a suggestion left from
        // earlier typing is not picked.
        waitFor(() -> input.getAdapter().getCount() > 0 && ((Filterable) input.getAdapter()).getFilter()
                .convertResultToString(input.getAdapter().getItem(0)).toString().startsWith(typed));
        // Passing false sets the text without starting a new search.
        input.setText(((Filterable) input.getAdapter()).getFilter().convertResultToString(input.getAdapter().getItem(0)), false);
        // Passes position 0 with a null parent and view, so this depends on the listener needing
        // only the position.
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /**
     * Months here count from 1 and are shifted for the picker, so 2024, 3, 5 becomes
     * updateDate(2024, 2, 5), 5 March.
     */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs work the date listener posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Waits for the form to finish before reading the toast, so the message checked is the one
     * shown on saving.
     */
    private static void save(Activity form, int button, int message) throws InterruptedException {
        form.findViewById(button).performClick();
        waitFor(form::isFinishing);
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits for the expected item count and at least two laid-out rows, or one for a list of one,
     * then reads party and quantity from each laid-out row only.
     */
    private static List<String> rows(Activity list, int count) throws InterruptedException {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        waitFor(() -> recycler.getAdapter().getItemCount() == count && recycler.getChildCount() >= Math.min(count, 2));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(((TextView) recycler.getChildAt(i).findViewById(R.id.tv_order_party)).getText() + " "
                    + ((TextView) recycler.getChildAt(i).findViewById(R.id.tv_order_quantity)).getText());
        }
        return rows;
    }

    /** The refine screen: a vendor or customer, and optionally a date range. */
    private static <T extends Activity> T refine(Activity list, Class<T> listScreen, String party, int[] from, int[] to) throws InterruptedException {
        // The purchase list opens refining through filter_button and the sales list through
        // sale_order_back.
        list.findViewById(list instanceof PurchaseOrderActivity ? R.id.filter_button : R.id.sale_order_back).performClick();
        RefineActivity refine = open(RefineActivity.class, nextStarted(list));
        // A null party leaves the party field empty.
        if (party != null) {
            pick(refine, R.id.partyAutoComplete, party);
        }
        // From and to dates are given together; both arrays hold year, month from 1 and day.
        if (from != null) {
            pickDate(refine, R.id.fromDate, from[0], from[1], from[2]);
            pickDate(refine, R.id.toDate, to[0], to[1], to[2]);
        }
        refine.findViewById(R.id.btn_ok).performClick();
        // The refine screen starts a new list screen, which is returned for the next step.
        return open(listScreen, nextStarted(refine));
    }

    /**
     * Back on a list of more than twenty before the next page is in, the list starts again from its
     * first page, and a scroll before that page is in asks for nothing more.
     */
    private static void comeBackAndScroll(Class<? extends Activity> screen, int total) throws InterruptedException {
        ActivityController<? extends Activity> list = Robolectric.buildActivity(screen).setup();
        RecyclerView recycler = list.get().findViewById(R.id.recyclerView);
        // The first page holds twenty orders.
        waitFor(() -> recycler.getAdapter().getItemCount() == 20);
        recycler.scrollBy(0, 20000);
        // Pausing and resuming happens before the second page arrives.
        list.pause().resume();
        recycler.scrollBy(0, 20000);
        // The list is back to its first page of twenty, and the scroll before it asked for nothing
        // more.
        waitFor(() -> recycler.getAdapter().getItemCount() == 20);
        recycler.scrollBy(0, 20000);
        // A scroll after the first page is in brings the rest: 22 purchases or 23 sales in these
        // tests.
        waitFor(() -> recycler.getAdapter().getItemCount() == total);
    }

    private static Sheet export(Activity list, int item, String report) throws Exception {
        // commit writes the preference synchronously, so the export menu sees it at once.
        AppUtils.getPreferences(list).edit().putBoolean("pref_is_in_app_purchase", true).commit();
        shadowOf(list).clickMenuItem(item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_xlsfile_name)).setText("orders");
        dialog.findViewById(R.id.btn_save_xlsfile).performClick();
        // The file is orders.xls in the report's folder under the export folder; the first sheet
        // is returned.
        return Workbook.getWorkbook(new File(FileExporter.getExportFolder(list), report + "/orders.xls")).getSheet(0);
    }

    @Test
    public void purchasesFromMainsTiles() throws Exception {
        product("Widget");
        insert(Global.VENDOR_TABLE, Global.VENDOR_NAME, "Acme");
        insert(Global.VENDOR_TABLE, Global.VENDOR_NAME, "Bolt");

        Activity form = fromTile(R.id.tvTPAddEdit, PurchaseAddEditActivity.class);
        // The add buttons start the vendor and product forms.
        form.findViewById(R.id.add_new_vendor).performClick();
        assertEquals(VendorAddEditActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        form.findViewById(R.id.add_new_product).performClick();
        assertEquals(ProductAddEditActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        form.findViewById(R.id.add_purchase).performClick();
        // Saving with nothing picked puts the product error on the product field.
        assertEquals(form.getString(R.string.product_required), ((EditText) form.findViewById(R.id.barcode_link)).getError().toString());

        pick(form, R.id.barcode_link, "Wid");
        assertEquals("Widget", ((EditText) form.findViewById(R.id.barcode_link)).getText().toString());
        pick(form, R.id.vendorInput, "Acm");
        form.findViewById(R.id.add_purchase).performClick();
        assertEquals(form.getString(R.string.enter_quantity), ((EditText) form.findViewById(R.id.quantityInput)).getError().toString());
        type(form, R.id.quantityInput, "10");
        ((Spinner) form.findViewById(R.id.typeSpinner)).setSelection(1);
        // The purchase date is picked through btnScan: 5 March 2024.
        pickDate(form, R.id.btnScan, 2024, 3, 5);
        // A lone "." is not accepted as a price.
        type(form, R.id.priceInput, ".");
        form.findViewById(R.id.add_purchase).performClick();
        assertEquals(form.getString(R.string.enter_price), ((EditText) form.findViewById(R.id.priceInput)).getError().toString());
        type(form, R.id.priceInput, "2.5");
        save(form, R.id.add_purchase, R.string.purchase_created_successfully);

        form = fromTile(R.id.tvTPAddEdit, PurchaseAddEditActivity.class);
        pick(form, R.id.barcode_link, "Wid");
        TextView available = form.findViewById(R.id.availableQuantityText);
        // Ten Widgets are on hand after the first purchase.
        waitFor(() -> available.getText().toString().endsWith(" 10"));
        pick(form, R.id.vendorInput, "Bol");
        type(form, R.id.quantityInput, "4");
        // The shown amount includes the quantity being entered: 10 + 4 = 14.
        assertTrue(available.getText().toString().endsWith(" 14"));
        pickDate(form, R.id.btnScan, 2024, 4, 10);
        type(form, R.id.priceInput, "3");
        save(form, R.id.add_purchase, R.string.purchase_created_successfully);

        // Newest first; the older one is edited from its row.
        Activity list = fromTile(R.id.tvPurchaseOrder, PurchaseOrderActivity.class);
        // The April purchase from Bolt comes before the March one from Acme.
        assertEquals(Arrays.asList("Bolt 4", "Acme 10"), rows(list, 2));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        form = open(PurchaseAddEditActivity.class, nextStarted(list));
        EditText quantity = form.findViewById(R.id.quantityInput);
        waitFor(() -> quantity.getText().toString().equals("10"));
        quantity.setText("12");
        save(form, R.id.add_purchase, R.string.purchase_updated_successfully);
        // Newest first: the April 4, then the edited March 12.
        assertEquals(Arrays.asList("4", "12"), column("SELECT pur_pro_quantity FROM purchase_table ORDER BY pur_date DESC"));

        list = refine(list, PurchaseOrderActivity.class, "Bol", null, null);
        assertEquals(Arrays.asList("Bolt 4"), rows(list, 1));
        // March alone holds only the Acme purchase.
        list = refine(list, PurchaseOrderActivity.class, null, new int[]{2024, 3, 1}, new int[]{2024, 3, 31});
        assertEquals(Arrays.asList("Acme 12"), rows(list, 1));

        Sheet sheet = export(list, R.id.menu_export_to_excel, Constants.PURCHASE_ORDER_REPORT);
        // The sheet holds two rows, with the one refined order on the second.
        assertEquals(2, sheet.getRows());
        // The total is 12 × 2.5 = 30.
        assertEquals("Widget 12 2.5 30 Credit Acme", sheet.getCell(2, 1).getContents() + " " + sheet.getCell(3, 1).getContents() + " "
                + sheet.getCell(4, 1).getContents() + " " + sheet.getCell(5, 1).getContents() + " " + sheet.getCell(6, 1).getContents()
                + " " + sheet.getCell(7, 1).getContents());

        // Pages of twenty: the list goes on when scrolled to its end.
        for (int i = 0; i < 20; i++) {
            // Twenty older purchases dated 2023 sort after the two above, making 22.
            insert(Global.PURCHASE_TABLE, Global.PURCHASE_PRODUCT_SR_NO, "1", Global.PURCHASE_VENDOR_SR_NO, "1",
                    Global.PURCHASE_PRODUCT_QUANTITY, "1", Global.PURCHASE_DATE, "2023-01-01", Global.PURCHASE_PRODUCT_PRICE, "1");
        }
        RecyclerView recycler = fromTile(R.id.tvPurchaseOrder, PurchaseOrderActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> recycler.getAdapter().getItemCount() == 20);
        // Scrolling to the end asks for the next page, which brings the last two.
        recycler.scrollBy(0, 20000);
        waitFor(() -> recycler.getAdapter().getItemCount() == 22);
        comeBackAndScroll(PurchaseOrderActivity.class, 22);
    }

    @Test
    public void salesFromMainsTilesKeepWithinStock() throws Exception {
        String widget = product("Widget");
        String vendor = String.valueOf(insert(Global.VENDOR_TABLE, Global.VENDOR_NAME, "Acme"));
        // Ten bought and one sold to Dave leave nine Widgets.
        insert(Global.PURCHASE_TABLE, Global.PURCHASE_PRODUCT_SR_NO, widget, Global.PURCHASE_VENDOR_SR_NO, vendor,
                Global.PURCHASE_PRODUCT_QUANTITY, "10", Global.PURCHASE_DATE, "2024-01-02", Global.PURCHASE_PRODUCT_PRICE, "2", Global.PURCHASE_TYPE, "0");
        insert(Global.CUSTOMER_TABLE, Global.CUSTOMER_NAME, "Carol");
        String dave = String.valueOf(insert(Global.CUSTOMER_TABLE, Global.CUSTOMER_NAME, "Dave"));
        insert(Global.SALES_TABLE, Global.SALES_PRODUCT_SR_NO, widget, Global.SALES_CUSTOMER_SR_NO, dave,
                Global.SALES_PRODUCT_QUANTITY, "1", Global.SALES_DATE, "2024-01-03", Global.SALES_PRODUCT_PRICE, "5", Global.SALES_TYPE, "1");

        Activity form = fromTile(R.id.tvSalesAddEdit, SalesAddEditActivity.class);
        // The sales form opens with no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.create_sale_add).performClick();
        assertEquals(form.getString(R.string.err_invalid_product), ((EditText) form.findViewById(R.id.sale_product)).getError().toString());
        pick(form, R.id.sale_product, "Wid");
        TextView available = form.findViewById(R.id.availableQuantityText);
        waitFor(() -> available.getText().toString().endsWith(" 9"));
        pick(form, R.id.sale_customer, "Car");
        type(form, R.id.quantityInput, "4");
        // Four entered leaves 9 − 4 = 5.
        assertTrue(available.getText().toString().endsWith(" 5"));
        pickDate(form, R.id.date_order_calendar, 2024, 2, 1);
        type(form, R.id.priceInput, ".");
        form.findViewById(R.id.create_sale_add).performClick();
        // A lone "." is not accepted as a price.
        assertEquals(form.getString(R.string.err_enter_price), ((EditText) form.findViewById(R.id.priceInput)).getError().toString());
        type(form, R.id.priceInput, "6");
        save(form, R.id.create_sale_add, R.string.err_error_fetch_order_detail);

        // Five are left: six are refused.
        form = fromTile(R.id.tvSalesAddEdit, SalesAddEditActivity.class);
        pick(form, R.id.sale_product, "Wid");
        TextView left = form.findViewById(R.id.availableQuantityText);
        waitFor(() -> left.getText().toString().endsWith(" 5"));
        pick(form, R.id.sale_customer, "Car");
        type(form, R.id.quantityInput, "6");
        pickDate(form, R.id.date_order_calendar, 2024, 2, 2);
        type(form, R.id.priceInput, "6");
        form.findViewById(R.id.create_sale_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Six is more than the five left, so the save is refused with a toast and the form stays
        // open.
        assertEquals(form.getString(R.string.err_qty_low), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        Activity list = fromTile(R.id.tvSalesOrder, SalesOrderActivity.class);
        // Carol's February sale comes before Dave's January one.
        assertEquals(Arrays.asList("Carol 4", "Dave 1"), rows(list, 2));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        form = open(SalesAddEditActivity.class, nextStarted(list));
        EditText quantity = form.findViewById(R.id.quantityInput);
        waitFor(() -> quantity.getText().toString().equals("4"));
        // An edited sale opens with no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Five is accepted for Carol's edited sale, leaving 10 − 1 − 5 = 4 Widgets.
        quantity.setText("5");
        save(form, R.id.create_sale_add, R.string.err_unknown);
        // Oldest first: Dave's 1, then Carol's edited 5.
        assertEquals(Arrays.asList("1", "5"), column("SELECT sal_pro_quantity FROM sales_table ORDER BY sal_date"));

        list = refine(list, SalesOrderActivity.class, "Car", null, null);
        assertEquals(Arrays.asList("Carol 5"), rows(list, 1));

        Sheet sheet = export(list, R.id.sale_order_export, Constants.EXPORT_FILE_NAME);
        assertEquals(2, sheet.getRows());
        // Columns 2, 3 and 7 of the order's row hold product, quantity and customer.
        assertEquals("Widget 5 Carol", sheet.getCell(2, 1).getContents() + " " + sheet.getCell(3, 1).getContents() + " " + sheet.getCell(7, 1).getContents());

        // The quantity is checked against the stock of the product picked last: four widgets are left.
        String gadget = product("Gadget");
        // Gadget gets its own ten in stock.
        insert(Global.PURCHASE_TABLE, Global.PURCHASE_PRODUCT_SR_NO, gadget, Global.PURCHASE_VENDOR_SR_NO, vendor,
                Global.PURCHASE_PRODUCT_QUANTITY, "10", Global.PURCHASE_DATE, "2024-01-02", Global.PURCHASE_PRODUCT_PRICE, "2", Global.PURCHASE_TYPE, "0");
        form = fromTile(R.id.tvSalesAddEdit, SalesAddEditActivity.class);
        TextView stock = form.findViewById(R.id.availableQuantityText);
        pick(form, R.id.sale_product, "Gad");
        waitFor(() -> stock.getText().toString().endsWith(" 10"));
        pick(form, R.id.sale_customer, "Car");
        type(form, R.id.quantityInput, "6");
        pickDate(form, R.id.date_order_calendar, 2024, 2, 3);
        type(form, R.id.priceInput, "6");
        pick(form, R.id.sale_product, "Wid");
        // Switching to Widget shows 4 − 6 = −2 for the quantity already entered.
        waitFor(() -> stock.getText().toString().endsWith(" -2"));
        form.findViewById(R.id.create_sale_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.err_qty_low), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        pick(form, R.id.sale_product, "Gad");
        // Back on Gadget, 10 − 6 = 4 are left, and the save goes through.
        waitFor(() -> stock.getText().toString().endsWith(" 4"));
        save(form, R.id.create_sale_add, R.string.err_error_fetch_order_detail);

        // Pages of twenty here too.
        for (int i = 0; i < 20; i++) {
            // Twenty older sales of quantity 0 leave Gadget stock unchanged and make 3 + 20 = 23
            // sales.
            insert(Global.SALES_TABLE, Global.SALES_PRODUCT_SR_NO, gadget, Global.SALES_CUSTOMER_SR_NO, dave,
                    Global.SALES_PRODUCT_QUANTITY, "0", Global.SALES_DATE, "2023-01-01", Global.SALES_PRODUCT_PRICE, "1", Global.SALES_TYPE, "1");
        }
        comeBackAndScroll(SalesOrderActivity.class, 23);
    }
}
