/*
 * Shows active customer records from the local SQLite customer table in a paged, searchable
 * RecyclerView, and can export the matching records to an .xls file. onCreate opens the database
 * and loads the first page; AsyncSelectCustomer appends ten rows at a time to customerDetailList,
 * which the adapter reads directly. The scroll listener asks for the next page using the current
 * item count as the offset. The search box empties the list and reloads from offset 0 with
 * SearchText, which later page loads reuse, and that first page replaces the list. Export runs
 * from the menu to the storage permission, a full unpaged query, a purchase check, the file-name
 * dialog and then ConvertToExcel.
 */
package com.melriria.stockmsystem.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melriria.stockmsystem.Adapter.CustomerDetailAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.R;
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

public class CustomerDetailActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    CustomerDetailAdapter customerDetailAdapter;
    /**
     * The adapter is given this same list object, so it is only changed in place by clear and add
     * and never reassigned; otherwise the adapter would keep showing a stale list. It is changed
     * only on the UI thread, in AsyncSelectCustomer's onPostExecute.
     */
    List<CustomerDetail> customerDetailList = new ArrayList<>();
    /**
     * Filled by AsyncSelectCustomerXls with every matching record, not just the loaded pages, and
     * read row by row by ConvertToExcel.
     */
    List<CustomerDetail> customerDetailListXls = new ArrayList<>();
    /**
     * The latest export load, which Save waits for before it writes the file.
     */
    AsyncTask<String, Void, String> customerXlsTask;
    Toolbar mToolbar;
    SearchManager manager;
    SearchView search;
    /**
     * Opened in ToolbarCode and used by both background tasks for their queries.
     */
    SQLiteDatabase mdb;
    FloatingActionButton floatingab_customer_detail;
    ProgressDialog progressDialog;
    IabHelper mHelper;
    /**
     * Current name filter. An empty string gives the pattern "%%", which matches every name.
     */
    String SearchText = "";
    /**
     * Guards scroll-triggered loading. The scroll listener sets it to false when it starts a page
     * load, and onPostExecute of either task sets it back to true, so only one scroll-started load
     * runs at a time.
     */
    private boolean loading = true;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        ToolbarCode();
        BuindingCode();
        // The first page starts at offset "0". ToolbarCode and BuindingCode must run first,
        // because the task needs mdb and shows progressDialog.
        new AsyncSelectCustomer().execute("0", SearchText);

    }

    private void ToolbarCode() {
        // Besides the toolbar, this opens the writable database into mdb, so it has to run before
        // any query task starts.
        DatabaseHandler db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.customer_detail));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void BuindingCode() {
        // Created here because every task's onPreExecute shows this dialog.
        progressDialog = GlobalMethods.Processbardisplay(this);
        recyclerView = findViewById(R.id.recycler_view_customerdetail);
        customerDetailAdapter = new CustomerDetailAdapter(CustomerDetailActivity.this, customerDetailList);
        floatingab_customer_detail = findViewById(R.id.floatingab_customer_detail);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(customerDetailAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleItemCount;
            int totalItemCount;
            int pastVisiblesItems;

            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                // Upward scrolls never load more rows.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 10 items loaded, first visible position 4 and 6 children on
                        // screen gives 4 + 6 >= 10, so the next page is requested with offset 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            new AsyncSelectCustomer().execute(totalItemCount + "", SearchText);
                            // Blocks further scroll triggers until that task's onPostExecute
                            // resets the flag on the main thread.
                            loading = false;
                        }
                    }
                }
            }
        });
        floatingab_customer_detail.setOnClickListener(CustomerDetailActivity.this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.customerdetailmenu, menu);
        manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting or typing both empty the shown list and reload from offset 0, whose
                // page replaces the shown list, so every keystroke starts a fresh query and later
                // pages use the new filter.
                customerDetailList.clear();
                customerDetailAdapter.notifyDataSetChanged();
                SearchText = query;
                new AsyncSelectCustomer().execute("0", SearchText);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                customerDetailList.clear();
                customerDetailAdapter.notifyDataSetChanged();
                SearchText = query;
                new AsyncSelectCustomer().execute("0", SearchText);
                return true;
            }
        });

        // Keeps a reference to the menu and connects the SearchView to the system search
        // configuration for this activity.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's up button simply closes this screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.convert_excel_menu:
                // Export does not start here. It asks for storage write permission with request
                // code 1, and the flow continues in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floatingab_customer_detail:
                // Opens the add/edit screen with the extra "new" and closes this list instead of
                // leaving it underneath.
                startActivity(new Intent(CustomerDetailActivity.this, CustomerAddEditActivity.class).putExtra("new", "new"));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a dialog that asks for a file name, prefilled with "filename". Save rejects an empty
     * name and a name that already exists, and shows the error on the field. Otherwise it writes
     * the export and closes the dialog. For example, entering march creates march.xls in the
     * customer export folder.
     */
    public void RecordingNameDialog() {
        final Dialog dialog = new Dialog(CustomerDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renamexlsfilelayout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel_saving);
        Button btn_save = dialog.findViewById(R.id.btn_save_xlsfile);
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
                    File dir = new File(FileExporter.getExportFolder(CustomerDetailActivity.this), Global.CUSTOMERDETAIL_FOLDER_NAME);
                    // mkdirs also creates any missing parent folders. Its result is not checked
                    // before the file is written.
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, fileName);
                    // Existing files are refused, so an export never replaces an earlier one with
                    // the same name.
                    if (file.exists()) {
                        edt_rename.setError(getResources().getString(R.string.xlsfileexist));
                    } else {
                        // The export list is complete only once its load has ended.
                        try {
                            customerXlsTask.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
     * Writes one sheet. Row 0 holds the six column headings from string resources, and each record
     * in customerDetailListXls goes to row i + 1 in the same column order: serial number, name,
     * company, address, mobile number and email. For example, the third record (i = 2) lands on
     * row 3.
     */
    public void ConvertToExcel(File file) {
        WorkbookSettings wbSettings = new WorkbookSettings();
        SharedPreferences prefs = getSharedPreferences(Global.PRAFERENCE_NAME, MODE_PRIVATE);
        // Picks the JSON entry from currency_array at the stored Country_Index, which defaults to
        // 0. If parsing fails, both codes stay empty and only a stack trace is printed.
        String mainstring = getResources().getStringArray(R.array.currency_array)[prefs.getInt("Country_Index", 0)];
        String Country_code = "", Language_code = "";
        try {
            JSONObject jsonObject = new JSONObject(mainstring);
            Country_code = jsonObject.getString("Country_code");
            Language_code = jsonObject.getString("Language_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The workbook locale is fixed to language en, country IN.
        wbSettings.setLocale(new Locale("en", "IN"));
        try {
            WritableWorkbook workbook;
            workbook = Workbook.createWorkbook(file, wbSettings);
            WritableSheet sheet = workbook.createSheet("MyShoppingList", 0);
            try {
                Label cell1 = new Label(0, 0, getResources().getString(R.string.customer_sr_no)); // column and row
                sheet.addCell(cell1);
                Label cell2 = new Label(1, 0, getResources().getString(R.string.customer_name));
                sheet.addCell(cell2);
                Label cell3 = new Label(2, 0, getResources().getString(R.string.customer_com_name));
                sheet.addCell(cell3);
                Label cell4 = new Label(3, 0, getResources().getString(R.string.customer_address));
                sheet.addCell(cell4);
                Label cell5 = new Label(4, 0, getResources().getString(R.string.customer_mo_no));
                sheet.addCell(cell5);
                Label cell6 = new Label(5, 0, getResources().getString(R.string.customer_emailid));
                sheet.addCell(cell6);
                // Row numbers are offset by one because row 0 is the heading row.
                for (int i = 0; i < customerDetailListXls.size(); i++) {
                    CustomerDetail customerDetail = customerDetailListXls.get(i);
                    Label sr_no = new Label(0, i + 1, customerDetail.getCustomer_sr_no());
                    sheet.addCell(sr_no);
                    Label customer_name = new Label(1, i + 1, customerDetail.getCustomer_name());
                    sheet.addCell(customer_name);
                    Label customer_com_nm = new Label(2, i + 1, customerDetail.getCustomer_company_nm());
                    sheet.addCell(customer_com_nm);
                    Label customer_address = new Label(3, i + 1, customerDetail.getCustomer_address());
                    sheet.addCell(customer_address);
                    Label customer_mo_no = new Label(4, i + 1, customerDetail.getCustomer_mo_no());
                    sheet.addCell(customer_mo_no);
                    Label customer_emailid = new Label(5, i + 1, customerDetail.getCustomer_emailid());
                    sheet.addCell(customer_emailid);
                }
                // Reached only if every cell was added without an exception. The notification and
                // the success message are sent before the workbook is actually written.
                GlobalMethods.SendNotificationOfXls(CustomerDetailActivity.this, file);
                GlobalMethods.Log(CustomerDetailActivity.this, getResources().getString(R.string.xlsgeneratedmessage), getResources().getString(R.string.xlsgeneratedmessage));
            } catch (RowsExceededException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
            // Write and close run whether or not adding cells threw, so a file can contain only
            // the cells added before a failure.
            workbook.write();
            try {
                workbook.close();
            } catch (WriteException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            // A failure to create or write the file is only printed. The user sees no message from
            // this method.
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 matches the request made from the export menu item. Denial only shows a
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    customerDetailListXls.clear();
                    // Reloads every customer matching the current SearchText into the export list,
                    // so the file follows the active filter rather than the loaded pages; Save
                    // waits for it.
                    customerXlsTask = new AsyncSelectCustomerXls().execute("0", SearchText);
                    // Once this flag is true, later exports in the same process skip the billing
                    // check and go straight to the name dialog.
                    if (Global.IS_INAPP_PURCHASE_BOOLEAN) {
                        RecordingNameDialog();
                    } else {
                        // The billing check needs a connection. When offline, a network error
                        // message is shown and no dialog appears.
                        if (GlobalMethods.isConnectingToInternet(CustomerDetailActivity.this)) {
                            mHelper = new IabHelper(CustomerDetailActivity.this, Global.base64EncodedPublicKey);
                            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                public void onIabSetupFinished(IabResult result) {
                                    // When setup succeeds, the inventory is queried
                                    // asynchronously. Owning any one of the three SKUs unlocks
                                    // export and sets the flag. Otherwise
                                    // GlobalMethods.PurchaseCustomDialog is shown with this
                                    // helper.
                                    if (result.isSuccess()) {
                                        IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new
                                                IabHelper.QueryInventoryFinishedListener() {
                                                    @Override
                                                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                                                        // A failed inventory query returns silently, so
                                                        // neither dialog appears.
                                                        if (result.isFailure()) {
                                                            return;
                                                        }
                                                        try {
                                                            if (inventory.hasPurchase(Global.ITEM_SKU_1) || inventory.hasPurchase(Global.ITEM_SKU_2) || inventory.hasPurchase(Global.ITEM_SKU_3)) {
                                                                Global.IS_INAPP_PURCHASE_BOOLEAN = true;
                                                                RecordingNameDialog();
                                                            } else {
                                                                GlobalMethods.PurchaseCustomDialog(CustomerDetailActivity.this, mHelper);
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();

                                                        }
                                                    }
                                                };
                                        try {
                                            mHelper.queryInventoryAsync(mQueryFinishedListener);
                                        } catch (IabHelper.IabAsyncInProgressException e) {
                                            GlobalMethods.Loge("in app dialog", e.getMessage());

                                        }

                                    } else {
                                        // Setup failure is only logged, and the user gets no
                                        // dialog.
                                        GlobalMethods.Loge("in app dialog", "In-app Billing is set not OK");
                                    }
                                }
                            });
                        } else {
                            GlobalMethods.Log(CustomerDetailActivity.this, getResources().getString(R.string.network_connectivity_error), getResources().getString(R.string.network_connectivity_error));
                        }
                    }

                } else {
                    //code for deny
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a result arrives with request code 10001 and RESULT_OK, the activity restarts
        // itself with its own intent, which rebuilds the list from offset 0.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);

        }
    }

    /**
     * Loads one page. params[0] is the offset and params[1] is the search text. It selects rows
     * with status 1 whose name contains the text, ordered by name, ten at a time, into its own
     * page on the background thread. onPostExecute hands the page to the shared list, replacing
     * it for offset 0, and notifies the adapter. It returns an error message, and the empty string
     * means success.
     */
    private class AsyncSelectCustomer extends AsyncTask<String, Void, String> {
        boolean IS_NORECORD = false;
        List<CustomerDetail> page = new ArrayList<>();
        String OFFSET;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String error = "";
            // The page size works with the scroll listener, which uses the loaded item count as
            // the next offset.
            String LIMIT = "10";
            OFFSET = params[0];
            String stext = params[1];
            try {
                // The search text is passed as a bound argument, so quotes in it cannot break the
                // SQL. LIMIT and OFFSET are joined into the string as digit strings produced by
                // this class.
                Cursor c = mdb.rawQuery("SELECT * FROM " + Global.CUSTOMER_TABLE +
                        " WHERE " + Global.CUSTOMER_STATUS + " = 1" +
                        " AND " + Global.CUSTOMER_NAME + " LIKE ?" +
                        " ORDER BY " + Global.CUSTOMER_NAME + " ASC " +
                        " LIMIT " + LIMIT + " OFFSET " + OFFSET, new String[]{"%" + stext + "%"});
                // An empty page leaves the list untouched and sets IS_NORECORD.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        CustomerDetail customerDetail = new CustomerDetail();
                        String sr_no = c.getString(c.getColumnIndex(Global.CUSTOMER_SR_NO));
                        String name = c.getString(c.getColumnIndex(Global.CUSTOMER_NAME));
                        String company_name = c.getString(c.getColumnIndex(Global.CUSTOMER_COMPANY_NAME));
                        String address = c.getString(c.getColumnIndex(Global.CUSTOMER_ADDRESS));
                        String mobile_no = c.getString(c.getColumnIndex(Global.CUSTOMER_MO_NO));
                        String emailid = c.getString(c.getColumnIndex(Global.CUSTOMER_EMAIL_ID));
                        customerDetail.AddCustomerDetail(sr_no, name, company_name, address, mobile_no, emailid);
                        page.add(customerDetail);
                    } while (c.moveToNext());
                    c.close();
                } else {
                    IS_NORECORD = true;
                }
            } catch (Exception e) {
                // Any exception becomes the returned error text. An empty message is replaced by
                // "error", so success and failure stay distinguishable.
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
            // A first page, of a new search or of the screen, replaces the shown rows; a later
            // page extends them.
            if (OFFSET.equals("0"))
                customerDetailList.clear();
            customerDetailList.addAll(page);
            // The no-record message appears only when nothing at all is loaded, not when a later
            // page merely comes back empty.
            if (customerDetailList.size() <= 0) {
                progressDialog.dismiss();
                GlobalMethods.Log(CustomerDetailActivity.this, getResources().getString(R.string.no_record_found));
            }
            // The adapter is refreshed only on success. On error, a database error message is
            // shown along with the exception text.
            if (s.equals("")) {
                customerDetailAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(CustomerDetailActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
            // Re-enabled whatever the outcome, so scrolling can try the next page again.
            loading = true;
        }
    }

    /**
     * Runs the same filtered query as AsyncSelectCustomer but without LIMIT and OFFSET, and
     * collects every match into customerDetailListXls for the export. It never touches the
     * adapter.
     */
    private class AsyncSelectCustomerXls extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String error = "";
            String stext = params[1];
            try {
                Cursor c = mdb.rawQuery("SELECT * FROM " + Global.CUSTOMER_TABLE +
                        " WHERE " + Global.CUSTOMER_STATUS + " = 1" +
                        " AND " + Global.CUSTOMER_NAME + " LIKE ?" +
                        " ORDER BY " + Global.CUSTOMER_NAME + " ASC ", new String[]{"%" + stext + "%"});
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        CustomerDetail customerDetail = new CustomerDetail();
                        String sr_no = c.getString(c.getColumnIndex(Global.CUSTOMER_SR_NO));
                        String name = c.getString(c.getColumnIndex(Global.CUSTOMER_NAME));
                        String company_name = c.getString(c.getColumnIndex(Global.CUSTOMER_COMPANY_NAME));
                        String address = c.getString(c.getColumnIndex(Global.CUSTOMER_ADDRESS));
                        String mobile_no = c.getString(c.getColumnIndex(Global.CUSTOMER_MO_NO));
                        String emailid = c.getString(c.getColumnIndex(Global.CUSTOMER_EMAIL_ID));
                        customerDetail.AddCustomerDetail(sr_no, name, company_name, address, mobile_no, emailid);
                        customerDetailListXls.add(customerDetail);
                    } while (c.moveToNext());
                    c.close();
                }
            } catch (Exception e) {
                // The same error reduction as the paged task: the empty string means success, and
                // anything else is shown as a database error.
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
            // The empty check here looks at the on-screen list, so the message follows what is
            // displayed.
            if (customerDetailList.size() <= 0) {
                progressDialog.dismiss();
                GlobalMethods.Log(CustomerDetailActivity.this, getResources().getString(R.string.no_record_found));
            }
            if (s.equals("")) {
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(CustomerDetailActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
            // Also re-enables scroll loading, sharing the flag with the paged task.
            loading = true;
        }
    }


}
