/*
 * Exercises the expense screens: adding and editing through the form, refining the list by title
 * and date range, refusing bad input, and exporting to .xls. The list is driven through its
 * ActivityController so it can be paused and stopped while a form saves, then restarted and
 * resumed as when a user returns to it. Rows and form fields load off the main thread, so await
 * and assertTitles poll before asserting. nextStarted and open from StartTest follow each screen
 * change.
 */
package com.melriria.stockmsystem.activities.expense;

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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.MainActivity;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {

    /** Idles the main looper (and its frames) until done holds or 4 s passed: tasks run on a background thread. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each running 20 ms of virtual looper time and then sleeping 20 ms of
        // real time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * Ignores the wait's result and then asserts, so a mismatch reports the expected and actual
     * lists side by side.
     */
    private static void assertTitles(ExpensesListActivity list, String... expected) throws InterruptedException {
        List<String> want = Arrays.asList(expected);
        await(() -> titles(list).equals(want));
        assertEquals(want, titles(list));
    }

    /**
     * Reads only the laid-out children, in screen order.
     */
    private static List<String> titles(ExpensesListActivity list) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_expense_title)).getText().toString());
        }
        return titles;
    }

    /**
     * updateDate takes a zero-based month, so 2024-01-10 becomes (2024, 0, 10). The positive
     * button and an idle let the field's listener write the date.
     */
    private static void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(Activity form, String title, String desc, LocalDate date, String amount) {
        ((EditText) form.findViewById(R.id.titleInput)).setText(title);
        ((EditText) form.findViewById(R.id.descriptionInput)).setText(desc);
        pickDate(form.findViewById(R.id.dateInput), date);
        ((EditText) form.findViewById(R.id.amountInput)).setText(amount);
    }

    /**
     * The list is stopped before Save is pressed, as when it sits behind the form. Saving finishes
     * the form only after background work, so the test waits for that before bringing the list
     * back.
     */
    private static void save(ActivityController<ExpensesListActivity> list, Activity form) throws InterruptedException {
        list.pause().stop();
        form.findViewById(R.id.saveButton).performClick();
        assertTrue(await(form::isFinishing));
        list.restart().resume();
    }

    /**
     * With from null, neither date is set and to is not used. Done starts a new list screen, and
     * that screen is returned in place of the old one.
     */
    private static ExpensesListActivity refine(ExpensesListActivity list, String title, LocalDate from, LocalDate to) throws InterruptedException {
        list.findViewById(R.id.btn_refine).performClick();
        ExpenseRefineActivity refine = open(ExpenseRefineActivity.class, nextStarted(list));
        ((EditText) refine.findViewById(R.id.titleInput)).setText(title);
        if (from != null) {
            pickDate(refine.findViewById(R.id.fromDateInput), from);
            pickDate(refine.findViewById(R.id.toDateInput), to);
        }
        refine.findViewById(R.id.doneButton).performClick();
        return open(ExpensesListActivity.class, nextStarted(refine));
    }

    @Test
    public void addEditAndRefineFromMainsTile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvExpenses).performClick();
        // The list is built from the intent main started, and its controller is kept so the
        // lifecycle can be driven.
        ActivityController<ExpensesListActivity> controller = Robolectric.buildActivity(ExpensesListActivity.class, nextStarted(main)).setup();
        ExpensesListActivity list = controller.get();

        shadowOf(list).clickMenuItem(R.id.menu_add_expense);
        Activity add = open(ExpensesAddEditActivity.class, nextStarted(list));
        fill(add, "Tea", "Office tea", LocalDate.of(2024, 1, 10), "12");
        save(controller, add);
        shadowOf(list).clickMenuItem(R.id.menu_add_expense);
        add = open(ExpensesAddEditActivity.class, nextStarted(list));
        fill(add, "Paper", "Printer paper", LocalDate.of(2024, 2, 20), "30");
        save(controller, add);
        // Paper (20 February) comes before Tea (10 January), newest first.
        assertTitles(list, "Paper", "Tea");

        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.btn_edit_expense).performClick();
        Activity edit = open(ExpensesAddEditActivity.class, nextStarted(list));
        EditText title = edit.findViewById(R.id.titleInput);
        // The form fills in from the database after it opens. Typing before that could be
        // overwritten by the load.
        assertTrue(await(() -> title.getText().toString().equals("Tea")));
        title.setText("Green tea");
        ((EditText) edit.findViewById(R.id.amountInput)).setText("15");
        save(controller, edit);
        assertTitles(list, "Paper", "Green tea");
        // Ordered by serial, the first row is still the edited expense with its date kept, and the
        // count of 2 shows the edit added no row.
        try (SQLiteDatabase db = new DatabaseHandler(list).getReadableDatabase(); Cursor c = db.rawQuery("SELECT " + Global.EXPENSES_TITLE + ", "
                + Global.EXPENSES_DATE + ", " + Global.EXPENSES_AMOUNT + " FROM " + Global.EXPENSES_TABLE + " ORDER BY " + Global.EXPENSES_SR_NO, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Green tea 2024-01-10 15", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
            assertEquals(2, c.getCount());
        }

        // "tea" matches part of "Green tea" and none of "Paper".
        list = refine(list, "tea", null, null);
        assertTitles(list, "Green tea");
        // Only Paper's 20 February falls between 1 and 28 February.
        list = refine(list, "", LocalDate.of(2024, 2, 1), LocalDate.of(2024, 2, 28));
        assertTitles(list, "Paper");
        list = refine(list, "", null, null);
        // With no title and no dates all rows return, oldest first after a refine, unlike the
        // unrefined list.
        assertTitles(list, "Green tea", "Paper");
    }

    @Test
    public void emptyTitleAndFutureDateAreRefused() {
        ExpensesAddEditActivity add = Robolectric.buildActivity(ExpensesAddEditActivity.class).setup().get();
        add.findViewById(R.id.saveButton).performClick();
        // Saving an empty form puts an error on the title field.
        assertEquals(add.getString(R.string.expense_title_required), ((EditText) add.findViewById(R.id.titleInput)).getError().toString());

        // A date one day ahead is refused with a toast, and the form stays open.
        fill(add, "Tea", "Office tea", LocalDate.now().plusDays(1), "12");
        add.findViewById(R.id.saveButton).performClick();
        assertEquals(add.getString(R.string.select_date_error), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void exportWritesTheLoadedRowsToAnXlsFile() throws Exception {
        // Paid, so the export asks for a file name instead of offering the upgrade.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_is_in_app_purchase", true).commit();
        try (SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            // The amounts are stored as the text "12" and "30".
            for (String[] row : new String[][]{{"Tea", "2024-01-10", "12"}, {"Paper", "2024-02-20", "30"}}) {
                ContentValues values = new ContentValues();
                values.put(Global.EXPENSES_TITLE, row[0]);
                values.put(Global.EXPENSES_DESC, "d");
                values.put(Global.EXPENSES_DATE, row[1]);
                values.put(Global.EXPENSES_AMOUNT, row[2]);
                db.insert(Global.EXPENSES_TABLE, null, values);
            }
        }
        ExpensesListActivity list = Robolectric.buildActivity(ExpensesListActivity.class).setup().get();
        assertTitles(list, "Paper", "Tea");

        shadowOf(list).clickMenuItem(R.id.menu_export_expensesList);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_xlsfile_name)).setText("march");
        dialog.findViewById(R.id.btn_save_xlsfile).performClick();

        // Written under the expense export folder with ".xls" added to the typed name.
        File file = new File(new File(FileExporter.getExportFolder(list), Constants.EXPORT_FILE_NAME), "march.xls");
        Workbook workbook = Workbook.getWorkbook(file);
        Sheet sheet = workbook.getSheet(0);
        // One header row plus the two loaded expenses.
        assertEquals(3, sheet.getRows());
        assertEquals(list.getString(R.string.expense_title), sheet.getCell(2, 0).getContents());
        // The amount is written as a number, so 30 reads back as "30.0".
        assertEquals("Paper 30.0", sheet.getCell(2, 1).getContents() + " " + sheet.getCell(4, 1).getContents());
        // The stored 2024-01-10 is exported as dd/MM/yyyy, which gives 10/01/2024.
        assertEquals("Tea 10/01/2024", sheet.getCell(2, 2).getContents() + " " + sheet.getCell(1, 2).getContents());
        workbook.close();
    }
}
