/*
 * Drives the stock-on-hand and profit-and-loss screens end to end under Robolectric, each opened
 * from its tile on the main screen. Before each test a fixed set of products, purchases, sales and
 * expenses is seeded over last year and this year. Each test checks the rows the screen shows and
 * the .xls file its export writes. Loading runs off the main thread, so await polls the UI until a
 * condition holds. The ledger helper carries the refine screen through choosing a product and
 * year, and nextStarted and open from StartTest follow each screen change.
 */
package com.melriria.stockmsystem.activities;

import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.Activities.ProfitLossActivity;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.stockOnHand.ProductStockOnHandActivity;
import com.melriria.stockmsystem.activities.stockOnHand.RefineStockOnHandActivity;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** Last year and this year; this year's rows are in January, which is never a future month. */
    private static final int LAST_YEAR = LocalDate.now().getYear() - 1, THIS_YEAR = LAST_YEAR + 1;

    /** Idles the main looper (and its frames) until done holds or 20 s passed: tasks run on a background thread. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // Each round runs 100 ms of virtual main-looper time so that delayed posts fire, then
        // sleeps 100 ms of real time so the background thread can finish and post. Up to 100
        // rounds are run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The condition is checked again after the loop, so a timeout returns false and the
        // caller's assertTrue fails rather than going on with stale views.
        return done.getAsBoolean();
    }

    /**
     * Arguments alternate column name, value, column name, value. Every value is stored as
     * String.valueOf, so numbers reach the table as text. An odd count throws at
     * columnsAndValues[i + 1].
     */
    private static void insert(SQLiteDatabase db, String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        // The row id returned by insert is ignored.
        db.insert(table, null, values);
    }

    /**
     * Writes one purchase or one sale row with type 0 and vendor or customer serial 1 on every
     * row. The date is in yyyy-MM-dd form.
     */
    private static void order(SQLiteDatabase db, boolean purchase, int product, int quantity, int price, String date) {
        if (purchase) {
            insert(db, Global.PURCHASE_TABLE, Global.PURCHASE_PRODUCT_SR_NO, product, Global.PURCHASE_PRODUCT_QUANTITY, quantity,
                    Global.PURCHASE_PRODUCT_PRICE, price, Global.PURCHASE_DATE, date, Global.PURCHASE_TYPE, 0, Global.PURCHASE_VENDOR_SR_NO, 1);
        } else {
            insert(db, Global.SALES_TABLE, Global.SALES_PRODUCT_SR_NO, product, Global.SALES_PRODUCT_QUANTITY, quantity,
                    Global.SALES_PRODUCT_PRICE, price, Global.SALES_DATE, date, Global.SALES_TYPE, 0, Global.SALES_CUSTOMER_SR_NO, 1);
        }
    }

    /**
     * Widget (1): bought 10 at 5 in March of last year, 4 sold at 8 in May, 6 bought at 5 and 3 sold at 9 this January.
     * Gadget (2) was never bought and 1 was sold at 10 in May of last year. Expenses: 20 last March, 7 this January.
     */
    @Before
    public void paidWithOrdersOverTwoYears() {
        // The preference starts as paid. The stock-on-hand test switches it off and on again to
        // reach both sides of its export gate.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_is_in_app_purchase", true).commit();
        // try-with-resources closes this handle once seeding is done, before any activity opens
        // the database.
        try (SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            for (String name : new String[]{"Widget", "Gadget"}) {
                // Widget is inserted first, so it takes product serial 1 and Gadget takes 2, which
                // the image rows and orders below refer to.
                insert(db, Global.PRODUCT_TABLE, Global.PRODUCT_NAME, name, Global.PRODUCT_BARCODE, name.toLowerCase());
                insert(db, Global.IMAGE_TABLE, Global.IMAGE_PRO_SR_NO, name.equals("Widget") ? 1 : 2);
            }
            order(db, true, 1, 6, 5, THIS_YEAR + "-01-10");
            order(db, false, 1, 3, 9, THIS_YEAR + "-01-20");
            order(db, true, 1, 10, 5, LAST_YEAR + "-03-05");
            order(db, false, 1, 4, 8, LAST_YEAR + "-05-15");
            order(db, false, 2, 1, 10, LAST_YEAR + "-05-16");
            insert(db, Global.EXPENSES_TABLE, Global.EXPENSES_TITLE, "Rent", Global.EXPENSES_DESC, "d", Global.EXPENSES_DATE, LAST_YEAR + "-03-01", Global.EXPENSES_AMOUNT, 20);
            insert(db, Global.EXPENSES_TABLE, Global.EXPENSES_TITLE, "Tea", Global.EXPENSES_DESC, "d", Global.EXPENSES_DATE, THIS_YEAR + "-01-02", Global.EXPENSES_AMOUNT, 7);
        }
    }

    @After
    public void unpaid() {
        // Clears the static flag that the profit-and-loss test sets, so a test that follows begins
        // unpaid.
        Global.IS_INAPP_PURCHASE_BOOLEAN = false;
    }

    /**
     * Reads the given columns of the attached child at position and joins them with single spaces.
     * getChildAt counts laid-out children, not adapter positions, so it matches the month index
     * only while the first month is the top row. Each column must have a non-zero size, so a
     * collapsed or zero-sized column fails.
     */
    private static String row(RecyclerView list, int position, int... columns) {
        StringBuilder text = new StringBuilder();
        for (int column : columns) {
            TextView view = list.getChildAt(position).findViewById(column);
            assertTrue("column shown", view.getWidth() > 0 && view.getHeight() > 0);
            text.append(text.length() == 0 ? "" : " ").append(view.getText());
        }
        return text.toString();
    }

    /**
     * Column ids in the order a ledger row shows them: month, opening stock, purchased, sold,
     * stock.
     */
    private static final int[] LEDGER = {R.id.tv_month_stockonhand_listrow, R.id.tv_openstock_stockonhand_listrow,
            R.id.tv_purch_stockonhand_listrow, R.id.tv_sales_stockonhand_listrow, R.id.tv_stock_stockonhand_listrow};

    /**
     * Waits for two entries in the year spinner, one for each seeded year. It then chooses Widget
     * from the suggestions, selects the wanted year, presses done and returns the ledger screen
     * once its rows are laid out.
     */
    private static ProductStockOnHandActivity ledger(RefineStockOnHandActivity refine, int year) throws InterruptedException {
        Spinner years = refine.findViewById(R.id.filterSpinner);
        assertTrue(await(() -> years.getCount() == 2));
        AutoCompleteTextView product = refine.findViewById(R.id.searchCloseButton);
        product.setText("Wid");
        // Suggestions appear only after the typed text has been filtered, so this polls until only
        // Widget matches "Wid".
        assertTrue(await(() -> product.getAdapter().getCount() == 1));
        product.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // The dropdown is a popup window, so its list is taken from the latest popup rather than
        // from the activity's view tree.
        ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicking row 0 through the list runs the item listener as a tap would, which puts
        // "Widget" into the field.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("Widget", product.getText().toString());
        for (int i = 0; i < years.getCount(); i++) {
            // Items are compared as strings. If no item matches, the spinner keeps its current
            // selection.
            if (years.getItemAtPosition(i).equals(Integer.toString(year))) {
                years.setSelection(i, false);
            }
        }
        // Runs the selection listener before done is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        refine.findViewById(R.id.fab).performClick();
        ProductStockOnHandActivity ledger = open(ProductStockOnHandActivity.class, nextStarted(refine));
        RecyclerView months = ledger.findViewById(R.id.recyclerView);
        // Both conditions are needed: row reads laid-out children, which can lag behind the
        // adapter count.
        assertTrue(await(() -> months.getAdapter().getItemCount() > 0 && months.getChildCount() > 0));
        return ledger;
    }

    @Test
    public void stockOnHandLedgerOfAProductAndYearFromMainsTileAndItsExport() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvStockOnHand).performClick();
        RefineStockOnHandActivity refine = open(RefineStockOnHandActivity.class, nextStarted(main));
        assertEquals(refine.getString(R.string.tile_stock_on_hand), ((Toolbar) refine.findViewById(R.id.toolbar)).getTitle());
        // Pressing done with no product chosen must leave the refine screen open.
        refine.findViewById(R.id.fab).performClick();
        assertFalse(refine.isFinishing());

        ProductStockOnHandActivity ledger = ledger(refine, LAST_YEAR);
        RecyclerView months = ledger.findViewById(R.id.recyclerView);
        // Last year's ledger has all 12 months.
        assertEquals(12, months.getAdapter().getItemCount());
        // February: nothing has happened before March's purchase.
        assertEquals("02 0 0 0 0", row(months, 1, LEDGER));
        assertEquals("03 0 10 0 10", row(months, 2, LEDGER));
        // May: 10 opening, 4 sold, so 10 − 4 = 6 left.
        assertEquals("05 10 0 4 6", row(months, 4, LEDGER));

        // The toolbar's Export: unpaid, it offers the upgrade; paid, it asks the file name.
        Toolbar toolbar = ledger.findViewById(R.id.toolbar);
        assertEquals(ledger.getString(R.string.tile_stock_on_hand), toolbar.getTitle());
        AppUtils.getPreferences(ledger).edit().putBoolean("pref_is_in_app_purchase", false).commit();
        toolbar.getMenu().performIdentifierAction(R.id.actionExport, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AppUtils.getPreferences(ledger).edit().putBoolean("pref_is_in_app_purchase", true).commit();
        toolbar.getMenu().performIdentifierAction(R.id.actionExport, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_xlsfile_name)).setText("widget");
        dialog.findViewById(R.id.btn_save_xlsfile).performClick();
        // The typed name gets ".xls" and lands in the stock-on-hand report folder under the export
        // folder.
        Workbook workbook = Workbook.getWorkbook(new File(new File(FileExporter.getExportFolder(ledger), Constants.STOCK_ON_HAND_REPORT), "widget.xls"));
        Sheet sheet = workbook.getSheet(0);
        // One header row plus 12 months.
        assertEquals(13, sheet.getRows());
        assertEquals(ledger.getString(R.string.opening_stock_list), sheet.getCell(1, 0).getContents());
        // December still holds the 6 left in May, because no later rows exist last year.
        assertEquals("12 6 0 0 6", String.join(" ", sheet.getCell(0, 12).getContents(), sheet.getCell(1, 12).getContents(),
                sheet.getCell(2, 12).getContents(), sheet.getCell(3, 12).getContents(), sheet.getCell(4, 12).getContents()));
        workbook.close();

        // The ledger's button finishes it and starts the refine screen again, which
        // nextStarted(ledger) then picks up.
        ledger.findViewById(R.id.fab).performClick();
        assertTrue(ledger.isFinishing());
        months = ledger(open(RefineStockOnHandActivity.class, nextStarted(ledger)), THIS_YEAR).findViewById(R.id.recyclerView);
        // January of this year opens on last year's closing 6, then 6 bought and 3 sold: 6 + 6 − 3
        // = 9.
        assertEquals("01 6 6 3 9", row(months, 0, LEDGER));
    }

    /**
     * Column ids in the order a profit-and-loss row shows them: month, opening stock, purchases,
     * expenses, sales, stock on hand, profit or loss.
     */
    private static final int[] PROFIT_LOSS = {R.id.tv_month_profitloss_listrow, R.id.tv_openingstock_profitloss_listrow,
            R.id.tv_purchase_profitloss_listrow, R.id.tv_expense_profitloss_listrow, R.id.tv_sales_profitloss_listrow,
            R.id.tv_stockonhand_profitloss_listrow, R.id.tv_profitloss_profitloss_listrow};

    @Test
    public void profitAndLossOfEachYearFromMainsTileAndItsExport() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvPLReport).performClick();
        ProfitLossActivity report = open(ProfitLossActivity.class, nextStarted(main));
        RecyclerView months = report.findViewById(R.id.recycle_view_profitlosslist);
        // Last year is shown first with 12 months. More than four children must be laid out so
        // that row 4 (May) can be read.
        assertTrue(await(() -> months.getAdapter().getItemCount() == 12 && months.getChildCount() > 4));
        // March: 10 × 5 = 50 bought, rent 20, closing stock 50. Sales + closing − opening −
        // purchases − expenses = 0 + 50 − 0 − 50 − 20 = −20.
        assertEquals("03 $0.00 $50.00 $20.00 $0.00 $50.00 -$20.00", row(months, 2, PROFIT_LOSS));
        assertEquals("04 $50.00 $0.00 $0.00 $0.00 $50.00 $0.00", row(months, 3, PROFIT_LOSS));
        // Gadget, sold with no purchase to value it by, leaves the month's stock change of Widget standing.
        assertEquals("05 $50.00 $0.00 $0.00 $42.00 $30.00 $22.00", row(months, 4, PROFIT_LOSS));
        // The last column ends on the screen.
        assertTrue(months.getChildAt(4).findViewById(R.id.tv_profitloss_profitloss_listrow).getRight() <= report.getWindow().getDecorView().getWidth());

        // The year chooser is the action view of a toolbar menu item, not a view in the layout.
        Spinner years = (Spinner) ((Toolbar) report.findViewById(R.id.toolbar)).getMenu().findItem(R.id.profitloss_year_menu).getActionView();
        assertEquals(Integer.toString(LAST_YEAR), years.getItemAtPosition(0));
        years.setSelection(1, false);
        // This year shows only the months up to now. Waiting for January's new opening value stops
        // the test from reading rows left over from last year.
        assertTrue(await(() -> months.getAdapter().getItemCount() == LocalDate.now().getMonthValue() && months.getChildCount() > 0
                && row(months, 0, PROFIT_LOSS).startsWith("01 $30.00")));
        // January: opening 30, bought 6 × 5 = 30, tea 7, sold 3 × 9 = 27, closing 9 × 5 = 45. That
        // gives 27 + 45 − 30 − 30 − 7 = 5.
        assertEquals("01 $30.00 $30.00 $7.00 $27.00 $45.00 $5.00", row(months, 0, PROFIT_LOSS));

        // Without a purchase found by the (unpaid) store, the export offers the upgrade.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        shadowOf(report).clickMenuItem(R.id.convert_excel_menu);
        // The export goes on only after a permission result, which the test delivers itself with
        // request code 1 and a grant.
        report.onRequestPermissionsResult(1, storage, granted);
        // The preference is already paid from setup, yet the upgrade is offered, so this screen's
        // gate follows Global.IS_INAPP_PURCHASE_BOOLEAN.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Global.IS_INAPP_PURCHASE_BOOLEAN = true;
        shadowOf(report).clickMenuItem(R.id.convert_excel_menu);
        report.onRequestPermissionsResult(1, storage, granted);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_xlsfile_name)).setText("year");
        dialog.findViewById(R.id.btn_save_xlsfile).performClick();
        // Written under the profit-and-loss folder of the export folder, with ".xls" added to the
        // typed name.
        Workbook workbook = Workbook.getWorkbook(new File(new File(FileExporter.getExportFolder(report), Global.PROFITLOSS_FOLDER_NAME), "year.xls"));
        Sheet sheet = workbook.getSheet(0);
        // One header row plus one row per month of this year so far, so the export follows the
        // selected year.
        assertEquals(1 + LocalDate.now().getMonthValue(), sheet.getRows());
        StringBuilder january = new StringBuilder(sheet.getCell(0, 1).getContents());
        for (int column = 1; column < 7; column++) {
            january.append(" ").append(sheet.getCell(column, 1).getContents());
        }
        // The sheet holds the same formatted text as the screen, currency signs included.
        assertEquals("01 $30.00 $30.00 $7.00 $27.00 $45.00 $5.00", january.toString());
        workbook.close();
    }
}
