/*
 * Lets the user record a new purchase or edit an existing one: a product and a vendor picked from
 * search suggestions, a quantity, a past date, a price and a type from a spinner. When an order
 * number above zero arrives in the intent, AsyncSelectPurchase loads that row into the form;
 * otherwise the form starts empty. Every keystroke in the product or vendor box runs a small
 * background query that refills the suggestion list, and picking a suggestion stores its id. The
 * floating button checks the form and the product's stock, then AsyncPurchaseEntry inserts or
 * AsyncPurchaseUpdate updates the row through the writable database that ToolbarCode opens.
 */
package com.melriria.stockmsystem.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.melriria.stockmsystem.Adapter.AutoCompletetvProductAdapter;
import com.melriria.stockmsystem.Adapter.AutoCompletetvVendorAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.model.PurchaseDetail;
import com.melriria.stockmsystem.model.PurchaseOrderDetail;
import com.melriria.stockmsystem.model.VendorDetail;
import com.melriria.stockmsystem.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts as its own click, touch and date-set listener, so onClick, onTouch and onDateSet below
 * receive events from the views wired in BuindingCode and from the date picker.
 */
public class PurchaseAddEditActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, DatePickerDialog.OnDateSetListener {
    /**
     * Helper and the writable database it opens in ToolbarCode; every background task below
     * queries or writes through mdb.
     */
    DatabaseHandler db;
    SQLiteDatabase mdb;
    Toolbar mToolbar;
    ProgressDialog progressDialog,progressdialogcancelable;
    AutoCompleteTextView act_proname,act_venname;
    EditText edt_purquantitiy,edt_purdate,edt_purprice;
    Spinner spinner_purchasetype;
    FloatingActionButton floatingab_purchase_entry;
    ArrayList<ProductDetail> productDetailList = new ArrayList<>();
    ArrayList<VendorDetail> vendorDetailslist = new ArrayList<>();
    AutoCompletetvProductAdapter productlist_adapter;
    AutoCompletetvVendorAdapter vendorlist_adapter;
    /**
     * Requests from the barcode scanner come back to onActivityResult under this code.
     */
    int BARCODE_SCANNER_REQUEST_CODE = IntentIntegrator.REQUEST_CODE;
    /**
     * Ids of the chosen product and vendor. They are set only by picking a suggestion or by
     * loading a purchase, and reset to "" on any edit of the matching box, so isValid rejects text
     * that was typed but never picked.
     */
    String Product_sr_no = "",Vendor_sr_no = "";
    /**
     * Position of the selected purchase type in the spinner, saved as is in the purchase row's
     * type column.
     */
    int Spinner_result;
    /**
     * Product of the purchase as last loaded or saved; isValid uses it to notice that the product
     * was changed afterwards.
     */
    String Old_product_sr_no = "";
    /**
     * Row number of the purchase being edited; 0 means a new entry, and a successful insert sets
     * it to the new row id.
     */
    int pur_order_sr_no = 0;
    /**
     * Baseline for isValid: the quantity of the purchase as last loaded or saved, and the stock
     * GlobalMethods.getQuantity returned for its product at that time.
     */
    long Old_Pur_pro_Quantity = 0,Product_Quantity = 0;
    /**
     * Date picked in the dialog or loaded from the row; isValid requires it to be before the
     * current moment.
     */
    Date Selected_date;
    /**
     * True while the inputs are enabled; decides whether the floating button saves or reopens the
     * form for editing.
     */
    Boolean isEditableFields = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_addedit);
        // An extra that is missing, zero or negative leaves pur_order_sr_no at 0, so the screen
        // stays in new-entry mode.
        if (getIntent().hasExtra("pur_order_sr_no")) {
            if (getIntent().getExtras().getInt("pur_order_sr_no") > 0) {
                pur_order_sr_no = getIntent().getExtras().getInt("pur_order_sr_no");
            }
        }
        GlobalMethods.AddingAdmobBanner(this);
        // ToolbarCode also opens mdb, so it must run before BuindingCode wires the search watchers
        // and before the purchase is loaded.
        ToolbarCode();
        BuindingCode();
        if (pur_order_sr_no > 0) {
            // Edit mode: fills the form from the stored row in the background.
            new AsyncSelectPurchase().execute("");
        }
    }

    private void ToolbarCode(){
        db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.purchase_entry));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void BuindingCode(){
        progressDialog = GlobalMethods.Processbardisplay(this);
        progressdialogcancelable = GlobalMethods.Processbardisplaycancelable(this);
        act_proname = findViewById(R.id.autotv_proname_purchaseentry);
        act_venname = findViewById(R.id.autotv_venname_purchaseentry);
        edt_purquantitiy = findViewById(R.id.edt_purquantity_purchaseentry);
        edt_purdate = findViewById(R.id.edt_purchdate_purchaseentry);
        edt_purprice = findViewById(R.id.edt_purchprice_purchaseentry);
        spinner_purchasetype = findViewById(R.id.spin_purchtype_purchaseentry);
        floatingab_purchase_entry = findViewById(R.id.floatingab_purchase_entry);

        // A threshold of 1 lets the suggestion list open after the first typed character.
        act_proname.setThreshold(1);
        productlist_adapter = new AutoCompletetvProductAdapter(this,R.layout.autocompletetvproductlist_row,productDetailList);
        act_proname.setAdapter(productlist_adapter);
        act_proname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit forgets the picked product; picking a suggestion sets the text first
                // and the product after, in the item click listener below.
                Product_sr_no = "";
                // Searches from offset 0 for names containing the text or a barcode equal to it;
                // each keystroke starts a new task.
                new AsyncSelectProduct().execute("0",s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        act_proname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes productDetailList, the same list the adapter shows, so the id
                // matches the clicked row.
                Product_sr_no = productDetailList.get(position).getPro_sr_no();
            }
        });

        act_venname.setThreshold(1);
        vendorlist_adapter = new AutoCompletetvVendorAdapter(this,R.layout.autocompletetvvendorlist_row,vendorDetailslist);
        act_venname.setAdapter(vendorlist_adapter);
        act_venname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As for the product, any edit forgets the picked vendor.
                Vendor_sr_no = "";
                // The vendor search matches on the name only.
                new AsyncSelectVendor().execute("0",s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        act_venname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Vendor_sr_no = vendorDetailslist.get(position).getVendor_sr_no();
            }
        });

        // Entries come from the purchase_sales_type array; the chosen index, not the text, is what
        // gets saved.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1,getResources().getTextArray(R.array.purchase_sales_type));
        spinner_purchasetype.setAdapter(adapter);
        spinner_purchasetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Spinner_result = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        floatingab_purchase_entry.setOnClickListener(this);
        edt_purdate.setOnClickListener(this);
        // These touch listeners catch taps on the right-hand icons of the two search boxes; see
        // onTouch.
        act_proname.setOnTouchListener(this);
        act_venname.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_purchdate_purchaseentry:
                // Opens the date picker when the date field is clicked.
                ShowDatePickerDialog();
                break;
            case R.id.floatingab_purchase_entry:
                // In read-only mode, reached after a save, the button only enables the inputs
                // again; a second press then validates and saves.
                if (isEditableFields) {
                    if (isValid()) {
                        // A known row number routes to an update; otherwise a new row is inserted.
                        if (pur_order_sr_no > 0) {
                            new AsyncPurchaseUpdate().execute();
                        } else {
                            new AsyncPurchaseEntry().execute();
                        }
                    }
                }else {
                    isEditableFields(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.autotv_proname_purchaseentry:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Compares the touch's screen x with the box's right edge minus the width of
                    // its right-hand compound drawable (index 2), so only a tap on that icon
                    // starts the scan.
                    if (event.getRawX() >= (act_proname.getRight() - act_proname.getCompoundDrawables()[2].getBounds().width())) {
                        // Scans one-dimensional barcode formats with camera 0 and no beep; the
                        // result arrives in onActivityResult.
                        IntentIntegrator integrator = new IntentIntegrator(PurchaseAddEditActivity.this);
                        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                        integrator.setPrompt("Scan a barcode");
                        integrator.setCameraId(0);
                        integrator.setBeepEnabled(false);
                        integrator.setBarcodeImageEnabled(true);
                        integrator.initiateScan();
                        // Returning true consumes the event.
                        return true;
                    }
                }
                break;
            case R.id.autotv_venname_purchaseentry:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (act_venname.getRight() - act_venname.getCompoundDrawables()[2].getBounds().width())) {
                        // A tap on the vendor box's icon opens the vendor form.
                        startActivity(new Intent(this,VendorAddEditActivity.class));
                        return true;
                    }
                }
                break;
        }
        // Any other touch falls through so the text box handles it normally.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BARCODE_SCANNER_REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // A null content means the scan was cancelled.
                if (result.getContents() == null) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    // Putting the scanned code in the product box fires its text watcher, which
                    // clears Product_sr_no and searches by name or exact barcode; the user still
                    // has to pick the suggestion.
                    act_proname.setText(result.getContents().toString().trim());
                }
            } else {
                // parseActivityResult returned null, so the result is handed to the default
                // handling.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow takes the same path as the back key.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with an order number extra, even one of 0, going back starts
        // the purchase order list before finishing; otherwise it just finishes.
        if (getIntent().hasExtra("pur_order_sr_no")) {
            Intent i = new Intent(this,PurchaseOrderActivity.class);
            startActivity(i);
            finish();
        }else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        // getInstance holds the current moment and set changes only year, month and day, so the
        // time of day stays; a date picked as today therefore lies a little before the later check
        // in isValid and passes it.
        Calendar calendar = Calendar.getInstance();
        // Both the picker and Calendar count months from 0, so selectedMonth goes in unchanged.
        calendar.set(selectedYear, selectedMonth, selectedDay);
        Selected_date = new Date(calendar.getTimeInMillis());
        // Shown with DATE_FORMAT; the save tasks store it with DATABASE_DATE_FORMAT instead.
        edt_purdate.setText(Global.DATE_FORMAT.format(Selected_date));
    }

    /**
     * Checks fields in order and marks only the first failing one with an error; returns true only
     * when the chain ends in one of the branches that set valid.
     */
    public boolean isValid(){
        boolean valid = false;
        Calendar c = Calendar.getInstance();
        // An empty id means the box text was typed or changed without picking a suggestion.
        if (Product_sr_no.equals("")){
            act_proname.setError(getResources().getString(R.string.product_name_required));
        }else if (Vendor_sr_no.equals("")){
            act_venname.setError(getResources().getString(R.string.vendor_name_required));
        }else if (edt_purquantitiy.getText().toString().equals("")){
            edt_purquantitiy.setError(getResources().getString(R.string.purchase_quantity_required));
        }else if (edt_purdate.getText().toString().equals("")){
            edt_purdate.setError(getResources().getString(R.string.purchase_date_required));
        }else if (edt_purprice.getText().toString().equals("")){
            edt_purprice.setError(getResources().getString(R.string.purchase_price_required));
        }else if (Selected_date.before(c.getTime())) {
            // Product changed since the last load or save: the old product must keep stock above
            // zero once the old purchase quantity is taken away. Example: stock 50 with old
            // quantity 20 gives 30 and passes; stock 20 gives 0 and fails.
            if (Old_product_sr_no != "" && !Product_sr_no.equals(Old_product_sr_no)) {
                long Pro_Quan = GlobalMethods.getQuantity(this,Old_product_sr_no);
               if (Pro_Quan - Old_Pur_pro_Quantity > 0){
                   valid = true;
                }else {
                   GlobalMethods.Log(this,getResources().getString(R.string.quentity_error_productchange));
               }
            }else if (!edt_purquantitiy.getText().toString().equals("")) {
                long Submit_pur_pro_quantity = Long.parseLong(edt_purquantitiy.getText().toString());
                // Lowering the quantity takes stock away, and the drop must not exceed
                // Product_Quantity. Example: old 20, new 5 removes 15; stock 40 leaves 25 and
                // passes, stock 10 would leave -5 and fails. Raising or keeping the quantity
                // passes.
                if (Submit_pur_pro_quantity < Old_Pur_pro_Quantity) {
                    long stock_removed = Old_Pur_pro_Quantity - Submit_pur_pro_quantity;
                    if (Product_Quantity - stock_removed >= 0) {
                        valid = true;
                    } else {
                        GlobalMethods.Log(this, getResources().getString(R.string.quentity_error));
                    }
                } else {
                    valid = true;
                }
            }else {
                valid = true;
            }
        }else {
            GlobalMethods.Log(this,getResources().getString(R.string.select_date_error));
        }
        return valid;
    }

    public void ShowDatePickerDialog() {
        // The dialog opens on today's date in the default time zone and reports the choice to
        // onDateSet through this activity.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog datePicker = new DatePickerDialog(this, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    /**
     * Enables or disables all inputs together and swaps the button icon: a check mark while
     * editing, a pencil when read-only.
     */
    public void isEditableFields(boolean status) {
        act_proname.setEnabled(status);
        act_venname.setEnabled(status);
        edt_purquantitiy.setEnabled(status);
        edt_purdate.setEnabled(status);
        edt_purprice.setEnabled(status);
        spinner_purchasetype.setEnabled(status);
        if (status) {
            floatingab_purchase_entry.setImageResource(R.drawable.ic_check);
        } else {
            floatingab_purchase_entry.setImageResource(R.drawable.ic_edit);
        }
        // onClick reads this flag, so it has to change along with the views.
        isEditableFields = status;
    }


    /**
     * Writes the form over the row numbered pur_order_sr_no, then records the saved values as the
     * new baseline for isValid.
     */
    private class AsyncPurchaseUpdate extends AsyncTask<String,Void,String>{
        String error = "";
        PurchaseDetail purchaseDetail = new PurchaseDetail();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

            // Field values are read here on the UI thread, before doInBackground runs off it;
            // isValid has already required the parsed fields to be non-empty.
            purchaseDetail.setPur_pro_sr_no(Product_sr_no);
            purchaseDetail.setPur_vendor_sr_no(Vendor_sr_no);
            purchaseDetail.setPur_pro_quantity(Long.parseLong(edt_purquantitiy.getText().toString()));
            purchaseDetail.setPur_date(Selected_date);
            purchaseDetail.setPur_pro_price(Double.parseDouble(edt_purprice.getText().toString()));
            purchaseDetail.setPur_type(Spinner_result);
        }

        @Override
        protected String doInBackground(String... params) {
            ContentValues purchase = new ContentValues();
            purchase.put(Global.PURCHASE_PRODUCT_SR_NO,purchaseDetail.getPur_pro_sr_no());
            purchase.put(Global.PURCHASE_VENDOR_SR_NO,purchaseDetail.getPur_vendor_sr_no());
            purchase.put(Global.PURCHASE_PRODUCT_QUANTITY,purchaseDetail.getPur_pro_quantity());
            // Dates are stored as text in DATABASE_DATE_FORMAT, the same format
            // AsyncSelectPurchase parses back.
            purchase.put(Global.PURCHASE_DATE,Global.DATABASE_DATE_FORMAT.format(purchaseDetail.getPur_date()));
            purchase.put(Global.PURCHASE_PRODUCT_PRICE,purchaseDetail.getPur_pro_price());
            purchase.put(Global.PURCHASE_TYPE,purchaseDetail.getPur_type());
            try {
                // The row number is joined into the where clause; it is an int, so only a number
                // reaches the SQL.
                mdb.update(Global.PURCHASE_TABLE,purchase,Global.PURCHASE_ORDER_SR_NO+"="+pur_order_sr_no,null);
                // Refreshing the stock and the baseline quantity and product keeps a further edit
                // from this screen checked against what is now saved.
                Product_Quantity = GlobalMethods.getQuantity(PurchaseAddEditActivity.this,purchaseDetail.getPur_pro_sr_no());
                Old_Pur_pro_Quantity = (long) purchaseDetail.getPur_pro_quantity();
                Old_product_sr_no = Product_sr_no;
            }catch (SQLiteException e) {
                error = e.getMessage();
            } catch (Exception e) {
                error = e.getMessage();
            }
            // An empty string tells onPostExecute the save worked; otherwise the exception's
            // message is returned.
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("")) {
                // Switches to read-only, then leaves through onBackPressed, which decides where
                // the user lands.
                isEditableFields(false);
                progressDialog.dismiss();
                GlobalMethods.Log(PurchaseAddEditActivity.this,getResources().getString(R.string.purcase_update_sucessfully));
                onBackPressed();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(PurchaseAddEditActivity.this,getResources().getString(R.string.data_base_error_message),s);
            }
        }
    }

    /**
     * Inserts the form as a new purchase row; on success the screen holds that row as if it had
     * been loaded.
     */
    private class AsyncPurchaseEntry extends AsyncTask<String,Void,String>{
        String error = "";
        PurchaseDetail purchaseDetail = new PurchaseDetail();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Same field capture as in AsyncPurchaseUpdate, on the UI thread.
            purchaseDetail.setPur_pro_sr_no(Product_sr_no);
            purchaseDetail.setPur_vendor_sr_no(Vendor_sr_no);
            purchaseDetail.setPur_pro_quantity(Long.parseLong(edt_purquantitiy.getText().toString()));
            purchaseDetail.setPur_date(Selected_date);
            purchaseDetail.setPur_pro_price(Double.parseDouble(edt_purprice.getText().toString()));
            purchaseDetail.setPur_type(Spinner_result);
        }

        @Override
        protected String doInBackground(String... params) {
            ContentValues purchase = new ContentValues();
            purchase.put(Global.PURCHASE_PRODUCT_SR_NO,purchaseDetail.getPur_pro_sr_no());
            purchase.put(Global.PURCHASE_VENDOR_SR_NO,purchaseDetail.getPur_vendor_sr_no());
            purchase.put(Global.PURCHASE_PRODUCT_QUANTITY,purchaseDetail.getPur_pro_quantity());
            purchase.put(Global.PURCHASE_DATE,Global.DATABASE_DATE_FORMAT.format(purchaseDetail.getPur_date()));
            purchase.put(Global.PURCHASE_PRODUCT_PRICE,purchaseDetail.getPur_pro_price());
            purchase.put(Global.PURCHASE_TYPE,""+purchaseDetail.getPur_type());
            try {
                // insertOrThrow throws on failure, which skips the lines below and ends in the
                // error message; otherwise it returns the new row id, which switches this screen
                // to updating that row.
                long rowid = mdb.insertOrThrow(Global.PURCHASE_TABLE,null,purchase);
                if (rowid >= 1) {
                    pur_order_sr_no = (int) rowid;
                    Old_product_sr_no = Product_sr_no;
                }
                // As in the update task, the stock and quantity baselines for isValid are read
                // once the row is written.
                Product_Quantity = GlobalMethods.getQuantity(PurchaseAddEditActivity.this,purchaseDetail.getPur_pro_sr_no());
                Old_Pur_pro_Quantity = (long) purchaseDetail.getPur_pro_quantity();
            }catch (SQLiteException e) {
                error = e.getMessage();
            } catch (Exception e) {
                error = e.getMessage();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("")) {
                isEditableFields(false);
                progressDialog.dismiss();
                GlobalMethods.Log(PurchaseAddEditActivity.this,getResources().getString(R.string.purcase_entry_sucessfully));
                onBackPressed();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(PurchaseAddEditActivity.this,getResources().getString(R.string.data_base_error_message),s);
            }
        }
    }

    /**
     * Loads the purchase numbered pur_order_sr_no, with its product and vendor names, into
     * purchaseOrderDetail, then fills the form on the UI thread.
     */
    private class AsyncSelectPurchase extends AsyncTask<String,Void,String>{
        PurchaseOrderDetail purchaseOrderDetail = new PurchaseOrderDetail();
        String error = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The inner joins need matching product and vendor rows, and only purchases with
                // status 1 are read.
                String query = "SELECT p."+Global.PRODUCT_NAME+", v."+Global.VENDOR_NAME+", pur.* From "+Global.PURCHASE_TABLE+" pur " +
                        " INNER JOIN "+Global.PRODUCT_TABLE+" p on pur."+Global.PURCHASE_PRODUCT_SR_NO+" = p."+Global.PRODUCT_SR_NO +
                        " INNER JOIN "+Global.VENDOR_TABLE+" v on pur."+Global.PURCHASE_VENDOR_SR_NO+" = v."+Global.VENDOR_SR_NO +
                        " WHERE pur."+Global.PURCHASE_STATUS+" = 1" +
                        " AND "+Global.PURCHASE_ORDER_SR_NO+" = "+pur_order_sr_no;
                Cursor c = mdb.rawQuery(query,null);
                GlobalMethods.Loge("product detail size cur",""+c.getCount());
                if (c.getCount()>0){
                    c.moveToFirst();
                    // Each matching row overwrites the same object, so the last row's values
                    // remain.
                    do {
                        String order_sr_no = c.getString(c.getColumnIndex(Global.PURCHASE_ORDER_SR_NO));
                        String date = c.getString(c.getColumnIndex(Global.PURCHASE_DATE));
                        String pro_name = c.getString(c.getColumnIndex(Global.PRODUCT_NAME));
                        String pro_sr_no = c.getString(c.getColumnIndex(Global.PURCHASE_PRODUCT_SR_NO));
                        long pur_pro_quantity = c.getInt(c.getColumnIndex(Global.PURCHASE_PRODUCT_QUANTITY));
                        Double pro_price = c.getDouble(c.getColumnIndex(Global.PURCHASE_PRODUCT_PRICE));
                        int purchase_type = c.getInt(c.getColumnIndex(Global.PURCHASE_TYPE));
                        String vendor_name = c.getString(c.getColumnIndex(Global.VENDOR_NAME));
                        String vendor_sr_no = c.getString(c.getColumnIndex(Global.PURCHASE_VENDOR_SR_NO));

                        purchaseOrderDetail.setPur_order_sr_no(order_sr_no);
                        purchaseOrderDetail.setPur_pro_sr_no(pro_sr_no);
                        purchaseOrderDetail.setPur_vendor_sr_no(vendor_sr_no);
                        // Parsed with the format the save tasks write.
                        purchaseOrderDetail.setPur_date(Global.DATABASE_DATE_FORMAT.parse(date));
                        purchaseOrderDetail.setPro_name(pro_name);
                        purchaseOrderDetail.setPur_pro_quantity(pur_pro_quantity);
                        purchaseOrderDetail.setPur_pro_price(pro_price);
                        purchaseOrderDetail.setVendor_name(vendor_name);
                        purchaseOrderDetail.setPur_type(purchase_type);

                    } while (c.moveToNext());
                    c.close();
                }
                // Baselines for isValid: the stored purchase quantity and the current stock of its
                // product.
                Product_Quantity = GlobalMethods.getQuantity(PurchaseAddEditActivity.this,purchaseOrderDetail.getPur_pro_sr_no());
                Old_Pur_pro_Quantity = (long) purchaseOrderDetail.getPur_pro_quantity();
            } catch (Exception e) {
                // A null or empty message becomes "error" so onPostExecute still sees a failure.
                if (e.getMessage() == null || e.getMessage().equals("")){
                    error = "error";
                }else {
                    error = e.getMessage();
                }
            }

            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("")){
                act_proname.setText(purchaseOrderDetail.getPro_name());
                act_venname.setText(purchaseOrderDetail.getVendor_name());
                // The cast to long keeps the quantity a whole number in the field.
                edt_purquantitiy.setText(""+(long) purchaseOrderDetail.getPur_pro_quantity());
                edt_purdate.setText(Global.DATE_FORMAT.format(purchaseOrderDetail.getPur_date()));
                // The price shows as the number's default text, e.g. 12.5 as "12.5".
                edt_purprice.setText(""+purchaseOrderDetail.getPur_pro_price());
                // The stored type is a spinner position, so it selects the same entry back.
                spinner_purchasetype.setSelection(purchaseOrderDetail.getPur_type());

                // These ids are assigned after the setText calls above, because the watchers those
                // calls fire reset Product_sr_no and Vendor_sr_no to empty.
                Product_sr_no = purchaseOrderDetail.getPur_pro_sr_no();
                Old_product_sr_no = purchaseOrderDetail.getPur_pro_sr_no();
                Vendor_sr_no = purchaseOrderDetail.getPur_vendor_sr_no();
                Spinner_result = purchaseOrderDetail.getPur_type();
                // Taken from the row, so isValid can check the date without the dialog being used.
                Selected_date = purchaseOrderDetail.getPur_date();

                progressDialog.dismiss();
            }else {
                progressDialog.dismiss();
                GlobalMethods.Log(PurchaseAddEditActivity.this,getResources().getString(R.string.data_base_error_message),s);
            }
        }
    }

    /**
     * Refills productDetailList with up to 10 products matching params[1], skipping the first
     * params[0] matches, then refreshes the suggestion adapter.
     */
    private class AsyncSelectProduct extends AsyncTask<String,Void,String>{
        String error = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The list backs the adapter, so it is changed only on the UI thread; the clear and
            // each add are posted to the main thread's queue ahead of onPostExecute, which then
            // notifies the adapter once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    productDetailList.clear();
                }
            });
            String LIMIT = "10";
            String OFFSET = params[0];
            String stext = params[1];
            try {
                // The inner join with the image table lists only products that have an image row.
                // The text is bound as parameters: wrapped in % for the name, exact for the
                // barcode. Example: typing 12 matches a name containing 12 or a barcode equal to
                // 12.
                String select_query = "SELECT * FROM "+Global.PRODUCT_TABLE+" p Inner Join "+Global.IMAGE_TABLE+" i on p."+Global.PRODUCT_SR_NO+" = " +
                        "i."+Global.IMAGE_PRO_SR_NO+" " +
                        "WHERE p."+Global.PRODUCT_STATUS+" = 1" +
                        " AND (p."+Global.PRODUCT_NAME+" LIKE ? OR p."+Global.PRODUCT_BARCODE+" = ?)" +
                        " ORDER BY p."+Global.PRODUCT_NAME+" ASC " +
                        " LIMIT "+LIMIT+
                        " OFFSET "+OFFSET;
                Cursor c = mdb.rawQuery(select_query,new String[]{"%"+stext+"%", stext});
                if (c.getCount() > 0){
                    c.moveToFirst();
                    do {
                       final ProductDetail productDetail = new ProductDetail();
                        String sr_no = c.getString(c.getColumnIndex(Global.PRODUCT_SR_NO));
                        String name = c.getString(c.getColumnIndex(Global.PRODUCT_NAME));
                        // The stored image bytes become a Bitmap for the suggestion row.
                        Bitmap image = GlobalMethods.ByteToBitmap(c.getBlob(c.getColumnIndex(Global.PRODUCT_IMAGE)));
                        productDetail.setPro_sr_no(sr_no);
                        productDetail.setPro_name(name);
                        productDetail.setPro_image(image);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                productDetailList.add(productDetail);
                            }
                        });
                    }while (c.moveToNext());
                    c.close();
                }
            } catch (Exception e) {
                // A null or empty message becomes "error" so onPostExecute reports a failure.
                if (e.getMessage() == null || e.getMessage().equals("")){
                    error = "error";
                }else {
                    error = e.getMessage();
                }
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure the posted clear and any adds still reach the list, but the adapter is
            // not notified.
            if (s.equals("")){
                productlist_adapter.notifyDataSetChanged();
            }else {
                GlobalMethods.Log(PurchaseAddEditActivity.this,getResources().getString(R.string.data_base_error_message),s);
            }
        }
    }

    /**
     * Same flow as AsyncSelectProduct for vendors: up to 10 vendors with status 1 whose name
     * contains the text, in name order, reading only the name and id columns.
     */
    private class AsyncSelectVendor extends AsyncTask<String,Void,String>{
        String error = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vendorDetailslist.clear();
                }
            });
            String LIMIT = "10";
            String OFFSET = params[0];
            String stext = params[1];
            try {
                // Only the LIKE pattern is a bound parameter; LIMIT and OFFSET are joined into the
                // query text.
                Cursor c= mdb.rawQuery("SELECT "+Global.VENDOR_NAME+", "+Global.VENDOR_SR_NO+" " +
                                "FROM "+Global.VENDOR_TABLE +
                                " WHERE "+Global.VENDOR_STATUS+" = 1" +
                                " AND "+Global.VENDOR_NAME+" LIKE ? " +
                                "ORDER BY "+Global.VENDOR_NAME+" ASC " +
                                " LIMIT "+LIMIT+
                                " OFFSET "+OFFSET
                        ,new String[]{"%"+stext+"%"});
                if (c.getCount()>0){
                    c.moveToFirst();
                    do {
                        final VendorDetail vendorDetail = new VendorDetail();
                        String sr_no = c.getString(c.getColumnIndex(Global.VENDOR_SR_NO));
                        String name = c.getString(c.getColumnIndex(Global.VENDOR_NAME));
                        vendorDetail.setVendor_sr_no(sr_no);
                        vendorDetail.setVendor_name(name);
                        // Each row is posted to the UI thread, as in the product search.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vendorDetailslist.add(vendorDetail);
                            }
                        });
                    }while (c.moveToNext());
                    c.close();
                }
            } catch (Exception e) {
                // A null or empty message becomes "error" so onPostExecute reports a failure.
                if (e.getMessage() == null || e.getMessage().equals("")){
                    error = "error";
                }else {
                    error = e.getMessage();
                }
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("")){
                // Tells the vendor adapter that the list was refilled, so the dropdown shows the
                // new matches.
                vendorlist_adapter.notifyDataSetChanged();
            }else {
                GlobalMethods.Log(PurchaseAddEditActivity.this,getResources().getString(R.string.data_base_error_message),s);
            }
        }
    }
}
