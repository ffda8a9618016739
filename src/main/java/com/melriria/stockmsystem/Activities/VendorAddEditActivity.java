/*
 * Creates a new vendor row or loads and edits an existing one; a positive "vendor_sr_no" intent
 * extra chooses edit mode. onCreate opens the database through ToolbarCode and binds the views. In
 * edit mode it then runs AsyncSelectVendor to fill the form. The floating button validates the
 * form and then runs AsyncInsertVendor or AsyncUpdateVendor; after a successful save the fields
 * lock and onBackPressed leaves the screen. The three AsyncTask classes share mdb, progressDialog,
 * vendor_sr_no and the EditText fields, reading the form in onPreExecute and writing to views only
 * in onPostExecute, both on the UI thread.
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
import com.melriria.stockmsystem.model.VendorDetail;
import com.melriria.stockmsystem.R;

public class VendorAddEditActivity extends AppCompatActivity implements View.OnClickListener {

    ProgressDialog progressDialog;
    Toolbar mToolbar;
    EditText edt_vendorname, edt_vendorcmpnyname, edt_vendoraddress, edt_vendormono, edt_vendoremail;
    FloatingActionButton floatingab_vendor_addedit;
    SQLiteDatabase mdb;
    /**
     * Zero means insert mode. It is set from the intent extra when that extra is positive, and
     * overwritten with the new row id after a successful insert (the long id is cast to int).
     */
    int vendor_sr_no = 0;
    /**
     * When true, a button click saves; when false, a click only unlocks the fields. It starts true
     * so a fresh screen is editable without first tapping the button.
     */
    Boolean isEditableFields = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_addedit);
        // Both checks must pass: a missing, zero or negative extra leaves vendor_sr_no at 0, so
        // the screen opens in insert mode.
        if (getIntent().hasExtra("vendor_sr_no") && getIntent().getExtras().getInt("vendor_sr_no") > 0) {
            vendor_sr_no = getIntent().getExtras().getInt("vendor_sr_no");
        }
        GlobalMethods.AddingAdmobBanner(this);
        ToolbarCode();
        // This must run before the select task starts, because that task shows and dismisses
        // progressDialog and writes into the EditTexts assigned here.
        BuindingCode();
        if (vendor_sr_no > 0) {
            // This runs only in edit mode; the empty string parameter is never read by
            // doInBackground.
            new AsyncSelectVendor().execute("");
        }
    }

    private void ToolbarCode() {
        // The database handle is opened here. The insert and update tasks also write through mdb,
        // so it has to be set before any click can reach them.
        DatabaseHandler db = new DatabaseHandler(this);
        mdb = db.getReadableDatabase();
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.vendor_addedit_title));
        setSupportActionBar(mToolbar);
        // The up arrow arrives as android.R.id.home and is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void BuindingCode() {
        // One dialog instance is created here and reused by all three tasks through show and
        // dismiss.
        progressDialog = GlobalMethods.Processbardisplay(this);
        edt_vendorname = findViewById(R.id.edt_vendorname_addedit);
        edt_vendorcmpnyname = findViewById(R.id.edt_vendorcompname_addedit);
        edt_vendoraddress = findViewById(R.id.edt_vendoraddress_addedit);
        edt_vendormono = findViewById(R.id.edt_vendormobileno_addedit);
        edt_vendoremail = findViewById(R.id.edt_vendoremailid_addedit);
        floatingab_vendor_addedit = findViewById(R.id.floatingab_vendor_add_edit);
        floatingab_vendor_addedit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floatingab_vendor_add_edit:
                // If the fields are editable and valid, the form is saved: update when a row id is
                // known, otherwise insert. For example, opening with vendor_sr_no 5 and tapping
                // the button runs AsyncUpdateVendor. If the fields are locked, the click only
                // unlocks them.
                if (isEditableFields) {
                    if (isValidate()) {
                        if (vendor_sr_no > 0) {
                            new AsyncUpdateVendor().execute();
                        } else {
                            new AsyncInsertVendor().execute();
                        }
                    }
                } else {
                    isEditableFields(true);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow goes through the same path as the system back button,
                // including the navigation in onBackPressed.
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
        // The default back handling runs first. If the screen was opened with either the
        // "vendor_sr_no" or the "new" extra, it then starts VendorDetailActivity before finishing.
        // With neither extra it just finishes. The save tasks also call this method after a
        // successful write.
        super.onBackPressed();
        if (getIntent().hasExtra("vendor_sr_no")
                || getIntent().hasExtra("new")) {
            startActivity(new Intent(this, VendorDetailActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Enables or disables all five inputs together and swaps the button icon to match: a check
     * mark when editable (a click saves), an edit icon when locked (a click unlocks). It also
     * keeps the isEditableFields flag in step with the UI.
     */
    public void isEditableFields(boolean status) {
        edt_vendorname.setEnabled(status);
        edt_vendorcmpnyname.setEnabled(status);
        edt_vendoraddress.setEnabled(status);
        edt_vendormono.setEnabled(status);
        edt_vendoremail.setEnabled(status);
        if (status) {
            floatingab_vendor_addedit.setImageResource(R.drawable.ic_check);
        } else {
            floatingab_vendor_addedit.setImageResource(R.drawable.ic_edit);
        }
        this.isEditableFields = status;
    }

    /**
     * Only the vendor name is required, and it is compared with the empty string exactly, so a
     * name made only of spaces passes. All other fields may be left empty.
     */
    public boolean isValidate() {
        boolean result = true;
        if ((edt_vendorname.getText().toString().equals(""))) {
            edt_vendorname.setError(this.getResources().getString(R.string.vendor_name));
            result = false;
        }
        return result;
    }

    /*
  Insert Vendor Details Below TASK
  */
    private class AsyncInsertVendor extends AsyncTask<String, Void, String> {
        /**
         * Holds a snapshot of the form, filled in onPreExecute on the UI thread so that
         * doInBackground never touches views.
         */
        VendorDetail vendorDetail = new VendorDetail();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            vendorDetail.setVendor_name(edt_vendorname.getText().toString());
            vendorDetail.setVendor_company_nm(edt_vendorcmpnyname.getText().toString());
            vendorDetail.setVendor_address(edt_vendoraddress.getText().toString());
            vendorDetail.setVendor_mo_no(edt_vendormono.getText().toString());
            // Only the email value is trimmed; the other fields are stored exactly as typed.
            vendorDetail.setVendor_email_id(edt_vendoremail.getText().toString().trim());
        }

        @Override
        protected String doInBackground(String... params) {
            String error = "";
            ContentValues vendor = new ContentValues();
            vendor.put(Global.VENDOR_NAME, vendorDetail.getVendor_name());
            vendor.put(Global.VENDOR_COMPANY_NAME, vendorDetail.getVendor_company_nm());
            vendor.put(Global.VENDOR_ADDRESS, vendorDetail.getVendor_address());
            vendor.put(Global.VENDOR_MO_NO, vendorDetail.getVendor_mo_no());
            vendor.put(Global.VENDOR_EMAIL_ID, vendorDetail.getVendor_email_id());
            try {
                // SQLiteDatabase.insert returns -1 on failure. A row id of 1 or more counts as
                // success and becomes vendor_sr_no; any other value sets the generic "error" text.
                long rowid = mdb.insert(Global.VENDOR_TABLE, null, vendor);
                if (rowid >= 1) {
                    vendor_sr_no = (int) rowid;
                } else {
                    error = "error";
                }
            } catch (Exception e) {
                error = e.getMessage();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            // An empty error string is the success signal shared by all three tasks.
            if (error.equals("")) {
                isEditableFields(false);
                GlobalMethods.Log(VendorAddEditActivity.this, VendorAddEditActivity.this.getResources()
                        .getString(R.string.vendor_inserted_successfully), error);
                progressDialog.dismiss();
                // After a successful insert the screen is left through onBackPressed, which opens
                // VendorDetailActivity only when the screen was launched with one of its extras.
                onBackPressed();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(VendorAddEditActivity.this, VendorAddEditActivity.this.getResources()
                        .getString(R.string.data_base_error_message), error);
            }
        }
    }

    /*
         Select Vendor Details Below TASK
             */
    private class AsyncSelectVendor extends AsyncTask<String, Void, String> {

        VendorDetail vendorDetail = new VendorDetail();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String error = "";
            String SelectQuery;
            Cursor cursor;
            try {
                // The integer id is concatenated into the query, which also requires VENDOR_STATUS
                // = 1. A vendor that is missing or has another status gives zero rows and no
                // error, so the form stays blank.
                SelectQuery = "SELECT * FROM " + Global.VENDOR_TABLE + " WHERE " + Global.VENDOR_SR_NO + " = " + vendor_sr_no + " AND " + Global.VENDOR_STATUS + " = 1";
                GlobalMethods.Loge("Vendor Select Query", "" + SelectQuery);
                cursor = mdb.rawQuery(SelectQuery, null);
                GlobalMethods.Loge("cursor count", "" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // Every matching row is passed to AddVendorDetail on the same vendorDetail
                        // object, which onPostExecute then copies into the form.
                        vendorDetail.AddVendorDetail(cursor.getString(cursor.getColumnIndex(Global.VENDOR_SR_NO)),
                                cursor.getString(cursor.getColumnIndex(Global.VENDOR_NAME)),
                                cursor.getString(cursor.getColumnIndex(Global.VENDOR_COMPANY_NAME)),
                                cursor.getString(cursor.getColumnIndex(Global.VENDOR_ADDRESS)),
                                cursor.getString(cursor.getColumnIndex(Global.VENDOR_MO_NO)),
                                cursor.getString(cursor.getColumnIndex(Global.VENDOR_EMAIL_ID)));
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            } catch (Exception e) {
                // A null or empty exception message is replaced by "error" so that onPostExecute
                // still sees a non-empty string and takes the failure branch.
                if (e.getMessage() != null && !e.getMessage().equals("")) {
                    error = e.getMessage();
                } else {
                    error = "error";
                }
            }
            return error;
        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            if (error.equals("")) {
                // The loaded values reach the views only here, on the UI thread, after the dialog
                // was shown in onPreExecute.
                edt_vendorname.setText(vendorDetail.getVendor_name());
                edt_vendorcmpnyname.setText(vendorDetail.getVendor_company_nm());
                edt_vendoraddress.setText(vendorDetail.getVendor_address());
                edt_vendormono.setText(vendorDetail.getVendor_mo_no());
                edt_vendoremail.setText(vendorDetail.getVendor_email_id());
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(VendorAddEditActivity.this, VendorAddEditActivity.this.getResources().getString(R.string.data_base_error_message), error);
            }
        }
    }

    /*
      Update Vendor Details Below TASK
      */
    private class AsyncUpdateVendor extends AsyncTask<String, Void, String> {
        /**
         * Holds a snapshot of the form, filled in onPreExecute with the same field mapping as the
         * insert task.
         */
        VendorDetail vendorDetail = new VendorDetail();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            vendorDetail.setVendor_name(edt_vendorname.getText().toString());
            vendorDetail.setVendor_company_nm(edt_vendorcmpnyname.getText().toString());
            vendorDetail.setVendor_address(edt_vendoraddress.getText().toString());
            vendorDetail.setVendor_mo_no(edt_vendormono.getText().toString());
            vendorDetail.setVendor_email_id(edt_vendoremail.getText().toString().trim());
        }

        @Override
        protected String doInBackground(String... params) {
            String error = "";
            ContentValues vendor = new ContentValues();
            vendor.put(Global.VENDOR_NAME, vendorDetail.getVendor_name());
            vendor.put(Global.VENDOR_COMPANY_NAME, vendorDetail.getVendor_company_nm());
            vendor.put(Global.VENDOR_ADDRESS, vendorDetail.getVendor_address());
            vendor.put(Global.VENDOR_MO_NO, vendorDetail.getVendor_mo_no());
            vendor.put(Global.VENDOR_EMAIL_ID, vendorDetail.getVendor_email_id());
            try {
                // This repeats the check made in onClick. With an id of 0 no update runs, error
                // stays empty and the success branch still follows.
                if (vendor_sr_no > 0) {
                    // The where clause is built from the integer id. The returned count of changed
                    // rows is not read, so the result depends only on whether an exception was
                    // thrown.
                    mdb.update(Global.VENDOR_TABLE, vendor, Global.VENDOR_SR_NO + "=" + vendor_sr_no, null);
                }
            } catch (Exception e) {
                if (e.getMessage() != null && !e.getMessage().equals("")) {
                    error = e.getMessage();
                } else {
                    error = "error";
                }
            }
            return error;
        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            if (error.equals("")) {
                isEditableFields(false);
                progressDialog.dismiss();
                // The success message here uses the two-argument Log call, while the insert task
                // passes the empty error string as a third argument.
                GlobalMethods.Log(VendorAddEditActivity.this, VendorAddEditActivity.this.getResources().getString(R.string.vendor_updated_successfully));
                onBackPressed();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(VendorAddEditActivity.this, VendorAddEditActivity.this.getResources().getString(R.string.data_base_error_message), error);
            }
        }
    }
}
