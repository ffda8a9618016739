/*
 * Fetches one expense by serial number on a background thread and hands it to the listener on the
 * main thread. doInBackground fills the ExpenseDetail created with the task, or sets an error text
 * when no status-1 row matches or reading fails. onPostExecute passes both, so on error the
 * listener gets that same object, left unfilled or partly filled. The static message helper is
 * shared with AddExpenseTask.
 */
package expensetasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.ExpenseDetail;

import expenselisteners.ExpenseLoadListener;

/**
 * Reads the active expense of a serial number; no such expense is an error.
 */
public class LoadExpenseTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final ExpenseLoadListener listener;
    private final int expenses_sr_no;
    private final ExpenseDetail expenseDetail = new ExpenseDetail();

    public LoadExpenseTask(Context context, ExpenseLoadListener listener, int expenseSrNo) {
        this.context = context;
        this.listener = listener;
        this.expenses_sr_no = expenseSrNo;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        // The serial number is an int, so concatenating it yields plain digits; only the first
        // matching row is read.
        String query = "SELECT * From " + Global.EXPENSES_TABLE + " WHERE " + Global.EXPENSES_STATUS + " = 1  AND " + Global.EXPENSES_SR_NO + " = " + expenses_sr_no;
        try (Cursor c = db.rawQuery(query, null)) {
            if (c.moveToFirst()) {
                expenseDetail.setExpenses_sr_no(c.getInt(c.getColumnIndexOrThrow(Global.EXPENSES_SR_NO)));
                expenseDetail.setExpenses_title(c.getString(c.getColumnIndexOrThrow(Global.EXPENSES_TITLE)));
                expenseDetail.setExpenses_desc(c.getString(c.getColumnIndexOrThrow(Global.EXPENSES_DESC)));
                expenseDetail.setExpenses_date(Global.DATABASE_DATE_FORMAT.parse(c.getString(c.getColumnIndexOrThrow(Global.EXPENSES_DATE))));
                // The amount is kept as the cursor's text, without the Double round trip that
                // ExpenseListTask applies.
                expenseDetail.setExpenses_amount(c.getString(c.getColumnIndexOrThrow(Global.EXPENSES_AMOUNT)));
            } else {
                // The not-found text comes from R.string.expense_not_found, so a caller can tell
                // it from a database failure only by comparing texts.
                error = context.getString(R.string.expense_not_found);
            }
        } catch (Exception e) {
            error = message(e);
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        listener.onExpenseLoaded(error, expenseDetail);
    }

    /**
     * An exception's message for the listener, "error" when it has none.
     */
    static String message(Exception e) {
        return e.getMessage() == null || e.getMessage().equals("") ? "error" : e.getMessage();
    }
}
