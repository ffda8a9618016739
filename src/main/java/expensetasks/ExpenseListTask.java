/*
 * Runs one paged query over the expenses table on a background thread and passes the rows to the
 * listener on the main thread. The constructor captures the launching Activity's intent.
 * doInBackground appends one SQL clause plus its bound arguments for each filter extra present,
 * then collects the rows into expenseDetailList. onPostExecute reports that list, an end flag
 * derived from it, and the caller's resetList unchanged.
 */
package expensetasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.ExpenseDetail;
import com.melriria.stockmsystem.util.Constants;

import java.util.ArrayList;
import java.util.List;

import expenselisteners.ExpenseListListener;

/**
 * Loads one page of 20 active expenses from offset params[0], filtered and sorted by the extras
 * of the screen's intent (title, description, from and to date, sort order); an empty page is
 * the end of the list.
 */
public class ExpenseListTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final ExpenseListListener listener;
    private final boolean resetList;
    private final Intent intent;
    private final List<ExpenseDetail> expenseDetailList = new ArrayList<>();

    public ExpenseListTask(Context context, ExpenseListListener listener, boolean resetList) {
        this.context = context;
        this.listener = listener;
        this.resetList = resetList;
        // The context must be an Activity or this cast throws ClassCastException; a later
        // setIntent on that Activity does not change which intent this task reads.
        this.intent = ((Activity) context).getIntent();
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        String LIMIT = "20";
        // The offset is pasted into the SQL text, so the caller passes a row count as digits, e.g.
        // "40" to start at the third page.
        String OFFSET = params[0];
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            List<String> args = new ArrayList<>();
            String query = "SELECT * From " + Global.EXPENSES_TABLE + " WHERE " + Global.EXPENSES_STATUS + " = 1 ";
            if (intent.hasExtra(Constants.EXPENSE_TITLE_FILTER)) {
                query = query + " And " + Global.EXPENSES_TITLE + " LIKE ?";
                // Wrapping in % means the title need only contain the text, e.g. "fuel" matches
                // "Car fuel May"; SQLite's default LIKE also ignores ASCII case.
                args.add("%" + intent.getStringExtra(Constants.EXPENSE_TITLE_FILTER) + "%");
            }
            if (intent.hasExtra(Constants.EXPENSE_DESC_FILTER)) {
                query = query + " And " + Global.EXPENSES_DESC + " LIKE ?";
                args.add("%" + intent.getStringExtra(Constants.EXPENSE_DESC_FILTER) + "%");
            }
            // Only the from-date extra turns the range on; String.valueOf turns an absent to-date
            // into the text "null". BETWEEN includes both ends.
            if (intent.hasExtra(Constants.EXTRA_FROM_DATE)) {
                query = query + " And " + Global.EXPENSES_DATE + " BETWEEN ? And ?";
                args.add(String.valueOf(intent.getStringExtra(Constants.EXTRA_FROM_DATE)));
                args.add(String.valueOf(intent.getStringExtra(Constants.EXTRA_TO_DATE)));
            }
            String short_type = "DESC";
            String requested_type = intent.getStringExtra(Constants.EXTRA_SORT_ORDER);
            // Only two fixed words reach the SQL: e.g. " asc " trims to ASC, while null, "desc" or
            // any other text keeps DESC.
            if (requested_type != null && requested_type.trim().equalsIgnoreCase("ASC")) {
                short_type = "ASC";
            }
            query = query + " ORDER BY  " + Global.EXPENSES_DATE + " " + short_type + " LIMIT " + LIMIT + " OFFSET " + OFFSET;
            try (Cursor c = db.rawQuery(query, args.toArray(new String[0]))) {
                while (c.moveToNext()) {
                    ExpenseDetail expenseDetail = new ExpenseDetail();
                    expenseDetail.setExpenses_sr_no(c.getInt(c.getColumnIndexOrThrow(Global.EXPENSES_SR_NO)));
                    expenseDetail.setExpenses_title(c.getString(c.getColumnIndexOrThrow(Global.EXPENSES_TITLE)));
                    expenseDetail.setExpenses_desc(c.getString(c.getColumnIndexOrThrow(Global.EXPENSES_DESC)));
                    expenseDetail.setExpenses_date(Global.DATABASE_DATE_FORMAT.parse(c.getString(c.getColumnIndexOrThrow(Global.EXPENSES_DATE))));
                    // The stored amount goes through Double and back to text, so e.g. "12" becomes
                    // "12.0"; non-numeric text throws NumberFormatException, caught below.
                    expenseDetail.setExpenses_amount(Double.parseDouble(c.getString(c.getColumnIndexOrThrow(Global.EXPENSES_AMOUNT))) + "");
                    expenseDetailList.add(expenseDetail);
                }
            }
        } catch (Exception e) {
            // If a failure occurs mid-loop, the rows read so far stay in the list, and the
            // listener receives them along with the error text.
            error = e.getMessage() == null || e.getMessage().equals("") ? "error" : e.getMessage();
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        // endReached is only this page's emptiness: a short page of 7 rows still reports false,
        // the next call returning 0 rows reports true, and a failure before any row also reports
        // true.
        listener.onExpensesLoaded(error, expenseDetailList, expenseDetailList.isEmpty(), resetList);
    }
}
