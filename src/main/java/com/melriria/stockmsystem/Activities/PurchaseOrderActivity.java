/*
 * Lists purchase records joined with their product and vendor names, loading them from the local
 * SQLite database in pages of 20 as the user scrolls, and can export the loaded rows to an .xls
 * file. Setup opens the database and creates the shared list before the adapter and the first
 * background query use them. Each page query appends to purchaseOrderDetailList, and the loading
 * flag stops the scroll listener from starting a new query until the previous one has finished.
 * Export runs through four steps in order: a storage permission request, an in-app purchase check,
 * a file name dialog, and then the workbook writer.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.melriria.stockmsystem.Adapter.PurchaseDetailAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.PurchaseOrderDetail;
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

public class PurchaseOrderActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    RecyclerView recycle_view;
    SQLiteDatabase mdb;
    /**
     * Shared by the adapter, the query's onPostExecute and the export, all on the UI thread. Queries
     * only ever append to it, so it holds every page loaded so far, and the export writes exactly
     * those rows.
     */
    List<PurchaseOrderDetail> purchaseOrderDetailList;
    PurchaseDetailAdapter purchaseDetailAdapter;
    ProgressDialog progressDialog;
    /**
     * True when no page query is running. The scroll listener clears it when it starts a query and
     * onPostExecute sets it again, so repeated scroll events at the list end can't start
     * overlapping queries.
     */
    private boolean loading = true;
    FloatingActionButton floatingActionButton;
    /**
     * Shown on back press when loaded; its close listener finishes the activity.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Created only once storage permission is granted to a user without the cached purchase flag.
     * Its inventory query decides whether the export dialog is offered.
     */
    IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order);
        mInterstitialAd = new InterstitialAd(this);
        GlobalMethods.AddingAdmobInterstitial(PurchaseOrderActivity.this, mInterstitialAd);

        // ToolbarCode must run first: it opens mdb and creates the list and progress dialog that
        // BuindingCode and the background task rely on.
        ToolbarCode();
        BuindingCode();

        // The first page starts at offset 0; later pages are requested by the scroll listener.
        new AsyncSelectPurchaseDetail().execute("0");
    }

    /**
     * Does more than set up the toolbar. It also opens the writable database handle kept in mdb,
     * creates the empty shared list and builds the progress dialog.
     */
    private void ToolbarCode() {
        DatabaseHandler db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        purchaseOrderDetailList = new ArrayList<PurchaseOrderDetail>();
        progressDialog = GlobalMethods.Processbardisplay(PurchaseOrderActivity.this);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.purchase_orders));
        setSupportActionBar(mToolbar);
        //Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * Wires the list view: an adapter over the shared list, and a linear layout manager that the
     * scroll listener also reads positions from. The floating button is routed to onClick.
     */
    private void BuindingCode() {
        recycle_view = findViewById(R.id.recycle_view_purchase_detail_list);
        floatingActionButton = findViewById(R.id.floatingab_purchase_list_detail);
        // The adapter holds the same list instance, so calling notifyDataSetChanged after a query
        // is enough to show appended rows.
        purchaseDetailAdapter = new PurchaseDetailAdapter(this, purchaseOrderDetailList);
        // use a linear layout manager
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(mLayoutManager);
        recycle_view.setItemAnimator(new DefaultItemAnimator());

        recycle_view.setAdapter(purchaseDetailAdapter);
        recycle_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleItemCount;
            int totalItemCount;
            int pastVisiblesItems;

            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {

                if (dy > 0) //check for scroll down
                {
                    // Once the last visible position reaches the item count, the next page starts
                    // at that count. For example, with 20 rows loaded, first visible position 12
                    // and 8 rows on screen, 12 + 8 >= 20, so the query runs with OFFSET 20.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            new AsyncSelectPurchaseDetail().execute(totalItemCount + "");
                            // Cleared right after starting the task, so further scroll events at
                            // the list end are ignored until onPostExecute resets it.
                            loading = false;

                        }
                    }
                }
            }
        });

        floatingActionButton.setOnClickListener(this);
    }


    /**
     * Reuses the expenselistmenu resource; its add and excel items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.expenselistmenu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag_return = false;

        switch (item.getItemId()) {
            // Both the add screen and the refine screen finish this activity, so this list is not
            // kept behind them.
            case R.id.menu_add_expense:
                startActivity(new Intent(PurchaseOrderActivity.this, PurchaseAddEditActivity.class));
                finish();
                flag_return = true;
                break;

            case R.id.convert_excel_menu:
                // Nothing is exported here. Request code 1 is matched in
                // onRequestPermissionsResult, which continues the export flow.
                ActivityCompat.requestPermissions(PurchaseOrderActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                flag_return = true;
                break;

            case android.R.id.home:
                onBackPressed();
                flag_return = true;
                break;

            default:
                flag_return = super.onOptionsItemSelected(item);
                break;
        }
        return flag_return;

    }

    @Override
    public void onClick(View v) {
        // The floating button opens RefineActivity with the IS_PURCHASE_ORDER extra set to true and then
        // finishes this activity.
        switch (v.getId()) {
            case R.id.floatingab_purchase_list_detail:
                startActivity(new Intent(PurchaseOrderActivity.this, RefineActivity.class).putExtra("IS_PURCHASE_ORDER", true));
                finish();
                break;
        }
    }

    /**
     * Shows the interstitial when one is loaded and otherwise finishes at once. The listener
     * attached afterwards finishes the activity when a shown ad is closed, which happens only
     * after this method returns.
     */
    @Override
    public void onBackPressed() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();

            }
        });
    }


    /**
     * Loads one page of up to 20 purchases, starting at the offset passed as the only parameter,
     * into its own page, which onPostExecute appends to the shared list. An empty result string
     * means success; any other result is the error text shown to the user.
     */
    private class AsyncSelectPurchaseDetail extends AsyncTask<String, Void, String> {
        boolean IS_NORECORD = false;
        List<PurchaseOrderDetail> page = new ArrayList<PurchaseOrderDetail>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // LIMIT and OFFSET are concatenated into the SQL. OFFSET is always a number produced
            // by this class, either "0" or totalItemCount.
            String error = "", LIMIT = "20", OFFSET = params[0];
            try {
                // filter values from the intent are bound as arguments, not concatenated
                List<String> args = new ArrayList<String>();
                // Only purchases whose status column equals 1 are listed, and the inner joins drop
                // any purchase that has no matching product or vendor row.
                String query = "SELECT p." + Global.PRODUCT_NAME + " ,v." + Global.VENDOR_NAME + ", pur.* From "
                        + Global.PURCHASE_TABLE + " pur  INNER JOIN " + Global.PRODUCT_TABLE
                        + " p on pur." + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO
                        + " INNER JOIN " + Global.VENDOR_TABLE
                        + " v on pur." + Global.PURCHASE_VENDOR_SR_NO
                        + " = v." + Global.VENDOR_SR_NO + " WHERE " + "pur." + Global.PURCHASE_STATUS
                        + " = 1 ";
                // Each filter appends its placeholder and its argument together, so args stays in
                // the same order as the ? marks in the query.
                if (getIntent().hasExtra(Global.PRODUCT_SR_NO)) {
                    query = query + " And " + "pur." + Global.PURCHASE_PRODUCT_SR_NO + " = ?";
                    args.add(String.valueOf(getIntent().getStringExtra(Global.PRODUCT_SR_NO)));

                }
                if (getIntent().hasExtra(Global.VENDOR_SR_NO)) {
                    query = query + " And " + "pur." + Global.PURCHASE_VENDOR_SR_NO + " = ?";
                    args.add(String.valueOf(getIntent().getStringExtra(Global.VENDOR_SR_NO)));

                }
                if (getIntent().hasExtra(Global.From_Date)) {
                    // The From_Date extra alone switches the range on, and both dates are then
                    // bound. BETWEEN includes both end dates.
                    query = query + " And " + "pur." + Global.PURCHASE_DATE + " BETWEEN ? And ?";
                    args.add(String.valueOf(getIntent().getStringExtra(Global.From_Date)));
                    args.add(String.valueOf(getIntent().getStringExtra(Global.To_Date)));

                }
                if (getIntent().hasExtra(Global.Ref_Type)) {
                    query = query + " And " + "pur." + Global.PURCHASE_TYPE + " = ?";
                    args.add(String.valueOf(getIntent().getStringExtra(Global.Ref_Type)));

                }
                String short_type;
                // The ORDER BY direction cannot be bound as an argument, so the extra is reduced
                // to a fixed keyword. Only a case-insensitive "asc" gives ASC; any other value, or
                // no extra at all, gives DESC.
                if (getIntent().hasExtra(Global.SHORTING_TYPE))
                    short_type = "ASC".equalsIgnoreCase(getIntent().getStringExtra(Global.SHORTING_TYPE)) ? "ASC" : "DESC";
                else
                    short_type = "DESC";
                query = query + " ORDER BY " + " " + Global.PURCHASE_DATE +
                        " " + short_type + " LIMIT " + LIMIT + " OFFSET " + OFFSET;

                GlobalMethods.Loge("purchase order query", query);
                // With no filters set, the array is empty and the query runs with no bound
                // arguments.
                Cursor c = mdb.rawQuery(query, args.toArray(new String[0]));
                GlobalMethods.Loge("purchase order size cur", c.getCount() + "");

                // Zero rows leaves the list unchanged. Whether "no record" is reported depends on
                // the whole list, not on this page.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        PurchaseOrderDetail purchaseOrderDetail = new PurchaseOrderDetail();
                        String order_sr_no = c.getString(c.getColumnIndex(Global.PURCHASE_ORDER_SR_NO));
                        String date = c.getString(c.getColumnIndex(Global.PURCHASE_DATE));
                        String pro_name = c.getString(c.getColumnIndex(Global.PRODUCT_NAME));
                        String pro_sr_no = c.getString(c.getColumnIndex(Global.PURCHASE_PRODUCT_SR_NO));
                        long pro_quantity = c.getLong(c.getColumnIndex(Global.PURCHASE_PRODUCT_QUANTITY));
                        Double pro_price = c.getDouble(c.getColumnIndex(Global.PURCHASE_PRODUCT_PRICE));
                        // The total is derived rather than read: a quantity of 3 at a price of
                        // 12.5 gives 37.5.
                        Double total_amount = pro_quantity * pro_price;
                        int purchase_type = c.getInt(c.getColumnIndex(Global.PURCHASE_TYPE));
                        String vendor_name = c.getString(c.getColumnIndex(Global.VENDOR_NAME));
                        String vendor_sr_no = c.getString(c.getColumnIndex(Global.PURCHASE_VENDOR_SR_NO));

                        purchaseOrderDetail.setPur_order_sr_no(order_sr_no);
                        purchaseOrderDetail.setPur_pro_sr_no(pro_sr_no);
                        purchaseOrderDetail.setPur_vendor_sr_no(vendor_sr_no);
                        // The stored date text is parsed into a Date here. A row whose text
                        // doesn't match DATABASE_DATE_FORMAT throws, which ends the loop and
                        // returns the exception message, while rows already read still reach the
                        // list.
                        purchaseOrderDetail.setPur_date(Global.DATABASE_DATE_FORMAT.parse(date));
                        purchaseOrderDetail.setPro_name(pro_name);
                        purchaseOrderDetail.setPur_pro_quantity(pro_quantity);
                        purchaseOrderDetail.setPur_pro_price(pro_price);
                        purchaseOrderDetail.setTotal_amount(total_amount);
                        purchaseOrderDetail.setVendor_name(vendor_name);
                        purchaseOrderDetail.setPur_type(purchase_type);
                        page.add(purchaseOrderDetail);

                    } while (c.moveToNext());
                    c.close();
                } else {
                    IS_NORECORD = true;
                }
            } catch (Exception e) {
                // The exception message becomes the return value, with "error" used when the
                // message is empty.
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
            // The page joins the shared list here, on the UI thread that the adapter reads it on.
            purchaseOrderDetailList.addAll(page);
            // Checks the whole accumulated list, so "no record" appears only when nothing at all
            // has loaded.
            if (purchaseOrderDetailList.size() <= 0) {
                progressDialog.dismiss();
                GlobalMethods.Log(PurchaseOrderActivity.this, getResources().getString(R.string.no_record_found));

            }
            // The adapter is refreshed only on success, and the dialog is dismissed in every
            // branch.
            if (s.equals("")) {
                purchaseDetailAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(PurchaseOrderActivity.this, getResources().getString(R.string.data_base_error_message), s);

            }
            // Reset whether or not rows came back, so scrolling to the end again after the last
            // page runs another query that adds nothing.
            loading = true;
        }
    }

    /**
     * Asks for the export file name, prefilled with "filename". Save appends .xls and writes under
     * the export folder in PURCHASEORDER_FOLDER_NAME, creating that folder
     * when it is absent. An empty name, or the name of an existing file, sets an error on the
     * field and keeps the dialog open, so an existing file is never overwritten.
     */
    public void RecordingNameDialog() {

        final Dialog dialog = new Dialog(PurchaseOrderActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renamexlsfilelayout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel_saving);
        final Button btn_save = dialog.findViewById(R.id.btn_save_xlsfile);
        final EditText edt_rename = dialog.findViewById(R.id.edt_xlsfile_name);
        edt_rename.setText("filename");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_rename.getText().toString().equals("")) {
                    String fileName = edt_rename.getText().toString() + ".xls";
                    File directory = new File(FileExporter.getExportFolder(PurchaseOrderActivity.this), Global.PURCHASEORDER_FOLDER_NAME);

                    if (!directory.isDirectory()) {
                        directory.mkdirs();
                    }
                    File file = new File(directory, fileName);
                    if (file.exists()) {
                        edt_rename.setError(getResources().getString(R.string.xlsfileexist));
                    } else {
                        ConvertToExcel(file);
                        // The dialog closes after ConvertToExcel returns, including when the
                        // export only printed an exception.
                        dialog.dismiss();
                    }

                } else {
                    edt_rename.setError(getResources().getString(R.string.xlsfilename));

                }
            }
        });
    }

    /**
     * Writes one header row and then one row per loaded purchase, so only pages already scrolled
     * in are exported. Row 0 holds the titles, and list item i goes to row i + 1 across columns 0
     * to 7.
     */
    public void ConvertToExcel(File file) {

        WorkbookSettings wbSettings = new WorkbookSettings();
        SharedPreferences prefs = getSharedPreferences(
                Global.PRAFERENCE_NAME, MODE_PRIVATE);
        String mainstring = getResources().getStringArray(R.array.currency_array)[prefs.getInt(
                "Country_Index", 0)];
        JSONObject jsonObject;
        try {

            jsonObject = new JSONObject(mainstring);
            jsonObject.getString("Country_code");
            jsonObject.getString("Language_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The workbook locale is fixed to en_IN.
        wbSettings.setLocale(new Locale("en", "IN"));
        WritableWorkbook workbook;

        try {
            workbook = Workbook.createWorkbook(file, wbSettings);
            //Excel sheet name. 0 represents first sheet
            WritableSheet sheet = workbook.createSheet("MyShoppingList", 0);
            try {
                // column and row
                sheet.addCell(new Label(0, 0, getResources().getString(R.string.order_sr_no_row)));
                sheet.addCell(new Label(1, 0, getResources().getString(R.string.date)));
                sheet.addCell(new Label(2, 0, getResources().getString(R.string.product_name)));
                sheet.addCell(new Label(3, 0, getResources().getString(R.string.product_quantity_row)));
                sheet.addCell(new Label(4, 0, getResources().getString(R.string.product_price_per_unit_row)));
                sheet.addCell(new Label(5, 0, getResources().getString(R.string.total_amount_row)));
                sheet.addCell(new Label(6, 0, getResources().getString(R.string.purchase_type_row)));
                sheet.addCell(new Label(7, 0, getResources().getString(R.string.vendor_name)));


                for (int i = 0; i < purchaseOrderDetailList.size(); i++) {
                    PurchaseOrderDetail purchaseOrderDetail = purchaseOrderDetailList.get(i);
                    sheet.addCell(new Label(0, i + 1, purchaseOrderDetail.getPur_order_sr_no()));
                    sheet.addCell(new Label(1, i + 1, Global.DATE_FORMAT.format(purchaseOrderDetail.getPur_date())));
                    sheet.addCell(new Label(2, i + 1, purchaseOrderDetail.getPro_name()));
                    sheet.addCell(new Label(3, i + 1, AppUtils.formatNumber(purchaseOrderDetail.getPur_pro_quantity())));
                    // Price and total are written as formatted text labels through
                    // GET_FORMATTER_CURRENCY, so the sheet holds strings rather than numeric
                    // cells.
                    sheet.addCell(new Label(4, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(PurchaseOrderActivity.this, purchaseOrderDetail.getPur_pro_price())));
                    sheet.addCell(new Label(5, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(PurchaseOrderActivity.this, purchaseOrderDetail.getTotal_amount())));
                    // The purchase type is used as an index into purchase_sales_type, so it must
                    // fall within that array's bounds.
                    sheet.addCell(new Label(6, i + 1, getResources().getStringArray(R.array.purchase_sales_type)[purchaseOrderDetail.getPur_type()]));
                    sheet.addCell(new Label(7, i + 1, purchaseOrderDetail.getVendor_name() + ""));
                }

                // The notification and the success message come before workbook.write, inside the
                // cell-writing try block.
                GlobalMethods.SendNotificationOfXls(PurchaseOrderActivity.this, file);
                GlobalMethods.Log(PurchaseOrderActivity.this, getResources().getString(R.string.xlsgeneratedmessage), getResources().getString(R.string.xlsgeneratedmessage));
            } catch (RowsExceededException e1) {
                e1.printStackTrace();
            } catch (WriteException e1) {
                e1.printStackTrace();
            }
            // write runs even after a WriteException from addCell, so the file holds whatever
            // cells were added before the failure. close then releases the file.
            workbook.write();
            try {
                workbook.close();
            } catch (WriteException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Continues the export started from the menu under request code 1. With storage granted, a
     * cached purchase flag goes straight to the name dialog. Otherwise, when the device is online,
     * billing is set up and the inventory is queried: owning any of the three SKUs sets the flag
     * and opens the dialog, while owning none opens the purchase dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Global.IS_INAPP_PURCHASE_BOOLEAN) {
                        RecordingNameDialog();
                    } else {

                        if (GlobalMethods.isConnectingToInternet(this)) {

                            // A new helper is created on every export attempt by a user who
                            // doesn't have the cached flag.
                            mHelper = new IabHelper(this, Global.base64EncodedPublicKey);

                            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

                                @Override
                                public void onIabSetupFinished(IabResult result) {
                                    if (result.isSuccess()) {
                                        IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

                                            @Override
                                            public void onQueryInventoryFinished(
                                                    IabResult result,
                                                    Inventory inventory) {
                                                if (!result.isFailure()) {
                                                    try {
                                                        if (inventory.hasPurchase(Global.ITEM_SKU_1) || inventory.hasPurchase(Global.ITEM_SKU_2) || inventory.hasPurchase(Global.ITEM_SKU_3)) {
                                                            // The flag is a static field in Global, so once it
                                                            // is set, later exports in this process skip the
                                                            // billing query entirely.
                                                            Global.IS_INAPP_PURCHASE_BOOLEAN = true;
                                                            RecordingNameDialog();
                                                        } else
                                                            GlobalMethods.PurchaseCustomDialog(PurchaseOrderActivity.this, mHelper);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        };

                                        try {
                                            // If another async billing operation is already in
                                            // progress, the exception is only logged and no dialog
                                            // appears.
                                            mHelper.queryInventoryAsync(mQueryFinishedListener);
                                        } catch (IabHelper.IabAsyncInProgressException e) {
                                            GlobalMethods.Loge("in app dialog", e.getMessage());
                                        }
                                    } else {
                                        // A setup failure is only logged, and the user sees no
                                        // dialog.
                                        GlobalMethods.Loge("in app dialog", "In-app Billing is set not OK");


                                    }

                                }
                            });
                        } else {
                            GlobalMethods.Log(PurchaseOrderActivity.this, getResources().getString(R.string.network_connectivity_error), getResources().getString(R.string.network_connectivity_error));
                        }
                    }
                } else {
                    // Reached when the grant array is empty, as happens on a cancelled request, or
                    // when the permission is denied.
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                return;

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On an OK result for request code 10001, the activity restarts with its own intent. This
        // keeps the filter extras and reloads the list from offset 0.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }


}
