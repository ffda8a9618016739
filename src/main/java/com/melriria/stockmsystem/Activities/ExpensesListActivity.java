/*
 * Shows the active expense records from the local SQLite table in a paged RecyclerView, and can
 * export the loaded rows to an .xls file. onCreate opens the database and builds the toolbar and
 * list, then starts AsyncSelectExpenses at offset 0. Each task appends up to 20 rows to the shared
 * expenseDetailList that the adapter displays, and the scroll listener starts the next page using
 * the current item count as its offset. The loading flag lets only one page request run at a time.
 * Export goes from the menu through a storage permission request, a purchase check through
 * IabHelper and a file name dialog, then to ConvertToExcel, which writes only the rows already
 * loaded; filters and sort order come from the launching intent's extras.
 */
package com.melriria.stockmsystem.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriria.stockmsystem.Adapter.ExpenseDetailAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.ExpenseDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.util.IabHelper;
import com.melriria.stockmsystem.util.IabResult;
import com.melriria.stockmsystem.util.Inventory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the floating button; the fields are filled in ToolbarCode and
 * BuindingCode before the first query task runs.
 */
public class ExpensesListActivity extends AppCompatActivity implements View.OnClickListener {


    Toolbar mToolbar;
    SQLiteDatabase mdb;
    List<ExpenseDetail> expenseDetailList;
    ProgressDialog progressDialog;
    FloatingActionButton floatingActionButton;
    RecyclerView recycle_view;
    ExpenseDetailAdapter expenseDetailAdapter;
    IabHelper mHelper;
    /**
     * True while no page request is pending; the scroll listener clears it when it starts a task
     * and onPostExecute sets it back, so a burst of scroll events at the end of the list starts
     * one query rather than many.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_expenses_list);
        ToolbarCode();
        BuindingCode();
        // Offset "0" loads the first page; later pages pass the number of rows already shown.
        new AsyncSelectExpenses().execute("0");
    }

    /**
     * Besides setting up the toolbar with an up arrow, this opens the writable database and
     * creates the shared list and the progress dialog. It must run before BuindingCode, which
     * hands that list to the adapter, and before the first query, which reads through mdb.
     */
    private void ToolbarCode() {
        DatabaseHandler db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        expenseDetailList = new ArrayList<>();
        progressDialog = GlobalMethods.Processbardisplay(this);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.expenses_list_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    private void BuindingCode() {
        recycle_view = findViewById(R.id.recycle_view_expense_detail_list);
        floatingActionButton = findViewById(R.id.floatingab_expenses);
        // The adapter is given the same list object the query task appends to, and the code relies
        // on notifyDataSetChanged alone to show new rows.
        expenseDetailAdapter = new ExpenseDetailAdapter(this, expenseDetailList);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(mLayoutManager);
        recycle_view.setItemAnimator(new DefaultItemAnimator());
        recycle_view.setAdapter(expenseDetailAdapter);
        // Loads the next page once the list is scrolled to its end
        recycle_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. Example: with 20 rows loaded, 8 visible and
                // the first visible at position 12, 8 + 12 >= 20, so a task starts with offset
                // "20" and loading stays false until that task finishes.
                if (dy > 0) {
                    int visibleItemCount, totalItemCount, pastVisiblesItems;
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            new AsyncSelectExpenses().execute("" + totalItemCount);
                            loading = false;
                        }
                    }
                }
            }
        });


        floatingActionButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.expenselistmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Export does not start here: it asks for the storage write permission with request code 1
        // and continues in onRequestPermissionsResult. Adding an expense and the up arrow both
        // finish this screen, so the list is not kept behind the opened screen.
        switch (item.getItemId()) {
            case R.id.convert_excel_menu:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
            case R.id.menu_add_expense:
                startActivity(new Intent(ExpensesListActivity.this, ExpensesAddEditActivity.class));
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The floating button opens the refine screen and finishes this one; filters reach this
        // screen only as intent extras, which the query task reads.
        switch (view.getId()) {
            case R.id.floatingab_expenses:
                startActivity(new Intent(ExpensesListActivity.this, ExpenseRefineActivity.class));
                finish();
                break;
        }
    }

    /**
     * Asks for a file name, prefilled with a default, and on save builds a path under external
     * storage from the two folder names in Global, creating the folders if they are missing.
     * Example: the name "march" becomes march.xls in that folder. An empty name or an existing
     * file keeps the dialog open with an error on the field; otherwise the export runs on the main
     * thread and then the dialog closes.
     */
    public void RecordingNameDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renamexlsfilelayout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();

        Button btn_cancel = dialog.findViewById(R.id.btn_cancel_saving);
        Button btn_save = dialog.findViewById(R.id.btn_save_xlsfile);
        final EditText edt_rename = dialog.findViewById(R.id.edt_xlsfile_name);
        edt_rename.setText("filename");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty name is rejected here.
                if (!edt_rename.getText().toString().equals("")) {
                    String fileName = edt_rename.getText().toString() + ".xls";
                    File sdCard = Environment.getExternalStorageDirectory();
                    File directory = new File(sdCard.getAbsolutePath() + "/" + Global.XLS_FOLDER_NAME + "/" + Global.EXPENSEESLIST_FOLDER_NAME + "/");
                    if (!directory.isDirectory()) {
                        directory.mkdirs();
                    }
                    File file = new File(directory, fileName);
                    if (file.exists()) {
                        edt_rename.setError(getResources().getString(R.string.xlsfileexist));
                    } else {
                        ExpensesListActivity.this.ConvertToExcel(file);
                        dialog.dismiss();
                    }

                } else {
                    edt_rename.setError(getResources().getString(R.string.xlsfilename));
                }
            }
        });
    }


    /**
     * Writes one sheet with a header row of five translated column titles at row 0, then each
     * loaded expense at row i + 1, so the first expense lands on row 1. Only rows already fetched
     * into expenseDetailList are exported, so a list scrolled through three pages exports up to 60
     * rows. The date is formatted with Global.DATE_FORMAT and the amount is parsed back to a
     * double and formatted as currency.
     */
    public void ConvertToExcel(File file) {
        WorkbookSettings wbSettings = new WorkbookSettings();
        SharedPreferences prefs = getSharedPreferences(Global.PRAFERENCE_NAME, MODE_PRIVATE);
        String CountryIndex = "Country_Index";
        int mCountryIndex = prefs.getInt(CountryIndex, 0);
        String mainstring = getResources().getStringArray(R.array.currency_array)[mCountryIndex];
        try {
            JSONObject jsonObject = new JSONObject(mainstring);
            jsonObject.getString("Country_code");
            jsonObject.getString("Language_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        wbSettings.setLocale(new Locale("en", "IN"));
        WritableWorkbook workbook;
        try {
            workbook = Workbook.createWorkbook(file, wbSettings);
            WritableSheet sheet = workbook.createSheet("MyShoppingList", 0);
            try {

                sheet.addCell(new Label(0, 0, getResources().getString(R.string.expense_srno)));
                sheet.addCell(new Label(1, 0, getResources().getString(R.string.expense_date)));
                sheet.addCell(new Label(2, 0, getResources().getString(R.string.expense_title)));
                sheet.addCell(new Label(3, 0, getResources().getString(R.string.expense_description)));
                sheet.addCell(new Label(4, 0, getResources().getString(R.string.expense_amount)));

                for (int i = 0; i < expenseDetailList.size(); i++) {
                    ExpenseDetail expenseDetail = expenseDetailList.get(i);

                    sheet.addCell(new Label(0, i + 1, String.valueOf(expenseDetail.getExpenses_sr_no())));
                    sheet.addCell(new Label(1, i + 1, Global.DATE_FORMAT.format(expenseDetail.getExpenses_date())));
                    sheet.addCell(new Label(2, i + 1, expenseDetail.getExpenses_title()));
                    sheet.addCell(new Label(3, i + 1, expenseDetail.getExpenses_desc() + ""));
                    sheet.addCell(new Label(4, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(this, Double.parseDouble(expenseDetail.getExpenses_amount()))));
                }

                // The notification and the message come after all cells are added but before
                // workbook.write, and they are skipped when adding a cell throws.
                GlobalMethods.SendNotificationOfXls(this, file);
                GlobalMethods.Log(this, getResources().getString(R.string.xlsgeneratedmessage), getResources().getString(R.string.xlsgeneratedmessage));

            } catch (RowsExceededException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
            // Write and close run even after a cell error above, because those exceptions are
            // caught inside the inner try.
            workbook.write();
            try {
                workbook.close();
            } catch (WriteException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Continues the export after the storage prompt. When permission is granted and
     * Global.IS_INAPP_PURCHASE_BOOLEAN is already true, the name dialog opens at once. Otherwise,
     * with a network connection, it sets up IabHelper and queries the inventory. If any of the
     * three SKUs is owned, the dialog opens and the global flag is set so later exports skip the
     * query; if none is, the purchase dialog is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Global.IS_INAPP_PURCHASE_BOOLEAN) {
                        RecordingNameDialog();
                    } else {
                        if (GlobalMethods.isConnectingToInternet(this)) {
                            mHelper = new IabHelper(this, Global.base64EncodedPublicKey);
                            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                public void onIabSetupFinished(IabResult result) {
                                    // A failed billing setup is only logged, and the export stops
                                    // there.
                                    if (!result.isSuccess()) {
                                        GlobalMethods.Loge("in app dialog", "In-app Billing is set not OK");
                                    } else {
                                        IabHelper.QueryInventoryFinishedListener mQueryFinishedListener
                                                = new IabHelper.QueryInventoryFinishedListener() {
                                            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                                                // A failed inventory query shows nothing and does
                                                // not open either dialog.
                                                if (!result.isFailure()) {
                                                    try {
                                                        if (inventory.hasPurchase(Global.ITEM_SKU_1) || inventory.hasPurchase(Global.ITEM_SKU_2) || inventory.hasPurchase(Global.ITEM_SKU_3)) {
                                                            Global.IS_INAPP_PURCHASE_BOOLEAN = true;
                                                            RecordingNameDialog();
                                                        } else {
                                                            GlobalMethods.PurchaseCustomDialog(ExpensesListActivity.this, mHelper);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        };
                                        try {
                                            // queryInventoryAsync throws if another async billing
                                            // operation is still running on this helper; that case
                                            // is only logged.
                                            mHelper.queryInventoryAsync(mQueryFinishedListener);
                                        } catch (IabHelper.IabAsyncInProgressException e) {
                                            GlobalMethods.Loge("in app dialog", e.getMessage());
                                        }
                                    }
                                }
                            });
                        } else {
                            GlobalMethods.Log(ExpensesListActivity.this, getResources().getString(R.string.network_connectivity_error), getResources().getString(R.string.network_connectivity_error));
                        }
                    }

                } else {
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 10001 with RESULT_OK, restarts the activity with its own intent, so the
        // list is loaded again from offset 0 with the same filter extras.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }


    /**
     * Loads one page. doInBackground builds the query and reads the page's rows into rows off the
     * main thread, and returns an empty string on success or the exception message on failure.
     * onPostExecute then appends them to the shared list, refreshes the adapter and reopens the
     * loading gate.
     */
    private class AsyncSelectExpenses extends AsyncTask<String, Void, String> {
        boolean IS_NORECORD = false;
        List<ExpenseDetail> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String error = "";
            // Pages are 20 rows; OFFSET is the number of rows the caller already has, passed as a
            // string.
            String LIMIT = "20";
            String OFFSET = params[0];

            try {

                List<String> args = new ArrayList<>();
                // Only rows whose status column is 1 are listed. Each optional extra adds an AND
                // clause, and title and description use LIKE with the value wrapped in %, so the
                // title "tea" matches "Green tea bags". Typed text goes in as ? arguments, added
                // to args in the same order as their clauses.
                String query = "SELECT * From " + Global.EXPENSES_TABLE + " WHERE " + Global.EXPENSES_STATUS + " = 1 ";
                if (getIntent().hasExtra(Global.EXPENSES_TITLE)) {
                    query = query + " And " + Global.EXPENSES_TITLE + " LIKE ?";
                    args.add("%" + getIntent().getStringExtra(Global.EXPENSES_TITLE) + "%");
                }
                if (getIntent().hasExtra(Global.EXPENSES_DESC)) {
                    query = query + " And " + Global.EXPENSES_DESC + " LIKE ?";
                    args.add("%" + getIntent().getStringExtra(Global.EXPENSES_DESC) + "%");
                }

                // Only the presence of From_Date is checked, and both bounds are bound as text,
                // From_Date before To_Date.
                if (getIntent().hasExtra(Global.From_Date)) {
                    query = query + " And " + Global.EXPENSES_DATE + " BETWEEN ? And ?";
                    args.add(String.valueOf(getIntent().getStringExtra(Global.From_Date)));
                    args.add(String.valueOf(getIntent().getStringExtra(Global.To_Date)));
                }

                // Sorting defaults to newest date first. Only a SHORTING_TYPE of "ASC", trimmed
                // and in any case, switches it, so no other text from the intent reaches the ORDER
                // BY clause.
                String short_type = "DESC";
                if (getIntent().hasExtra(Global.SHORTING_TYPE)) {
                    String requested_type = getIntent().getStringExtra(Global.SHORTING_TYPE);
                    if (requested_type != null && requested_type.trim().equalsIgnoreCase("ASC")) {
                        short_type = "ASC";
                    }
                }

                // Example: with no extras and offset "40", this ends in ORDER BY the date column
                // DESC LIMIT 20 OFFSET 40, returning rows 41 to 60 of the sorted result.
                query = query + " ORDER BY  " + Global.EXPENSES_DATE + " " + short_type + " LIMIT " + LIMIT + " OFFSET " + OFFSET;
                GlobalMethods.Loge("expense list query", query);
                Cursor c = mdb.rawQuery(query, args.toArray(new String[0]));

                GlobalMethods.Loge("expense list size cur", "" + c.getCount());

                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            ExpenseDetail expenseDetail = new ExpenseDetail();
                            String expense_sr_no = c.getString(c.getColumnIndex(Global.EXPENSES_SR_NO));
                            String expense_title = c.getString(c.getColumnIndex(Global.EXPENSES_TITLE));
                            String expense_desc = c.getString(c.getColumnIndex(Global.EXPENSES_DESC));
                            String expense_date = c.getString(c.getColumnIndex(Global.EXPENSES_DATE));
                            String expense_amount = c.getString(c.getColumnIndex(Global.EXPENSES_AMOUNT));
                            // The amount is parsed to a double and stored back as its string, so
                            // "12" becomes "12.0". A non-numeric value throws and ends the page
                            // with an error message, and the rows read before it are still shown.
                            Double big_expense_amount = Double.parseDouble(expense_amount);

                            expenseDetail.setExpenses_sr_no(Integer.parseInt(expense_sr_no));
                            expenseDetail.setExpenses_title(expense_title);
                            expenseDetail.setExpenses_desc(expense_desc);
                            // Dates are turned from the database format into Date objects here,
                            // then formatted again for display or export.
                            expenseDetail.setExpenses_date(Global.DATABASE_DATE_FORMAT.parse(expense_date));
                            expenseDetail.setExpenses_amount(big_expense_amount + "");
                            rows.add(expenseDetail);
                        } while (c.moveToNext());
                    }
                    c.close();
                } else {
                    IS_NORECORD = true;
                    c.close();
                }
            } catch (Exception e) {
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
            expenseDetailList.addAll(rows);

            // An empty list after the query shows the no-record message; this also happens when an
            // error left the list empty.
            if (expenseDetailList.size() <= 0) {
                progressDialog.dismiss();
                GlobalMethods.Log(ExpensesListActivity.this, getResources().getString(R.string.no_record_found));
            }

            // The adapter is refreshed on both outcomes, since rows read before an error are added
            // too. Either way the dialog is dismissed and loading is reset, so the next scroll to
            // the end can fetch another page.
            if (s.equals("")) {
                expenseDetailAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
            } else {
                expenseDetailAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
                GlobalMethods.Log(ExpensesListActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
            loading = true;
        }
    }
}
