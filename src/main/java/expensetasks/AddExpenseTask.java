/*
 * Inserts one expense off the main thread. doInBackground copies the title, description, formatted
 * date and amount from the given ExpenseDetail into a new row. onPostExecute then hands the
 * listener the error text and the id the insert returned. That id lives in a field so the
 * background step can pass it to the main-thread step, and it stays 0 when the insert throws.
 */
package expensetasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.ExpenseDetail;

import expenselisteners.ExpenseAddListener;

/**
 * Adds an expense to expenses_table and tells the listener its new serial number.
 */
public class AddExpenseTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final ExpenseAddListener listener;
    private final ExpenseDetail expenseDetail;
    private int expenseSrNo;

    public AddExpenseTask(Context context, ExpenseAddListener listener, ExpenseDetail expenseDetail) {
        this.context = context;
        this.listener = listener;
        this.expenseDetail = expenseDetail;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        ContentValues expense_detail = new ContentValues();
        expense_detail.put(Global.EXPENSES_TITLE, expenseDetail.getExpenses_title());
        expense_detail.put(Global.EXPENSES_DESC, expenseDetail.getExpenses_desc());
        // The date is stored as text written by Global.DATABASE_DATE_FORMAT, the same format
        // ExpenseListTask and LoadExpenseTask parse back.
        expense_detail.put(Global.EXPENSES_DATE, Global.DATABASE_DATE_FORMAT.format(expenseDetail.getExpenses_date()));
        expense_detail.put(Global.EXPENSES_AMOUNT, expenseDetail.getExpenses_amount());
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            expenseSrNo = (int) db.insertOrThrow(Global.EXPENSES_TABLE, null, expense_detail);
        } catch (Exception e) {
            // LoadExpenseTask.message turns an exception without a message into "error", so a
            // caught failure always reaches the listener as non-empty text.
            error = LoadExpenseTask.message(e);
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        listener.onExpenseCreated(error, expenseSrNo);
    }
}
