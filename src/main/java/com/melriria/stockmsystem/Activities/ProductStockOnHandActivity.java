/*
 * Shows a month-by-month stock ledger for one product in one year and can export that ledger to an
 * .xls spreadsheet in the export folder. On creation it opens the database, builds a list that the
 * RecyclerView adapter shares, and starts a background task that sums purchases and sales per
 * month into that list before refreshing the adapter. Exporting is a chain: the menu item asks for
 * the storage permission, the permission callback checks a global purchase flag or queries in-app
 * billing, and only then is the file-name dialog shown. The dialog's save button is what finally
 * writes the workbook from the already loaded list.
 */
package com.melriria.stockmsystem.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriria.stockmsystem.Adapter.StockonHandDetailAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.Model.StockOnHandDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.MainActivity;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.IabHelper;
import com.melriria.stockmsystem.util.IabResult;
import com.melriria.stockmsystem.util.Inventory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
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
 * Screen state is set up in onCreate and read by the background task, the export and the
 * permission callback, so the fields below are shared across those paths.
 */
public class ProductStockOnHandActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    ProgressDialog progressDialog;
    RecyclerView recycle_view;
    /**
     * Opened in ToolbarCode and queried from the background thread in AsyncSelectStockonHand.
     */
    SQLiteDatabase mdb;
    /**
     * One list instance is handed to the adapter and filled in the task's onPostExecute, so adding
     * to it plus notifyDataSetChanged is all that is needed to show rows; the export reads the same
     * list.
     */
    List<StockOnHandDetail> stockOnHandDetailList;
    StockonHandDetailAdapter stockonHandDetailAdapter;
    FloatingActionButton floatingActionButton;
    private boolean loading = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_stockonhand);
        // ToolbarCode must run first: it creates the list and the progress dialog that
        // BuindingCode and the task use, and swapping the order would pass a null list to the
        // adapter.
        ToolbarCode();
        BuindingCode();
        // Loading starts right away; the export reads the rows once the task has handed them on.
        new AsyncSelectStockonHand().execute();
    }

    /**
     * Besides the toolbar, this opens the writable database, creates the empty row list and builds
     * the progress dialog used by the loader.
     */
    private void ToolbarCode() {
        DatabaseHandler db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        stockOnHandDetailList = new ArrayList<>();
        progressDialog = GlobalMethods.Processbardisplay(this);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.product_stock_onhand));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    private void BuindingCode() {
        floatingActionButton = findViewById(R.id.floatingab_stock_onhand);
        recycle_view = findViewById(R.id.recycle_view_stockonhandlist);
        // The adapter wraps the list by reference, so rows added later by the task show up after a
        // notify call.
        stockonHandDetailAdapter = new StockonHandDetailAdapter(this, stockOnHandDetailList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(mLayoutManager);
        recycle_view.setItemAnimator(new DefaultItemAnimator());
        recycle_view.setAdapter(stockonHandDetailAdapter);
        floatingActionButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.productstockonhandmenu, menu);
        return super.onCreateOptionsMenu(menu);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.convert_excel_menu:
                // Request code 1 is matched in onRequestPermissionsResult, which carries the
                // export flow on from here; nothing else happens until the user answers.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                break;
            default:
                isProcessed = super.onOptionsItemSelected(item);
        }
        return isProcessed;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.floatingab_stock_onhand:
                // This screen is finished when the refine screen opens, so going back from there
                // does not return to this ledger.
                startActivity(new Intent(ProductStockOnHandActivity.this, RefineStockOnHandActivity.class));
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP so
        // activities stacked above it are cleared and this one is finished.
        super.onBackPressed();
        Intent intent = new Intent(ProductStockOnHandActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();


    }
    /**
     * Created only when the purchase flag is false and the device is online; it is also passed to
     * the purchase dialog so that dialog can start a purchase through the same helper.
     */
    IabHelper mHelper;

    /**
     * Asks for a file name, defaulting to "filename", and writes the export only when the name is
     * non-empty and no file by that name already exists.
     */
    public void RecordingNameDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renamexlsfilelayout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
        final Button btn_cancel = dialog.findViewById(R.id.btn_cancel_saving);
        final Button btn_save = dialog.findViewById(R.id.btn_save_xlsfile);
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
                // An empty name leaves the dialog open with an error on the field instead of
                // writing a file named only ".xls".
                if (!edt_rename.getText().toString().equals("")) {
                    // The extension is always added, so typing "march" gives "march.xls".
                    String filename = edt_rename.getText().toString() + ".xls";
                    File directory = new File(FileExporter.getExportFolder(ProductStockOnHandActivity.this), Global.STOCKONHAND_FOLDER_NAME);
                    // The nested folders under the export folder are created on first export; later
                    // exports reuse them.
                    if (!directory.isDirectory()) {
                        directory.mkdirs();
                    }
                    File file = new File(directory, filename);
                    // An existing file is never overwritten; the dialog stays open with an error
                    // so the user can choose another name.
                    if (file.exists()) {
                        edt_rename.setError(getResources().getString(R.string.xlsfileexist));
                    } else {
                        ConvertToExcel(file);
                        dialog.dismiss();
                    }

                } else {
                    edt_rename.setError(getResources().getString(R.string.xlsfilename));
                }
            }
        });

    }

    /**
     * Writes one sheet: a header row at row 0 and then one row per loaded month, taken in list
     * order.
     */
    public void ConvertToExcel(File file) {
        WorkbookSettings wbSettings = new WorkbookSettings();
        SharedPreferences prefs = getSharedPreferences(Global.PRAFERENCE_NAME, MODE_PRIVATE);
        // The country index kept in shared preferences picks a JSON entry from the currency array;
        // index 0 is used when no value is stored.
        String mainstring = (getResources().getStringArray(R.array.currency_array))[(prefs.getInt("Country_Index", 0))];
        try {
            JSONObject jsonObject = new JSONObject(mainstring);
            jsonObject.getString("Country_code");
            jsonObject.getString("Language_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The workbook locale is fixed to English (India) for every export, whatever entry was
        // read above.
        wbSettings.setLocale(new Locale("en", "IN"));
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);

            WritableSheet sheet = workbook.createSheet("MyShoppingList", 0);
            int column = 0;
            int row = 0;
            try {
                // Header cells go in columns 0 to 4 of row 0, with the pre-increment moving one
                // column right for each label.
                sheet.addCell(new Label(column, row, getResources().getString(R.string.month_stockonhand_list)));
                sheet.addCell(new Label(++column, row, getResources().getString(R.string.opening_stock_list)));
                sheet.addCell(new Label(++column, row, getResources().getString(R.string.total_purchase_list)));
                sheet.addCell(new Label(++column, row, getResources().getString(R.string.total_sales_list)));
                sheet.addCell(new Label(++column, row, getResources().getString(R.string.stock_on_hand_list)));
                // Column is reset so data rows also start at column 0, and data begins at row 1
                // under the header.
                column = 0;
                int includeRow = row + 1;
                // With three loaded months the data fills rows 1, 2 and 3, and each row ends by
                // resetting the column and moving down one row.
                for (int i = 0; i < stockOnHandDetailList.size(); i++) {
                    StockOnHandDetail stockOnHandDetail = stockOnHandDetailList.get(i);
                    sheet.addCell(new Label(column, includeRow, stockOnHandDetail.getMonth()));
                    // Numeric totals are written as text labels by appending an empty string, not
                    // as number cells.
                    sheet.addCell(new Label(++column, includeRow, stockOnHandDetail.getOpening_stock() + ""));
                    sheet.addCell(new Label(++column, includeRow, stockOnHandDetail.getTotal_purchase() + ""));
                    sheet.addCell(new Label(++column, includeRow, stockOnHandDetail.getTotal_sales() + ""));
                    sheet.addCell(new Label(++column, includeRow, stockOnHandDetail.getStock_on_hand() + ""));
                    column = 0;
                    includeRow++;
                }

                // The notification and the success message are sent once all cells are added,
                // before the workbook is written and closed below.
                GlobalMethods.SendNotificationOfXls(this, file);
                GlobalMethods.Log(ProductStockOnHandActivity.this,
                        getResources().getString(R.string.xlsgeneratedmessage),
                        getResources().getString(R.string.xlsgeneratedmessage));

            } catch (RowsExceededException e) {
                e.printStackTrace();

            } catch (WriteException e) {
                e.printStackTrace();
            }
            // Cells reach the file only on write, and close then finishes the workbook; an
            // IOException from either is printed and the user sees no error.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only request code 1 from the export menu is handled; a denied or empty result
                // shows a toast and stops the export.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once the flag is true, later exports go straight to the name dialog without
                    // a billing query.
                    if(Global.IS_INAPP_PURCHASE_BOOLEAN){
                        RecordingNameDialog();
                    }else{
                        // Checking the inventory needs the network, so when offline the user gets
                        // a connectivity message and no helper is created.
                        if (GlobalMethods.isConnectingToInternet(this)) {
                            mHelper = new IabHelper(ProductStockOnHandActivity.this, Global.base64EncodedPublicKey);
                            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                public void onIabSetupFinished(IabResult result) {
                                    // If billing setup fails, the failure is only logged and the
                                    // export silently stops.
                                    if (!result.isSuccess()) {
                                        GlobalMethods.Loge("in app dialog", "In-app Billing is set not OK");
                                    } else {
                                        IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
                                            @Override
                                            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                                                if (result.isFailure()) {
                                                    // query failed, nothing to do
                                                } else {
                                                    // does the user have the premium upgrade?

                                                    try {
                                                        // Owning any one of the three SKUs unlocks export;
                                                        // the global flag is set so the rest of the session
                                                        // skips this query.
                                                        if (inventory.hasPurchase(Global.ITEM_SKU_1) || inventory.hasPurchase(Global.ITEM_SKU_2) || inventory.hasPurchase(Global.ITEM_SKU_3)) {
                                                            Global.IS_INAPP_PURCHASE_BOOLEAN=true;
                                                            RecordingNameDialog(); // already bought
                                                        } else {
                                                            // Without a purchase, the purchase dialog is shown
                                                            // with this helper instead of the file-name dialog.
                                                            GlobalMethods.PurchaseCustomDialog(ProductStockOnHandActivity.this, mHelper);
                                                        }
                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                    }

                                                }
                                            }
                                        };
                                        try {
                                            // The query runs asynchronously and its result arrives
                                            // in the listener above; if another billing operation
                                            // is already in progress, the exception is logged and
                                            // no dialog appears.
                                            mHelper.queryInventoryAsync(mQueryFinishedListener); // kick off the query
                                        } catch (
                                                IabHelper.IabAsyncInProgressException e
                                                )

                                        {
                                            GlobalMethods.Loge("in app dialog", e.getMessage());
                                        }
                                    }
                                }
                            });
                        }else{
                            GlobalMethods.Log(ProductStockOnHandActivity.this,getResources().getString(R.string.network_connectivity_error),getResources().getString(R.string.network_connectivity_error));

                        }

                    }
                } else {
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 10001 restarts this screen with its own intent, so
        // the year and product extras are reused and the ledger loads again.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }
    /**
     * Loads the ledger off the UI thread; the returned string is empty on success and otherwise
     * holds the error text shown by onPostExecute.
     */
    private class AsyncSelectStockonHand extends AsyncTask<String, Void, String> {
        List<StockOnHandDetail> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute dismisses it on either outcome.
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            String error = "";

            try {

                // Both year and product id come from the starting intent's extras; a missing
                // extras bundle throws and is reported through the error path.
                String year = getIntent().getExtras().getString(Global.Ref_year, "");
                String product_id = getIntent().getExtras().getString(Global.PRODUCT_SR_NO, "");
                // Months 1 to 12 are walked in order and each builds one row; the loop stops at
                // the first month that has not started yet.
                for (int i = 1; i <= 12; i++) {
                    StockOnHandDetail stockOnHandDetail = new StockOnHandDetail();
                    String month = "";
                    // Months are padded to two digits so that the date string has the same shape
                    // as strftime('%Y-%m'), and text comparison orders "-09" before "-10".
                    if (i <= 9) {
                        month = "0" + i;
                    } else {
                        month = i + "";
                    }
                    String date = year + "-" + month;
                    // Formatting today and parsing it back gives a date in the same format as the
                    // month start it is compared with.
                    String CurrentDate = Global.DATABASE_DATE_FORMAT.format(new Date());
                    Date today = Global.DATABASE_DATE_FORMAT.parse(CurrentDate);
                    // The month start is the first day of that month, so the current month is
                    // still listed while later months are not.
                    Date monthStart = Global.DATABASE_DATE_FORMAT.parse(date+"-1");
                    GlobalMethods.Loge("currentdate", CurrentDate);
                    // months after the current date are not listed
                    if(monthStart.after(today)){
                        break;
                    }
                    long op_pur = 0;
                    long op_sal = 0;
                    long total_purchase = 0;
                    long total_sales = 0;
                    // The two opening-stock queries sum quantities dated before the month, using
                    // "<" on the year-month string, while the two monthly queries use "=" to cover
                    // only that month.
                    String openingstock_pur_query = "SELECT sum( pur." + Global.PURCHASE_PRODUCT_QUANTITY+") as "+Global.PURCHASE_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.PURCHASE_TABLE + " pur on pur." + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', pur." + Global.PURCHASE_DATE+ ") < ? And p."+Global.PRODUCT_SR_NO + " = ?";
                    String openingstock_sal_query = "SELECT sum( sal." + Global.SALES_PRODUCT_QUANTITY+") as "+Global.SALES_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.SALES_TABLE + " sal on sal." + Global.SALES_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', sal." + Global.SALES_DATE+ ") < ? And p."+Global.PRODUCT_SR_NO + " = ?";
                    String pur_query = "SELECT sum( pur." + Global.PURCHASE_PRODUCT_QUANTITY+") as "+Global.PURCHASE_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.PURCHASE_TABLE + " pur on pur." + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', pur." + Global.PURCHASE_DATE + ") = ? And p."+Global.PRODUCT_SR_NO + " = ?";
                    String sal_query = "SELECT sum( sal." + Global.SALES_PRODUCT_QUANTITY+") as "+Global.SALES_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.SALES_TABLE + " sal on sal." + Global.SALES_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', sal." + Global.SALES_DATE+ ") = ? And p."+Global.PRODUCT_SR_NO + " = ?";
                    GlobalMethods.Loge("sezad 1", openingstock_pur_query);
                    GlobalMethods.Loge("sezad 2", openingstock_sal_query);
                    GlobalMethods.Loge("sezad 1", pur_query);
                    GlobalMethods.Loge("sezad 2", sal_query);

                    // Every query takes the same two parameters, the year-month string and the
                    // product id, bound in that order.
                    String[] queryArgs = new String[]{date, product_id};
                    Cursor c_os_p = mdb.rawQuery(openingstock_pur_query, queryArgs);
                    Cursor c_os_s = mdb.rawQuery(openingstock_sal_query, queryArgs);
                    Cursor c_p = mdb.rawQuery(pur_query, queryArgs);
                    Cursor c_s = mdb.rawQuery(sal_query, queryArgs);
                    // A SUM aggregate with no GROUP BY always returns one row, so these branches
                    // always run; when no rows match, that sum is NULL.
                    if (c_os_p.getCount() > 0) {
                        c_os_p.moveToFirst();
                        op_pur = c_os_p.getLong(c_os_p.getColumnIndex(Global.PURCHASE_PRODUCT_QUANTITY));
                    }
                    if (c_os_s.getCount() > 0) {
                        c_os_s.moveToFirst();
                        op_sal =  c_os_s.getLong(c_os_s.getColumnIndex(Global.SALES_PRODUCT_QUANTITY));
                    }
                    if (c_p.getCount() > 0) {
                        c_p.moveToFirst();
                        total_purchase = c_p.getLong(c_p.getColumnIndex(Global.PURCHASE_PRODUCT_QUANTITY));
                    }
                    if (c_s.getCount() > 0) {
                        c_s.moveToFirst();
                        total_sales = c_s.getLong(c_s.getColumnIndex(Global.SALES_PRODUCT_QUANTITY));
                    }
                    // Opening stock is everything bought minus everything sold before the month:
                    // 50 bought and 20 sold earlier gives an opening of 30.
                    long opening_stock = op_pur - op_sal;
                    // Continuing the example, 10 bought and 5 sold within the month gives 30 + 10
                    // - 5 = 35 on hand at month end.
                    long stockonhand = opening_stock + total_purchase - total_sales;
                    stockOnHandDetail.setMonth(month);
                    stockOnHandDetail.setOpening_stock(opening_stock);
                    stockOnHandDetail.setTotal_purchase(total_purchase);
                    stockOnHandDetail.setTotal_sales(total_sales);
                    stockOnHandDetail.setStock_on_hand(stockonhand);
                    // Rows are gathered off the shared list here; onPostExecute hands them on and
                    // tells the adapter, on the UI thread.
                    rows.add(stockOnHandDetail);
                    // The four cursors are closed once per month, after their values have been
                    // copied into the row.
                    c_os_p.close();
                    c_os_s.close();
                    c_p.close();
                    c_s.close();

                }
            } catch (Exception e) {
                // An exception with an empty message is reported as "error" so that it cannot be
                // mistaken for the empty success result.
                if (e.getMessage() == null || e.getMessage().equals("")) {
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
            stockOnHandDetailList.addAll(rows);
            // On success the adapter is refreshed to show the new rows; on failure the database
            // error message is shown with the exception text, and rows added before the failure
            // stay in the list.
            if (s.equals("")) {
                stockonHandDetailAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(ProductStockOnHandActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
        }
    }

}
