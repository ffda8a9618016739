/*
 * Form for creating a sale or editing an existing one: the user picks a product and a customer
 * from search suggestions, enters quantity, price, date and sale type, and saves. Product and
 * customer searches are debounced through a Handler and run as background tasks. Their results
 * come back through the callback interfaces and refill the lists that back the suggestion
 * adapters. Picking a product, or receiving one from the launching Intent, starts a detail lookup
 * that reports available stock, and the quantity watcher uses that stock to flag quantities that
 * are too large. When an order id is passed in, that order is loaded first to fill the form, and
 * saving then updates it instead of creating a new sale.
 */
package com.melriria.stockmsystem.activities.sales;

import databinding.SalesAddEditBinding;

import productlisteners.ProductListCallback;

import customerlisteners.CustomerListCallback;

import callbacks.QuantityListener;
import callbacks.SalesOrderDetailCallback;
import callbacks.SalesResultCallback;

import adapter.CustomerSuggestionAdapter;
import adapter.ProductSuggestionAdapter;

import customertasks.CustomerListTask;

import tasks.ProductSearchTask;

import stocktask.ProductDetailTask;
import salestasks.SalesCreateTask;
import salestasks.SalesOrderDetailTask;
import salestasks.SalesUpdateTask;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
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

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BarQrScannerActivity;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.activities.customer.CustomerAddEditActivity;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.model.SalesDetail;
import com.melriria.stockmsystem.model.SalesOrderDetail;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SalesAddEditActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, DatePickerDialog.OnDateSetListener, CustomerListCallback, SalesOrderDetailCallback, ProductListCallback, SalesResultCallback, QuantityListener {

    SalesAddEditBinding binding;
    /**
     * Backing list of the product suggestion adapter; it is refreshed in place with clear and
     * addAll so the adapter keeps reading the same list object.
     */
    ArrayList<ProductDetail> products = new ArrayList<>();
    /**
     * Backing list of the customer suggestion adapter, refreshed in place the same way.
     */
    ArrayList<CustomerDetail> customers = new ArrayList<>();
    ProductSuggestionAdapter productAdapter;
    CustomerSuggestionAdapter customerAdapter;
    /**
     * Delayed search runnables are posted on these handlers, and removing callbacks from them is
     * what drops a pending search.
     */
    Handler productHandler = new Handler();
    Handler customerHandler = new Handler();
    /**
     * Serial number of the chosen product; empty means none chosen, which validateInputs rejects.
     * It is set by a suggestion click, the launching Intent or a loaded order.
     */
    String productSrNo = "";
    /**
     * Serial number of the chosen customer; empty means none chosen, which validateInputs rejects.
     */
    String customerSrNo = "";
    /**
     * Id of the order being edited; 0 keeps the screen in create mode, and any value above 0 makes
     * saving send an update.
     */
    int editOrderId = 0;
    //        barcode scanner ActivityResultLauncher
    ActivityResultLauncher<Intent> barcodeLauncher;
    ProductSearchTask productSearchTask;
    CustomerListTask customerSearchTask;
    /**
     * Spinner position, stored unchanged as the sale type.
     */
    int saleType;
    Date saleDate;
    /**
     * Quantity already held by the order being edited; it stays 0 for a new sale.
     */
    Double orderedQuantity = 0.0;
    Double availableQuantity = 0.0;
    /**
     * Stock the quantity input may use: available plus orderedQuantity, so an edited order can
     * keep the amount it already holds.
     */
    Double totalQuantity = 0.0;
    /**
     * Time of the last keystroke in the product field, read by the product debounce runnable.
     */
    long lastProductInputTime = 0;
    long lastCustomerInputTime = 0;
    /**
     * True only while the entered quantity does not exceed totalQuantity. It starts false, so
     * nothing can be saved until the quantity watcher has accepted a value.
     */
    boolean quantityOk = false;

    /**
     * Wires the customer field for debounced search-as-you-type, records the chosen customer, and
     * keeps saleType in step with the spinner.
     */
    private void setupCustomerInput() {
        //Search only once the input has paused for the search delay
        Runnable customerSearchRunnable = () -> {
            // The runnable fires at least SEARCH_DELAY after the keystroke that posted it, so this
            // check passes unless a newer keystroke has moved lastCustomerInputTime forward in the
            // meantime; the 500 ms slack absorbs handler timing.
            if (System.currentTimeMillis() > lastCustomerInputTime + Constants.SEARCH_DELAY - 500) {
                // An earlier search that is still running is cancelled so its stale results cannot
                // overwrite newer ones.
                if (customerSearchTask != null) {
                    customerSearchTask.cancel(true);
                    DebugLog.log(context, "cancel", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                //Call task to get matching customers
                //First load attempt, value=0
                customerSearchTask = new CustomerListTask(context, this, false);
                // The first argument is the starting offset, 0 for the first page, and the second
                // is the text typed so far; matches arrive in onCustomersLoaded.
                customerSearchTask.execute("0", binding.content.customerInput.getText().toString());
            }
        };
        // Suggestions may appear after a single typed character.
        binding.content.customerInput.setThreshold(1);
        customerAdapter = new CustomerSuggestionAdapter(this, R.layout.row_customer_suggestion, customers);
        binding.content.customerInput.setAdapter(customerAdapter);
        binding.content.customerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text filled in by choosing a suggestion, and an emptied field, start no search.
                if (!binding.content.customerInput.isPerformingCompletion() && s.length() > 0) {
                    lastCustomerInputTime = System.currentTimeMillis();
                    customerHandler.postDelayed(customerSearchRunnable, Constants.SEARCH_DELAY);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each change drops the pending search first, so afterTextChanged leaves at most
                // one runnable queued, timed from the latest keystroke.
                customerHandler.removeCallbacks(customerSearchRunnable);
            }
        });
        //Set onClick handler. When a suggestion dropdown item is selected
        binding.content.customerInput.setOnItemClickListener((parent, view, position, id) -> {
            //Remember the sr no of the customer at the selected position
            customerSrNo = customers.get(position).getCustomer_sr_no();
        });
        // The selected position is stored as saleType each time the spinner selection changes.
        binding.content.saleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saleType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Uses the same debounce scheme as the customer field, but choosing a suggestion also starts a
     * stock lookup for that product. The click position is used as an index into products, the
     * list the adapter was built on.
     */
    private void setupProductInput() {
        //Search only once the input has paused for the search delay
        Runnable productSearchRunnable = () -> {
            // This is the same pause check as for customers, using lastProductInputTime.
            if (System.currentTimeMillis() > lastProductInputTime + Constants.SEARCH_DELAY - 500) {
                if (productSearchTask != null) {
                    productSearchTask.cancel(true);
                    DebugLog.log(context, "cancel", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                //Call task to get matching products
                //First load attempt, value=0
                productSearchTask = new ProductSearchTask(context, this, false);
                // Passes offset 0 and the typed or scanned text; matches arrive in
                // onProductsLoaded.
                productSearchTask.execute("0", binding.content.productInput.getText().toString());
            }
        };
        binding.content.productInput.setThreshold(1);
        productAdapter = new ProductSuggestionAdapter(this, R.layout.row_product_category_suggestion, products);
        binding.content.productInput.setAdapter(productAdapter);
        binding.content.productInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!binding.content.productInput.isPerformingCompletion() && s.length() > 0) {
                    lastProductInputTime = System.currentTimeMillis();
                    productHandler.postDelayed(productSearchRunnable, Constants.SEARCH_DELAY);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                productHandler.removeCallbacks(productSearchRunnable);
            }
        });
        //Set onClick handler. When a suggestion dropdown item is selected
        binding.content.productInput.setOnItemClickListener((parent, view, position, id) -> {
            //Remember the sr no of the product at the selected position
            productSrNo = products.get(position).getPro_sr_no();
            //Send this pro_sr_no to the detail task
            ProductDetailTask detailTask = new ProductDetailTask(context, this, productSrNo);
            // The lookup answers through onAvailableQuantityLoaded.
            detailTask.execute("");
        });
    }


    /**
     * Builds both search fields, the quantity watcher and the scanner launcher, and routes clicks
     * and touches to this activity.
     */
    private void setupViews() {
        setupProductInput();
        setupCustomerInput();
        binding.content.quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty quantity shows the whole totalQuantity as available and leaves
                // quantityOk unchanged.
                if (!s.toString().equals("")) {
                    DebugLog.log(context, "Temp Quantity - Current Quantity" +
                            (totalQuantity - AppUtils.toDouble(s.toString())), Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // Example: with totalQuantity 14, an entry of 12 leaves 2, so quantityOk is
                    // true and the text uses the primary-dark color. An entry of 15 leaves -1,
                    // which sets quantityOk false and switches to the accent color.
                    if ((totalQuantity - AppUtils.toDouble(s.toString())) >= 0) {
                        quantityOk = true;
                        binding.content.quantityInput.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        quantityOk = false;
                        binding.content.quantityInput.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    // The label shows the stock left after this quantity, which can be negative.
                    showAvailableQuantity(totalQuantity - AppUtils.toDouble(s.toString()));
                } else {
                    showAvailableQuantity(totalQuantity);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Registered during onCreate, since the Activity Result API requires registration before
        // the activity is started.
        barcodeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent intent = result.getData();
                        //if a scan was successfully done, populate the edittext with that value
                        if (intent != null && !Objects.equals(intent.getStringExtra("result"), "")) {
                            binding.content.productInput.setText(Objects.requireNonNull(intent.getStringExtra("result")).trim());
                            binding.content.productInput.showDropDown();
                        }
                    } else {
                        DebugLog.showMessage(this, "Cancelled", true, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                });
        // The save button, date field and sale type label go through onClick, while the two search
        // fields go through onTouch to catch taps on their right-hand icons.
        binding.saveButton.setOnClickListener(this);
        binding.content.dateInput.setOnClickListener(this);
        binding.content.customerInput.setOnTouchListener(this);
        binding.content.productInput.setOnTouchListener(this);
        binding.content.saleTypeLabel.setOnClickListener(this);
    }

    private void showAvailableQuantity(Double quantity) {
        binding.content.availableQuantityText.setText(getResources().getString(R.string.product_purchase_order)
                + " Available Quantity is  " + AppUtils.formatNumber(quantity));
    }

    /**
     * Called after an update. An empty status means the sale was saved, so the user is told and
     * the screen closes. Otherwise the status text is shown and the form stays open.
     */
    @Override
    public void onSaleUpdated(String status, Double quantity, Double availableQuantity) {
        if (status.equals("")) {
            DebugLog.showMessage(this, getResources().getString(R.string.err_unknown), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
            onBackPressed();
        } else {
            DebugLog.showMessage(this, getResources().getString(R.string.err_error) + " --- " + status, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * Checks run in a fixed order, and the first failure marks its field or shows a message and
     * returns false. Only one problem is therefore reported per save attempt.
     */
    public boolean validateInputs() {
        Calendar calendar = Calendar.getInstance();

        if (productSrNo.equals("")) {
            binding.content.productInput.setError(getResources().getString(R.string.err_invalid_product));
            return false;
        } else if (customerSrNo.equals("")) {
            binding.content.customerInput.setError(getResources().getString(R.string.err_invalid_customer_name));
            return false;
        } else if (binding.content.quantityInput.getText().toString().equals("")) {
            binding.content.quantityInput.setError(getResources().getString(R.string.err_enter_order_quantity));
            return false;
        } else if (binding.content.dateInput.getText().toString().equals("")) {
            binding.content.dateInput.setError(getResources().getString(R.string.err_invalid_date));
            return false;
        } else if (!saleDate.before(calendar.getTime())) {
            DebugLog.showMessage(this, getResources().getString(R.string.err_invalid_order_date), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
            return false;
        } else if (binding.content.priceInput.getText().toString().equals("") || binding.content.priceInput.getText().toString().equals(".")) {
            binding.content.priceInput.setError(getResources().getString(R.string.err_enter_price));
            return false;
        } else if (!quantityOk) {
            DebugLog.showMessage(this, getResources().getString(R.string.err_qty_low), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
            return false;
        }
        return true;
    }

    /**
     * Called after a product stock lookup. Example: editing an order that holds 4 while 10 are in
     * stock gives totalQuantity 14. For a new sale orderedQuantity is 0, so totalQuantity equals
     * the stock.
     */
    @Override
    public void onAvailableQuantityLoaded(String status, Double availableQuantity) {
        this.availableQuantity = availableQuantity;
        showAvailableQuantity(availableQuantity);
        this.totalQuantity = this.availableQuantity + orderedQuantity;
        // A quantity typed before this product was picked goes through the quantity watcher
        // again, so quantityOk is checked against this product's stock.
        binding.content.quantityInput.setText(binding.content.quantityInput.getText().toString());
    }

    /**
     * An empty status means success; the matches replace the list contents in place and the
     * adapter is told to redraw.
     */
    @Override
    public void onProductsLoaded(String status, String query, List<ProductDetail> products, boolean isLastPage, boolean isExport) {
        DebugLog.log(context, status, Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (status.equals("")) {
            this.products.clear();
            this.products.addAll(products);
            productAdapter.notifyDataSetChanged();
        } else {
            DebugLog.showMessage(this, getResources().getString(R.string.err_error) + " --- " + status, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * Called after a new sale is saved; handled the same way as onSaleUpdated.
     */
    @Override
    public void onSaleCreated(String status, Double quantity, Double availableQuantity, int newOrderId) {
        if (status.equals("")) {
            DebugLog.showMessage(this, getResources().getString(R.string.err_error_fetch_order_detail), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
            onBackPressed();
        } else {
            DebugLog.showMessage(this, getResources().getString(R.string.err_error) + " --- " + status, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onCustomersLoaded(String status, String search, List<CustomerDetail> customerList, boolean isLastPage, boolean isExport) {
        // An empty status means success; the customer list is replaced in place for the adapter.
        if (status.equals("")) {
            customers.clear();
            customers.addAll(customerList);
            customerAdapter.notifyDataSetChanged();
        } else {
            DebugLog.showMessage(context, getResources().getString(R.string.err_error) + " --- " + status, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller receives RESULT_OK with isProductChanged set to true.
        intent.putExtra("isProductChanged", true);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_order_calendar:
                AppUtils.showDatePicker(context, this);
                break;
            case R.id.sale_select_customer:
                binding.content.saleTypeSpinner.performClick();
                break;
            // Saving sends nothing unless validateInputs passes.
            case R.id.create_sale_add: {
                if (!validateInputs()) {
                    return;
                }
                //Create a SalesDetail and send it to the create or update task
                SalesDetail sales = new SalesDetail();
                sales.setSal_pro_sr_no(productSrNo);
                sales.setSal_customer_sr_no(customerSrNo);
                // Quantity and price are parsed as plain doubles from their text fields.
                sales.setSal_pro_quantity(Double.parseDouble(binding.content.quantityInput.getText().toString()));
                sales.setSal_date(saleDate);
                sales.setSal_pro_price(Double.parseDouble(binding.content.priceInput.getText().toString()));
                sales.setSal_type(saleType);
                // An order id above 0 means edit mode, so the existing order is updated; otherwise
                // a new sale is created.
                if (editOrderId > 0) {
                    SalesUpdateTask task = new SalesUpdateTask(context, this, sales, editOrderId);
                    task.execute();
                } else {
                    SalesCreateTask task = new SalesCreateTask(context, this, sales);
                    task.execute();
                }
                break;
            }
            default:
        }
    }

    /**
     * The order fetch and the Intent product lookup start before setupViews; their results fill
     * the form later through the callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SalesAddEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityNavigator.setup(this, null);
        if (getIntent().getIntExtra(Constants.EXTRA_EDIT_ORDER_ID, 0) > 0 || getIntent().hasExtra(Constants.EXTRA_PRODUCT_SR_NO)) {
            AppUtils.showProgress(context, getResources().getString(R.string.progress_fetching_info), true, false);
        }

        // Edit mode starts only for an id above 0, and the product field is locked so the edited
        // order keeps its product.
        if (getIntent().hasExtra(Constants.EXTRA_EDIT_ORDER_ID) &&
                Objects.requireNonNull(getIntent().getExtras()).getInt(Constants.EXTRA_EDIT_ORDER_ID) > 0) {
            editOrderId = getIntent().getExtras().getInt(Constants.EXTRA_EDIT_ORDER_ID);
            binding.content.productInput.setEnabled(false);
            binding.content.productInput.setFocusable(false);
            //If EXTRA_EDIT_ORDER_ID is present, fetch the order details to fill the form
            SalesOrderDetailTask task = new SalesOrderDetailTask(context, this, editOrderId);
            task.execute("");
        }
        // A launching screen may preselect the product by serial number and name. Setting the name
        // here, before setupViews attaches the text watcher, starts no product search, and the
        // stock is looked up directly.
        if (getIntent().hasExtra(Constants.EXTRA_PRODUCT_SR_NO)) {
            //Use the product sr no and name from the Intent extras if present
            productSrNo = Objects.requireNonNull(getIntent().getExtras()).getString(Constants.EXTRA_PRODUCT_SR_NO);
            binding.content.productInput.setText(getIntent().getExtras().getString(Constants.EXTRA_PRODUCT_NAME));
            ProductDetailTask detailTask = new ProductDetailTask(context, this, productSrNo);
            detailTask.execute("");
        }

        setupViews();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based, as Calendar expects, so they pass straight through.
        // The hour, minute and second of the current moment are kept.
        calendar.set(year, month, dayOfMonth);
        saleDate = new Date(calendar.getTimeInMillis());
        binding.content.dateInput.setText(AppUtils.getDisplayDateFormat(context).format(saleDate));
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

    /*Handles taps on the right-hand drawable of the customer and product fields*/
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap hits the right-hand icon when its raw x is at or beyond the field's right edge
        // minus the icon width. Index 2 of getCompoundDrawables is the right drawable.
        switch (v.getId()) {
            case R.id.sale_customer: {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (binding.content.customerInput.getRight() - binding.content.customerInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        //Open the screen for adding a new customer
                        Intent intent = new Intent(this, CustomerAddEditActivity.class);
                        // Opens the customer form; returning true consumes the touch.
                        startActivity(intent);
                        return true;
                    }
                }
                break;
            }
            case R.id.sale_product: {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (binding.content.productInput.getRight() - binding.content.productInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        binding.content.productInput.setFocusableInTouchMode(true);
                        binding.content.productInput.requestFocus();
                        Intent intent = new Intent(this, BarQrScannerActivity.class);
                        // The scan result returns through the barcodeLauncher callback registered
                        // in setupViews.
                        barcodeLauncher.launch(intent);
                        return true;
                    }
                }
                break;
            }
        }
        // Other touches fall through to the view's default handling.
        return false;
    }

    /**
     * The quantities are stored even on error. totalQuantity is set before the quantity text, so
     * the watcher fired by setText checks against the right total. Example: an order of 4 with 10
     * in stock gives 14, and the loaded 4 leaves 10, so quantityOk becomes true.
     */
    @Override
    public void onOrderDetailLoaded(String status, SalesOrderDetail order, Double availableQuantity, Double quantity) {
        this.availableQuantity = availableQuantity;
        this.orderedQuantity = quantity;
        if (status.equals("")) {
            totalQuantity = this.availableQuantity + orderedQuantity;
            binding.content.productInput.setText(order.getPro_name());
            binding.content.customerInput.setText(order.getCustomer_name());
            binding.content.quantityInput.setText(AppUtils.formatNumber(order.getSal_pro_quantity()));
            binding.content.dateInput.setText(AppUtils.getDisplayDateFormat(context).format(order.getSal_date()));
            binding.content.priceInput.setText(String.valueOf(order.getSal_pro_price()));
            binding.content.saleTypeSpinner.setSelection(order.getSal_type());
            // The serial numbers come from the loaded order, since no suggestion was clicked.
            productSrNo = order.getSal_pro_sr_no();
            customerSrNo = order.getSal_customer_sr_no();
            saleType = order.getSal_type();
            saleDate = order.getSal_date();
            // The label then shows the stock without the ordered amount, replacing the figure the
            // quantity watcher wrote.
            showAvailableQuantity(availableQuantity);
        } else {
            DebugLog.showMessage(this, getResources().getString(R.string.err_error) + " --- " + status, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

}
