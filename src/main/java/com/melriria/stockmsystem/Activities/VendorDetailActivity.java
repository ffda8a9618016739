/*
 * Lists active vendors from the local SQLite vendor table in a paged, searchable list and exports
 * the matching vendors to an .xls spreadsheet. onCreate opens the database and loads the first
 * page through AsyncSelectVendor. Scrolling to the end fetches the next ten rows, using the layout
 * manager's item count as the offset, and the loading flag allows one scroll-triggered page
 * request at a time. Toolbar search clears the shared vendorDetailList and restarts at offset 0.
 * Export runs in this order: storage permission, a full query into vendorDetailListfor_xls, a
 * purchase check, a file-name dialog, then ConvertToExcel writes the sheet.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriria.stockmsystem.Adapter.VendorDetailAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.VendorDetail;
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

public class VendorDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private Menu menu;
    /**
     * Writable handle opened in ToolbarCode. Both background tasks read through it, so ToolbarCode
     * must run before any task is started.
     */
    SQLiteDatabase mdb;
    /**
     * This is the same list instance given to the adapter. AsyncSelectVendor appends to it page by
     * page and a new search clears it, and the adapter only redraws when notifyDataSetChanged
     * runs.
     */
    List<VendorDetail> vendorDetailList = new ArrayList<>();
    /**
     * Holds every matching vendor, not just the loaded pages. AsyncSelectVendorXls fills it and
     * ConvertToExcel reads it.
     */
    List<VendorDetail> vendorDetailListfor_xls = new ArrayList<>();
    VendorDetailAdapter vendorDetailAdapter;
    Toolbar mToolbar;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    FloatingActionButton floatingab_vendor_detail;
    SearchManager manager;
    SearchView search;
    /**
     * Current name filter. An empty value matches every name, because the query wraps it as
     * %text%.
     */
    String SearchText = "";
    IabHelper mHelper;
    /**
     * Gate for scroll paging. It is set false when the scroll listener starts a page request and
     * set back to true in AsyncSelectVendor.onPostExecute, so scroll events during a load don't
     * start duplicate requests.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_detail);
        ToolbarCode();
        BuindingCode();
        // First page: offset "0" with an empty search string.
        new AsyncSelectVendor().execute("0", SearchText);
    }

    /**
     * Besides the toolbar, this opens the database. onCreate calls it before BuindingCode and the
     * first load, both of which rely on mdb.
     */
    private void ToolbarCode() {
        DatabaseHandler db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.vendor_detail));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void BuindingCode() {
        // One progress dialog is created here and reused by both tasks: they show it in
        // onPreExecute and dismiss it in onPostExecute.
        progressDialog = GlobalMethods.Processbardisplay(VendorDetailActivity.this);
        recyclerView = findViewById(R.id.recycler_view);
        floatingab_vendor_detail = findViewById(R.id.floatingab_vendor_detail);
        vendorDetailAdapter = new VendorDetailAdapter(VendorDetailActivity.this, vendorDetailList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(VendorDetailActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(vendorDetailAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and dy of 0 never trigger a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 10 rows are loaded, the first visible position is 4 and 6
                        // children are on screen. Since 6 + 4 >= 10, the next request uses offset
                        // "10" and fetches rows 11 to 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            new AsyncSelectVendor().execute(totalItemCount + "", SearchText);
                            loading = false;
                        }
                    }
                }
            }

            // Fields of the anonymous listener, overwritten on every downward scroll.
            int pastVisiblesItems, visibleItemCount, totalItemCount;
        });
        floatingab_vendor_detail.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.vendortlistmenu, menu);
        manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing first makes the results replace the current rows instead of being
                // appended; the offset restarts at 0.
                vendorDetailList.clear();
                vendorDetailAdapter.notifyDataSetChanged();
                SearchText = query;
                new AsyncSelectVendor().execute("0", SearchText);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every keystroke starts a new first-page query with the updated text.
                vendorDetailList.clear();
                vendorDetailAdapter.notifyDataSetChanged();
                SearchText = query;
                new AsyncSelectVendor().execute("0", SearchText);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            case R.id.convert_excel_menu:
                // Request code 1 is matched in onRequestPermissionsResult, where the export
                // continues.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floatingab_vendor_detail:
                // Opens the add screen with the extra "new" and finishes this activity, so the
                // list is built fresh the next time this screen is opened.
                startActivity(new Intent(VendorDetailActivity.this, VendorAddEditActivity.class).putExtra("new", "new"));
                finish();
                break;
        }
    }

    /**
     * Arguments are the offset and the search text. The task returns an empty string on success or
     * an error message on failure.
     */
    private class AsyncSelectVendor extends AsyncTask<String, Void, String> {
        boolean IS_NORECORD = false;
        List<VendorDetail> rows = new ArrayList<>();
        String OFFSET;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String error = "";
            // Page size. Together with the offset from the scroll listener, it decides which slice
            // of the name-sorted rows comes back.
            String LIMIT = "10"; // no of record get at a time
            OFFSET = strings[0];
            String stext = strings[1];
            try {
                // Only rows with status 1 are read, ordered by name. The search text is bound as a
                // LIKE parameter with % on both sides, so "ab" matches any name containing "ab".
                Cursor cursor = mdb.rawQuery("SELECT * FROM " + Global.VENDOR_TABLE
                        + " WHERE " + Global.VENDOR_STATUS + " = "
                        + 1 + " AND " + Global.VENDOR_NAME + " LIKE ? ORDER BY " + Global.VENDOR_NAME + " ASC "
                        + " LIMIT " + LIMIT + " OFFSET " + OFFSET, new String[]{"%" + stext + "%"});

                // With zero rows no row is added.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        VendorDetail vendorDetail = new VendorDetail();
                        String sr_no = cursor.getString(cursor.getColumnIndex(Global.VENDOR_SR_NO));
                        String name = cursor.getString(cursor.getColumnIndex(Global.VENDOR_NAME));
                        String company_name = cursor.getString(cursor.getColumnIndex(Global.VENDOR_COMPANY_NAME));
                        String address = cursor.getString(cursor.getColumnIndex(Global.VENDOR_ADDRESS));
                        String mobile_no = cursor.getString(cursor.getColumnIndex(Global.VENDOR_MO_NO));
                        String emailid = cursor.getString(cursor.getColumnIndex(Global.VENDOR_EMAIL_ID));
                        vendorDetail.AddVendorDetail(sr_no, name, company_name, address, mobile_no, emailid);
                        // Kept for this task; onPostExecute adds them to the shared list and
                        // notifies the adapter, both on the UI thread.
                        rows.add(vendorDetail);
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    IS_NORECORD = true;
                    cursor.close();
                }
            } catch (Exception e) {
                // An empty string means success to onPostExecute, so an empty exception message is
                // replaced with "error" to keep it reported as a failure.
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
            // A first page replaces the rows, so first pages queued by quick typing don't pile up.
            if (OFFSET.equals("0")) vendorDetailList.clear();
            vendorDetailList.addAll(rows);
            // An empty list, such as a search with no match, shows the no-record message.
            // Execution still falls through to the result check below.
            if (vendorDetailList.size() <= 0) {
                progressDialog.dismiss();
                GlobalMethods.Log(VendorDetailActivity.this, getResources().getString(R.string.no_record_found));
            }
            if (s.equals("")) {
                vendorDetailAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(VendorDetailActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
            // Re-arms scroll paging whether the query succeeded or failed.
            loading = true;
        }
    }

    /**
     * Runs the same query as AsyncSelectVendor but without LIMIT and OFFSET, so every matching
     * vendor goes into vendorDetailListfor_xls. The caller clears that list before executing.
     */
    private class AsyncSelectVendorXls extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String error = "";
            String stext = strings[1];
            try {
                Cursor cursor = mdb.rawQuery("SELECT * FROM " + Global.VENDOR_TABLE
                        + " WHERE " + Global.VENDOR_STATUS + " = "
                        + 1 + " AND " + Global.VENDOR_NAME + " LIKE ? ORDER BY " + Global.VENDOR_NAME + " ASC ", new String[]{"%" + stext + "%"});

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        VendorDetail vendorDetail = new VendorDetail();
                        String sr_no = cursor.getString(cursor.getColumnIndex(Global.VENDOR_SR_NO));
                        String name = cursor.getString(cursor.getColumnIndex(Global.VENDOR_NAME));
                        String company_name = cursor.getString(cursor.getColumnIndex(Global.VENDOR_COMPANY_NAME));
                        String address = cursor.getString(cursor.getColumnIndex(Global.VENDOR_ADDRESS));
                        String mobile_no = cursor.getString(cursor.getColumnIndex(Global.VENDOR_MO_NO));
                        String emailid = cursor.getString(cursor.getColumnIndex(Global.VENDOR_EMAIL_ID));
                        vendorDetail.AddVendorDetail(sr_no, name, company_name, address, mobile_no, emailid);
                        vendorDetailListfor_xls.add(vendorDetail);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            } catch (Exception e) {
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
            if (vendorDetailList.size() <= 0) {
                progressDialog.dismiss();
                GlobalMethods.Log(VendorDetailActivity.this, getResources().getString(R.string.no_record_found));
            }
            // On success only the dialog closes here; the sheet is written later by ConvertToExcel
            // from the list this task filled.
            if (s.equals("")) {
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(VendorDetailActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
        }
    }

    /**
     * Shows a dialog for the export file name, prefilled with "filename". Save builds the path
     * in the export folder, creating the folders if needed. An empty name or an existing file
     * sets an error on the field and leaves the dialog open.
     */
    public void RecordingNameDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renamexlsfilelayout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
        final Button btn_cancel, btn_save;
        btn_cancel = dialog.findViewById(R.id.btn_cancel_saving);
        btn_save = dialog.findViewById(R.id.btn_save_xlsfile);
        final EditText edt_rename;
        edt_rename = dialog.findViewById(R.id.edt_xlsfile_name);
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
                    // The extension is always appended, so "filename" becomes "filename.xls".
                    String fileName = edt_rename.getText().toString() + ".xls";
                    File dir = new File(FileExporter.getExportFolder(VendorDetailActivity.this), Global.VENDERDETAIL_FOLDER_NAME);
                    // mkdirs also creates missing parent folders such as XLS_FOLDER_NAME.
                    if (!dir.isDirectory())
                        dir.mkdirs();
                    File f = new File(dir, fileName);
                    // An existing file is never overwritten; the user must choose another name.
                    if (f.exists()) {
                        edt_rename.setError(getResources().getString(R.string.xlsfileexist));

                    } else {
                        ConvertToExcel(f);
                        dialog.dismiss();
                    }
                } else {
                    edt_rename.setError(getResources().getString(R.string.xlsfilename));
                }
            }
        });
    }

    /**
     * Writes a header row 0 with six localized titles, then one row per vendor in the same column
     * order. It sends the notification and message once the cells are added, then writes and
     * closes the workbook. Cell errors are caught and printed, and the write still runs
     * afterwards.
     */
    public void ConvertToExcel(File f) {
        WorkbookSettings wbSettings = new WorkbookSettings();

        SharedPreferences mSharedPreferencesLanguage;
        mSharedPreferencesLanguage = getSharedPreferences(Global.PRAFERENCE_NAME, MODE_PRIVATE);
        // Picks the currency_array entry at the saved Country_Index, defaulting to 0. A JSON parse
        // failure is only printed.
        String mainstring = this.getResources().getStringArray(R.array.currency_array)[mSharedPreferencesLanguage.getInt("Country_Index", 0)];
        try {
            JSONObject jsonObject = new JSONObject(mainstring);
            jsonObject.getString("Country_code");
            jsonObject.getString("Language_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The workbook locale is fixed to English, India, whatever entry was read above.
        wbSettings.setLocale(new Locale("en", "IN"));
        WritableWorkbook workbook;
        try {
            workbook = Workbook.createWorkbook(f, wbSettings);
            // A single sheet at index 0 holds the whole export.
            WritableSheet sheet = workbook.createSheet("MyShoppingList", 0);

            try {
                sheet.addCell(new Label(0, 0, getResources().getString(R.string.vendor_sr_no)));
                sheet.addCell(new Label(1, 0, getResources().getString(R.string.vendor_name)));
                sheet.addCell(new Label(2, 0, getResources().getString(R.string.vendor_com_name)));
                sheet.addCell(new Label(3, 0, getResources().getString(R.string.vendor_address)));
                sheet.addCell(new Label(4, 0, getResources().getString(R.string.vendor_mo_no)));
                sheet.addCell(new Label(5, 0, getResources().getString(R.string.vendor_emailid)));

                // Example: the vendor at index 0 goes to row 1 under the header, so 25 vendors
                // fill rows 1 to 25.
                for (int i = 0; i < vendorDetailListfor_xls.size(); i++) {
                    VendorDetail vendorDetail = vendorDetailListfor_xls.get(i);
                    sheet.addCell(new Label(0, i + 1, vendorDetail.getVendor_sr_no()));
                    sheet.addCell(new Label(1, i + 1, vendorDetail.getVendor_name()));
                    sheet.addCell(new Label(2, i + 1, vendorDetail.getVendor_company_nm()));
                    sheet.addCell(new Label(3, i + 1, vendorDetail.getVendor_address()));
                    sheet.addCell(new Label(4, i + 1, vendorDetail.getVendor_mo_no()));
                    sheet.addCell(new Label(5, i + 1, vendorDetail.getVendor_email_id()));
                }
                GlobalMethods.SendNotificationOfXls(VendorDetailActivity.this, f);
                GlobalMethods.Log(VendorDetailActivity.this, getResources().getString(R.string.xlsgeneratedmessage), getResources().getString(R.string.xlsgeneratedmessage));
            } catch (RowsExceededException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
            // This sits outside the inner try, so whatever cells were added are still written if
            // addCell throws.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Cleared so that repeated exports don't add the same rows twice.
                    vendorDetailListfor_xls.clear();
                    // Runs in the background while the flow below continues. Its rows reach
                    // ConvertToExcel through vendorDetailListfor_xls when Save is pressed.
                    new AsyncSelectVendorXls().execute("0", SearchText);
                    // If the global flag already records a purchase, the file-name dialog opens
                    // directly. Otherwise a network connection is needed to query billing.
                    if (Global.IS_INAPP_PURCHASE_BOOLEAN) {
                        RecordingNameDialog();
                    } else if (GlobalMethods.isConnectingToInternet(this)) {
                        // Kept in mHelper so the query listener and the purchase dialog use the
                        // same helper.
                        mHelper = new IabHelper(this, Global.base64EncodedPublicKey);
                        mHelper.startSetup(new
                                                   IabHelper.OnIabSetupFinishedListener() {
                                                       public void onIabSetupFinished(IabResult result) {
                                                           // If setup fails, the attempt is logged and the
                                                           // export stops without a dialog.
                                                           if (!result.isSuccess()) {
                                                               GlobalMethods.Loge("in app dialog", "In-app Billing is set not OK");
                                                               return;
                                                           } else {
                                                               IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

                                                                   // Query inventory listener
                                                                   @Override
                                                                   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                                                                       // A failed inventory query ends the flow silently.
                                                                       if (result.isFailure()) {
                                                                       } else {
                                                                           try {
                                                                               // Owning any one of the three SKUs unlocks export.
                                                                               // The global flag is then set, so later exports in
                                                                               // this process skip the billing query.
                                                                               if (!(inventory.hasPurchase(Global.ITEM_SKU_1) || inventory.hasPurchase(Global.ITEM_SKU_2) || inventory.hasPurchase(Global.ITEM_SKU_3))) {
                                                                                   GlobalMethods.PurchaseCustomDialog(VendorDetailActivity.this, mHelper);
                                                                               } else {
                                                                                   Global.IS_INAPP_PURCHASE_BOOLEAN = true;
                                                                                   RecordingNameDialog();
                                                                               }
                                                                           } catch (Exception e) {
                                                                               e.printStackTrace();
                                                                           }
                                                                       }
                                                                   }
                                                               };

                                                               // Query what the user has purchased.
                                                               try {
                                                                   // An in-progress query exception is only logged, and
                                                                   // the export does not continue.
                                                                   mHelper.queryInventoryAsync(mQueryFinishedListener);
                                                               } catch (IabHelper.IabAsyncInProgressException e) {
                                                                   GlobalMethods.Loge("in app dialog", e.getMessage());
                                                               }
                                                           }
                                                       }
                                                   }
                        );
                    } else {
                        GlobalMethods.Log(this, getResources().getString(R.string.network_connectivity_error), getResources().getString(R.string.network_connectivity_error));
                    }
                } else {
                    // A denied or cancelled request only shows a toast; no query or dialog starts.
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10001 with RESULT_OK acts; other results are ignored. In that case the
        // activity restarts with its own intent, so onCreate reloads the list from offset 0.
        if (!(requestCode == 10001 && resultCode == RESULT_OK)) {
        } else {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }
}
