/*
 * Drives the vendor and customer screens end to end under Robolectric. run walks one shared flow
 * for either kind: a required name, two saves, an edit, a search, paging past ten rows and an .xls
 * export. It is parametrised by the main-screen tile, the list and form screens, their view and
 * menu ids, the table, the name column and the report folder. Two further tests check that rows
 * from a load still in flight never mix into a list emptied by a new search or a return. Every
 * wait goes through waitFor, which runs the main looper so AsyncTask results are delivered.
 */
package com.melriria.stockmsystem.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.customer.CustomerAddEditActivity;
import com.melriria.stockmsystem.activities.customer.CustomerListActivity;
import com.melriria.stockmsystem.activities.vendor.VendorAddEditActivity;
import com.melriria.stockmsystem.activities.vendor.VendorListActivity;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.FileExporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jxl.Sheet;
import jxl.Workbook;

/** Vendors and customers, each from its tile on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void vendors() throws Exception {
        // On the vendor screen the search view sits in the menu item actionAddVendor, so that id
        // is passed as searchItem.
        run(R.id.tvVendor, VendorListActivity.class, VendorAddEditActivity.class, R.id.saveButton, R.string.msg_enter_vendor_name,
                R.id.actionAddVendor, R.id.actionExport, Global.VENDOR_TABLE, Global.VENDOR_NAME, Constants.VENDOR_REPORT);
    }

    @Test
    public void aVendorSearchTypedWhileAPageLoadsShowsOnlyItsMatches() throws Exception {
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Twelve vendors sorted by name: Name 1, Name 10, Name 11 and Name 2 to Name 8 fill the
        // first page, so Name 9 and Zeta come only with page two.
        for (int i = 1; i <= 12; i++) {
            ContentValues values = new ContentValues();
            values.put(Global.VENDOR_NAME, i == 12 ? "Zeta" : "Name " + i);
            db.insert(Global.VENDOR_TABLE, null, values);
        }
        db.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvVendor).performClick();
        VendorListActivity list = StartTest.open(VendorListActivity.class, StartTest.nextStarted(main));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);

        // Scrolling asks for the next page; a search is typed before it answers, and the list is
        // scrolled back before the search answers.
        rows.scrollBy(0, 20000);
        ((SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionAddVendor).getActionView())
                .setQuery("Zeta", false);
        // If page two (Name 9 and Zeta) were appended to the searched list, it would hold more
        // than one row; the wait requires the search's Zeta alone.
        rows.scrollBy(0, -20000);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rowName(rows, 0).equals("Zeta"));
    }

    @Test
    public void customers() throws Exception {
        run(R.id.tvCustomer, CustomerListActivity.class, CustomerAddEditActivity.class, R.id.save_button, R.string.customer_name,
                R.id.search, R.id.convert_excel_menu, Global.CUSTOMER_TABLE, Global.CUSTOMER_NAME, Constants.CUSTOMER_REPORT);
    }

    /** Typing a search or coming back empties the shown customers at once; a scroll meanwhile shows no stale row. */
    @Test
    public void customerListEmptiesAtOnceOnSearchAndReturn() throws Exception {
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Names run from Name 1 to Name 12. The search "Name 1" below matches Name 1, Name 10,
        // Name 11 and Name 12: four rows, with Name 1 first.
        for (int i = 1; i <= 12; i++) {
            ContentValues values = new ContentValues();
            values.put(Global.CUSTOMER_NAME, "Name " + i);
            db.insert(Global.CUSTOMER_TABLE, null, values);
        }
        db.close();
        ActivityController<CustomerListActivity> controller = Robolectric.buildActivity(CustomerListActivity.class).setup();
        RecyclerView rows = controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);

        SearchView search = (SearchView) ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("Name 1", false);
        rows.scrollBy(0, 100);
        // Checked right after setQuery, before any task answers: the old rows must be gone at
        // once, even while scrolling.
        assertEquals(0, rows.getChildCount());
        waitFor(() -> rows.getAdapter().getItemCount() == 4 && rowName(rows, 0).equals("Name 1"));

        // The paused executor holds every AsyncTask's background work until runAll, so the reload
        // started by returning is still pending during the scroll below.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        controller.pause().resume();
        rows.scrollBy(0, 100);
        assertEquals(0, rows.getChildCount());
        background.runAll();
        // Four rows again, not ten: the reload keeps the search text across the return.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
    }

    /** Idles the main looper (and its clock) until done holds; AsyncTasks answer meanwhile. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms of looper time; the 20 ms real sleep gives background
        // threads time to finish before the next round.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void run(int tile, Class<? extends Activity> listScreen, Class<? extends Activity> editScreen, int save, int nameError,
                     int searchItem, int exportItem, String table, String nameColumn, String report) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        Intent toList = StartTest.nextStarted(main);
        // nextStarted gives the Intent the tile started, and its component must be the expected
        // list screen.
        assertEquals(listScreen.getName(), toList.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(listScreen, toList).setup();
        Activity list = controller.get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);

        // A new entry: the name is required; then two are saved.
        list.findViewById(R.id.addButton).performClick();
        Activity form = StartTest.open(editScreen, StartTest.nextStarted(list));
        // Saving with an empty name must set nameError on the name field and leave the form open.
        form.findViewById(save).performClick();
        assertEquals(form.getString(nameError), ((EditText) form.findViewById(R.id.nameInput)).getError().toString());
        assertFalse(form.isFinishing());
        save(form, save, "Zeta", "Zeta Ltd");
        // The pause and resume stand for returning from the form; after that, both saved entries
        // must be listed.
        controller.pause().resume();
        list.findViewById(R.id.addButton).performClick();
        save(StartTest.open(editScreen, StartTest.nextStarted(list)), save, "Acme", "Acme Co");
        controller.pause().resume();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);

        // Edit the first row (by name: Acme).
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Acme sorts before Zeta, so position 0 is Acme.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit).performClick();
        form = StartTest.open(editScreen, StartTest.nextStarted(list));
        EditText name = form.findViewById(R.id.nameInput);
        // The form fills its fields in the background, so the test waits for the stored name
        // before typing.
        waitFor(() -> name.getText().toString().equals("Acme"));
        // company is null, so the stored "Acme Co" stays; the export below checks it.
        save(form, save, "Acme Supplies", null);
        controller.pause().resume();
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rowName(rows, 0).equals("Acme Supplies"));
        assertEquals("Zeta", rowName(rows, 1));

        // Search by name, then nine more entries: ten show, the eleventh pages in on scrolling.
        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(searchItem).getActionView();
        // "et" occurs in Zeta only, not in Acme Supplies.
        search.setQuery("et", false);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rowName(rows, 0).equals("Zeta"));
        // Inserts nine rows with just a name straight into the table; their status takes the table
        // default.
        SQLiteDatabase db = new DatabaseHandler(list).getWritableDatabase();
        for (int i = 1; i <= 9; i++) {
            ContentValues values = new ContentValues();
            values.put(nameColumn, "Name " + i);
            db.insert(table, null, values);
        }
        db.close();
        search.setQuery("", false);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 20000);
        // Scrolling to the bottom loads the second page, which holds the eleventh entry.
        waitFor(() -> rows.getAdapter().getItemCount() == 11);

        // Export with the pro version paid: the .xls holds every entry.
        AppUtils.getPreferences(list).edit().putBoolean("pref_is_in_app_purchase", true).commit();
        list.onOptionsItemSelected(((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(exportItem));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_xlsfile_name) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_xlsfile_name)).setText("all");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_xlsfile).performClick();
        // The workbook is read right after the click, so the file must be written by the time
        // performClick returns. Its path is the export folder, then the report name, then the
        // typed file name.
        Sheet sheet = Workbook.getWorkbook(new File(FileExporter.getExportFolder(list), report + "/all.xls")).getSheet(0);
        // Twelve rows: row 0, then the eleven entries in rows 1 to 11 sorted by name (Acme
        // Supplies, Name 1 to Name 9, Zeta).
        assertEquals(12, sheet.getRows());
        assertEquals("Acme Supplies", sheet.getCell(1, 1).getContents());
        assertEquals("Acme Co", sheet.getCell(2, 1).getContents());
        assertEquals("Zeta", sheet.getCell(1, 11).getContents());
    }

    /**
     * Fills the form and saves it; the form finishing marks the save as done. A null company
     * leaves that field untouched.
     */
    private static void save(Activity form, int save, String name, String company) throws InterruptedException {
        ((EditText) form.findViewById(R.id.nameInput)).setText(name);
        if (company != null) {
            ((EditText) form.findViewById(R.id.companyInput)).setText(company);
        }
        form.findViewById(save).performClick();
        waitFor(form::isFinishing);
    }

    private static String rowName(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        // A missing holder gives "" instead of throwing, so a waitFor condition simply stays false
        // until the row is laid out.
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString();
    }
}
