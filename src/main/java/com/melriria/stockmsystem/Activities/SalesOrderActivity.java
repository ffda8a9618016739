package com.melriria.stockmsystem.Activities;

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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.melriria.stockmsystem.Adapter.SalesDetailAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.SalesOrderDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.RefineActivity;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.FileExporter;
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
 * Shows sales records joined with their product and customer names. Rows are read from SQLite in
 * pages of 20 as the user scrolls, narrowed by optional intent extras. The rows loaded so far can
 * be exported to an .xls file after storage permission is granted and a purchase check passes.
 */
public class SalesOrderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created only when an export is requested and no purchase has been recorded in Global yet. It
     * is also handed to the purchase dialog, so it must stay referenced while that dialog is open.
     */
    IabHelper mHelper;
    Toolbar mToolbar;
    /**
     * Opened in ToolbarCode and then only read, by the background page loader.
     */
    SQLiteDatabase mdb;
    RecyclerView recycle_view;
    SalesDetailAdapter salesDetailAdapter;
    /**
     * The one list shared by the adapter, the page loader and the export. Each page is appended to
     * it and nothing here ever clears it, so an export writes exactly the rows scrolled into view
     * so far.
     */
    List<SalesOrderDetail> salesOrderDetailList;
    FloatingActionButton floatingActionButton;
    InterstitialAd mInterstitialAd;
    /**
     * Shown before every page load and dismissed on every outcome in onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Lets only one page request run at a time. It is cleared when a request starts and set again
     * in onPostExecute; without it, every scroll event near the bottom would start another task
     * with the same offset and add duplicate rows.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ToolbarCode must run before BuindingCode, because it creates the list the adapter wraps
        // and the progress dialog the task shows; the first page starts at offset "0".
        setContentView(R.layout.activity_sales_order);
        mInterstitialAd = new InterstitialAd(this);
        GlobalMethods.AddingAdmobInterstitial(this, mInterstitialAd);
        ToolbarCode();
        BuindingCode();
        new AsyncSelectSalesDetail().execute("0");
    }

    private void ToolbarCode() {
        DatabaseHandler db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        salesOrderDetailList = new ArrayList<>();
        progressDialog = GlobalMethods.Processbardisplay(this);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.sales_order));
        setSupportActionBar(mToolbar);
        // The up arrow is handled in onOptionsItemSelected through android.R.id.home, which routes
        // it to onBackPressed and its interstitial logic.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void BuindingCode() {
        recycle_view = findViewById(R.id.recycle_view_sales_detail_list);
        floatingActionButton = findViewById(R.id.floatingab_sales_list_detail);
        // The adapter keeps this same list instance, so rows appended later appear once
        // notifyDataSetChanged is called.
        salesDetailAdapter = new SalesDetailAdapter(this, salesOrderDetailList);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(mLayoutManager);
        recycle_view.setItemAnimator(new DefaultItemAnimator());
        recycle_view.setAdapter(salesDetailAdapter);
        recycle_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger loading; upward scrolls and the dy of 0 when
                // the layout settles are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: 20 rows are loaded and 8 are visible starting at position 12,
                        // so 8 + 12 = 20 >= 20 and the next page is requested at offset "20". The
                        // item count serves as the offset because the list holds exactly the rows
                        // fetched so far.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            new AsyncSelectSalesDetail().execute("" + totalItemCount);
                            // The flag is reset only in onPostExecute. After the last page, each
                            // further downward scroll at the end runs the same offset again, gets
                            // no rows and leaves the list unchanged.
                            loading = false;
                        }
                    }
                }
            }

            // Working values of this anonymous listener, overwritten on every scroll event.
            int visibleItemCount, totalItemCount, pastVisiblesItems;
        });
        floatingActionButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floatingab_sales_list_detail:
                // Opens RefineActivity with IS_PURCHASE_ORDER set to false and closes this screen, so
                // the list is rebuilt from offset 0 whenever this activity is started again.
                startActivity(new Intent(this, RefineActivity.class).putExtra("IS_PURCHASE_ORDER", false));
                finish();
                break;
        }
    }

    /**
     * The single parameter is the row offset as text. The result is "" on success, or else an
     * error message that onPostExecute shows.
     */
    private class AsyncSelectSalesDetail extends AsyncTask<String, Void, String> {

        boolean IS_NORECORD = false;
        List<SalesOrderDetail> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible during the
            // query.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String error = "";
            // Page size; the scroll listener's offset arithmetic assumes each full page adds
            // exactly this many rows.
            String LIMIT = "20";
            String OFFSET = params[0];
            Cursor c = null;

            try {
                // Only rows whose status column equals 1 are listed. The inner joins drop any sale
                // whose product or customer row has no match.
                String query = "SELECT p." + Global.PRODUCT_NAME + " ," +
                        "c." + Global.CUSTOMER_NAME + ", sal.* " +
                        "From " + Global.SALES_TABLE + " sal  INNER JOIN " + Global.PRODUCT_TABLE
                        + " p on sal." + Global.SALES_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO +
                        " INNER JOIN " + Global.CUSTOMER_TABLE + " c on sal." + Global.SALES_CUSTOMER_SR_NO + " = c." + Global.CUSTOMER_SR_NO +
                        " WHERE sal." + Global.SALES_STATUS + " = 1 ";
                // Arguments are added in the same order as their ? placeholders, which rawQuery
                // binds by position.
                List<String> args = new ArrayList<>();
                if (getIntent().hasExtra(Global.PRODUCT_SR_NO)) {
                    query += " And sal." + Global.SALES_PRODUCT_SR_NO + " = ?";
                    args.add(getIntent().getStringExtra(Global.PRODUCT_SR_NO));
                }
                if (getIntent().hasExtra(Global.CUSTOMER_SR_NO)) {
                    query += " And sal." + Global.SALES_CUSTOMER_SR_NO + " = ?";
                    args.add(getIntent().getStringExtra(Global.CUSTOMER_SR_NO));
                }
                // When From_Date is present, To_Date is read as the upper bound; BETWEEN includes
                // both ends.
                if (getIntent().hasExtra(Global.From_Date)) {
                    query += " And sal." + Global.SALES_DATE + " BETWEEN ? And ?";
                    args.add(getIntent().getStringExtra(Global.From_Date));
                    args.add(getIntent().getStringExtra(Global.To_Date));
                }
                if (getIntent().hasExtra(Global.Ref_Type)) {
                    query += " And sal." + Global.SALES_TYPE + " = ?";
                    args.add(getIntent().getStringExtra(Global.Ref_Type));
                }
                // Newest first by default; any SHORTING_TYPE value other than ASC (case ignored)
                // keeps DESC.
                String short_type = "DESC";
                if (getIntent().hasExtra(Global.SHORTING_TYPE)
                        && "ASC".equalsIgnoreCase(getIntent().getStringExtra(Global.SHORTING_TYPE))) {
                    short_type = "ASC";
                }
                // Integer.parseInt makes the offset strictly numeric before it is concatenated. A
                // non-numeric value throws, which the catch below turns into the returned message.
                query += " ORDER BY  " + Global.SALES_DATE + " " + short_type + " LIMIT " + LIMIT + " OFFSET " + Integer.parseInt(OFFSET);
                GlobalMethods.Loge("Sales detailquery" , query);
                c = mdb.rawQuery(query, args.toArray(new String[0]));
                GlobalMethods.Loge("Sales detail size cur" , "" + c.getCount());
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        SalesOrderDetail salesOrderDetail = new SalesOrderDetail();
                        String order_sr_no = c.getString(c.getColumnIndex(Global.SALES_ORDER_SR_NO));
                        String date = c.getString(c.getColumnIndex(Global.SALES_DATE));
                        String pro_name = c.getString(c.getColumnIndex(Global.PRODUCT_NAME));
                        String pro_sr_no = c.getString(c.getColumnIndex(Global.SALES_PRODUCT_SR_NO));
                        long pro_quantity = c.getLong(c.getColumnIndex(Global.SALES_PRODUCT_QUANTITY));
                        Double pro_price = c.getDouble(c.getColumnIndex(Global.SALES_PRODUCT_PRICE));
                        // The total is computed here rather than read from the table, e.g.
                        // quantity 3 at price 12.5 gives 37.5.
                        Double total_amount = pro_quantity * pro_price;
                        int sales_type = c.getInt(c.getColumnIndex(Global.SALES_TYPE));
                        String customer_name = c.getString(c.getColumnIndex(Global.CUSTOMER_NAME));
                        String customer_sr_no = c.getString(c.getColumnIndex(Global.SALES_CUSTOMER_SR_NO));

                        salesOrderDetail.setSal_order_sr_no(order_sr_no);
                        salesOrderDetail.setSal_pro_sr_no(pro_sr_no);
                        salesOrderDetail.setSal_customer_sr_no(customer_sr_no);
                        // A date that DATABASE_DATE_FORMAT cannot parse throws into the catch
                        // below. That stops the page, but rows already read are still shown.
                        salesOrderDetail.setSal_date(Global.DATABASE_DATE_FORMAT.parse(date));
                        salesOrderDetail.setPro_name(pro_name);
                        salesOrderDetail.setSal_pro_quantity(pro_quantity);
                        salesOrderDetail.setSal_pro_price(pro_price);
                        salesOrderDetail.setTotal_amount(total_amount);
                        salesOrderDetail.setCustomer_name(customer_name);
                        salesOrderDetail.setSal_type(sales_type);

                        // The rows reach the adapter's list only in onPostExecute, on the UI
                        // thread, after the whole page has been read.
                        rows.add(salesOrderDetail);
                    } while (c.moveToNext());
                    c.close();
                } else
                    IS_NORECORD = true;
            } catch (Exception e) {
                // An exception with a null or empty message becomes "error", so onPostExecute,
                // which treats "" as success, still reports the failure.
                if (e.getMessage() == null || e.getMessage().equals(""))
                    error = "error";
                else
                    error = e.getMessage();
            } finally {
                if (c != null) c.close();
            }

            return error;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            salesOrderDetailList.addAll(rows);
            // True only when no page has produced any rows, for example when the first query
            // matches nothing; later empty pages leave earlier rows in place and show no message.
            if (salesOrderDetailList.size() <= 0) {
                progressDialog.dismiss();
                GlobalMethods.Log(SalesOrderActivity.this, getResources().getString(R.string.no_record_found));
            }
            if (s.equals("")) {
                salesDetailAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
            } else {
                salesDetailAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
                GlobalMethods.Log(SalesOrderActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
            // Re-enables scroll-triggered loading whatever the result was.
            loading = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.expenselistmenu, menu);
        // The menu comes from expenselistmenu; its add item opens the sales editor and its export
        // item starts the permission flow below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.menu_add_expense:
                // This screen is finished so its list is rebuilt from scratch when it is opened
                // again.
                startActivity(new Intent(this, SalesAddEditActivity.class));
                finish();
                break;
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.convert_excel_menu:
                // Request code 1 is matched in onRequestPermissionsResult, which continues toward
                // the file-name dialog.
                ActivityCompat.
                        requestPermissions(SalesOrderActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }


    @Override
    public void onBackPressed() {
        // If an ad is loaded, it is shown and the activity finishes when the ad is closed;
        // otherwise the activity finishes at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }

        // Closing the ad is what finishes the screen when the ad was shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }


    /**
     * Asks for a file name, prefilled with "filename", and exports to it. An empty name or a file
     * that already exists keeps the dialog open with an error on the field.
     */
    public void RecordingNameDialog() {
        final Dialog dialog = new Dialog(SalesOrderActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renamexlsfilelayout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
                if (!edt_rename.getText().toString().equals("")) {
                    // Example: entering "report" writes report.xls in the export folder under
                    // SALESORDER_FOLDER_NAME.
                    String fileName = edt_rename.getText().toString() + ".xls";
                    File directory = new File(FileExporter.getExportFolder(SalesOrderActivity.this), Global.SALESORDER_FOLDER_NAME);
                    // create the folder if it does not exist
                    if (!directory.isDirectory())
                        directory.mkdirs();
                    File file = new File(directory, fileName);
                    // Existing files are never overwritten; the user must pick another name.
                    if (file.exists())
                        edt_rename.setError(getResources().getString(R.string.xlsfileexist));
                    else {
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
     * Writes one sheet at index 0, with the column titles in row 0 and the loaded record at list
     * index i in row i + 1. Every cell is written as a text label.
     */
    public void ConvertToExcel(File file) {
        WorkbookSettings wbSettings = new WorkbookSettings();
        SharedPreferences prefs = getSharedPreferences(Global.PRAFERENCE_NAME, MODE_PRIVATE);
        // Reads the currency_array entry at the saved Country_Index, 0 by default, and parses it
        // as JSON. A parse failure is only printed and the export continues.
        String mainstring = getResources().getStringArray(R.array.currency_array)[prefs.getInt("Country_Index", 0)];
        try {
            JSONObject jsonObject = new JSONObject(mainstring);
            jsonObject.getString("Country_code");
            jsonObject.getString("Language_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The workbook locale is fixed, whatever the saved country index is.
        wbSettings.setLocale(new Locale("en", "IN"));

        try {
            WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
            WritableSheet sheet = workbook.createSheet("MyShoppingList", 0);
            try {
                // column titles
                sheet.addCell(new Label(0, 0, getResources().getString(R.string.order_sr_no_row)));
                sheet.addCell(new Label(1, 0, getResources().getString(R.string.date)));
                sheet.addCell(new Label(2, 0, getResources().getString(R.string.product_name)));
                sheet.addCell(new Label(3, 0, getResources().getString(R.string.product_quantity_row)));
                sheet.addCell(new Label(4, 0, getResources().getString(R.string.product_price_per_unit_row)));
                sheet.addCell(new Label(5, 0, getResources().getString(R.string.total_amount_row)));
                sheet.addCell(new Label(6, 0, getResources().getString(R.string.sales_type_row)));
                sheet.addCell(new Label(7, 0, getResources().getString(R.string.customer_name)));

                for (int i = 0; i < salesOrderDetailList.size(); i++) {
                    SalesOrderDetail salesOrderDetail = salesOrderDetailList.get(i);
                    sheet.addCell(new Label(0, i + 1, salesOrderDetail.getSal_order_sr_no()));
                    // Dates are written with DATE_FORMAT, not with the DATABASE_DATE_FORMAT they
                    // were parsed from.
                    sheet.addCell(new Label(1, i + 1, Global.DATE_FORMAT.format(salesOrderDetail.getSal_date())));
                    sheet.addCell(new Label(2, i + 1, salesOrderDetail.getPro_name()));
                    sheet.addCell(new Label(3, i + 1, AppUtils.formatNumber(salesOrderDetail.getSal_pro_quantity())));
                    // Price and total go in as formatted currency text, not as numeric cells.
                    sheet.addCell(new Label(4, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(SalesOrderActivity.this, salesOrderDetail.getSal_pro_price())));
                    sheet.addCell(new Label(5, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(SalesOrderActivity.this, salesOrderDetail.getTotal_amount())));
                    // The stored sales type is an index into purchase_sales_type, e.g. type 1
                    // writes that array's second entry.
                    sheet.addCell(new Label(6, i + 1, getResources().getStringArray(R.array.purchase_sales_type)[salesOrderDetail.getSal_type()]));
                    sheet.addCell(new Label(7, i + 1, salesOrderDetail.getCustomer_name() + ""));
                }
                // These run inside the cell-writing try, so a cell exception skips the
                // notification and message, while the workbook is still written and closed below.
                GlobalMethods.SendNotificationOfXls(this, file);
                GlobalMethods.Log(SalesOrderActivity.this, getResources().getString(R.string.xlsgeneratedmessage), getResources().getString(R.string.xlsgeneratedmessage));
            } catch (RowsExceededException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
            // write must come before close. An IOException from writing lands in the outer catch
            // and is only printed.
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
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 is the storage request made by the export menu item; other codes are ignored.
        switch (requestCode) {

            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A static flag: once set in this process, later exports skip the billing
                    // check and open the name dialog directly.
                    if (Global.IS_INAPP_PURCHASE_BOOLEAN)
                        RecordingNameDialog();
                    else {
                        // Billing setup is attempted only with a connection; otherwise a network
                        // error message is shown instead.
                        if (GlobalMethods.isConnectingToInternet(this)) {
                            mHelper = new IabHelper(this, Global.base64EncodedPublicKey);
                            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                @Override
                                public void onIabSetupFinished(IabResult result) {
                                    if (result.isSuccess()) {
                                        // A failed inventory query ends silently. Owning none of
                                        // the three SKUs opens the purchase dialog; owning any of
                                        // them sets the flag and opens the name dialog.
                                        IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
                                            @Override
                                            public void onQueryInventoryFinished(IabResult result,
                                                                                 Inventory inventory) {
                                                // Is it a failure?
                                                if (result.isFailure()) {
                                                    return;
                                                }
                                                // Do we have the premium upgrade?
                                                try {
                                                    if (!inventory.hasPurchase(Global.ITEM_SKU_1) && !inventory.hasPurchase(Global.ITEM_SKU_2) && !inventory.hasPurchase(Global.ITEM_SKU_3)) {
                                                        GlobalMethods.PurchaseCustomDialog(SalesOrderActivity.this, mHelper);
                                                    } else {
                                                        Global.IS_INAPP_PURCHASE_BOOLEAN = true;
                                                        RecordingNameDialog();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        try {
                                            // If another asynchronous billing operation is
                                            // running, this throws and the export request is only
                                            // logged, not retried.
                                            mHelper.queryInventoryAsync(mQueryFinishedListener);
                                        } catch (IabHelper.IabAsyncInProgressException e) {
                                            GlobalMethods.Loge("in app dialog", e.getMessage());
                                        }
                                    } else {
                                        GlobalMethods.Loge("in app dialog", "In-app Billing is set not OK");
                                    }
                                }
                            });
                        } else
                            GlobalMethods.Log(this, getResources().getString(R.string.network_connectivity_error), getResources().getString(R.string.network_connectivity_error));
                    }
                } else {
                    // permission denied
                    Toast.makeText(this, "Permission denied to write your External storage",
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On request code 10001 with RESULT_OK, the activity restarts with its own intent, so the
        // filter extras are kept and the list reloads from offset 0.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }
}
