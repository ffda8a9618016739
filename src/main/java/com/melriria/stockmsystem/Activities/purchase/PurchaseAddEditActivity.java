/*
 * Screen for recording a new purchase or editing an existing one. Product and vendor are chosen
 * from debounced type-ahead searches whose results come back through the listener callbacks below.
 * A date picker and a spinner fill the remaining fields, and the save button validates the form
 * before starting a create or update task. When started with a positive purchase id it loads that
 * order, locks the product field and switches the quantity watcher into edit mode, where the
 * entered quantity is checked against stock already consumed. The serial numbers, purchase date
 * and quantity figures are fields shared by the watchers, callbacks and validation, so the
 * callbacks must have filled them before a save is accepted.
 */
package com.melriria.stockmsystem.activities.purchase;

import adapter.ProductSuggestionAdapter;
import adapter.VendorSuggestionAdapter;
import vendortask.VendorListLoader;
import tasks.ProductSearchTask;
import purchasetask.PurchaseCreateTask;
import purchasetask.PurchaseOrderDetailTask;
import purchasetask.PurchaseUpdateTask;
import stocktask.ProductDetailTask;
import databinding.PurchaseAddEditBinding;
import productlisteners.ProductListCallback;
import callbacks.QuantityListener;
import purchaselisteners.PurchaseOrderDetailCallback;
import purchaselisteners.PurchaseResultListener;
import vendorlistener.VendorListCallback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BarQrScannerActivity;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.activities.product.ProductAddEditActivity;
import com.melriria.stockmsystem.activities.vendor.VendorAddEditActivity;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.model.PurchaseDetail;
import com.melriria.stockmsystem.model.PurchaseOrderDetail;
import com.melriria.stockmsystem.model.VendorDetail;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Passes itself as the callback to every background task and picker it starts, so their results
 * arrive in the on...Loaded, Created and Updated methods on this instance.
 */
public class PurchaseAddEditActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener, DatePickerDialog.OnDateSetListener, ProductListCallback, PurchaseResultListener, PurchaseOrderDetailCallback, VendorListCallback, QuantityListener {

    PurchaseAddEditBinding binding;

    ProductSearchTask productSearchTask;
    VendorListLoader vendorSearchTask;
    ProductSuggestionAdapter productAdapter;
    VendorSuggestionAdapter vendorAdapter;
    /**
     * The activity owns these lists and shares them with the suggestion adapters. The fetch
     * callbacks replace their contents in place and notify, so the adapters keep the same list,
     * and a clicked position indexes straight into it.
     */
    ArrayList products = new ArrayList<>();
    ArrayList vendors = new ArrayList<>();

    /**
     * An empty string means nothing is selected, and validateForm refuses to save until a
     * suggestion click, an intent extra or a loaded order sets these.
     */
    String productSrNo = "", vendorSrNo = "";
    /**
     * Holds the spinner position, which is saved unchanged as the purchase type.
     */
    int purchaseType;
    Date purchaseDate;
    ActivityResultLauncher<Intent> barcodeLauncher;
    /**
     * Zero means a new purchase; any positive id taken from the intent makes save send an update
     * instead of a create.
     */
    int purchaseId = 0;

    /**
     * totalQuantity and stockQuantity come from the loaded order or the stock lookup and drive the
     * quantity watcher. remainingQuantity is only the figure shown in the over-limit message.
     */
    Double totalQuantity = 0.0, stockQuantity = 0.0, remainingQuantity = 0.0;

    /**
     * Time of the most recent keystroke in each field, read by the debounce runnables to tell
     * whether a newer keystroke has replaced them.
     */
    long lastProductSearchTime = 0, lastVendorSearchTime = 0;
    /**
     * Created while the activity is being constructed, so these handlers post to that thread's
     * looper, and the delayed searches can read the input views.
     */
    Handler productSearchHandler = new Handler();
    Handler vendorSearchHandler = new Handler();

    /**
     * isEditing marks a loaded existing order. isOverLimit is set by the quantity watcher and
     * blocks saving.
     */
    boolean isEditing = false, isOverLimit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PurchaseAddEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActivityNavigator.setup(this, null);
        AppUtils.setupToolbar(context, getResources().getString(R.string.adding_new_purchase), true, false);
        if (getIntent().hasExtra(Constants.PURCHASE_ID)) {
            // Only a positive id enters edit mode; a missing or zero id leaves the screen creating
            // a new purchase.
            if (Objects.requireNonNull(getIntent().getExtras()).getInt(Constants.PURCHASE_ID) > 0) {
                purchaseId = getIntent().getExtras().getInt(Constants.PURCHASE_ID);
                // The product of an existing purchase cannot be changed, so the field is disabled
                // and made unfocusable.
                binding.content.productInput.setEnabled(false);
                binding.content.productInput.setFocusable(false);
                // The order's field values arrive later, in onPurchaseOrderLoaded.
                new PurchaseOrderDetailTask(context, this, purchaseId).execute("");
                isEditing = true;
            }
        }

        // Opened for a specific product: its name and serial number are prefilled and its details
        // are looked up with this activity as callback, leaving vendor, quantity, date and price
        // to the user.
        if (getIntent().hasExtra(Constants.EXTRA_PRODUCT_SR_NO)) {
            productSrNo = Objects.requireNonNull(getIntent().getExtras()).getString(Constants.EXTRA_PRODUCT_SR_NO);
            binding.content.productInput.setText(getIntent().getExtras().getString(Constants.EXTRA_PRODUCT_NAME));
            new ProductDetailTask(context, this, productSrNo).execute("");
        }
        setupListeners();
    }

    private void setupListeners() {
        setupProductSearch();
        setupVendorSearch();

        // Registered during onCreate, because an activity result launcher must be registered
        // before the activity starts. It is launched later from onRequestPermissionsResult.
        barcodeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // The scanned text goes into the product field and the dropdown opens so
                        // the matching suggestion can be picked. A null intent or empty result
                        // leaves the field unchanged.
                        if (data != null && !Objects.equals(data.getStringExtra("result"), "")) {
                            binding.content.productInput.setText(Objects.requireNonNull(data.getStringExtra("result")).trim());
                            binding.content.productInput.showDropDown();
                        }
                    } else {
                        DebugLog.showMessage(this, "Cancelled", true, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                });

        binding.content.purchaseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                purchaseType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binding.content.quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: editing with totalQuantity 10 and stockQuantity 4 gives a floor of 6.
                // Typing 8 keeps normal colour, shows 2 available and clears isOverLimit. Typing 5
                // turns red, shows -1 and sets isOverLimit. In create mode with stock 4, typing 3
                // shows 7.
                if (!s.toString().equals("")) {
                    if (isEditing) {
                        // While editing, the new quantity may not fall below totalQuantity minus
                        // stockQuantity; the difference shown can be negative.
                        if (totalQuantity - stockQuantity <= AppUtils.toDouble(s.toString())) {
                            binding.content.quantityInput.setTextColor(getResources().getColor(R.color.AppText));
                            displayAvailableQuantity(AppUtils.toDouble(s.toString()) - (totalQuantity - stockQuantity));
                            isOverLimit = false;
                        } else {
                            binding.content.quantityInput.setTextColor(getResources().getColor(R.color.red));
                            displayAvailableQuantity(AppUtils.toDouble(s.toString()) - (totalQuantity - stockQuantity));
                            isOverLimit = true;
                        }
                    } else {
                        binding.content.quantityInput.setTextColor(getResources().getColor(R.color.AppText));
                        displayAvailableQuantity(stockQuantity + AppUtils.toDouble(s.toString()));
                    }
                } else {
                    // With an empty field, edit mode shows stock minus the order's total (4 - 10 =
                    // -6 in the example above), and create mode shows plain stock.
                    if (isEditing) {
                        displayAvailableQuantity(stockQuantity - totalQuantity);
                    } else {
                        displayAvailableQuantity(stockQuantity);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.content.purchaseTypeLayout.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        binding.content.dateInput.setOnClickListener(this);
        binding.content.productInput.setOnTouchListener(this);
        binding.content.addProductButton.setOnClickListener(this);
        binding.content.addVendorButton.setOnClickListener(this);
    }

    /**
     * Besides showing the figure, in edit mode with a non-empty quantity it stores the entered
     * quantity plus the absolute figure in remainingQuantity. Example: entering 5 while -1 is
     * shown gives 5 + 1 = 6, the value quoted when validateForm rejects the quantity.
     */
    private void displayAvailableQuantity(Double quantity) {
        binding.content.availableQuantityText.setText(getResources().getString(R.string.product) + " Available Quantity is  " + AppUtils.formatNumber(quantity));
        if (isEditing) {
            if (!binding.content.quantityInput.getText().toString().equals("")) {
                remainingQuantity = Double.parseDouble(binding.content.quantityInput.getText().toString()) + Math.abs(quantity);
            }
        }
    }

    public void setupProductSearch() {
        // A threshold of 1 lets the dropdown show suggestions from the first character typed.
        binding.content.productInput.setThreshold(1);
        productAdapter = new ProductSuggestionAdapter(this, R.layout.search_product_drop_down_layout, products);
        binding.content.productInput.setAdapter(productAdapter);

        // Debounced search: only runs when no newer keystroke was typed within the delay
        Runnable searchRunnable = () -> {
            // The runnable is posted SEARCH_DELAY after a keystroke at time t, so it runs at about
            // t + SEARCH_DELAY, which passes this check against t + SEARCH_DELAY - 500. If a newer
            // keystroke has moved lastProductSearchTime forward, the runnable does nothing.
            if (System.currentTimeMillis() > (lastProductSearchTime + Constants.SEARCH_DELAY - 500)) {
                // Cancels the previous search task before starting one for the current text.
                if (productSearchTask != null) {
                    productSearchTask.cancel(true);
                    DebugLog.log(context, "cancel", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                productSearchTask = new ProductSearchTask(context, this, false);
                // Passes "0" as the first argument and the field text as the query; results come
                // back in onProductsLoaded.
                productSearchTask.execute("0", binding.content.productInput.getText().toString());
            }
        };

        binding.content.productInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit drops the pending search, so only the runnable posted after the
                // newest keystroke survives.
                productSearchHandler.removeCallbacks(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Choosing a suggestion writes its text into the field; returning here stops that
                // from starting another search.
                if (binding.content.productInput.isPerformingCompletion()) return;
                // An empty field starts no search, and the old suggestions stay in the list.
                if (s.length() > 0) {
                    lastProductSearchTime = System.currentTimeMillis();
                    productSearchHandler.postDelayed(searchRunnable, Constants.SEARCH_DELAY);
                }
            }
        });

        binding.content.productInput.setOnItemClickListener((adapter, view, position, id) -> {
            // Only a click on a suggestion sets productSrNo. Typing a name without clicking leaves
            // the previous serial number in place.
            productSrNo = ((ProductDetail) products.get(position)).getPro_sr_no();
            new ProductDetailTask(context, this, productSrNo).execute("");
        });
    }

    public void setupVendorSearch() {
        // Works like the product search: same threshold, same debounce and cancel steps, with
        // results going to onVendorsLoaded.
        binding.content.vendorInput.setThreshold(1);
        vendorAdapter = new VendorSuggestionAdapter(this, R.layout.search_vendor_drop_down_layout, vendors);
        binding.content.vendorInput.setAdapter(vendorAdapter);

        // Debounced search: only runs when no newer keystroke was typed within the delay
        Runnable searchRunnable = () -> {
            if (System.currentTimeMillis() > (lastVendorSearchTime + Constants.SEARCH_DELAY - 500)) {
                if (vendorSearchTask != null) {
                    vendorSearchTask.cancel(true);
                    DebugLog.log(context, "cancel", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                vendorSearchTask = new VendorListLoader(context, this, false);
                vendorSearchTask.execute("0", binding.content.vendorInput.getText().toString());
            }
        };

        binding.content.vendorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                vendorSearchHandler.removeCallbacks(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (binding.content.vendorInput.isPerformingCompletion()) return;
                if (s.length() > 0) {
                    lastVendorSearchTime = System.currentTimeMillis();
                    vendorSearchHandler.postDelayed(searchRunnable, Constants.SEARCH_DELAY);
                }
            }
        });

        // As with products, only a suggestion click sets vendorSrNo.
        binding.content.vendorInput.setOnItemClickListener((adapter, view, position, id) -> vendorSrNo = ((VendorDetail) vendors.get(position)).getVendor_sr_no());
    }

    /**
     * Checks run in order and stop at the first failure: product and vendor chosen, quantity, date
     * and price non-empty, date before now, and quantity not over the limit. The date text is
     * checked before purchaseDate is read, because the two are always set together.
     */
    public boolean validateForm() {
        Calendar today = Calendar.getInstance();

        if (productSrNo.equals("")) {
            binding.content.productInput.setError(getResources().getString(R.string.product_required));
            return false;
        }

        if (vendorSrNo.equals("")) {
            binding.content.vendorInput.setError(getResources().getString(R.string.vendor_required));
            return false;
        }

        if (binding.content.quantityInput.getText().toString().equals("")) {
            binding.content.quantityInput.setError(getResources().getString(R.string.enter_quantity));
            return false;
        }

        if (binding.content.dateInput.getText().toString().equals("")) {
            binding.content.dateInput.setError(getResources().getString(R.string.select_date));
            return false;
        }

        if (binding.content.priceInput.getText().toString().equals("") || binding.content.priceInput.getText().toString().equals(".")) {
            binding.content.priceInput.setError(getResources().getString(R.string.enter_price));
            return false;
        }

        // before compares with the current instant. onDateSet keeps the time of day at which the
        // date was picked, so today passes and any later date fails.
        if (!purchaseDate.before(today.getTime())) {
            DebugLog.showMessage(this, getResources().getString(R.string.invalid_purchase_date), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
            return false;
        }

        // The quoted figure is remainingQuantity as last computed by displayAvailableQuantity.
        if (isOverLimit) {
            DebugLog.showMessage(this, getResources().getString(R.string.invalid_quantity) + " " + remainingQuantity, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
            return false;
        }
        return true;
    }

    @Override
    public void onVendorsLoaded(String error, String search, List list, boolean isLastPage, boolean isExport) {
        // An empty error string means success: the shared list is refilled and the adapter
        // notified. On error the earlier suggestions stay.
        if (error.equals("")) {
            vendors.clear();
            vendors.addAll(list);
            vendorAdapter.notifyDataSetChanged();
        } else {
            DebugLog.showError(context, getResources().getString(R.string.gu_error), error, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onAvailableQuantityLoaded(String error, Double totalQuantity) {
        // Unlike onPurchaseOrderLoaded, this leaves totalQuantity untouched, so in create mode the
        // watcher shows stock plus the entered quantity.
        this.stockQuantity = totalQuantity;
        displayAvailableQuantity(totalQuantity);
    }

    @Override
    public void onProductsLoaded(String error, String search, List list, boolean isLastPage, boolean isExport) {
        if (error.equals("")) {
            products.clear();
            products.addAll(list);
            productAdapter.notifyDataSetChanged();
        } else {
            DebugLog.showError(context, getResources().getString(R.string.gu_error), error, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onPurchaseUpdated(String error, Double totalQuantity, Double remainingQuantity, String response) {
        // A successful save closes the screen through onBackPressed, which also sets the result.
        if (error.equals("")) {
            DebugLog.showMessage(this, getResources().getString(R.string.purchase_updated_successfully), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
            onBackPressed();
        } else {
            DebugLog.showError(this, getResources().getString(R.string.gu_error), error, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onPurchaseCreated(String error, Double totalQuantity, Double remainingQuantity, int newPurchaseId, String response) {
        if (error.equals("")) {
            DebugLog.showMessage(this, getResources().getString(R.string.purchase_created_successfully), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
            onBackPressed();
        } else {
            DebugLog.showError(this, getResources().getString(R.string.gu_error), error, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * Every exit, including back, the toolbar up button and a successful save, returns RESULT_OK
     * with isProductChanged true.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isProductChanged", true);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.purchase_type_container:
                binding.content.purchaseTypeSpinner.performClick();
                break;
            case R.id.add_purchase:
                if (validateForm()) {
                    PurchaseDetail purchaseDetail = new PurchaseDetail();

                    purchaseDetail.setPur_pro_sr_no(productSrNo);
                    purchaseDetail.setPur_vendor_sr_no(vendorSrNo);
                    purchaseDetail.setPur_pro_quantity(AppUtils.toDouble(binding.content.quantityInput.getText().toString()));
                    purchaseDetail.setPur_date(purchaseDate);
                    purchaseDetail.setPur_pro_price(Double.parseDouble(binding.content.priceInput.getText().toString()));
                    purchaseDetail.setPur_type(purchaseType);

                    // The purchase id picks update or create; the result returns in
                    // onPurchaseUpdated or onPurchaseCreated.
                    if (purchaseId > 0) {
                        new PurchaseUpdateTask(context, this, purchaseDetail, purchaseId).execute();
                    } else {
                        new PurchaseCreateTask(context, this, purchaseDetail).execute();
                    }
                }
                break;
            case R.id.add_new_vendor:
                // The vendor and product editors are opened without waiting for a result; a new
                // entry shows up only when the field is searched again.
                startActivity(new Intent(this, VendorAddEditActivity.class));
                break;
            case R.id.btnScan:
                // The picked date comes back through onDateSet.
                AppUtils.showDatePicker(context, this);
                break;
            case R.id.add_new_product:
                startActivity(new Intent(context, ProductAddEditActivity.class));
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The calendar starts at the current moment and only year, month and day are replaced, so
        // the time of day when the date was picked is kept. The month is zero-based in both
        // DatePicker and Calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        purchaseDate = new Date(calendar.getTimeInMillis());
        binding.content.dateInput.setText(AppUtils.getDisplayDateFormat(context).format(purchaseDate));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 12345 is the request code used in onTouch. The product field is focused first so that
        // the scanned text lands in it through barcodeLauncher.
        if (requestCode == 12345) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DebugLog.showMessage(this, getResources().getString(R.string.please_grand_camera_permission_to_scan_a_product_bar_code), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
                return;
            }
            binding.content.productInput.setFocusableInTouchMode(true);
            binding.content.productInput.requestFocus();

            Intent intent = new Intent(this, BarQrScannerActivity.class);
            barcodeLauncher.launch(intent);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable, in the order left, top, right,
        // bottom.
        final int DRAWABLE_RIGHT = 2;
        // A tap on the field's right drawable asks for the camera to scan a code
        if (view.getId() == R.id.barcode_link) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A touch counts only if its raw x lies within one drawable width of the field's
                // right edge.
                if (event.getRawX() >= (binding.content.productInput.getRight() - binding.content.productInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 12345);
                    return true;
                }
            }
        }
        // Returning false lets normal touch handling go on for every other touch.
        return false;
    }

    @Override
    public void onPurchaseOrderLoaded(String error, PurchaseOrderDetail purchaseOrder, Double stockQuantity, Double totalQuantity) {

        // The quantities are stored before the fields are filled, because setting the quantity
        // text below fires the quantity watcher, which reads them with isEditing already true.
        this.stockQuantity = stockQuantity;
        this.totalQuantity = totalQuantity;

        if (error.equals("")) {
            binding.content.productInput.setText(purchaseOrder.getPro_name());
            binding.content.vendorInput.setText(purchaseOrder.getVendor_name());
            binding.content.quantityInput.setText(AppUtils.formatNumber(purchaseOrder.getPur_pro_quantity()));
            binding.content.dateInput.setText(AppUtils.getDisplayDateFormat(context).format(purchaseOrder.getPur_date()));
            binding.content.priceInput.setText(String.valueOf(purchaseOrder.getPur_pro_price()));
            // Both the spinner and purchaseType are set, so the type is right even if the
            // spinner's selection callback does not fire.
            binding.content.purchaseTypeSpinner.setSelection(purchaseOrder.getPur_type());

            this.productSrNo = purchaseOrder.getPur_pro_sr_no();
            this.vendorSrNo = purchaseOrder.getPur_vendor_sr_no();
            this.purchaseType = purchaseOrder.getPur_type();
            this.purchaseDate = purchaseOrder.getPur_date();

            // Shows the loaded stock as available until the user edits the quantity.
            displayAvailableQuantity(stockQuantity);
        } else {
            DebugLog.showError(this, getResources().getString(R.string.gu_error), error, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }
}
