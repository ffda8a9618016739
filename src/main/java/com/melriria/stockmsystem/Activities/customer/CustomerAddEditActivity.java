/*
 * Runs the add and edit screen for one customer, using customerId to pick the mode. When launched
 * with a positive id in the intent, onCreate starts LoadCustomerTask, and onCustomerLoaded copies
 * the record into the five form fields. On save, onClick checks the name, builds a CustomerDetail
 * from the form and starts UpdateCustomerTask for a known id or AddCustomerTask otherwise. Both
 * tasks report back through their callbacks, where an empty error string counts as success and
 * closes the screen.
 */
package com.melriria.stockmsystem.activities.customer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;

import customerlisteners.CustomerAddCallback;
import customerlisteners.CustomerLoadCallback;
import customerlisteners.CustomerUpdateCallback;
import customertasks.AddCustomerTask;
import customertasks.LoadCustomerTask;
import customertasks.UpdateCustomerTask;
import databinding.ActivityCustomerAddEditBinding;

import java.util.Objects;

public class CustomerAddEditActivity extends BaseActivity implements CustomerAddCallback, CustomerUpdateCallback, CustomerLoadCallback, View.OnClickListener {

    ActivityCustomerAddEditBinding binding;
    /**
     * Zero means a new customer; a positive value, read from the intent extra, puts the screen in
     * edit mode for both loading and saving.
     */
    int customerId = 0;

    @Override
    public void onCustomerSaved(String error, int addedId) {
        // The returned id is stored before the error is checked, so it replaces customerId even
        // when saving failed.
        customerId = addedId;
        // On success the confirmation message is shown and the screen closes. Otherwise the error
        // is appended to a generic failure message and the form stays open for another try.
        if (error.equals("")) {
            DebugLog.showMessage(this, getResources().getString(R.string.customer_inserted_successfully), false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            onBackPressed();
        } else {
            DebugLog.showMessage(this, getResources().getString(R.string.data_base_error_message) + " --- " + error, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onClick(View v) {

        // save button
        if (v.getId() == R.id.save_button) {
            if (validateName()) {
                CustomerDetail detail = new CustomerDetail();
                detail.setCustomer_name(binding.content.nameInput.getText().toString());
                detail.setCustomer_company_nm(binding.content.companyInput.getText().toString());
                detail.setCustomer_address(binding.content.addressInput.getText().toString());
                detail.setCustomer_mo_no(binding.content.mobileInput.getText().toString());
                // Only the email is trimmed; the other fields are sent exactly as typed.
                detail.setCustomer_emailid(binding.content.emailInput.getText().toString().trim());

                // A positive id updates that record in place; zero inserts a new one.
                if (customerId > 0) {
                    new UpdateCustomerTask(context, this, detail, customerId).execute();
                } else {
                    new AddCustomerTask(context, this, detail).execute();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomerAddEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityNavigator.setup(this, null);
        AppUtils.setupToolbar(context, getResources().getString(R.string.customer_addedit_title), true, false);
        if (getIntent().hasExtra(Constants.CUSTOMER_ID)) {
            // hasExtra returning true means the extras bundle exists, so requireNonNull only
            // guards that assumption.
            customerId = Objects.requireNonNull(getIntent().getExtras()).getInt(Constants.CUSTOMER_ID);
        }
        if (customerId > 0) {
            // The form stays empty until onCustomerLoaded fills it asynchronously.
            new LoadCustomerTask(context, this, customerId).execute();
        }
        binding.saveButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCustomerUpdated(String error, int updatedId) {
        // As in onCustomerSaved, the id is overwritten before the error is checked.
        customerId = updatedId;
        if (error.equals("")) {
            DebugLog.showMessage(this, getResources().getString(R.string.customer_updated_successfully), false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            onBackPressed();
        } else {
            DebugLog.showMessage(this, getResources().getString(R.string.data_base_error_message) + " --- " + error, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * Checks only for an empty string, so a name of spaces passes. On failure the field shows its
     * error and nothing is sent.
     */
    public boolean validateName() {

        //check name
        if (binding.content.nameInput.getText().toString().equals("")) {
            binding.content.nameInput.setError(getResources().getString(R.string.customer_name));
            return false;
        }
        return true;
    }

    @Override
    public void onCustomerLoaded(String error, CustomerDetail detail) {

        // The success path copies the same five fields that onClick reads back, so load and save
        // stay symmetric.
        if (error.equals("")) {
            binding.content.nameInput.setText(detail.getCustomer_name());
            binding.content.companyInput.setText(detail.getCustomer_company_nm());
            binding.content.addressInput.setText(detail.getCustomer_address());
            binding.content.mobileInput.setText(detail.getCustomer_mo_no());
            binding.content.emailInput.setText(detail.getCustomer_emailid());
        } else {
            DebugLog.showMessage(this, getResources().getString(R.string.data_base_error_message) + " --- " + error, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

    }
}
