/*
 * Serves both adding and editing a vendor: a positive vendor id passed in the intent selects edit
 * mode, loads that vendor through VendorDetailLoader and fills the form in onVendorLoaded. Saving
 * reads the form into a new VendorDetail, checks that a name was entered, and runs either
 * VendorUpdateTask or VendorInsertTask depending on vendorId. On success their callbacks show a
 * toast and return to the previous screen; on failure they keep the form open and show an error
 * toast.
 */
package com.melriria.stockmsystem.activities.vendor;

import databinding.VendorAddEditBinding;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import vendorlistener.VendorDetailCallback;
import vendorlistener.VendorInsertCallback;
import vendorlistener.VendorUpdateCallback;

import vendortask.VendorDetailLoader;
import vendortask.VendorInsertTask;
import vendortask.VendorUpdateTask;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.model.VendorDetail;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;

public class VendorAddEditActivity extends BaseActivity
        implements VendorDetailCallback, VendorUpdateCallback, VendorInsertCallback, View.OnClickListener {

    /**
     * 0 means a new vendor; any positive value is the id of the vendor being edited and decides
     * between update and insert on save.
     */
    int vendorId = 0;
    VendorAddEditBinding binding;

    @Override
    public void onVendorLoaded(String errorMessage, VendorDetail vendor) {
        // Copies each field of the loaded vendor into the matching input; on error the form is
        // left as it was.
        if (errorMessage.equals("")) {
            binding.form.nameInput.setText(vendor.getVendor_name());
            binding.form.companyInput.setText(vendor.getVendor_company_nm());
            binding.form.addressInput.setText(vendor.getVendor_address());
            binding.form.mobileInput.setText(vendor.getVendor_mo_no());
            binding.form.emailInput.setText(vendor.getVendor_email_id());

        } else {
            DebugLog.showError(this, getResources().getString(R.string.error_title), errorMessage, false, Thread.currentThread()
                    .getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onVendorInserted(String errorMessage, int id) {
        if (errorMessage.equals("")) {
            // Recording the new id means a further save from this screen would take the update
            // path instead of inserting the vendor again.
            vendorId = id;
            DebugLog.showMessage(context, getResources()
                    .getString(R.string.msg_vendor_added), false, Thread.currentThread()
                    .getStackTrace()[2].getLineNumber());
            onBackPressed();
        } else {
            // On failure the screen stays open with the entered values, so the user can correct
            // them and save again.
            DebugLog.showMessage(context, getResources().getString(R.string.error_title) + "----" + errorMessage, false, Thread.currentThread()
                    .getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onVendorUpdated(String errorMessage, int id) {
        if (errorMessage.equals("")) {
            vendorId = id;
            DebugLog.showMessage(context, getResources()
                    .getString(R.string.msg_vendor_updated), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
            onBackPressed();
        } else {
            DebugLog.showMessage(context, getResources().getString(R.string.error_title) + "----" + errorMessage, false, Thread.currentThread()
                    .getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.saveButton) {
            VendorDetail vendor = new VendorDetail();
            vendor.setVendor_name(binding.form.nameInput.getText().toString());
            vendor.setVendor_company_nm(binding.form.companyInput.getText().toString());
            vendor.setVendor_address(binding.form.addressInput.getText().toString());
            vendor.setVendor_mo_no(binding.form.mobileInput.getText().toString());
            // Only the email is trimmed; the other fields are saved exactly as typed.
            vendor.setVendor_email_id(binding.form.emailInput.getText().toString().trim());

            // Validation runs after the object is built but before any task starts, so an invalid
            // form sends nothing.
            if (validateInput()) {
                if (vendorId > 0) {
                    new VendorUpdateTask(context, this, vendor, vendorId).execute();

                } else {
                    new VendorInsertTask(context, this, vendor).execute();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = VendorAddEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityNavigator.setup(this, null);

        // Without the extra, vendorId stays 0 and the form opens empty for a new vendor.
        if (getIntent().hasExtra(Constants.EXTRA_VENDOR_ID)) {
            vendorId = getIntent().getExtras().getInt(Constants.EXTRA_VENDOR_ID);
        }

        if (vendorId > 0) {
            AppUtils.showProgress(context,
                    getResources().getString(R.string.msg_loading_vendor), true, false);
            new VendorDetailLoader(context, this, vendorId).execute("");

        }

        binding.saveButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Only the name is required: an empty name marks the field with an error and blocks saving,
     * while other fields may be empty. A name of only spaces passes, because the text is not
     * trimmed here.
     */
    public boolean validateInput() {
        if (binding.form.nameInput.getText().toString().equals("")) {
            binding.form.nameInput.setError(getResources().getString(R.string.msg_enter_vendor_name));
            return false;

        } else {
            return true;
        }
    }
}
