/*
 * Lets the user narrow a purchase-order or sales-order list by product, vendor or customer, date
 * range, filter and sort order, then reopens that list with the choices as intent extras. onCreate
 * reads the mode flag before setupViews, because the party field's adapter, hint and search task
 * all depend on it. Typing in either autocomplete field starts a search task whose callback
 * replaces the shared suggestion list and refreshes its adapter. Picking a suggestion stores its
 * serial number in a field, and the OK button later reads those fields. Spinner listeners keep
 * filterIndex and sortOrder current so the OK handler can copy them without touching the spinners.
 */
package com.melriria.stockmsystem.activities;

import databinding.ActivityRefineBinding;

import productlisteners.ProductListCallback;
import customerlisteners.CustomerListCallback;
import vendorlistener.VendorListCallback;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.purchase.PurchaseOrderActivity;
import com.melriria.stockmsystem.activities.sales.SalesOrderActivity;
import adapter.CustomerSuggestionAdapter;
import adapter.ProductSuggestionAdapter;
import adapter.VendorSuggestionAdapter;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.model.VendorDetail;
import customertasks.CustomerListTask;
import tasks.ProductSearchTask;
import vendortask.VendorListLoader;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class RefineActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        VendorListCallback, ProductListCallback, CustomerListCallback {
    ActivityRefineBinding binding;

    ProductSuggestionAdapter productAdapter;
    VendorSuggestionAdapter vendorAdapter;
    CustomerSuggestionAdapter customerAdapter;

    /**
     * An empty serial number means "no selection"; the OK handler adds an extra only for non-empty
     * values, and clearing the matching text field resets it to empty.
     */
    String productSrNo = "";
    String vendorSrNo = "";
    String customerSrNo = "";
    /**
     * These hold the picked dates in Constants.DATE_FORMAT for the result screen, while the text
     * fields show the display format; the OK handler checks the text fields but sends these
     * values.
     */
    String fromDate = "", toDate = "";
    String sortOrder = "";

    ActivityResultLauncher<Intent> scanLauncher;

    /**
     * Holds the filter spinner position; setupViews selects position 2, and only positions 0 and 1
     * are sent as a filter extra.
     */
    int filterIndex;

    /**
     * The same list objects are handed to the suggestion adapters, so the load callbacks clear and
     * refill them in place instead of replacing them, and item clicks index into them by the
     * adapter position.
     */
    ArrayList products = new ArrayList();
    ArrayList vendors = new ArrayList();
    ArrayList customers = new ArrayList();

    /**
     * Chooses between purchase mode (vendors, PurchaseOrderActivity) and sales mode (customers,
     * SalesOrderActivity); it stays false when the launching intent has no IS_PURCHASE_ORDER
     * extra.
     */
    boolean isPurchaseOrder = false;

    /**
     * Returns to the order list for the current mode rather than only popping this screen, and
     * finishes so this screen is not left in the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isPurchaseOrder) {
            startActivity(new Intent(this, PurchaseOrderActivity.class));
        } else {
            startActivity(new Intent(this, SalesOrderActivity.class));
        }

        finish();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // The date fields open a picker, and the OK button builds the result intent.
        switch (view.getId()) {
            case R.id.fromDate:
            case R.id.toDate:
                showDatePicker(view.getId());
                break;
            case R.id.sortByLabel:
                binding.content.filterSpinner.performClick();
                break;
            case R.id.btn_cancel:
                binding.content.sortSpinner.performClick();
                break;
            case R.id.btn_ok:
                String fDate = binding.content.fromDate.getText().toString();
                String tDate = binding.content.toDate.getText().toString();
                //validate dates
                if ((fDate.equals("") && tDate.equals("")) || ((!fDate.equals("") && (!tDate.equals(""))))) {
                    Intent intent;
                    if (isPurchaseOrder) {
                        intent = new Intent(this, PurchaseOrderActivity.class);
                        if (!vendorSrNo.equals("")) {
                            intent.putExtra(Constants.EXTRA_VENDOR_SR_NO, vendorSrNo);
                        }
                    } else {
                        intent = new Intent(this, SalesOrderActivity.class);
                        if (!customerSrNo.equals("")) {
                            intent.putExtra(Constants.EXTRA_CUSTOMER_SR_NO, customerSrNo);
                        }
                    }

                    if (!productSrNo.equals("")) {
                        intent.putExtra(Constants.EXTRA_PRODUCT_SR_NO, productSrNo);
                    }
                    if (!fDate.equals("")) {
                        intent.putExtra(Constants.EXTRA_FROM_DATE, fromDate);
                    }
                    if (!tDate.equals("")) {
                        intent.putExtra(Constants.EXTRA_TO_DATE, toDate);
                    }
                    // Example: with the spinner left at its default position 2, no filter extra is
                    // sent; choosing position 0 sends "0".
                    if (filterIndex < 2) {
                        intent.putExtra(Constants.EXTRA_FILTER, String.valueOf(filterIndex));
                    }

                    intent.putExtra(Constants.EXTRA_SORT_ORDER, sortOrder);
                    // SINGLE_TOP lets an existing order-list instance at the top of the task
                    // receive the new extras instead of being stacked again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                    finish();
                } else {
                    DebugLog.showMessage(this, getResources().getString(R.string.seleDate), false,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRefineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.setupToolbar(context, getResources().getString(R.string.refine_results)
                , true, false);

        // The mode must be known before setupViews runs, since that method picks the vendor or
        // customer adapter once and does not rebuild it.
        if (getIntent().hasExtra("IS_PURCHASE_ORDER")) {
            isPurchaseOrder = getIntent().getBooleanExtra("IS_PURCHASE_ORDER", true);
        }

        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refine_screen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_scan_refine) {
            Intent intent = new Intent(this, BarQrScannerActivity.class);
            scanLauncher.launch(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left, top,
        // right, bottom.
        final int DRAWABLE_RIGHT = 2;

        // Each field treats a finger lifted over its right-hand drawable as a clear action.
        // Example: a field with right edge 600 and a 48-pixel-wide drawable clears when the raw x
        // is at least 552. Returning true consumes the event, so the field's own click handling
        // (the date picker for the date fields) does not also run.
        switch (view.getId()) {
            case R.id.fromDate:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (binding.content.fromDate.getRight() - binding.content.fromDate
                            .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        binding.content.fromDate.getText().clear();
                        return true;
                    }
                }
                break;
            case R.id.toDate:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (binding.content.toDate.getRight() - binding.content.toDate
                            .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        binding.content.toDate.getText().clear();
                        return true;
                    }
                }
                break;
            case R.id.productAutoComplete:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (binding.content.productAutoComplete.getRight() - binding.content.productAutoComplete
                            .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        binding.content.productAutoComplete.getText().clear();
                        return true;
                    }
                }
                break;
            case R.id.partyAutoComplete:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (binding.content.partyAutoComplete.getRight() - binding.content.partyAutoComplete
                            .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        binding.content.partyAutoComplete.getText().clear();
                        return true;
                    }
                }
                break;
        }

        return false;
    }

    /**
     * The dialog opens on today's date; the chosen date is stored twice, in machine format in
     * fromDate or toDate and in the display format in the matching text field.
     */
    public void showDatePicker(final int editTextId) {
        final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, year, month, day) -> {

            Calendar cal;
            cal = Calendar.getInstance();
            // The picker's month is zero-based, the same as Calendar.set expects, so it is passed
            // through unchanged.
            cal.set(year, month, day);
            Date selectedDate = new Date(cal.getTimeInMillis());

            switch (editTextId) {
                case R.id.fromDate:
                    fromDate = Constants.DATE_FORMAT.format(selectedDate);
                    binding.content.fromDate.setText(AppUtils.getDisplayDateFormat(context).format(selectedDate));
                    break;
                case R.id.toDate:
                    toDate = Constants.DATE_FORMAT.format(selectedDate);
                    binding.content.toDate.setText(AppUtils.getDisplayDateFormat(context).format(selectedDate));
                    break;
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    public void setupViews() {

        // A threshold of 1 shows suggestions after the first typed character.
        binding.content.productAutoComplete.setThreshold(1);
        productAdapter = new ProductSuggestionAdapter(this, R.layout.layout_product_suggestion_row, products);
        binding.content.productAutoComplete.setAdapter(productAdapter);
        binding.content.productAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text also drops any product picked earlier, so an emptied field
                // sends no product filter.
                if (s.toString().equals("")) {
                    productSrNo = "";
                }

                // Every keystroke starts a new search with the typed text; the results arrive in
                // onProductsLoaded, which refills products for the dropdown.
                new ProductSearchTask(context, RefineActivity.this, false).execute("0", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The position indexes products directly, which only works because the adapter was built
        // on this same list.
        binding.content.productAutoComplete.setOnItemClickListener((parent, view, position, id) -> productSrNo = ((ProductDetail) products.get(position)).getPro_sr_no());

        binding.content.partyAutoComplete.setThreshold(1);

        //setup vendor or customer adapter
        if (isPurchaseOrder) {
            vendorAdapter = new VendorSuggestionAdapter(this, R.layout.layout_vendor_suggestion_row, vendors);
            binding.content.partyAutoComplete.setAdapter(vendorAdapter);
            binding.content.partyAutoComplete.setHint(getResources().getString(R.string.order_by_vendor));
        } else {
            customerAdapter = new CustomerSuggestionAdapter(this, R.layout.layout_vendor_suggestion_row, customers);
            binding.content.partyAutoComplete.setAdapter(customerAdapter);
            binding.content.partyAutoComplete.setHint(getResources().getString(R.string.order_by_cust));
        }

        binding.content.partyAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The task started here matches the adapter chosen above: VendorListLoader reports
                // to onVendorsLoaded and CustomerListTask to onCustomersLoaded.
                if (isPurchaseOrder) {
                    if (s.toString().equals("")) {
                        vendorSrNo = "";
                    }
                    new VendorListLoader(context, RefineActivity.this, false).execute("0", s.toString());
                } else {
                    if (s.toString().equals("")) {
                        customerSrNo = "";
                    }
                    new CustomerListTask(context, RefineActivity.this, false).execute("0", s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.content.partyAutoComplete.setOnItemClickListener((parent, view, position, id) -> {
            if (isPurchaseOrder) {
                vendorSrNo = ((VendorDetail) vendors.get(position)).getVendor_sr_no();
            } else {
                customerSrNo = ((CustomerDetail) customers.get(position)).getCustomer_sr_no();
            }
        });

        // Position 2 is the default, which the OK handler treats as no filter.
        binding.content.filterSpinner.setSelection(2);
        binding.content.filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                filterIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        binding.content.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 means ascending and any other position means descending; sortOrder is
                // always sent with OK, even when it is still empty.
                if (i == 0) {
                    sortOrder = "ASC";
                } else {
                    sortOrder = "DESC";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Registration happens inside onCreate, through setupViews, because ActivityResult
        // launchers have to be registered before the activity is started.
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent intent = result.getData();
                if (intent != null) {
                    if (!Objects.equals(intent.getStringExtra("result"), "")) {
                        // Setting the text fires the product TextWatcher, so the scanned code also
                        // starts a product search before the dropdown is shown.
                        binding.content.productAutoComplete.setText(Objects.requireNonNull(intent.getStringExtra("result")).trim());
                        binding.content.productAutoComplete.showDropDown();
                    }
                }
            } else {
                DebugLog.showMessage(this, "Cancelled", true, Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });


        //setup fromDate and toDate fields
        binding.content.toDate.setOnClickListener(this);
        binding.content.fromDate.setOnClickListener(this);

        binding.btnOk.setOnClickListener(this);
        binding.content.sortLabel.setOnClickListener(this);
        binding.content.filterLabel.setOnClickListener(this);

        //setup compound drawable listeners
        binding.content.partyAutoComplete.setOnTouchListener(this);
        binding.content.productAutoComplete.setOnTouchListener(this);
        binding.content.toDate.setOnTouchListener(this);
        binding.content.fromDate.setOnTouchListener(this);
    }

    /**
     * On success, the list is refilled in place and the adapter is notified; any non-empty error
     * is shown in an alert and the old suggestions stay.
     */
    @Override
    public void onProductsLoaded(String error, String query, List list, boolean isLastPage, boolean isExport) {
        //update product adapter with list
        if (error.equals("")) {
            products.clear();
            products.addAll(list);
            productAdapter.notifyDataSetChanged();
        } else {
            DebugLog.showError(context, getResources().getString(R.string.error),
                    error, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * The list is refilled in place on success; otherwise the error is shown and the previous
     * vendor suggestions stay.
     */
    @Override
    public void onVendorsLoaded(String error, String searchString, List list, boolean isLastPage, boolean isExport) {
        //update vendor adapter with list
        if (error.equals("")) {
            vendors.clear();
            vendors.addAll(list);
            vendorAdapter.notifyDataSetChanged();
        } else {
            DebugLog.showError(context, getResources().getString(R.string.error),
                    error, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * The list is refilled in place on success; otherwise the error is shown and the previous
     * customer suggestions stay.
     */
    @Override
    public void onCustomersLoaded(String error, String searchString, List list, boolean isLastPage, boolean isExport) {
        //update customer adapter with list
        if (error.equals("")) {
            customers.clear();
            customers.addAll(list);
            customerAdapter.notifyDataSetChanged();

        } else {
            DebugLog.showError(context, getResources().getString(R.string.error),
                    error, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }
}
