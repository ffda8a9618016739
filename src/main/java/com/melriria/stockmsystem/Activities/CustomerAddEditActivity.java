/*
 * Adds a new row to the customer table or edits an existing one, depending on whether a positive
 * "customer_sr_no" extra arrives in the intent. The row id is held in customer_sr_no: zero means
 * insert, and a positive value means select on start and update on save. Each database step runs
 * in an AsyncTask that copies the form on the UI thread in onPreExecute, runs the SQL in
 * doInBackground, and reports back through an error string that is empty on success. The floating
 * button both saves and unlocks the fields, and a successful save leaves through onBackPressed.
 */
package com.melriria.stockmsystem.Activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.R;

public class CustomerAddEditActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    FloatingActionButton floatingab_customer_add_edit;
    EditText edt_custname,edt_custcompname,edt_custaddress,edt_custmno,edt_custemaiid;
    /**
     * Opened in ToolbarCode and shared by all three tasks, so ToolbarCode must run before any task
     * starts.
     */
    SQLiteDatabase mdb;
    ProgressDialog progressDialog;
    /**
     * Zero means a new customer; after a successful insert it holds the new row id.
     */
    int customer_sr_no        =   0;
    /**
     * Decides what the floating button does and is kept in step with the fields and icon by
     * isEditableFields(boolean).
     */
    Boolean isEditableFields   =   true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_addedit);
        // Only a positive id is taken, so an extra of 0 or less leaves the screen in add mode.
        if (getIntent().hasExtra("customer_sr_no") && getIntent().getExtras().getInt("customer_sr_no")>0){
            customer_sr_no     =getIntent().getExtras().getInt("customer_sr_no");
        }

        //AddingAdmobBanner
        GlobalMethods.AddingAdmobBanner(this);

        //ToolbarCode
        ToolbarCode();
        //BuindingCode
        BuindingCode();
        // Runs after BuindingCode because the select task shows progressDialog and fills the
        // EditTexts bound there.
        if (customer_sr_no   > 0){
            new AsyncSelectCustomer().execute("");
        }

    }

    private void ToolbarCode() {
        DatabaseHandler db =new DatabaseHandler(this);
        mdb =   db.getReadableDatabase();
        // Set a Toolbar to replace the ActionBar.
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.customer_addedit_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    private void BuindingCode() {
        // This one dialog is shown and dismissed by every task.
        progressDialog  =   GlobalMethods.Processbardisplay(this);
        edt_custname            =   findViewById(R.id.edt_custname_addedit);
        edt_custcompname        =   findViewById(R.id.edt_custcompname_addedit);
        edt_custaddress         =   findViewById(R.id.edt_custaddress_addedit);
        edt_custmno             =   findViewById(R.id.edt_custmobileno_addedit);
        edt_custemaiid          =   findViewById(R.id.edt_custemailid_addedit);
        floatingab_customer_add_edit  =   findViewById(R.id.floatingab_customer_add_edit);
        floatingab_customer_add_edit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.floatingab_customer_add_edit:
                // In edit mode the button saves; in locked mode a press only unlocks the fields,
                // and a second press saves.
                if(isEditableFields){
                    if (isValidate()){
                        // customer_sr_no picks the path: for example 12 from the intent runs an
                        // update of row 12, while 0 runs an insert.
                        if (customer_sr_no   >  0){
                            new AsyncUpdateCustomer().execute();
                        }else {
                            new AsyncAddCustomer().execute();
                        }

                    }
                }else {
                    isEditableFields(true);
                }

                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status;
        switch (item.getItemId()){

            // The toolbar's up arrow takes the same route as the back key, so both follow the
            // navigation in onBackPressed.
            case android.R.id.home:
                status  =   true;
                onBackPressed();
                break;
            default:
                status  =   super.onOptionsItemSelected(item);
        }
        return status;
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first; when the screen was opened with a "customer_sr_no"
        // or "new" extra, CustomerDetailActivity is started as well, otherwise finish() is called.
        if (getIntent().hasExtra("customer_sr_no") || getIntent().hasExtra("new")){
            startActivity(new Intent(this,CustomerDetailActivity.class));
        }else {
            finish();
        }
    }

    public void isEditableFields(boolean status){
        edt_custname.setEnabled(status);
        edt_custcompname.setEnabled(status);
        edt_custaddress.setEnabled(status);
        edt_custmno.setEnabled(status);
        edt_custemaiid.setEnabled(status);
        // The icon reflects the mode: a check mark while the fields are editable, an edit icon
        // while they are locked.
        if (status){
            floatingab_customer_add_edit.setImageResource(R.drawable.ic_check);
        }else {
            floatingab_customer_add_edit.setImageResource(R.drawable.ic_edit);
        }
        isEditableFields    =   status;
    }

    public boolean isValidate() {
        boolean status = true;
        // Only the name is required, and only an exactly empty one fails. A name of spaces passes
        // because it is not trimmed here, while an empty name sets the error and no task starts.
        if (edt_custname.getText().toString().equals("")) {
            edt_custname.setError(getResources().getString(R.string.customer_name));
            status = false;
        }
        return status;
    }

    //This class use for Add Customer...
    private class AsyncAddCustomer extends AsyncTask<String,Void,String>{
        /**
         * Filled on the UI thread in onPreExecute so doInBackground reads plain strings rather
         * than views.
         */
        CustomerDetail customerDetail   =   new CustomerDetail();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute dismisses it on either the success or the
            // error path.
            progressDialog.show();
            customerDetail.setCustomer_name(edt_custname.getText().toString());
            customerDetail.setCustomer_company_nm(edt_custcompname.getText().toString());
            customerDetail.setCustomer_address(edt_custaddress.getText().toString());
            customerDetail.setCustomer_mo_no(edt_custmno.getText().toString());
            // Only the email is trimmed; the other fields are stored as typed.
            customerDetail.setCustomer_emailid(edt_custemaiid.getText().toString().trim());
        }

        @Override
        protected String doInBackground(String... params) {
            String error = "";
            ContentValues customer = new ContentValues();
            customer.put(Global.CUSTOMER_NAME, customerDetail.getCustomer_name());
            customer.put(Global.CUSTOMER_COMPANY_NAME, customerDetail.getCustomer_company_nm());
            customer.put(Global.CUSTOMER_ADDRESS, customerDetail.getCustomer_address());
            customer.put(Global.CUSTOMER_MO_NO, customerDetail.getCustomer_mo_no() );
            customer.put(Global.CUSTOMER_EMAIL_ID, customerDetail.getCustomer_emailid());
            try {
                // insertOrThrow throws on failure, so a row that was not saved ends in the error
                // path below instead of the success message.
                long rowid=mdb.insertOrThrow(Global.CUSTOMER_TABLE,null,customer);
                if (rowid >= 1){
                    // Storing the new id switches the form from add to edit, so a later save would
                    // update this row; for example, an insert returning 7 sets customer_sr_no to
                    // 7.
                    customer_sr_no    =   (int)rowid;
                }
            }catch (Exception e){
                error = e.getMessage();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty string is the success signal; the fields are locked before onBackPressed
            // leaves the screen.
            if (s.equals("")){
                isEditableFields(false);
                progressDialog.dismiss();
                GlobalMethods.Log(CustomerAddEditActivity.this, getResources().getString(R.string.customer_inserted_successfully),s);
                onBackPressed();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(CustomerAddEditActivity.this, getResources().getString(R.string.data_base_error_message),s);
            }
        }
    }

    //This Class use to update customer
    private class AsyncUpdateCustomer extends AsyncTask<String,Void,String>{
        /**
         * Copies the form the same way as the add task, so the update writes every field,
         * including empty ones.
         */
        CustomerDetail customerDetail   =   new CustomerDetail();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            customerDetail.setCustomer_name(edt_custname.getText().toString());
            customerDetail.setCustomer_company_nm(edt_custcompname.getText().toString());
            customerDetail.setCustomer_address(edt_custaddress.getText().toString());
            customerDetail.setCustomer_mo_no(edt_custmno.getText().toString());
            customerDetail.setCustomer_emailid(edt_custemaiid.getText().toString().trim());
        }
        @Override
        protected String doInBackground(String... params) {
            String error = "";
            ContentValues customer = new ContentValues();
            customer.put(Global.CUSTOMER_NAME, customerDetail.getCustomer_name());
            customer.put(Global.CUSTOMER_COMPANY_NAME, customerDetail.getCustomer_company_nm());
            customer.put(Global.CUSTOMER_ADDRESS, customerDetail.getCustomer_address());
            customer.put(Global.CUSTOMER_MO_NO, customerDetail.getCustomer_mo_no());
            customer.put(Global.CUSTOMER_EMAIL_ID, customerDetail.getCustomer_emailid() );
            try {
                if (customer_sr_no >= 0) {
                    // The row is matched by customer_sr_no alone. The count of changed rows that
                    // update returns is discarded, so only an exception counts as failure.
                    mdb.update(Global.CUSTOMER_TABLE, customer, Global.CUSTOMER_SR_NO + "=" + customer_sr_no, null);
                }
            }catch (Exception e){
                // A missing or empty message becomes "error" so onPostExecute still sees a failure.
                if (e.getMessage() != null && !e.getMessage().equals("")){
                    error       =   e.getMessage();
                }else {
                    error       =  "error";
                }
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("")){
                // Locking the fields first means the icon shows edit if the screen is still
                // visible after onBackPressed.
                isEditableFields(false);
                progressDialog.dismiss();
                GlobalMethods.Log(CustomerAddEditActivity.this, getResources().getString(R.string.customer_updated_successfully));
                onBackPressed();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(CustomerAddEditActivity.this, getResources().getString(R.string.data_base_error_message),s);
            }
        }
    }

    //This Class use to select customer
    private class AsyncSelectCustomer extends AsyncTask<String,Void,String>{
        CustomerDetail customerDetail   =   new CustomerDetail();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String error = "";
            try {
                // The query also requires CUSTOMER_STATUS = 1. A row with any other status is not
                // loaded, and the task still reports success, so the form is filled from
                // customerDetail's initial values.
                String query=    "SELECT * FROM "+Global.CUSTOMER_TABLE
                        +" WHERE "+Global.CUSTOMER_SR_NO+" = "+customer_sr_no
                        +" AND "+Global.CUSTOMER_STATUS+" = 1";
                GlobalMethods.Loge("query",""+query);
                Cursor c=mdb.rawQuery(query, null);
                GlobalMethods.Loge("devtag1", "" + c.getCount());
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    // Each matching row is passed to AddCustomerDetail in turn, with columns in
                    // the order id, name, company, address, mobile, email.
                    do {
                        customerDetail.AddCustomerDetail(c.getString(c.getColumnIndex(Global.CUSTOMER_SR_NO)),
                                c.getString(c.getColumnIndex(Global.CUSTOMER_NAME)),
                                c.getString(c.getColumnIndex(Global.CUSTOMER_COMPANY_NAME)),
                                c.getString(c.getColumnIndex(Global.CUSTOMER_ADDRESS)),
                                c.getString(c.getColumnIndex(Global.CUSTOMER_MO_NO)),
                                c.getString(c.getColumnIndex(Global.CUSTOMER_EMAIL_ID)));
                    }
                    while (c.moveToNext());
                    c.close();
                }
            }catch (Exception e){
                if (e.getMessage() != null && !e.getMessage().equals("")){
                    error       =   e.getMessage();
                }else {
                    error       =   "error";
                }
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // isEditableFields is not changed here, so after loading, the first button press saves
            // rather than unlocks.
            if (s.equals("")){
                edt_custname.setText(customerDetail.getCustomer_name());
                edt_custcompname.setText(customerDetail.getCustomer_company_nm());
                edt_custaddress.setText(customerDetail.getCustomer_address());
                edt_custmno.setText(customerDetail.getCustomer_mo_no());
                edt_custemaiid.setText(customerDetail.getCustomer_emailid());

                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(CustomerAddEditActivity.this, getResources().getString(R.string.data_base_error_message),s);
            }
        }
    }
}
