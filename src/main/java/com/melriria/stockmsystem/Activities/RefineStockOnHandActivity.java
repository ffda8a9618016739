/*
 * Lets the user pick a product, by name or barcode, and a purchase year, then opens
 * ProductStockOnHandActivity with both. On create, the toolbar setup also opens the database, then
 * the views are bound, and a background task fills the year spinner with the distinct years found
 * in the purchase table. Each edit of the product field starts a background lookup of up to ten
 * active products that have an image row, and that lookup refills the list shared with the
 * autocomplete adapter. The chosen product serial and year live in two string fields that the
 * floating button checks before leaving.
 */
package com.melriria.stockmsystem.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.Spinner;

import com.melriria.stockmsystem.Adapter.AutoCompletetvProductAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.R;

import java.util.ArrayList;

public class RefineStockOnHandActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    SQLiteDatabase mdb;
    DatabaseHandler db;
    Toolbar mToolbar;
    ProgressDialog progressDialog;

    AutoCompleteTextView atv_product_name;
    Spinner spinner_year;
    FloatingActionButton floatingab_refine_stockonhand;

    AutoCompletetvProductAdapter productlist_adapter;
    ArrayAdapter adapter;

    /**
     * Empty means no product is chosen; the item click listener sets it and every text change
     * clears it again.
     */
    String Pro_sr_no = "";
    /**
     * Empty until the spinner reports a selection; it then holds one of the year strings read from
     * the purchase table.
     */
    String spinner_year_result = "";

    /**
     * Backs the autocomplete adapter; the product task changes it only through runOnUiThread, so
     * the adapter never sees a change made off the UI thread.
     */
    ArrayList<ProductDetail> productDetailList = new ArrayList<ProductDetail>();
    ArrayList<String> year_array = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refine_stockonhand);
        SettingToolBar();
        BuindingCode();
        // Must follow BuindingCode, because the year task appends to year_array and notifies the
        // spinner adapter created there.
        new AsyncSelectYear().execute("");

    }

    public void SettingToolBar(){
        // Besides the toolbar, this opens the writable database and builds the progress dialog
        // that both background tasks rely on, so it must run before either starts.
        db = new DatabaseHandler(this);
        mdb = db.getWritableDatabase();
        progressDialog = GlobalMethods.Processbardisplay(this);

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.refine_stockonhand_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void BuindingCode(){
        atv_product_name = findViewById(R.id.autotv_proname_refine_stockonhand);
        spinner_year = findViewById(R.id.spin_year_refine_stockonhand);
        floatingab_refine_stockonhand = findViewById(R.id.floatingab_refine_stock_on_hand);

        // With a threshold of one, suggestions can appear after the first typed character.
        atv_product_name.setThreshold(1);
        productlist_adapter = new AutoCompletetvProductAdapter(this, R.layout.autocompletetvproductlist_row, productDetailList);
        atv_product_name.setAdapter(productlist_adapter);
        atv_product_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Any edit, clearing included, forgets the chosen product, so the button refuses to
                // continue until one is picked again; picking one sets the text first and the
                // product after, in the item click listener below.
                Pro_sr_no = "";
                // Offset "0" always asks for the first page of ten; the text is matched as a name
                // substring or an exact barcode.
                new AsyncSelectProduct().execute("0", s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        atv_product_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the serial of the product at the clicked position in productDetailList.
                Pro_sr_no = productDetailList.get(i).getPro_sr_no();
            }
        });



        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, year_array);
        spinner_year.setAdapter(adapter);

        spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinner_year_result = year_array.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        atv_product_name.setOnTouchListener(this);
        floatingab_refine_stockonhand.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floatingab_refine_stock_on_hand:
                // Both the product and the year must be chosen; otherwise only a message is shown
                // and this screen stays open.
                if (!Pro_sr_no.equals("") && !spinner_year_result.equals("")) {
                    Intent i = new Intent(this, ProductStockOnHandActivity.class);
                    i.putExtra(Global.PRODUCT_SR_NO, Pro_sr_no);
                    i.putExtra(Global.Ref_year, "" + spinner_year_result);
                    startActivity(i);
                    // Finishing removes this screen, so going back from the stock screen skips it.
                    finish();
                } else {
                    GlobalMethods.Log(this, getResources().getString(R.string.product_select_refine_stock));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean flag = false;
        switch (view.getId()) {
            case R.id.autotv_proname_refine_stockonhand:
                // A tap on the right-hand drawable clears the text
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of the compound drawables is the right-hand one; for example, with a
                    // right edge of 1000 and a drawable 60 wide, any tap whose raw X is 940 or
                    // more clears the field.
                    if (motionEvent.getRawX() >= (atv_product_name.getRight() - atv_product_name.getCompoundDrawables()[2].getBounds().width())) {
                        // Clearing fires onTextChanged, which drops the chosen product and
                        // searches with empty text; LIKE '%%' matches every name, so the first ten
                        // active products load.
                        atv_product_name.getText().clear();
                        // Returning true consumes the touch, so it is not also handled as ordinary
                        // text-field input.
                        flag = true;
                    }
                }
                break;
        }
        return flag;
    }


    private class AsyncSelectYear extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up while the years load and is dismissed on both the success and
            // the error path.
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String error_msg = "";
            try {

                // strftime('%Y', ...) reduces each purchase date to its four-digit year, and
                // DISTINCT merges repeats, so dates in 2021, 2021 and 2022 give "2021" and "2022".
                // The alias reuses the date column name so getColumnIndex can find it.
                String select_year_qery = "select DISTINCT "+" strftime('%Y', "+Global.PURCHASE_DATE+") "+" AS "+Global.PURCHASE_DATE+" from "+Global.PURCHASE_TABLE;
                GlobalMethods.Loge("select year query",select_year_qery);

                Cursor c = mdb.rawQuery(select_year_qery, null);
                // An empty purchase table yields no rows; the spinner stays empty and no error is
                // reported.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        year_array.add(c.getString(c.getColumnIndex(Global.PURCHASE_DATE)));
                    } while (c.moveToNext());
                    c.close();
                }
                } catch (Exception e) {
                    // An empty result means success, so an exception without a message is mapped
                    // to "error" to keep it apart from success.
                    if (e.getMessage() == null || e.getMessage().equals("")) {
                        error_msg = "error";
                    } else {
                        error_msg = e.getMessage();
                    }

                }

            return error_msg;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result.equals("")){
                // Success refreshes the spinner with the years just appended.
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }else{
                progressDialog.dismiss();
                GlobalMethods.Log(RefineStockOnHandActivity.this,getResources().getString(R.string.data_base_error_message),result);
            }
        }
    }

    private class AsyncSelectProduct extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // The clear is posted to the UI thread, like each add below, so the UI thread applies
            // the clear before this run's adds in posting order.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    productDetailList.clear();
                }
            });
            String error_msg = "";
            // The page size is fixed at ten rows, and the offset comes from the caller; the search
            // text is bound twice as query parameters.
            final String LIMIT = "10";
            String OFFSET = params[0];
            String stext = params[1];


            try {
                String select_query = "SELECT * FROM " + Global.PRODUCT_TABLE + " p";
                select_query += " Inner Join " + Global.IMAGE_TABLE + " i";
                // The inner join drops products with no image row and repeats a product once per
                // matching image row.
                select_query += " on p."+Global.PRODUCT_SR_NO+" = i."+Global.IMAGE_PRO_SR_NO;
                select_query += " WHERE p." + Global.PRODUCT_STATUS + " = 1";
                // In SQLite, || concatenates strings, so "sug" becomes '%sug%' and matches a name
                // such as "Brown Sugar"; for ASCII letters, LIKE ignores case.
                select_query += " AND (p."+Global.PRODUCT_NAME + " LIKE '%' || ? || '%'";
                select_query += " OR p."+Global.PRODUCT_BARCODE + " = ?)";
                select_query += " ORDER BY p."+Global.PRODUCT_NAME + " ASC ";
                select_query += " LIMIT " + LIMIT + " OFFSET " + OFFSET;
                Cursor c = mdb.rawQuery(select_query, new String[]{stext, stext});
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        // A new final object is made for each row, so every posted runnable adds
                        // its own product.
                        final ProductDetail productDetail = new ProductDetail();
                        String sr_no = c.getString(c.getColumnIndex(Global.PRODUCT_SR_NO));
                        String name = c.getString(c.getColumnIndex(Global.PRODUCT_NAME));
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
                    } while (c.moveToNext());
                    c.close();
                }
            } catch (Exception e) {
                if (e.getMessage() == null || e.getMessage().equals("")) {
                    error_msg = "error";
                } else {
                    error_msg = e.getMessage();
                }
            }

            return error_msg;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("")) {
                // The adds posted from doInBackground are queued on the UI thread ahead of this
                // callback, so the adapter is refreshed after the whole page is in the list.
                productlist_adapter.notifyDataSetChanged();
            } else {
                // A failed lookup leaves whatever the posted clear and adds already put in the
                // list, and shows the database error message.
                GlobalMethods.Log(RefineStockOnHandActivity.this, getResources().getString(R.string.data_base_error_message), result);
            }
        }
    }
}
