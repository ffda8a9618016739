/*
 * Collects expense filters and hands them to ExpensesListActivity. Clicks on the date fields
 * record which field was tapped in pickedFieldId and open a picker. onDateSet then writes the
 * chosen day into that field in display format and into fromDate or toDate in
 * Constants.DATE_FORMAT. The spinner sets sortOrder, and a tap on a field's end drawable clears
 * its text. On apply, only the filled-in values go into an intent to the list screen.
 */
package com.melriria.stockmsystem.activities.expense;

import databinding.ActivityExpenseRefineBinding;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;

import java.util.Calendar;
import java.util.Date;

public class ExpenseRefineActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        DatePickerDialog.OnDateSetListener {

    ActivityExpenseRefineBinding binding;

    /**
     * Hold the picked dates in Constants.DATE_FORMAT for the intent; the fields show the display
     * format.
     */
    String fromDate = "";
    String toDate = "";
    String sortOrder = "";
    /**
     * Records which date field opened the picker so onDateSet knows where to write.
     */
    int pickedFieldId = 0;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Leaving this screen always starts ExpensesListActivity again before this screen closes.
        startActivity(new Intent(this, ExpensesListActivity.class));
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // apply the filters
            case R.id.doneButton:
                // These locals shadow the fields; they hold the displayed text and are used only
                // for the emptiness checks below.
                String fromDate = binding.content.fromDateInput.getText().toString();
                String toDate = binding.content.toDateInput.getText().toString();
                // Both dates or neither must be given. Example: a from date with an empty to date
                // shows the message and keeps the screen open.
                if ((fromDate.equals("") && toDate.equals("")) ||
                        (!fromDate.equals("") && !toDate.equals(""))) {
                    Intent intent = new Intent(this, ExpensesListActivity.class);

                    if (!binding.content.descriptionInput.getText().toString().equals(""))
                        intent.putExtra(Constants.EXPENSE_DESC_FILTER, binding.content.descriptionInput.getText().toString());
                    if (!binding.content.titleInput.getText().toString().equals(""))
                        intent.putExtra(Constants.EXPENSE_TITLE_FILTER, binding.content.titleInput.getText().toString());
                    // The extra carries the field value in Constants.DATE_FORMAT, not the
                    // displayed text.
                    if (!fromDate.equals(""))
                        intent.putExtra(Constants.EXTRA_FROM_DATE, this.fromDate);
                    if (!toDate.equals(""))
                        intent.putExtra(Constants.EXTRA_TO_DATE, this.toDate);
                    // Always sent; it stays empty if the spinner has not yet reported a selection.
                    intent.putExtra(Constants.EXTRA_SORT_ORDER, this.sortOrder);
                    // With FLAG_ACTIVITY_SINGLE_TOP, an ExpensesListActivity already at the top
                    // receives this intent instead of a new instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    DebugLog.showMessage(this, getResources().getString(R.string.date_select_refine), false,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                break;
            // opens the sort spinner
            case R.id.sortByLabel:
                binding.content.sortSpinner.performClick();
                break;
            // to date and from date fields
            case R.id.toDateInput:
            case R.id.fromDateInput:
                // Saved before the picker opens, since onDateSet receives no reference to the
                // field.
                pickedFieldId = v.getId();
                AppUtils.showDatePicker(context, this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ActivityExpenseRefineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.setupToolbar(context, getResources().getString(R.string.expense_refine_search_title), true, false);
        setupListeners();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        Calendar newDate = Calendar.getInstance();
        // Only year, month and day are replaced; the time of day stays at the moment of picking.
        newDate.set(year, month, dayOfMonth);
        Date date = new Date(newDate.getTimeInMillis());
        switch (pickedFieldId) {
            case R.id.fromDateInput:
                fromDate = Constants.DATE_FORMAT.format(date);
                binding.content.fromDateInput.setText(AppUtils.getDisplayDateFormat(context).format(date));
                break;
            case R.id.toDateInput:
                toDate = Constants.DATE_FORMAT.format(date);
                binding.content.toDateInput.setText(AppUtils.getDisplayDateFormat(context).format(date));
                break;
        }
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

    // a tap on the right-hand drawable clears the field
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.fromDateInput:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the end (right) compound drawable. Example: with a right edge of
                    // 600 and a drawable 48 wide, a release at x >= 552 clears the field and
                    // consumes the touch.
                    if (event.getRawX() >= (binding.content.fromDateInput.getRight() - binding.content.fromDateInput.getCompoundDrawables()[2].getBounds().width())) {
                        binding.content.fromDateInput.getText().clear();
                        return true;
                    }
                }
                // Returning false lets the click through, which opens the date picker.
                break;
            case R.id.toDateInput:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (binding.content.toDateInput.getRight() - binding.content.toDateInput.getCompoundDrawables()[2].getBounds().width())) {
                        binding.content.toDateInput.getText().clear();
                        return true;
                    }
                }
                break;
            case R.id.descriptionInput:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (binding.content.descriptionInput.getRight() - binding.content.descriptionInput.getCompoundDrawables()[2].getBounds().width())) {
                        binding.content.descriptionInput.getText().clear();
                        return true;
                    }
                }
                break;
            case R.id.titleInput:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (binding.content.titleInput.getRight() - binding.content.titleInput.getCompoundDrawables()[2].getBounds().width())) {
                        binding.content.titleInput.getText().clear();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    public void setupListeners() {

        binding.content.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 selects ascending order; every other position selects descending.
                if (position == 0) {
                    sortOrder = "ASC";
                } else {
                    sortOrder = "DESC";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        // Touch listeners handle the clear action, while click listeners on the date fields open
        // the picker.
        binding.content.descriptionInput.setOnTouchListener(this);
        binding.content.titleInput.setOnTouchListener(this);
        binding.content.toDateInput.setOnTouchListener(this);
        binding.content.fromDateInput.setOnTouchListener(this);
        binding.content.toDateInput.setOnClickListener(this);
        binding.content.fromDateInput.setOnClickListener(this);
        binding.doneButton.setOnClickListener(this);
        binding.content.sortByLabel.setOnClickListener(this);
    }
}
