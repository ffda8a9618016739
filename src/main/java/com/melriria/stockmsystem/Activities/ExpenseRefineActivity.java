/*
 * Collects expense filters (title, description, an optional date range and a sort order) and
 * passes them to ExpensesListActivity as intent extras. Clicking a date box opens a date picker.
 * The picked date goes into a field in storage format and into the box in display format. Tapping
 * the end icon of any box clears it. The floating button launches the list and finishes this
 * screen, but only when the range is either fully set or fully empty. Going back also starts the
 * list again.
 */
package com.melriria.stockmsystem.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.R;

import java.util.Date;
import java.util.TimeZone;

public class ExpenseRefineActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    Toolbar mToolbar;
    DatabaseHandler db;
    SQLiteDatabase mdb;

    EditText edt_from_date, edt_to_date, edt_title, edt_desc;
    Spinner spinner_shorting_type;
    FloatingActionButton floatingab_expense_refine;

    /**
     * These hold the picked dates in Global.DATABASE_DATE_FORMAT, apart from the display text.
     * They are sent only while the matching box is non-empty, so a box cleared by its icon does
     * not send its old value.
     */
    String From_Date = "";
    String To_date = "";
    /**
     * The spinner listener sets this to "ASC" or "DESC", and onClick always sends it as an extra.
     */
    String Shorting_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_expense_refine);
        SettingToolBar();
        BuindingCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle opened in SettingToolBar, which onCreate always runs before this
        // point.
        mdb.close();
    }

    /**
     * Setting User Toolbar
     */
    public void SettingToolBar() {
        // The database handle is opened here along with the toolbar setup and closed in onDestroy.
        db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        // Find the toolbar view inside the activity layout
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.expense_refine_search_title));
        setSupportActionBar(mToolbar);
        //After setting toolbar Below method has used to show up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * Binding variable with Xml Layout
     */
    public void BuindingCode() {
        edt_title = findViewById(R.id.edt_title_expenses_refine);
        edt_desc = findViewById(R.id.edt_desc_expenses_refine);
        edt_from_date = findViewById(R.id.edt_fromdate_expense_refine);
        edt_to_date = findViewById(R.id.edt_todate_expense_refine);
        floatingab_expense_refine = findViewById(R.id.floatingab_expine_refine);
        spinner_shorting_type = findViewById(R.id.spin_shorttype_expense_refine);

        // The adapter order follows R.array.refine_shortingtype_array, and the listener below maps
        // positions by that order.
        ArrayAdapter adpt = new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getTextArray(R.array.refine_shortingtype_array));
        spinner_shorting_type.setAdapter(adpt);

        spinner_shorting_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the first entry maps to ascending; every other position gives DESC.
                if (position == 0) {
                    Shorting_type = "ASC";
                } else {
                    Shorting_type = "DESC";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // All four boxes get the touch listener for the clear icon. The two date boxes also get
        // click listeners, which open the picker when onTouch did not consume the touch.
        edt_title.setOnTouchListener(this);
        edt_desc.setOnTouchListener(this);
        edt_to_date.setOnTouchListener(this);
        edt_from_date.setOnTouchListener(this);
        edt_to_date.setOnClickListener(this);
        edt_from_date.setOnClickListener(this);
        floatingab_expense_refine.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isBack = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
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
        // Back always ends by starting ExpensesListActivity and finishing this screen, rather than
        // leaving the return to the back stack alone.
        super.onBackPressed();
        Intent i = new Intent(this, ExpensesListActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_fromdate_expense_refine:
            case R.id.edt_todate_expense_refine:
                // Both date boxes share one picker method; the view id tells it which field and
                // which box to fill.
                ShowDatePickerDialog(v.getId());
                break;
            case R.id.floatingab_expine_refine:
                String ev_from_Date = edt_from_date.getText().toString();
                String ev_to_date = edt_to_date.getText().toString();

                // Accepts either no range or a complete one. Example: from filled and to empty
                // gives (false && true) || (true && false), which is false, so the message is
                // shown and nothing is launched.
                if ((ev_from_Date.equals("") && ev_to_date.equals("")) || (!ev_from_Date.equals("") && !ev_to_date.equals(""))) {
                    Intent i = new Intent(this, ExpensesListActivity.class);
                    if (!edt_title.getText().toString().equals(""))
                        i.putExtra(Global.EXPENSES_TITLE, edt_title.getText().toString());
                    if (!edt_desc.getText().toString().equals(""))
                        i.putExtra(Global.EXPENSES_DESC, edt_desc.getText().toString());
                    // The extra carries the storage-format value from the field, not the display
                    // text in the box.
                    if (!ev_from_Date.equals("")) i.putExtra(Global.From_Date, From_Date);
                    if (!ev_to_date.equals("")) i.putExtra(Global.To_Date, To_date);
                    i.putExtra(Global.SHORTING_TYPE, Shorting_type);
                    // If the list is already at the top of the task, FLAG_ACTIVITY_SINGLE_TOP
                    // delivers these filters to it through onNewIntent instead of creating another
                    // instance.
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                    finish();
                } else {
                    GlobalMethods.Log(this, getResources().getString(R.string.date_select_refine));
                }
                break;
        }
    }

    /**
     * display DatePicker View and get value from DatePicker View
     *
     * @param tv_id .. Id of the Textview which has to filed
     */
    public void ShowDatePickerDialog(final int tv_id) {

        // The picker opens on today's date in the default time zone.
        java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getDefault());

        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                // The picker's month is zero-based, as Calendar expects. set leaves the current
                // time of day in place.
                calendar.set(year, month, dayOfMonth);
                java.util.Date d = new Date(calendar.getTimeInMillis());
                // tv_id, captured from the click, picks which field and box receive the date.
                switch (tv_id) {
                    case R.id.edt_fromdate_expense_refine:
                        From_Date = Global.DATABASE_DATE_FORMAT.format(d);
                        edt_from_date.setText(Global.DATE_FORMAT.format(d));
                        break;
                    case R.id.edt_todate_expense_refine:
                        To_date = Global.DATABASE_DATE_FORMAT.format(d);
                        edt_to_date.setText(Global.DATE_FORMAT.format(d));
                        break;
                }
            }
        }, cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (v.getId()) {
            case R.id.edt_title_expenses_refine:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // On release, a raw X at or beyond the right edge minus the width of the end
                    // drawable counts as a tap on that icon. The box is cleared and the event
                    // consumed, so a date box does not also open its picker.
                    if (motionEvent.getRawX() >= (edt_title.getRight() - edt_title.getCompoundDrawables()[2].getBounds().width())) {
                        edt_title.getText().clear();
                        return true;
                    }
                }
                break;
            case R.id.edt_desc_expenses_refine:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getRawX() >= (edt_desc.getRight() - edt_desc.getCompoundDrawables()[2].getBounds().width())) {
                        edt_desc.getText().clear();
                        return true;
                    }
                }
                break;
            case R.id.edt_fromdate_expense_refine:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getRawX() >= (edt_from_date.getRight() - edt_from_date.getCompoundDrawables()[2].getBounds().width())) {
                        edt_from_date.getText().clear();
                        return true;
                    }
                }
                break;
            case R.id.edt_todate_expense_refine:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getRawX() >= (edt_to_date.getRight() - edt_to_date.getCompoundDrawables()[2].getBounds().width())) {
                        edt_to_date.getText().clear();
                        return true;
                    }
                }
                break;
        }
        // Returning false for any other touch lets normal focus and click handling run.
        return false;
    }
}
