/*
 * Runs the add and edit screen for a single expense, keyed by expenseSrNo. A positive serial
 * number in the intent starts LoadExpenseTask, and onExpenseLoaded fills the form and keeps the
 * loaded date and serial number. The date is kept as a Date in expenseDate, set either by that
 * load or by the picker in onDateSet, and is never parsed back from the text field. On save,
 * validateInputs runs, then UpdateExpenseTask or AddExpenseTask is started. Their callbacks close
 * the screen on an empty error string.
 */
package com.melriria.stockmsystem.activities.expense;

import databinding.ActivityExpensesAddEditBinding;

import expenselisteners.ExpenseAddListener;
import expenselisteners.ExpenseLoadListener;
import expenselisteners.ExpenseSaveListener;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.model.ExpenseDetail;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;

import expensetasks.AddExpenseTask;
import expensetasks.LoadExpenseTask;
import expensetasks.UpdateExpenseTask;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class ExpensesAddEditActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, ExpenseLoadListener, ExpenseSaveListener, ExpenseAddListener {

    ActivityExpensesAddEditBinding binding;
    /**
     * Zero means a new expense; a positive value means the save updates that record.
     */
    int expenseSrNo = 0;
    /**
     * Set only by a load or by the date picker; validateInputs relies on it being set once the
     * date field has text.
     */
    Date expenseDate;

    @Override
    public void onExpenseLoaded(String errorMessage, ExpenseDetail expense) {
        if (errorMessage.equals("")) {
            binding.content.titleInput.setText(expense.getExpenses_title());
            binding.content.descriptionInput.setText(expense.getExpenses_desc());
            // The field shows the display format, while expenseDate keeps the Date the save sends.
            binding.content.dateInput.setText(AppUtils.getDisplayDateFormat(context).format(expense.getExpenses_date()));
            binding.content.amountInput.setText(expense.getExpenses_amount());
            expenseDate = expense.getExpenses_date();
            expenseSrNo = expense.getExpenses_sr_no();
        } else {
            DebugLog.showError(context, getResources().getString(R.string.data_base_error_message), errorMessage, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onExpenseSaved(String error) {
        if (error.equals("")) {
            DebugLog.showMessage(context, getResources().getString(R.string.expense_update_successfully), false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            onBackPressed();
        } else {
            DebugLog.showError(context, getResources().getString(R.string.data_base_error_message), error, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onClick(View v) {
        // date field
        if (v.getId() == R.id.dateInput) {
            AppUtils.showDatePicker(context, this);
        // save button
        } else if (v.getId() == R.id.saveButton) {
            if (validateInputs()) {
                ExpenseDetail expense = new ExpenseDetail();
                expense.setExpenses_title(binding.content.titleInput.getText().toString());
                expense.setExpenses_desc(binding.content.descriptionInput.getText().toString());
                // Sent from expenseDate rather than parsed from the date field's text.
                expense.setExpenses_date(expenseDate);
                expense.setExpenses_amount(binding.content.amountInput.getText().toString());

                // A positive serial number updates the record; zero adds a new one.
                if (expenseSrNo > 0) {
                    new UpdateExpenseTask(context, this, expense, expenseSrNo).execute();
                } else {
                    new AddExpenseTask(context, this, expense).execute();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExpensesAddEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.setupToolbar(context, getResources().getString(R.string.expenses_add_edit_title), true, false);
        ActivityNavigator.setup(this, null);

        if (getIntent().hasExtra(Constants.EXPENSE_SR_NO)) {
            // Only a positive serial number leads to a load; zero or a missing extra leaves the
            // form empty for a new expense.
            if (Objects.requireNonNull(getIntent().getExtras()).getInt(Constants.EXPENSE_SR_NO) > 0) {
                expenseSrNo = getIntent().getExtras().getInt(Constants.EXPENSE_SR_NO);
                new LoadExpenseTask(context, this, expenseSrNo).execute("");
            }
        }
        binding.content.dateInput.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        // Day, month and year are replaced, but the time of day stays at the moment of picking,
        // which validateInputs depends on.
        newDate.set(year, month, dayOfMonth);
        expenseDate = new Date(newDate.getTimeInMillis());
        binding.content.dateInput.setText(AppUtils.getDisplayDateFormat(context).format(expenseDate));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onExpenseCreated(String error, int expenseSrNo) {
        if (error.equals("")) {
            // The serial number is stored only on success, before the screen closes.
            this.expenseSrNo = expenseSrNo;
            DebugLog.showMessage(context, getResources().getString(R.string.expense_added_successfully), false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            onBackPressed();
        } else {
            DebugLog.showError(context, getResources().getString(R.string.data_base_error_message), error, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * Fields are checked in order, and only the first empty one gets an error. The final check
     * needs expenseDate strictly before the current moment. Today's date passes because its time
     * of day is the earlier moment of picking, while any later day fails.
     */
    public boolean validateInputs() {
        Calendar calendar = Calendar.getInstance();
        if (binding.content.titleInput.getText().toString().equals("")) {
            binding.content.titleInput.setError(getResources().getString(R.string.expense_title_required));
            return false;
        } else if (binding.content.descriptionInput.getText().toString().equals("")) {
            binding.content.descriptionInput.setError(getResources().getString(R.string.expense_description_required));
            return false;
        } else if (binding.content.dateInput.getText().toString().equals("")) {
            binding.content.dateInput.setError(getResources().getString(R.string.expense_date_required));
            return false;
        } else if (binding.content.amountInput.getText().toString().equals("")) {
            binding.content.amountInput.setError(getResources().getString(R.string.expense_amount_required));
            return false;
        } else if (!expenseDate.before(calendar.getTime())) {
            // the expense date must lie before now
            DebugLog.showMessage(this, getResources().getString(R.string.select_date_error), false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return false;
        }
        return true;
    }
}
