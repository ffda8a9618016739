/*
 * Drives the expense list, form and refine screens and the first-run currency screen under
 * Robolectric. Expenses are written straight into the database. Each screen is built by
 * Robolectric or from the intent the previous screen started, and await polls until the list shows
 * the expected rows. One test holds background loads in a PausedExecutorService to show that a
 * page that has been read reaches the adapter only through the main looper.
 */
package com.melriria.stockmsystem.activities;

import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.Activities.CurrencySelection;
import com.melriria.stockmsystem.Activities.ExpenseRefineActivity;
import com.melriria.stockmsystem.Activities.ExpensesAddEditActivity;
import com.melriria.stockmsystem.Activities.ExpensesListActivity;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.navigationDrawer.UserGuidelinesActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The older version's expense screens and first-run currency screen, opened from their intents. */
@RunWith(RobolectricTestRunner.class)
public class OlderExpensesTest {

    /**
     * Polls up to 100 times. Each round runs main-looper work due in the next 20 ms and sleeps 20
     * ms, for about 2 s at most. Returns the final check.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * Each expense's description is its title plus " note", and the amount is passed as a string.
     */
    private static void addExpense(SQLiteDatabase db, String title, String date, String amount) {
        ContentValues row = new ContentValues();
        row.put(Global.EXPENSES_TITLE, title);
        row.put(Global.EXPENSES_DESC, title + " note");
        row.put(Global.EXPENSES_DATE, date);
        row.put(Global.EXPENSES_AMOUNT, amount);
        db.insert(Global.EXPENSES_TABLE, null, row);
    }

    private static String title(RecyclerView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_title_expenselist_row)).getText().toString();
    }

    @Test
    public void listEditAndRefineExpenses() throws Exception {
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        addExpense(db, "Rent", "2024-01-05", "300");
        addExpense(db, "Tea", "2024-02-07", "12");

        ExpensesListActivity list = Robolectric.buildActivity(ExpensesListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle_view_expense_detail_list);
        assertTrue(await(() -> rows.getChildCount() == 2));
        // Tea, dated later, is listed first, ahead of Rent in row 1.
        assertEquals("Tea", title(rows, 0));

        // The row's edit button opens the form with that expense; a new amount is saved.
        rows.getChildAt(1).findViewById(R.id.btn_edit_expenselist_row).performClick();
        // Built from the intent that the edit button started.
        ExpensesAddEditActivity form = open(ExpensesAddEditActivity.class, nextStarted(list));
        EditText amount = form.findViewById(R.id.edt_amount_expenses_addedit);
        // The form fills its fields after a load, so the old amount is awaited.
        assertTrue(await(() -> amount.getText().toString().equals("300")));
        assertEquals("Rent", ((EditText) form.findViewById(R.id.edt_title_expenses_addedit)).getText().toString());
        amount.setText("350");
        form.findViewById(R.id.floatingab_expenses_add_edit).performClick();
        // Saving finishes the form; only then is the row read back.
        assertTrue(await(form::isFinishing));
        try (Cursor c = db.rawQuery("SELECT " + Global.EXPENSES_AMOUNT + " FROM " + Global.EXPENSES_TABLE
                + " WHERE " + Global.EXPENSES_TITLE + " = 'Rent'", null)) {
            c.moveToFirst();
            assertEquals("350", c.getString(0));
        }

        // Refine by title: the list it opens shows only the matching expense.
        ExpenseRefineActivity refine = Robolectric.buildActivity(ExpenseRefineActivity.class).setup().get();
        ((EditText) refine.findViewById(R.id.edt_title_expenses_refine)).setText("tea");
        // The refine screen starts a new list for the typed title, and "tea" finds "Tea", so the
        // match ignores case.
        refine.findViewById(R.id.floatingab_expine_refine).performClick();
        ExpensesListActivity refined = open(ExpensesListActivity.class, nextStarted(refine));
        RecyclerView found = refined.findViewById(R.id.recycle_view_expense_detail_list);
        assertTrue(await(() -> found.getChildCount() == 1));
        assertEquals("Tea", title(found, 0));
    }

    @Test
    public void editOfAnExpenseRemovedMeanwhileOpensAnEmptyForm() throws Exception {
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        addExpense(db, "Rent", "2024-01-05", "300");
        ExpensesListActivity list = Robolectric.buildActivity(ExpensesListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle_view_expense_detail_list);
        assertTrue(await(() -> rows.getChildCount() == 1));

        // Every expense's status is set to 0 after the list is shown, so the row the button points
        // at is no longer active when the form loads it.
        db.execSQL("UPDATE " + Global.EXPENSES_TABLE + " SET " + Global.EXPENSES_STATUS + " = 0");
        rows.getChildAt(0).findViewById(R.id.btn_edit_expenselist_row).performClick();
        ExpensesAddEditActivity form = open(ExpensesAddEditActivity.class, nextStarted(list));
        // Waits until the latest dialog has closed, so the load has finished before the fields are
        // read.
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // Both fields stay empty when the expense is not found.
        assertEquals("", ((EditText) form.findViewById(R.id.edt_title_expenses_addedit)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.edt_date_expenses_addedit)).getText().toString());
    }

    @Test
    public void aPageReachesTheExpenseListOnTheMainThread() throws Exception {
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        addExpense(db, "Rent", "2024-01-05", "300");
        addExpense(db, "Tea", "2024-02-07", "12");
        PausedExecutorService background = new PausedExecutorService();
        // From here the list's load waits in the paused executor until runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ExpensesListActivity list = Robolectric.buildActivity(ExpensesListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle_view_expense_detail_list);
        background.runAll();
        // The page is read, but the adapter's list changes only when the main thread notifies it.
        assertEquals(0, rows.getAdapter().getItemCount());
        // Idling the main looper delivers the page, and both expenses appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        // Stops the paused executor once its work has run.
        background.shutdown();
    }

    @Test
    public void currencyChoiceLeadsToTheGuide() throws Exception {
        CurrencySelection screen = Robolectric.buildActivity(CurrencySelection.class).setup().get();
        Spinner currencies = screen.findViewById(R.id.spin_currencysellection_actvy);
        // The spinner has one entry for each currency in currency_array.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.currency_array).length,
                currencies.getCount());
        screen.findViewById(R.id.btn_next_currencyacty).performClick();
        Intent next = nextStarted(screen);
        // The next button starts the user guidelines screen.
        assertEquals(UserGuidelinesActivity.class.getName(), next.getComponent().getClassName());
    }
}
