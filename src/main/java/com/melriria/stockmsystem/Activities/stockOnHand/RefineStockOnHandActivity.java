/*
 * Lets the user pick one product through a debounced autocomplete search and one filter value from
 * a spinner, then opens ProductStockOnHandActivity with both as extras. onCreate starts
 * YearsLoadTask, whose onYearsLoaded callback fills the spinner list, and setupViews wires the
 * search box, spinner and buttons. Each pause in typing starts a ProductSearchTask whose
 * onProductsLoaded replaces the suggestion list. The choice lives in selectedSrNo and
 * selectedFilter, and both must be non-empty before the next screen opens.
 */
package com.melriria.stockmsystem.activities.stockOnHand;

import databinding.RefineStockOnHandBinding;

import productlisteners.ProductListCallback;

import stocklistener.YearsLoadListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;

import adapter.ProductSuggestionAdapter;

import tasks.ProductSearchTask;

import stocktask.YearsLoadTask;

import java.util.ArrayList;
import java.util.List;

public class RefineStockOnHandActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener, ProductListCallback, YearsLoadListener {

    ArrayAdapter listAdapter;
    ProductSuggestionAdapter suggestionAdapter;
    ProductSearchTask searchTask;
    RefineStockOnHandBinding binding;

    /**
     * Serial number of the product picked from the suggestions; empty means none picked, and it is
     * reset whenever the search text is cleared.
     */
    String selectedSrNo = "";
    String selectedFilter = "";
    ArrayList suggestions = new ArrayList<ProductDetail>();
    ArrayList spinnerItems = new ArrayList<String>();
    /**
     * Time of the most recent edit, read by the search runnable to tell whether typing has paused.
     */
    long lastKeyTime = 0;
    Handler handler = new Handler();

    /**
     * Debounces searches: every text change removes the pending runnable, and each non-empty edit
     * that is not a completion reposts it after SEARCH_DELAY.
     */
    private void setupSearchBox() {
        Runnable searchRunnable = () -> {
            // Second guard on the pause: for a key at time t the search runs only once now exceeds
            // t + SEARCH_DELAY − 500, which the delayed post normally satisfies; a runnable
            // that fires earlier than that does nothing.
            if (System.currentTimeMillis() > (lastKeyTime + Constants.SEARCH_DELAY) - 500) {
                if (searchTask != null) {
                    // Asks the previous search task to cancel before a new one starts for the
                    // current text.
                    searchTask.setCancelled(true);
                    DebugLog.log("cancel", "cancel", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                searchTask = new ProductSearchTask(context, this, false);
                // The text is read when the runnable fires, not when it was posted, so the search
                // uses the latest input.
                searchTask.execute("0", binding.content.searchInput.getText().toString());
            }
        };

        // The suggestion dropdown may appear after a single character.
        binding.content.searchInput.setThreshold(1);
        suggestionAdapter = new ProductSuggestionAdapter(this, R.layout.item_autosugest_list, suggestions);
        binding.content.searchInput.setAdapter(suggestionAdapter);
        binding.content.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacks(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    selectedSrNo = "";
                }

                // Skips the search when the text changed because a suggestion was chosen, so
                // picking an item does not trigger another lookup.
                if (!binding.content.searchInput.isPerformingCompletion()) {
                    if (s.length() > 0) {
                        lastKeyTime = System.currentTimeMillis();
                        handler.postDelayed(searchRunnable, Constants.SEARCH_DELAY);
                    }
                }
            }
        });

        binding.content.searchInput.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked position indexes suggestions, the same list the adapter was built on.
            ProductDetail product = (ProductDetail) suggestions.get(position);
            selectedSrNo = product.getPro_sr_no();
        });
    }


    @Override
    public void onProductsLoaded(String error, String searchPhrase, List lstSuggestions, boolean isLastPage, boolean isExport) {
        if (error.equals("")) {
            // Replaces rather than appends, so only matches for the latest search are offered.
            suggestions.clear();
            suggestions.addAll(lstSuggestions);
            suggestionAdapter.notifyDataSetChanged();

        } else {
            DebugLog.showError(this, getResources().getString(R.string.error_title), error, false, Thread.currentThread()
                    .getStackTrace()[2].getLineNumber());
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.actionButton) {
            // The action button opens the filter spinner's dropdown by simulating a click on it.
            binding.content.filterSpinner.performClick();

        } else if (id == R.id.fab) {

            // Both a product and a filter must be chosen; otherwise a snackbar asks for the
            // selection and nothing is started.
            if (!selectedSrNo.equals("") && !selectedFilter.equals("")) {
                Intent intent = new Intent(this, ProductStockOnHandActivity.class);
                intent.putExtra(Constants.EXTRA_SR_NO, selectedSrNo);
                intent.putExtra(Constants.EXTRA_FILTER, selectedFilter);
                startActivity(intent);

            } else {
                AppUtils.showSnackbar(context, binding.content.messageView,
                        getResources().getString(R.string.msg_select_year_for_product));
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = RefineStockOnHandBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityNavigator.setup(this, null);

        AppUtils.showProgress(context,
                getResources().getString(R.string.msg_loading_stock_filter), true, false);

        // Load years
        new YearsLoadTask(context, this).execute("");

        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.searchCloseButton) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; a release at or
                // beyond the input's right edge minus that drawable's width counts as tapping it.
                // For example, with a right edge of 1000 and a 48-pixel icon, any x of 952 or more
                // clears the text.
                if (event.getRawX() >= (binding.content.searchInput.getRight() - binding.content.searchInput.getCompoundDrawables()[2].getBounds().width())) {
                    binding.content.searchInput.getText().clear();
                    return true;
                }
            }

        }

        return false;
    }

    @Override
    public void onYearsLoaded(String error, ArrayList items) {
        if (error.equals("")) {
            // An empty result leaves the spinner unchanged and shows a no-products snackbar
            // instead.
            if (items.size() >= 1) {
                spinnerItems.addAll(items);
                listAdapter.notifyDataSetChanged();

            } else {
                AppUtils.showSnackbar(context, binding.content.messageView,
                        getResources().getString(R.string.msg_no_products_found));

            }
        } else {
            DebugLog.showError(this, getResources().getString(R.string.error_title), error, false, Thread.currentThread()
                    .getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * listAdapter is created here over spinnerItems, so onYearsLoaded only needs to add to that
     * list and notify the adapter.
     */
    public void setupViews() {
        // Setup search box
        setupSearchBox();

        // Setup Spinner
        listAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, spinnerItems);
        binding.content.filterSpinner.setAdapter(listAdapter);
        binding.content.filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected spinner text as the filter that is passed on when the user
                // continues.
                selectedFilter = (String) spinnerItems.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Click Listeners
        binding.content.searchInput.setOnTouchListener(this);
        binding.continueButton.setOnClickListener(this);
        binding.content.actionButton.setOnClickListener(this);
    }
}
