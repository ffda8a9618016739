/*
 * Overwrites one expense row on a worker thread and reports back on the main thread.
 * doInBackground builds the four column values, updates the row whose serial number matches and
 * closes the database. It returns "" or the error text to onPostExecute, which passes it to
 * ExpenseSaveListener.onExpenseSaved.
 */
package expensetasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.ExpenseDetail;

import expenselisteners.ExpenseSaveListener;

/**
 * Writes an expense's title, description, date and amount over the row of its serial number.
 */
public class UpdateExpenseTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final ExpenseSaveListener listener;
    private final ExpenseDetail expenseDetail;
    private final int expenses_sr_no;

    public UpdateExpenseTask(Context context, ExpenseSaveListener listener, ExpenseDetail expenseDetail, int expenseSrNo) {
        this.context = context;
        this.listener = listener;
        this.expenseDetail = expenseDetail;
        this.expenses_sr_no = expenseSrNo;
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays "" unless the update throws, and "" is what the listener reads as success.
        String error = "";
        ContentValues expense_detail = new ContentValues();
        expense_detail.put(Global.EXPENSES_TITLE, expenseDetail.getExpenses_title());
        expense_detail.put(Global.EXPENSES_DESC, expenseDetail.getExpenses_desc());
        // The date is stored as text in Global.DATABASE_DATE_FORMAT, so anything reading it back
        // must parse it with the same format.
        expense_detail.put(Global.EXPENSES_DATE, Global.DATABASE_DATE_FORMAT.format(expenseDetail.getExpenses_date()));
        expense_detail.put(Global.EXPENSES_AMOUNT, expenseDetail.getExpenses_amount());
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // Matching no row is not an error: update changes nothing and the listener still gets
            // "". Otherwise the error is whatever LoadExpenseTask.message makes of the exception.
            db.update(Global.EXPENSES_TABLE, expense_detail, Global.EXPENSES_SR_NO + "=" + expenses_sr_no, null);
        } catch (Exception e) {
            error = LoadExpenseTask.message(e);
        } finally {
            // Closing in finally releases the database when the update throws as well.
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        listener.onExpenseSaved(error);
    }
}
