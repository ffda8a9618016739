/*
 * Creates a new expense or edits an existing one in the expenses table. An "expenses_sr_no" extra
 * above zero puts the screen in edit mode and loads that row in the background to fill the form.
 * The floating button validates the form, then runs an insert or update task. Each task copies the
 * form into an ExpenseDetail on the UI thread, writes it in doInBackground and returns an empty
 * string for success or an error message. On success the fields are locked, a message is shown and
 * the screen returns to ExpensesListActivity.
 */
package com.melriria.stockmsystem.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.ExpenseDetail;
import com.melriria.stockmsystem.R;

import java.util.Date;
import java.util.TimeZone;

public class ExpensesAddEditActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    Toolbar mToolbar;
    SQLiteDatabase mdb;
    EditText edt_expense_title, edt_expense_desc, edt_expense_date, edt_expense_amount;
    FloatingActionButton fab_add_expense;
    /**
     * Set by the date dialog or by the loaded row. Validate and both write tasks read it, and it
     * stays null until one of those sets it.
     */
    Date Selected_date;
    /**
     * When true, the button saves; when false, the fields are disabled and the button only unlocks
     * them.
     */
    Boolean isEditableFields = true;
    ProgressDialog progressDialog;
    /**
     * Zero means a new expense. Above zero, it is the row's serial number, used in the update's
     * WHERE clause. A successful insert also stores the new row id here.
     */
    int expenses_sr_no = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_expenses_add_edit);
        // Zero or negative values are ignored, leaving the screen in add mode.
        if (getIntent().hasExtra("expenses_sr_no") && getIntent().getExtras().getInt("expenses_sr_no") > 0)
            expenses_sr_no = getIntent().getExtras().getInt("expenses_sr_no");
        GlobalMethods.AddingAdmobBanner(this);
        ToolbarCode();
        BuindingCode();
        // BuindingCode must run before this, because the load task shows progressDialog and writes
        // into the text boxes it binds.
        if (expenses_sr_no > 0)
            new AsyncSelectExpense().execute("");
    }

    /**
     * Setting User Toolbar
     */
    private void ToolbarCode() {
        DatabaseHandler db = new DatabaseHandler(this);
        // The handle kept in mdb is shared by the select, insert and update tasks.
        mdb = db.getReadableDatabase();
        // Find the toolbar view inside the activity layout
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.expenses_add_edit_title));
        setSupportActionBar(mToolbar);
        //After setting toolbar Below method has used to show up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * Binding variable with Xml Layout
     */
    public void BuindingCode() {
        // One progress dialog is created here and reused by every task, each of which shows it
        // before work and dismisses it after.
        progressDialog = GlobalMethods.Processbardisplay(this);
        edt_expense_title = findViewById(R.id.edt_title_expenses_addedit);
        edt_expense_desc = findViewById(R.id.edt_description_expense_addedit);
        edt_expense_amount = findViewById(R.id.edt_amount_expenses_addedit);
        edt_expense_date = findViewById(R.id.edt_date_expenses_addedit);
        edt_expense_amount = findViewById(R.id.edt_amount_expenses_addedit);
        fab_add_expense = findViewById(R.id.floatingab_expenses_add_edit);

        fab_add_expense.setOnClickListener(this);
        edt_expense_date.setOnClickListener(this);
    }

    /**
     * validating Expenses data
     *
     * @return if data is valid then true otherwise false
     */
    public boolean Validate() {
        // Checks title, description, date text and amount in that order, marks only the first
        // empty one with an error and returns false. When all are filled, the date must be before
        // now. A date picked today passes, since its time of day is when it was picked, earlier
        // than c. Tomorrow fails and shows a message.
        boolean isValid = false;
        java.util.Calendar c = java.util.Calendar.getInstance();
        if (edt_expense_title.getText().toString().equals("")) {
            edt_expense_title.setError(getResources().getString(R.string.expense_title_required));
        } else if (edt_expense_desc.getText().toString().equals("")) {
            edt_expense_desc.setError(getResources().getString(R.string.expense_description_required));
        } else if (edt_expense_date.getText().toString().equals("")) {
            edt_expense_date.setError(getResources().getString(R.string.expense_date_required));
        } else if (edt_expense_amount.getText().toString().equals("")) {
            edt_expense_amount.setError(getResources().getString(R.string.expense_amount_required));
        } else {
            if (Selected_date.before(c.getTime())) {
                isValid = true;
            } else {
                GlobalMethods.Log(this, getResources().getString(R.string.select_date_error));
            }
        }
        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_date_expenses_addedit:
                ShowDatePickerDialog();
                break;
            case R.id.floatingab_expenses_add_edit:
                // In locked mode the first press only re-enables the fields; a later press saves.
                if (isEditableFields) {
                    if (Validate()) {
                        // A known serial number means the row exists, so it is updated; otherwise
                        // a new row is inserted.
                        if(expenses_sr_no>0){
                            new AsyncExpenseUpdate().execute();
                        }else {
                            new AsyncExpenseEntry().execute();
                        }
                    }
                } else {
                    isEditableFields(true);
                }
                break;
        }
    }

    /**
     * Display DatePickerDialog so select date
     */
    public void ShowDatePickerDialog() {

        java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getDefault());
        // This activity is itself the OnDateSetListener, so onDateSet below receives the choice.
        DatePickerDialog datePicker = new DatePickerDialog(this, this, cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The month is zero-based as given by the picker, and set keeps the current time of day.
        // That is why Validate accepts a date picked for today.
        calendar.set(selectedYear, selectedMonth, selectedDay);
        Selected_date = new Date(calendar.getTimeInMillis());
        // Selected_date keeps the full Date for storage; the box shows it in Global.DATE_FORMAT.
        edt_expense_date.setText(Global.DATE_FORMAT.format(Selected_date));
    }

    public void isEditableFields(boolean status) {
        edt_expense_title.setEnabled(status);
        edt_expense_desc.setEnabled(status);
        edt_expense_date.setEnabled(status);
        edt_expense_amount.setEnabled(status);
        // The icon follows the mode: a check mark when saving is possible, the edit icon when
        // locked.
        if(status){fab_add_expense.setImageResource(R.drawable.ic_check);}else{fab_add_expense.setImageResource(R.drawable.ic_edit);}
        isEditableFields = status;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isBack = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button goes straight to the list and finishes, without running
                // onBackPressed.
                Intent i = new Intent(this, ExpensesListActivity.class);
                startActivity(i);
                finish();
                isBack = true;
                break;
            default:
                isBack = super.onOptionsItemSelected(item);
                break;
        }
        return isBack;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(this, ExpensesListActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Adding new expenses in database
     */
    private class AsyncExpenseEntry extends AsyncTask<String, Void, String> {

        /**
         * A snapshot of the form, filled on the UI thread and read in the background.
         */
        ExpenseDetail expenseDetail;

        public AsyncExpenseEntry() {
            expenseDetail = new ExpenseDetail();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the form is read here. doInBackground then
            // touches only this copy and the database.
            progressDialog.show();
            expenseDetail.setExpenses_title(edt_expense_title.getText().toString());
            expenseDetail.setExpenses_desc(edt_expense_desc.getText().toString());
            expenseDetail.setExpenses_date(Selected_date);
            expenseDetail.setExpenses_amount(edt_expense_amount.getText().toString());
        }

        @Override
        protected String doInBackground(String... strings) {
            String error = "";
            ContentValues expense_detail = new ContentValues();
            expense_detail.put(Global.EXPENSES_TITLE, expenseDetail.getExpenses_title());
            expense_detail.put(Global.EXPENSES_DESC, expenseDetail.getExpenses_desc());
            // Dates are stored as text in Global.DATABASE_DATE_FORMAT, and AsyncSelectExpense
            // parses them back with the same format.
            expense_detail.put(Global.EXPENSES_DATE, Global.DATABASE_DATE_FORMAT.format(expenseDetail.getExpenses_date()));
            expense_detail.put(Global.EXPENSES_AMOUNT, expenseDetail.getExpenses_amount());

            try {
                long rowid = mdb.insert(Global.EXPENSES_TABLE, null, expense_detail);
                // SQLiteDatabase.insert returns -1 on failure without throwing, so a failed insert
                // sets the error itself.
                if (rowid >= 1) {
                    // The row id is kept so that expenses_sr_no points at the newly inserted row.
                    expenses_sr_no = (int) rowid;
                } else {
                    error = "error";
                }
            } catch (SQLiteException e) {
                error = e.getMessage();
            } catch (Exception e) {
                error = e.getMessage();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty string is the only success signal. Any message, including the literal
            // "error" from a failed insert, goes to the error dialog with the database error text.
            if (s.equals("")) {
                isEditableFields(false);
                progressDialog.dismiss();
                GlobalMethods.Log(ExpensesAddEditActivity.this, getResources().getString(R.string.expense_added_successfully));
                // onBackPressed starts ExpensesListActivity and finishes this screen.
                onBackPressed();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(ExpensesAddEditActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
        }
    }

    /**
     * Updating expenses in database
     */
    private class AsyncExpenseUpdate extends AsyncTask<String, Void, String> {

        ExpenseDetail expenseDetail;

        public AsyncExpenseUpdate() {
            expenseDetail = new ExpenseDetail();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Reads the form on the UI thread, as in AsyncExpenseEntry.
            expenseDetail.setExpenses_title(edt_expense_title.getText().toString());
            expenseDetail.setExpenses_desc(edt_expense_desc.getText().toString());
            expenseDetail.setExpenses_date(Selected_date);
            expenseDetail.setExpenses_amount(edt_expense_amount.getText().toString());
        }

        @Override
        protected String doInBackground(String... strings) {
            String error = "";
            ContentValues expense_detail = new ContentValues();
            expense_detail.put(Global.EXPENSES_TITLE, expenseDetail.getExpenses_title());
            expense_detail.put(Global.EXPENSES_DESC, expenseDetail.getExpenses_desc());
            expense_detail.put(Global.EXPENSES_DATE, Global.DATABASE_DATE_FORMAT.format(expenseDetail.getExpenses_date()));
            expense_detail.put(Global.EXPENSES_AMOUNT, expenseDetail.getExpenses_amount());

            try {
              // The row is matched by serial number alone. The error string stays empty unless
              // update throws; the count of changed rows is not read.
              mdb.update(Global.EXPENSES_TABLE,expense_detail,Global.EXPENSES_SR_NO + "=" + expenses_sr_no,null);
            } catch (SQLiteException e) {
                error = e.getMessage();
            } catch (Exception e) {
                error = e.getMessage();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Success locks the fields, shows the update message and leaves through onBackPressed,
            // as the insert does.
            if (s.equals("")) {
                isEditableFields(false);
                progressDialog.dismiss();
                GlobalMethods.Log(ExpensesAddEditActivity.this, getResources().getString(R.string.expense_update_successfully));
                onBackPressed();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(ExpensesAddEditActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
        }
    }

    /*
    selecting Expenses from databse
     */
    private class AsyncSelectExpense extends AsyncTask<String, Void, String> {

        ExpenseDetail expenseDetail;

        public AsyncSelectExpense() {
            expenseDetail = new ExpenseDetail();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute, so the form is not edited while the row
            // loads.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String error = "";
            try {
                // Only rows with status 1 are loaded. If none match, no error is set and the post
                // step leaves the form empty, as for a new expense.
                String query = "SELECT * From " + Global.EXPENSES_TABLE + " WHERE " + Global.EXPENSES_STATUS + " = 1  AND " + Global.EXPENSES_SR_NO + " = " + expenses_sr_no;
                Cursor c = mdb.rawQuery(query, null);
                GlobalMethods.Loge("expense select size cur", c.getCount() + "");
                // Each matching row overwrites expenseDetail, so with several matches the last one
                // wins.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {

                        String exp_sr_no = c.getString(c.getColumnIndex(Global.EXPENSES_SR_NO));
                        String exp_title = c.getString(c.getColumnIndex(Global.EXPENSES_TITLE));
                        String exp_desc = c.getString(c.getColumnIndex(Global.EXPENSES_DESC));
                        String exp_date = c.getString(c.getColumnIndex(Global.EXPENSES_DATE));
                        String exp_amount = c.getString(c.getColumnIndex(Global.EXPENSES_AMOUNT));

                        expenseDetail.setExpenses_sr_no(Integer.parseInt(exp_sr_no));
                        expenseDetail.setExpenses_title(exp_title);
                        expenseDetail.setExpenses_desc(exp_desc);
                        // Parses with the same format used when writing; a ParseException is
                        // caught below and its message returned.
                        expenseDetail.setExpenses_date(Global.DATABASE_DATE_FORMAT.parse(exp_date));
                        expenseDetail.setExpenses_amount(exp_amount);

                    } while (c.moveToNext());
                    c.close();
                }
            } catch (Exception e) {
                // An exception with an empty message still reports failure, as "error".
                if (e.getMessage().equals("")) {
                    error = "error";
                } else {
                    error = e.getMessage();
                }
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On success the form is filled from expenseDetail, even when no row matched and
            // nothing was loaded into it.
            if (s.equals("")) {
                edt_expense_title.setText(expenseDetail.getExpenses_title());
                edt_expense_desc.setText(expenseDetail.getExpenses_desc());
                // The date box is filled only when a date was parsed, but Selected_date is copied
                // either way.
                if (expenseDetail.getExpenses_date() != null)
                    edt_expense_date.setText(Global.DATE_FORMAT.format(expenseDetail.getExpenses_date()));
                edt_expense_amount.setText(expenseDetail.getExpenses_amount());
                // Restoring Selected_date lets Validate and AsyncExpenseUpdate use the loaded date
                // when the user does not pick a new one.
                Selected_date = expenseDetail.getExpenses_date();
                // expenses_sr_no now takes the value read from the row, which then drives the
                // update's WHERE clause.
                expenses_sr_no = expenseDetail.getExpenses_sr_no();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(ExpensesAddEditActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
        }
    }

}
