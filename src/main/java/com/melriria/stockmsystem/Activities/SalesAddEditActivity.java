/*
 * Records a new sale or edits an existing one in a local SQLite database. onCreate opens the
 * database and wires the widgets. When the intent carries a positive order serial number,
 * AsyncSelectSales loads that row into the form. Typing in the product or customer box runs a
 * background search that refills the suggestion list, and picking a suggestion stores its serial
 * number in fields that isValid and the save tasks read. The floating button validates the form,
 * then runs AsyncSalesEntry for a new sale or AsyncSalesUpdate when a serial number is set; both
 * refresh the stock figures and then leave the screen.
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
import com.melriria.stockmsystem.Adapter.AutoCompletetvCustomerAdapter;
import com.melriria.stockmsystem.Adapter.AutoCompletetvProductAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.model.SalesDetail;
import com.melriria.stockmsystem.model.SalesOrderDetail;
import com.melriria.stockmsystem.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The activity is its own click, touch and date-set listener, so the handlers below receive events
 * from every view and dialog registered with this.
 */
public class SalesAddEditActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, DatePickerDialog.OnDateSetListener {
    AutoCompleteTextView act_proname, act_custname;
    FloatingActionButton floatingab_sales_entry;
    EditText edt_salesdate, edt_salesqual, edt_salesprice;
    Spinner spinner_sales;
    ArrayList<ProductDetail> productDetailList = new ArrayList<>();
    AutoCompletetvProductAdapter productlist_adapter;
    ArrayList<CustomerDetail> customerDetailslist = new ArrayList<>();
    AutoCompletetvCustomerAdapter customerlist_adapter;
    /**
     * Equals the request code IntentIntegrator uses to start the scanner, so onActivityResult can
     * recognise a scan result.
     */
    int BARCODE_SCANNER_REQUEST_CODE = IntentIntegrator.REQUEST_CODE;
    /**
     * One dialog is shared by the load, save and quantity tasks; each shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog;

    DatabaseHandler db;
    SQLiteDatabase mdb;
    Toolbar mToolbar;

    /**
     * Holds the position of the chosen spinner item. It is saved as the sale type and, when a sale
     * is loaded, used again as the spinner position.
     */
    int Spinner_result;
    /**
     * Set by onDateSet or by AsyncSelectSales; the save tasks write it to the database.
     */
    Date Selected_date;
    /**
     * An empty string means no product is picked, which isValid rejects.
     */
    String Product_sr_no = "";
    /**
     * An empty string means no customer is picked, which isValid rejects.
     */
    String Customer_sr_no = "";
    /**
     * Zero means a new sale. A positive value is the sales row being edited, and the floating
     * button then updates that row instead of inserting one.
     */
    int sal_order_sr_no = 0;
    /**
     * Old_Sal_product_quantity is the quantity this sale already holds in the table, or zero for a
     * freshly picked product. Product_Quantity is what GlobalMethods.getQuantity last reported for
     * the product. isValid combines the two.
     */
    long Old_Sal_product_quantity = 0, Product_Quantity = 0;

    /**
     * True while the form takes input and the floating button saves. False after a save, when the
     * button only unlocks the form again.
     */
    Boolean isEditableFields=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_addedit);

        // Only a positive number switches to edit mode; a missing or non-positive extra leaves
        // sal_order_sr_no at zero.
        if (getIntent().hasExtra("sal_order_sr_no")) {
            if (getIntent().getExtras().getInt("sal_order_sr_no") > 0) {
                sal_order_sr_no = getIntent().getExtras().getInt("sal_order_sr_no");
            }
        }

        //Google Adview Addview
        GlobalMethods.AddingAdmobBanner(this);

        //toolbar code
        ToolbarCode();

        BuindingCode();

        // ToolbarCode opens the database and BuindingCode binds the views, and the load task needs
        // both, so these calls keep this order.
        if (sal_order_sr_no > 0) {
            new AsyncSelectSales().execute("");
        }
    }

    /**
     * Besides setting up the toolbar, opens the writable database that every background task uses.
     */
    private void ToolbarCode() {
        db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        //toolbar code
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.sales_entry));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Finds the views and attaches adapters and listeners. The adapters are given
     * productDetailList and customerDetailslist, which the search tasks refill in place before
     * calling notifyDataSetChanged.
     */
    private void BuindingCode() {
        progressDialog = GlobalMethods.Processbardisplay(this);

        act_proname = findViewById(R.id.autotv_productname_salesentry);
        act_custname = findViewById(R.id.autotv_customername_salesentry);
        edt_salesqual = findViewById(R.id.edt_salesquantity_salesentry);
        edt_salesdate = findViewById(R.id.edt_salesdate_salesentry);
        edt_salesprice = findViewById(R.id.edt_salesprice_salesentry);
        floatingab_sales_entry = findViewById(R.id.floatingab_sales_entry);
        spinner_sales = findViewById(R.id.spin_salestype_salesentry);
        //act_proname Code
        act_proname.setThreshold(1);
        productlist_adapter = new AutoCompletetvProductAdapter(this, R.layout.autocompletetvproductlist_row, productDetailList);
        act_proname.setAdapter(productlist_adapter);

        // Each keystroke starts a new search task.
        act_proname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit forgets the picked product; picking a suggestion sets the text first
                // and the product after, in the item click listener below.
                Product_sr_no = "";
                // Searches from offset zero with the current text; AsyncSelectProduct describes
                // how the suggestion list is refreshed.
                new AsyncSelectProduct().execute("0", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        act_proname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes productDetailList, the same list the adapter was given.
                Product_sr_no = productDetailList.get(position).getPro_sr_no();
                // Resetting to zero makes isValid treat the whole submitted quantity as new demand
                // on this product's stock, even when a sale is being edited.
                Old_Sal_product_quantity = 0;
                // Fetches the picked product's current quantity in the background for the stock
                // check.
                new AsyncGetProductQuantity().execute("");
            }
        });

        //act_custname Code
        act_custname.setThreshold(1);
        customerlist_adapter = new AutoCompletetvCustomerAdapter(this, R.layout.autocompletetvvendorlist_row, customerDetailslist);
        act_custname.setAdapter(customerlist_adapter);
        act_custname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // As for the product, any edit forgets the picked customer.
                Customer_sr_no = "";
                // Searches from offset zero with the current text.
                new AsyncSelectCustomer().execute("0", charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        act_custname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Customer_sr_no = customerDetailslist.get(i).getCustomer_sr_no();
            }
        });

        //spinner code
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getTextArray(R.array.purchase_sales_type));
        spinner_sales.setAdapter(adapter);

        spinner_sales.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the position, not the label; positions follow the order of the
                // purchase_sales_type array.
                Spinner_result = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //other code
        edt_salesdate.setOnClickListener(this);
        floatingab_sales_entry.setOnClickListener(this);
        // These touch listeners detect taps on the right-hand drawable of each autocomplete box.
        act_custname.setOnTouchListener(this);
        act_proname.setOnTouchListener(this);

    }

    @Override
    public void onClick(View view) {
        // One listener serves both the date field and the floating button.
        switch (view.getId()) {
            case R.id.edt_salesdate_salesentry:
                ShowDatePickerDialog();
                break;
            case R.id.floatingab_sales_entry:
                // In read-only mode the first tap only unlocks the fields; the next tap validates
                // and saves.
                if (isEditableFields) {
                    if (isValid()) {
                        if (sal_order_sr_no > 0) {
                            new SalesAddEditActivity.AsyncSalesUpdate().execute();
                        } else {
                            new SalesAddEditActivity.AsyncSalesEntry().execute();
                        }
                    }
                } else {
                    isEditableFields(true);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.autotv_productname_salesentry:
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right drawable.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap counts when its raw x coordinate lies within the drawable's width of
                    // the view's right edge. For example, with the right edge at 1000 and a
                    // 64-pixel drawable, x of 936 or more starts the scan. Returning true consumes
                    // the touch.
                    if (event.getRawX() >= (act_proname.getRight() - act_proname.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // tap on the right drawable starts the barcode scanner
                        IntentIntegrator integrator = new IntentIntegrator(SalesAddEditActivity.this);
                        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                        integrator.setPrompt("Scan a barcode");
                        integrator.setCameraId(0);
                        integrator.setBeepEnabled(false);
                        integrator.setBarcodeImageEnabled(true);
                        integrator.initiateScan();
                        return true;
                    }
                }
                break;
            case R.id.autotv_customername_salesentry:
                final int DRAWABLE_RIGHT1 = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Uses the same position test as the product box, but opens the customer
                    // screen instead of scanning.
                    if (event.getRawX() >= (act_custname.getRight() - act_custname.getCompoundDrawables()[DRAWABLE_RIGHT1].getBounds().width())) {
                        // tap on the right drawable opens the new customer screen
                        startActivity(new Intent(SalesAddEditActivity.this, CustomerAddEditActivity.class));
                        return true;
                    }
                }
                break;
        }
        // Other touches return false, so the box still handles focus and typing as usual.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code get no handling here, not even the super call.
        if (requestCode == BARCODE_SCANNER_REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();

                } else {
                    // Setting the text fires the product TextWatcher, which clears Product_sr_no
                    // and searches. The query matches barcodes exactly, so the scanned product
                    // shows up as a suggestion that the user still has to pick.
                    act_proname.setText(result.getContents().toString().trim());
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened to edit a sale, back opens SalesOrderActivity; otherwise the
        // screen only closes.
        if (getIntent().hasExtra("sal_order_sr_no")) {
            startActivity(new Intent(this, SalesOrderActivity.class));
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based like the picker's month, so the value passes through
        // unchanged. The time of day stays at the moment of picking.
        calendar.set(year, month, day);
        Selected_date = new Date(calendar.getTimeInMillis());
        edt_salesdate.setText(Global.DATE_FORMAT.format(Selected_date));
    }

    public void ShowDatePickerDialog() {
        // Opens the picker on today's date.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog datePicker = new DatePickerDialog(this, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    /**
     * Checks the fields in order and reports only the first problem, through setError on the field
     * or GlobalMethods.Log. It returns true only when the stock check passes.
     */
    public boolean isValid() {
        boolean result = false;
        Calendar c = Calendar.getInstance();

        if (Product_sr_no.equals("")) {
            act_proname.setError(getResources().getString(R.string.product_name_required));
        } else if (Customer_sr_no.equals("")) {
            act_custname.setError(getResources().getString(R.string.customer_name_required));
        } else if (edt_salesqual.getText().toString().equals("")) {
            edt_salesqual.setError(getResources().getString(R.string.sales_quantity_required));
        } else if (edt_salesdate.getText().toString().equals("")) {
            edt_salesdate.setError(getResources().getString(R.string.sales_date_required));
        } else if (!Selected_date.before(c.getTime())) {
            GlobalMethods.Log(this, getResources().getString(R.string.select_date_error));
        } else if (edt_salesprice.getText().toString().equals("")) {
            edt_salesprice.setError(getResources().getString(R.string.sales_price_required));
        } else if (!edt_salesqual.getText().toString().equals("")) {
            long Submited_sales_Quantity = Long.parseLong(edt_salesqual.getText().toString());
            // stock_returned is how much the quantity already counted exceeds the new request. For
            // example, with old 5 and submitted 3, stock_returned is 2 and the check passes.
            long stock_returned = Old_Sal_product_quantity - Submited_sales_Quantity;

            // A quantity no larger than what the sale already holds needs no extra stock.
            if (stock_returned >= 0) {
                result = true;

            } else if (Product_Quantity + stock_returned >= 0) {
                result = true;
            } else {
                GlobalMethods.Log(this, getResources().getString(R.string.quentity_error));
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Toggles input and the button icon together with the flag that onClick reads. The product box
     * is left as it is.
     */
    public void isEditableFields(boolean status) {
        act_custname.setEnabled(status);
        edt_salesqual.setEnabled(status);
        edt_salesdate.setEnabled(status);
        edt_salesprice.setEnabled(status);
        spinner_sales.setEnabled(status);
        if (status){
            floatingab_sales_entry.setImageResource(R.drawable.ic_check);
        }else {
            floatingab_sales_entry.setImageResource(R.drawable.ic_edit);

        }
        isEditableFields = status;
    }

    /**
     * Inserts a new sales row from the form, then refreshes the stock figures.
     */
    private class AsyncSalesEntry extends AsyncTask<String, Void, String> {
        SalesDetail salesDetail = new SalesDetail();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            salesDetail.setSal_pro_sr_no(Product_sr_no);
            salesDetail.setSal_customer_sr_no(Customer_sr_no);
            salesDetail.setSal_pro_quantity(Long.parseLong(edt_salesqual.getText().toString()));
            salesDetail.setSal_date(Selected_date);
            salesDetail.setSal_pro_price(Double.parseDouble(edt_salesprice.getText().toString()));
            salesDetail.setSal_type(Spinner_result);
        }

        @Override
        protected String doInBackground(String... strings) {
            String error = "";

            ContentValues sale = new ContentValues();

            sale.put(Global.SALES_PRODUCT_SR_NO, salesDetail.getSal_pro_sr_no());
            sale.put(Global.SALES_CUSTOMER_SR_NO, salesDetail.getSal_customer_sr_no());
            sale.put(Global.SALES_PRODUCT_QUANTITY, salesDetail.getSal_pro_quantity());
            // Dates are written with DATABASE_DATE_FORMAT, the same format AsyncSelectSales parses
            // when loading.
            sale.put(Global.SALES_DATE, Global.DATABASE_DATE_FORMAT.format(salesDetail.getSal_date()));
            sale.put(Global.SALES_PRODUCT_PRICE, salesDetail.getSal_pro_price());
            sale.put(Global.SALES_TYPE, salesDetail.getSal_type());


            try {
                // insertOrThrow returns the new row id and throws on failure, which ends in the
                // error message. Only a positive id is stored, and later saves use it to update
                // that row.
                long rowid = mdb.insertOrThrow(Global.SALES_TABLE, null, sale);
                if (rowid >= 1)

                    sal_order_sr_no = (int) rowid;
                // Refreshes the stock figure and makes the saved quantity the baseline for the
                // next isValid check.
                Product_Quantity = GlobalMethods.getQuantity(SalesAddEditActivity.this, salesDetail.getSal_pro_sr_no());
                Old_Sal_product_quantity = (long) salesDetail.getSal_pro_quantity();
            } catch (SQLiteException e) {
                error = e.getMessage();
            } catch (Exception e) {
                error = e.getMessage();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty string means success; an exception message means failure.
            if (s.equals("")) {
                // Locks the form and shows the edit icon, then leaves the screen.
                isEditableFields(false);
                progressDialog.dismiss();
                GlobalMethods.Log(SalesAddEditActivity.this, getResources().getString(R.string.sales_entry_sucessfully));
                onBackPressed();
            } else {

                progressDialog.dismiss();
                GlobalMethods.Log(SalesAddEditActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
        }
    }

    /**
     * Searches active products whose name contains the text or whose barcode equals it, at most
     * ten rows from the given offset, sorted by name. The parameters are the offset and then the
     * search text.
     */
    private class AsyncSelectProduct extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(final String... strings) {
            // The list is cleared and refilled through runOnUiThread because the adapter's list is
            // changed on the UI thread. These posts queue ahead of onPostExecute, which then
            // notifies the adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    productDetailList.clear();
                }
            });
            String error = "";
            String LIMIT = "10";

            String OFFSET = strings[0];
            String stext = strings[1];

            try {
                // The inner join on the image table means a product without an image row never
                // appears. The text is bound through placeholders, while LIMIT and OFFSET are
                // joined into the SQL string.
                String select_query = "SELECT * FROM " + Global.PRODUCT_TABLE + " p Inner Join " + Global.IMAGE_TABLE + " i on p." + Global.PRODUCT_SR_NO + " = i." + Global.IMAGE_PRO_SR_NO
                        + " WHERE p." + Global.PRODUCT_STATUS + " = 1 AND (p." + Global.PRODUCT_NAME + " LIKE ? OR p." + Global.PRODUCT_BARCODE + " = ?)"
                        + " ORDER BY p." + Global.PRODUCT_NAME + " ASC  LIMIT " + LIMIT + " OFFSET " + OFFSET;
                // For example, the text "12" binds as "%12%" for the name match and "12" for the
                // barcode match.
                final Cursor c = mdb.rawQuery(select_query, new String[]{"%" + stext + "%", stext});

                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {

                        final ProductDetail productDetail = new ProductDetail();
                        final String sr_no = c.getString(c.getColumnIndex(Global.PRODUCT_SR_NO));
                        final String name = c.getString(c.getColumnIndex(Global.PRODUCT_NAME));
                        final Bitmap image = GlobalMethods.ByteToBitmap(c.getBlob(c.getColumnIndex(Global.PRODUCT_IMAGE)));

                        productDetail.setPro_sr_no(sr_no);
                        productDetail.setPro_name(name);
                        productDetail.setPro_image(image);

                        runOnUiThread(new Runnable() {
                            public void run() {
                                productDetailList.add(productDetail);
                            }
                        });

                    } while (c.moveToNext());
                    c.close();
                }
            } catch (Exception e) {

                // An exception without a message becomes "error", so onPostExecute does not read
                // it as success.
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
            if (s.equals("")) {

                productlist_adapter.notifyDataSetChanged();
            } else {
                GlobalMethods.Log(SalesAddEditActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
        }
    }

    /**
     * Searches active customers whose name contains the text, ten rows from the given offset,
     * sorted by name, and reads only the name and serial number.
     */
    private class AsyncSelectCustomer extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... strings) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    customerDetailslist.clear();
                }
            });
            String error = "";
            String LIMIT = "10";

            String OFFSET = strings[0];
            String stext = strings[1];

            try {
                // The LIKE pattern is bound as a parameter; the limit and offset are joined into
                // the SQL string.
                Cursor c = mdb.rawQuery("SELECT " + Global.CUSTOMER_NAME + ", " + Global.CUSTOMER_SR_NO
                        + " FROM " + Global.CUSTOMER_TABLE + " WHERE " + Global.CUSTOMER_STATUS + " = 1 AND " + Global.CUSTOMER_NAME + " LIKE ?"
                        + " ORDER BY " + Global.CUSTOMER_NAME + " ASC  LIMIT " + LIMIT + " OFFSET " + OFFSET, new String[]{"%" + stext + "%"});

                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        final CustomerDetail customerDetail = new CustomerDetail();
                        //Data set form curser
                        final String sr_no = c.getString(c.getColumnIndex(Global.CUSTOMER_SR_NO));
                        final String name = c.getString(c.getColumnIndex(Global.CUSTOMER_NAME));

                        //setting data to perticuler item
                        customerDetail.setCustomer_sr_no(sr_no);
                        customerDetail.setCustomer_name(name);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                customerDetailslist.add(customerDetail);
                            }
                        });
                    } while (c.moveToNext());

                    c.close();

                }

            } catch (Exception e) {
                // An exception without a message becomes "error", so onPostExecute does not read
                // it as success.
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
            if (s.equals("")) {
                customerlist_adapter.notifyDataSetChanged();
            } else {
                GlobalMethods.Log(SalesAddEditActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
        }
    }

    /**
     * Loads the active sales row given by sal_order_sr_no, joined with its product and customer
     * names. If several rows match, each one overwrites salesOrderDetail and the last one fills
     * the form.
     */
    private class AsyncSelectSales extends AsyncTask<String, Void, String> {
        SalesOrderDetail salesOrderDetail = new SalesOrderDetail();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String error = "";
            try {
                String query = "SELECT p." + Global.PRODUCT_NAME
                        + ", c." + Global.CUSTOMER_NAME + ", sal.* From " + Global.SALES_TABLE + " sal  INNER JOIN " + Global.PRODUCT_TABLE + " p on sal." + Global.SALES_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO
                        + " INNER JOIN " + Global.CUSTOMER_TABLE + " c on sal." + Global.SALES_CUSTOMER_SR_NO + " = c." + Global.CUSTOMER_SR_NO
                        + " WHERE sal." + Global.SALES_STATUS + " = 1 AND " + Global.SALES_ORDER_SR_NO + " = " + sal_order_sr_no;

                GlobalMethods.Loge("query select", query + "");

                Cursor c = mdb.rawQuery(query, null);
                GlobalMethods.Loge("sales select size cur", "" + c.getCount());

                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        String order_sr_no = c.getString(c.getColumnIndex(Global.SALES_ORDER_SR_NO));
                        String date = c.getString(c.getColumnIndex(Global.SALES_DATE));
                        String pro_name = c.getString(c.getColumnIndex(Global.PRODUCT_NAME));
                        String sal_pro_sr_no = c.getString(c.getColumnIndex(Global.SALES_PRODUCT_SR_NO));
                        long sales_pro_quantity = c.getInt(c.getColumnIndex(Global.SALES_PRODUCT_QUANTITY));
                        Double pro_price = c.getDouble(c.getColumnIndex(Global.SALES_PRODUCT_PRICE));
                        int sales_type = c.getInt(c.getColumnIndex(Global.SALES_TYPE));
                        String customer_name = c.getString(c.getColumnIndex(Global.CUSTOMER_NAME));
                        String customer_sr_no = c.getString(c.getColumnIndex(Global.SALES_CUSTOMER_SR_NO));

                        salesOrderDetail.setSal_order_sr_no(order_sr_no);
                        salesOrderDetail.setSal_pro_sr_no(sal_pro_sr_no);
                        salesOrderDetail.setSal_customer_sr_no(customer_sr_no);
                        // A date that fails to parse ends in the catch below and comes back as the
                        // error message.
                        salesOrderDetail.setSal_date(Global.DATABASE_DATE_FORMAT.parse(date));
                        salesOrderDetail.setPro_name(pro_name);
                        salesOrderDetail.setSal_pro_quantity(sales_pro_quantity);
                        salesOrderDetail.setSal_pro_price(pro_price);
                        salesOrderDetail.setCustomer_name(customer_name);
                        salesOrderDetail.setSal_type(sales_type);
                        // The stock figure and the baseline quantity for isValid are set here, off
                        // the UI thread.
                        Product_Quantity=GlobalMethods.getQuantity(SalesAddEditActivity.this,salesOrderDetail.getSal_pro_sr_no());
                        Old_Sal_product_quantity = (long) salesOrderDetail.getSal_pro_quantity();

                    } while (c.moveToNext());

                    c.close();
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
            if (s.equals("")) {
                // Setting these texts fires both TextWatchers, which clear the serial numbers and
                // start searches, so the serial numbers are restored only after the texts are set.
                act_proname.setText(salesOrderDetail.getPro_name());
                act_custname.setText(salesOrderDetail.getCustomer_name());
                edt_salesqual.setText((long) salesOrderDetail.getSal_pro_quantity() + "");
                edt_salesdate.setText(Global.DATE_FORMAT.format(salesOrderDetail.getSal_date()));
                edt_salesprice.setText(salesOrderDetail.getSal_pro_price() + "");
                // The stored sale type doubles as the spinner position.
                spinner_sales.setSelection(salesOrderDetail.getSal_type());

                Product_sr_no = salesOrderDetail.getSal_pro_sr_no();
                Customer_sr_no = salesOrderDetail.getSal_customer_sr_no();
                Spinner_result = salesOrderDetail.getSal_type();
                Selected_date = salesOrderDetail.getSal_date();
                progressDialog.dismiss();
            } else {

                progressDialog.dismiss();
                GlobalMethods.Log(SalesAddEditActivity.this, getResources().getString(R.string.data_base_error_message), s);

            }
        }
    }

    /**
     * Rewrites the row whose SALES_ORDER_SR_NO equals sal_order_sr_no with the current form
     * values, then refreshes the stock figures as the insert does.
     */
    private class AsyncSalesUpdate extends AsyncTask<String, Void, String> {
        SalesDetail salesDetail = new SalesDetail();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

            // Reads the form on the UI thread before the background update, after isValid has
            // passed.
            salesDetail.setSal_pro_sr_no(Product_sr_no);
            salesDetail.setSal_customer_sr_no(Customer_sr_no);
            salesDetail.setSal_pro_quantity(Long.parseLong(edt_salesqual.getText().toString()));
            salesDetail.setSal_date(Selected_date);
            salesDetail.setSal_pro_price(Double.parseDouble(edt_salesprice.getText().toString()));
            salesDetail.setSal_type(Spinner_result);

        }

        @Override
        protected String doInBackground(String... strings) {
            String error = "";

            ContentValues sale = new ContentValues();

            sale.put(Global.SALES_PRODUCT_SR_NO, salesDetail.getSal_pro_sr_no());
            sale.put(Global.SALES_CUSTOMER_SR_NO, salesDetail.getSal_customer_sr_no());
            sale.put(Global.SALES_PRODUCT_QUANTITY, salesDetail.getSal_pro_quantity());
            sale.put(Global.SALES_DATE, Global.DATABASE_DATE_FORMAT.format(salesDetail.getSal_date()));
            sale.put(Global.SALES_PRODUCT_PRICE, salesDetail.getSal_pro_price());
            sale.put(Global.SALES_TYPE, salesDetail.getSal_type());

            try {
                mdb.update(Global.SALES_TABLE, sale, Global.SALES_ORDER_SR_NO + "=" + sal_order_sr_no, null);
                Product_Quantity = GlobalMethods.getQuantity(SalesAddEditActivity.this, salesDetail.getSal_pro_sr_no());
                Old_Sal_product_quantity = (long) salesDetail.getSal_pro_quantity();

            } catch (SQLiteException e) {
                error = e.getMessage();
            } catch (Exception e) {
                error = e.getMessage();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // As with the insert, an empty string means success, after which the form is locked
            // and the screen closes.
            if (s.equals("")) {
                isEditableFields(false);
                progressDialog.dismiss();
                GlobalMethods.Log(SalesAddEditActivity.this, getResources().getString(R.string.sales_update_sucessfully));
                onBackPressed();
            } else {

                progressDialog.dismiss();
                GlobalMethods.Log(SalesAddEditActivity.this, getResources().getString(R.string.data_base_error_message), s);

            }
        }
    }

    /**
     * Reads the picked product's quantity into Product_Quantity while the progress dialog shows.
     * doInBackground returns null, and onPostExecute only closes the dialog.
     */
    private class AsyncGetProductQuantity extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Product_Quantity = GlobalMethods.getQuantity(SalesAddEditActivity.this, Product_sr_no);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
        }
    }

}
