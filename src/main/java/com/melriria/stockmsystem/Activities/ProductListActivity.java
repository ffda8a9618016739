/*
 * Lists the products stored in the local SQLite database ten at a time, loads the next page as the
 * user scrolls down, and reloads from the start whenever the search text changes. The first load,
 * the scroll listener and the search box all run AsyncSelectItems with an offset and the shared
 * SearchText. That task hands its rows to productDetailList, which the adapter shows, replacing
 * them when the offset is 0. A toolbar barcode scan types the code into the search box, so scans
 * use the same search path. Excel export first asks for storage permission, then loads every
 * matching product into productDetailList_xls, checks the in-app purchase state, and lets the user
 * name the .xls file that ConvertToExcel writes, once that load has ended.
 */
package com.melriria.stockmsystem.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.melriria.stockmsystem.Adapter.ProductDetailAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.ProductDetail;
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

/**
 * Also serves as the click listener for its own floating button, so onClick dispatches on the view
 * id.
 */
public class ProductListActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    /**
     * Opened in ToolbarCode and read by both query tasks, so ToolbarCode must run before any task
     * starts.
     */
    SQLiteDatabase mdb;
    Toolbar mToolbar;
    ProductDetailAdapter productDetailAdapter;
    ProgressDialog progressDialog;
    FloatingActionButton floatingab_product_list;
    /**
     * Rows shown on screen; the adapter is built over this list, and AsyncSelectItems changes it
     * only in onPostExecute, on the UI thread, and then calls notifyDataSetChanged.
     */
    List<ProductDetail> productDetailList = new ArrayList<>();
    /**
     * Every matching row, with no paging, used only by the Excel export and cleared before each
     * export load.
     */
    List<ProductDetail> productDetailList_xls = new ArrayList<>();
    /**
     * The latest export load, which Save waits for before it writes the file.
     */
    AsyncTask<String, Void, String> productXlsTask;
    private Menu menu;
    SearchManager manager;
    SearchView search;
    /**
     * Created only when an export is requested while no purchase is recorded and the device is
     * online.
     */
    IabHelper mHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_older);
        ToolbarCode();
        BuindingCode();
        // The first page starts at offset 0 with SearchText still empty, so the name pattern is
        // just two percent signs and matches any non-null name.
        new AsyncSelectItems().execute("0", SearchText);
    }

    private void ToolbarCode() {
        // Besides the toolbar, this opens the database handle mdb, which is why onCreate calls it
        // before BuindingCode and the first load.
        DatabaseHandler db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.product_list));
        setSupportActionBar(mToolbar);
        // The up arrow reports android.R.id.home, which onOptionsItemSelected handles by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void BuindingCode() {

        // One progress dialog is shared by both tasks; each shows it in onPreExecute and dismisses
        // it in onPostExecute.
        progressDialog = GlobalMethods.Processbardisplay(this);
        recyclerView = findViewById(R.id.recycler_view_product_list);
        productDetailAdapter = new ProductDetailAdapter(this, productDetailList);
        floatingab_product_list = findViewById(R.id.floatingab_product_list);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(productDetailAdapter);



        // Load the next page when the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Fields of the anonymous listener, refreshed on every downward scroll.
            int visibleItemCount, totalItemCount, pastVisiblesItems;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can start paging; upward scrolls and dy of zero are
                // ignored.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: 10 rows loaded, first visible position 3, 7 rows visible: 3 + 7
                        // = 10 >= 10, so the next page is requested at offset 10, right where the
                        // previous LIMIT 10 page ended.
                        if ( visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            new AsyncSelectItems().execute("" + totalItemCount, SearchText);
                            // Clearing the flag stops later scroll events from starting more
                            // requests until AsyncSelectItems.onPostExecute sets it back to true.
                            loading = false;
                        }
                    }
                }

            }
        });

        floatingab_product_list.setOnClickListener(this);


    }
    /**
     * Paging gate: true while no page load started by scrolling is running.
     */
    private boolean loading = true;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floatingab_product_list:
                // Opens the add form, marked by the "new" extra, and finishes this list instead of
                // keeping it on the back stack.
                startActivity(new Intent(this, ProductAddEditActivity.class).putExtra("new", "new"));
                finish();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.productlistmenu, menu);
        manager = (SearchManager) getSystemService(SEARCH_SERVICE);
        // The search view is kept in a field so onActivityResult can put a scanned barcode into
        // it.
        search = (SearchView) menu.findItem(R.id.search)
                .getActionView();
        search.setSearchableInfo(manager
                .getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, because each text change has already reloaded the list.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change drops the loaded pages on the UI thread and restarts at offset 0
                // with the new text, whose page replaces them, so every keystroke runs a new query.
                productDetailList.clear();
                productDetailAdapter.notifyDataSetChanged();
                SearchText=newText;
                new AsyncSelectItems().execute("0", SearchText);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean flag;
        switch (id) {
            case android.R.id.home:
                finish();
                flag = true;
                break;

            case R.id.convert_excel_menu:
                flag = true;
                // Export does not begin here; it continues in onRequestPermissionsResult under
                // request code 5 once write access to external storage is answered.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                break;

            case R.id.prolist_menu_barcode:
                flag = true;
                IntentIntegrator integrator = new IntentIntegrator(this);
                // The scan is limited to one-dimensional barcode formats and uses camera 0 with no
                // beep; the result comes back in onActivityResult.
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                integrator.setPrompt("Scan a barcode");
                integrator.setCameraId(0);
                integrator.setBeepEnabled(false);
                integrator.setBarcodeImageEnabled(true);
                integrator.initiateScan();
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;

        }


        return flag;
    }

    /**
     * Name dialog for the Excel export: saving with a non-empty name that does not exist yet
     * writes the file through ConvertToExcel and closes the dialog, and cancelling only dismisses
     * it.
     */
    public void RecordingNameDialog() {
        final Dialog dialog = new Dialog(ProductListActivity.this);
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
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_rename.getText().toString().equals("")) {
                    // Example: typing stock gives stock.xls inside the export folder's
                    // Global.PRODUCTLIST_FOLDER_NAME folder.
                    String fileName = edt_rename.getText().toString() + ".xls";
                    File directory = new File(FileExporter.getExportFolder(ProductListActivity.this), Global.PRODUCTLIST_FOLDER_NAME);
                    // The folders are created on the first export; later exports find them already
                    // there.
                    if (!directory.isDirectory())
                        //noinspection ResultOfMethodCallIgnored
                        directory.mkdirs();

                    final File file = new File(directory, fileName);

                    // An existing file is never overwritten; the field shows an error and the
                    // dialog stays open for another name.
                    if (file.exists()) {
                        edt_rename.setError(getResources().getString(R.string.xlsfileexist));
                    } else {
                        // The export list is complete only once its load has ended.
                        try {
                            productXlsTask.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ConvertToExcel(file);
                        dialog.dismiss();
                    }
                } else
                    edt_rename.setError(getResources().getString(R.string.xlsfilename));
            }
        });
    }

    /**
     * Writes productDetailList_xls to one sheet of a new workbook at file: row 0 holds seven
     * column headings and product m goes in row m + 1. It reads only the export list, so that list
     * must already hold the rows AsyncSelectItemsForXls loads.
     */
    public void ConvertToExcel(final File file) {
        WorkbookSettings wbSettings = new WorkbookSettings();
        SharedPreferences sp = getSharedPreferences(Global.PRAFERENCE_NAME, MODE_PRIVATE);
        String currency_mainStr = (getResources().getStringArray(R.array.currency_array)[sp.getInt("Country_Index", 0)]);


        try {
            JSONObject obj = new JSONObject(currency_mainStr);
            obj.getString("Country_code");
            obj.getString("Language_code");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The workbook locale is set to English, India.
        wbSettings.setLocale(new Locale("en", "IN"));

        try {
            WritableWorkbook workbook;
            workbook = Workbook.createWorkbook(file, wbSettings);
            //Excel sheet name. 0 represents first sheet
            WritableSheet sheet = workbook.createSheet("MyShoppingList", 0);

            try {
                // label : column and row
                sheet.addCell(new Label(0, 0, getResources().getString(R.string.product_sr_no_dialog)));
                sheet.addCell(new Label(1, 0, getResources().getString(R.string.product_name)));
                sheet.addCell(new Label(2, 0, getResources().getString(R.string.product_barcode)));
                sheet.addCell(new Label(3, 0, getResources().getString(R.string.product_color)));
                sheet.addCell(new Label(4, 0, getResources().getString(R.string.product_size)));
                sheet.addCell(new Label(5, 0, getResources().getString(R.string.expense_description)));
                sheet.addCell(new Label(6, 0, getResources().getString(R.string.product_quantity)));

                // Example: the third product (m = 2) goes in row 3, under header row 0 and the
                // first two products.
                for (int m = 0; m < productDetailList_xls.size(); m++) {
                    ProductDetail productDetail = productDetailList_xls.get(m);
                    sheet.addCell(new Label(0, m + 1, productDetail.getPro_sr_no()));
                    sheet.addCell(new Label(1, m + 1, productDetail.getPro_name()));
                    sheet.addCell(new Label(2, m + 1, productDetail.getPro_barcode()));
                    sheet.addCell(new Label(3, m + 1, productDetail.getPro_color()));
                    sheet.addCell(new Label(4, m + 1, productDetail.getPro_size()));
                    sheet.addCell(new Label(5, m + 1, productDetail.getPro_desc()));
                    // Concatenation turns the quantity into text, so every cell, quantity
                    // included, is written as a Label.
                    sheet.addCell(new Label(6, m + 1, productDetail.getPro_quantity() + ""));
                }
                // The notification and the message are issued once all cells are added, before the
                // workbook is written.
                GlobalMethods.SendNotificationOfXls(this, file);
                GlobalMethods.Log(this, getResources().getString(R.string.xlsgeneratedmessage), getResources().getString(R.string.xlsgeneratedmessage));

            } catch (RowsExceededException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
            // Cell errors are caught above, so the workbook is still written and closed with
            // whatever rows were added.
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
     * Request code used to route results to the barcode handling below.
     */
    int BARCODE_SCANNER_REQUEST_CODE = IntentIntegrator.REQUEST_CODE;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == BARCODE_SCANNER_REQUEST_CODE){
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                // Null contents mean the scan ended without a code.
                if(result.getContents() == null){
                    Toast.makeText(ProductListActivity.this,"Cancelled",Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ProductListActivity.this,"Scanned: " + result.getContents(),Toast.LENGTH_LONG).show();
                    search.setIconified(false);
                    // Setting the query text fires onQueryTextChange, which reloads the list with
                    // a search for the code; the product query matches it exactly against the
                    // barcode column or as part of a name.
                    search.setQuery(result.getContents().toString().trim(), true);
                }

            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
        // -1 is Activity.RESULT_OK; on that result for request code 10001 the activity restarts
        // with its own intent, so onCreate runs again and reloads the first page.
        if(requestCode==10001 && resultCode==RESULT_OK){

            Intent intents = getIntent();
            finish();
            startActivity(intents);
        }
    }

    /**
     * Current search text, shared by the first load, scroll paging and the export query, so later
     * pages continue the same search.
     */
    String SearchText="";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Request code 1: once granted, saves the image of the entry at index
                    // Global.SELECTED_IMAGE_PRO_SR_NO in the displayed list, passing that entry's
                    // serial number.
                    GlobalMethods.saveToInternalStorage(this, productDetailList.get(Global.SELECTED_IMAGE_PRO_SR_NO).getPro_image(), productDetailList.get(Global.SELECTED_IMAGE_PRO_SR_NO).getPro_sr_no());
                }
                else {
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The export list is cleared and reloaded with every product that matches the
                    // current search while the dialog is offered; Save waits for the load.
                    productDetailList_xls.clear();
                    productXlsTask = new AsyncSelectItemsForXls().execute("0", SearchText);
                    // The purchase flag lives in Global; once it is true, later exports skip the
                    // billing check.
                    if (Global.IS_INAPP_PURCHASE_BOOLEAN)
                        RecordingNameDialog();
                    else {
                        if (GlobalMethods.isConnectingToInternet(this)) {
                            mHelper = new IabHelper(this, Global.base64EncodedPublicKey);
                            mHelper.startSetup(new
                                                       IabHelper.OnIabSetupFinishedListener() {
                                                           public void onIabSetupFinished(IabResult result) {
                                                               if (!result.isSuccess()) {
                                                                   GlobalMethods.Loge("in app dialog", "In-app Billing is set not OK");
                                                               } else {

                                                                   IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
                                                                       public void onQueryInventoryFinished(IabResult result,
                                                                                                            Inventory inventory) {
                                                                           if (!result.isFailure()) {
                                                                               try {
                                                                                   // Owning any one of the three SKUs unlocks export:
                                                                                   // the flag is set and the name dialog opens;
                                                                                   // otherwise the purchase dialog gets the same
                                                                                   // helper.
                                                                                   if (inventory.hasPurchase(Global.ITEM_SKU_1) || inventory.hasPurchase(Global.ITEM_SKU_2) || inventory.hasPurchase(Global.ITEM_SKU_3)) {
                                                                                       Global.IS_INAPP_PURCHASE_BOOLEAN = true;
                                                                                       RecordingNameDialog();
                                                                                   } else
                                                                                       GlobalMethods.PurchaseCustomDialog(ProductListActivity.this, mHelper);
                                                                               } catch (Exception e) {
                                                                                   e.printStackTrace();
                                                                               }
                                                                           }
                                                                       }
                                                                   };


                                                                   try {
                                                                       // The inventory query starts only after setup
                                                                       // succeeds; if another async operation is already
                                                                       // running, its message is logged instead.
                                                                       mHelper.queryInventoryAsync(mQueryFinishedListener);
                                                                   } catch (IabHelper.IabAsyncInProgressException e) {
                                                                       GlobalMethods.Loge("in app dialog", e.getMessage());
                                                                   }
                                                               }
                                                           }
                                                       });
                        } else
                            GlobalMethods.Log(this, getResources().getString(R.string.network_connectivity_error), getResources().getString(R.string.network_connectivity_error));
                    }
                }
                else {
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }

    /**
     * Loads one page of up to ten products that match params[1], starting at the row offset in
     * params[0], into its own page, which onPostExecute hands to productDetailList (replacing the
     * list for offset 0). It returns an empty string on success or an error text, which
     * onPostExecute uses to choose between refreshing the adapter and showing a database error.
     */
    private class AsyncSelectItems extends AsyncTask<String, Void, String> {

        boolean IS_NORECORD = false;
        List<ProductDetail> page = new ArrayList<>();
        String OFFSET;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Cancellable, sized to its content and without dimming, so the list stays visible
            // while a page loads.
            progressDialog.setCancelable(true);
            Window window = progressDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }


        @Override
        protected String doInBackground(String... params) {

            String error = "";
            String LIMIT = "10";
            OFFSET = params[0];
            String stext = params[1];
            try {
                // Products are joined to their image rows by serial number and ordered by name, so
                // consecutive offsets give consecutive pages; the search values are bound as
                // arguments, while LIMIT and OFFSET are appended as text.
                String select_query = "SELECT * FROM " + Global.PRODUCT_TABLE + " p Inner Join " + Global.IMAGE_TABLE + " i on p." + Global.PRODUCT_SR_NO + " = i." + Global.IMAGE_PRO_SR_NO +
                        " WHERE p." + Global.PRODUCT_STATUS + " = 1 AND (p." + Global.PRODUCT_NAME + " LIKE ? OR p." + Global.PRODUCT_BARCODE + " = ?) ORDER BY p." + Global.PRODUCT_NAME + " ASC " +
                        " LIMIT " + LIMIT + " OFFSET " + OFFSET;
                // Example: searching pen binds %pen% for the name pattern and pen for the exact
                // barcode match.
                Cursor c = mdb.rawQuery(select_query, new String[]{"%" + stext + "%", stext});
                GlobalMethods.Loge("product detail size cur",c.getCount()+"");
                if (c.getCount() > 0) {
                    c.moveToFirst();

                    do {
                        ProductDetail mProductDetail = new ProductDetail();
                        String sr_no = c.getString(c.getColumnIndex(Global.PRODUCT_SR_NO));
                        String name = c.getString(c.getColumnIndex(Global.PRODUCT_NAME));
                        // The image blob is turned into a Bitmap as each row is read.
                        Bitmap image = GlobalMethods.ByteToBitmap(c.getBlob(c.getColumnIndex(Global.PRODUCT_IMAGE)));
                        String barcode = c.getString(c.getColumnIndex(Global.PRODUCT_BARCODE));
                        String color = c.getString(c.getColumnIndex(Global.PRODUCT_COLOR));
                        String size = c.getString(c.getColumnIndex(Global.PRODUCT_SIZE));
                        String desc = c.getString(c.getColumnIndex(Global.PRODUCT_DESCRIPTION));
                        // Quantity is not a column of this query; it is computed per product from
                        // its serial number, so each row costs one more lookup.
                        long quantity = GlobalMethods.getQuantity(ProductListActivity.this, c.getString(c.getColumnIndex(Global.PRODUCT_SR_NO)));
                        mProductDetail.AddProductDetail(sr_no, name, image, barcode, color, size, desc, quantity);
                        page.add(mProductDetail);
                    } while (c.moveToNext());
                    c.close();
                    GlobalMethods.Loge("product detail size",page.size()+"");
                } else {
                    IS_NORECORD = true;
                }
            } catch (Exception e) {
                // Any failure becomes a non-empty error text, which lets onPostExecute tell it
                // apart from success.
                if (e.getMessage() == null || e.getMessage().equals(""))
                    error = "error";
                else
                    error = e.getMessage();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A first page, of a new search or of the screen, replaces the shown rows; a later
            // page extends them.
            if (OFFSET.equals("0"))
                productDetailList.clear();
            productDetailList.addAll(page);
            // An empty list after the load shows the no-record message, whether the cause was no
            // matches or an error.
            if(productDetailList.size()<=0)
                GlobalMethods.Log(ProductListActivity.this,getResources().getString(R.string.no_record_found));
            if (s.equals("")) {
                    productDetailAdapter.notifyDataSetChanged();
            } else
                GlobalMethods.Log(ProductListActivity.this, getResources().getString(R.string.data_base_error_message), s);
            // Paging is turned back on after every load, whether it succeeded or not, so the next
            // scroll to the end can request again.
            loading=true;
        }
    }


    /**
     * Runs the same query as AsyncSelectItems but without LIMIT or OFFSET, filling
     * productDetailList_xls with every matching product for the export; the adapter is left as it
     * is.
     */
    private class AsyncSelectItemsForXls extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setCancelable(true);
            Window window = progressDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }


        @Override
        protected String doInBackground(String... params) {

            String error = "";
            String OFFSET = params[0];
            String stext = params[1];
            try {
                String select_query = "SELECT * FROM " + Global.PRODUCT_TABLE + " p Inner Join " + Global.IMAGE_TABLE + " i on p." + Global.PRODUCT_SR_NO + " = i." + Global.IMAGE_PRO_SR_NO +
                        " WHERE p." + Global.PRODUCT_STATUS + " = 1 AND (p." + Global.PRODUCT_NAME + " LIKE ? OR p." + Global.PRODUCT_BARCODE + " = ?) ORDER BY p." + Global.PRODUCT_NAME + " ASC";
                Cursor c = mdb.rawQuery(select_query, new String[]{"%" + stext + "%", stext});
                GlobalMethods.Loge("product detail size cur",c.getCount()+"");
                if (c.getCount() > 0) {
                    c.moveToFirst();

                    do {
                        ProductDetail mProductDetail = new ProductDetail();
                        String sr_no = c.getString(c.getColumnIndex(Global.PRODUCT_SR_NO));
                        String name = c.getString(c.getColumnIndex(Global.PRODUCT_NAME));
                        Bitmap image = GlobalMethods.ByteToBitmap(c.getBlob(c.getColumnIndex(Global.PRODUCT_IMAGE)));
                        String barcode = c.getString(c.getColumnIndex(Global.PRODUCT_BARCODE));
                        String color = c.getString(c.getColumnIndex(Global.PRODUCT_COLOR));
                        String size = c.getString(c.getColumnIndex(Global.PRODUCT_SIZE));
                        String desc = c.getString(c.getColumnIndex(Global.PRODUCT_DESCRIPTION));
                        long quantity = GlobalMethods.getQuantity(ProductListActivity.this, c.getString(c.getColumnIndex(Global.PRODUCT_SR_NO)));
                        mProductDetail.AddProductDetail(sr_no, name, image, barcode, color, size, desc, quantity);
                        // Rows go only to the export list, so the list on screen is unchanged.
                        productDetailList_xls.add(mProductDetail);
                    } while (c.moveToNext());
                    c.close();
                    GlobalMethods.Loge("product detail size xls",productDetailList_xls.size()+"");
                }
            } catch (Exception e) {
                if (e.getMessage() == null || e.getMessage().equals(""))
                    error = "error";
                else
                    error = e.getMessage();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if(productDetailList.size()<=0)
                GlobalMethods.Log(ProductListActivity.this,getResources().getString(R.string.no_record_found));
            // Only a database error is shown here; on success the rows wait in the export list
            // until the user saves the file name.
            if (!s.equals("")) {
                GlobalMethods.Log(ProductListActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }

        }
    }
}
