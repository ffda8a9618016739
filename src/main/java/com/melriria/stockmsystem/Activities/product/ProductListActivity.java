/*
 * Shows a paged, searchable product list and can export every matching product to a report file.
 * ProductSearchTask fetches pages and answers in onProductsLoaded. The offset it is given is the
 * count of rows already loaded. List pages append to products, while export pages (flag true)
 * append to allProducts and start FileExporter, whose onFileReady writes the report. canLoadMore
 * lets only one scroll fetch run at a time, and lastPage stops scroll paging. searchQuery is
 * shared with SearchQueryListener, which restarts the list from offset 0 when the query changes,
 * and onResume also reloads from 0.
 */
package com.melriria.stockmsystem.activities.product;

import adapters.ProductAdapter;

import databinding.ActivityProductListBinding;

import productlisteners.ProductListCallback;

import exportlisteners.FileReadyListener;

import tasks.ProductSearchTask;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BarQrScannerActivity;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.activities.settings.ProductListStyleActivity;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.ReportWriter;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.ActivityNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductListActivity extends BaseActivity implements ProductListCallback, View.OnClickListener, FileReadyListener {

    ActivityProductListBinding binding;
    ProductAdapter adapter;
    /**
     * Rows shown on screen. Every adapter is built over this same list, so it is cleared and
     * appended in place and never replaced.
     */
    ArrayList<ProductDetail> products = new ArrayList<>();
    /**
     * Rows gathered only for export. It is cleared before each export run and filled page by page
     * from export callbacks.
     */
    ArrayList<ProductDetail> allProducts = new ArrayList<>();
    SearchManager searchManager;
    SearchView searchView;
    /**
     * Holds the most recent list fetch so SearchQueryListener can cancel it before starting a new
     * search.
     */
    ProductSearchTask fetchTask;
    /**
     * Empty until a query is entered. Scroll paging, reloads and export all pass it on, so they
     * stay within the current filter.
     */
    String searchQuery = "";
    public ActivityResultLauncher<Intent> styleLauncher;
    /**
     * False while a scroll-triggered fetch is in flight. It is set back to true in
     * onProductsLoaded whatever the status.
     */
    private boolean canLoadMore = true;
    ActivityResultLauncher<Intent> barcodeLauncher;
    FileExporter fileExporter;
    /**
     * Taken from each successful list callback. Once true, scrolling requests no more pages until a
     * new query resets it.
     */
    boolean lastPage = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProductListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityNavigator.setup(this, null);

        // Only the dialog is shown here; the first page is requested by onResume, which follows
        // onCreate.
        AppUtils.showProgress(context, getResources().getString(R.string.please_wait), true, false);
        setupList();
    }

    private void setupList() {
        adapter = new ProductAdapter(context, products, AppUtils.getProductListStyle(context));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.content.recyclerView.setLayoutManager(layoutManager);
        binding.content.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.content.recyclerView.setAdapter(adapter);

        // Loads the next page once the end of the list is reached
        binding.content.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleCount;
            int totalCount;
            int firstVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list, so upward or zero-dy
                // callbacks are ignored.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        if (!lastPage) {
                            // The end is reached when the visible range touches the item count.
                            // For example, 8 visible rows starting at position 12 of 20 give 20 >=
                            // 20. totalCount then serves as the offset of the next page.
                            if (visibleCount + firstVisiblePosition >= totalCount) {
                                fetchTask = new ProductSearchTask(context, ProductListActivity.this, false);
                                fetchTask.execute(String.valueOf(totalCount), searchQuery);
                                // Cleared right after the start so further scroll events before
                                // the callback cannot launch duplicate fetches.
                                canLoadMore = false;
                            }
                        }
                    }
                }
            }
        });

        barcodeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        // An empty scan result is ignored. A non-empty one opens the search view
                        // and is set as the query with submit requested, so the search listener
                        // handles it like typed text.
                        if(intent != null && !Objects.equals(intent.getStringExtra("result"), "")) {
                            searchView.setIconified(false);
                            searchView.setQuery(intent.getStringExtra("result"), true);
                        }
                    }
                    else {
                        DebugLog.showMessage(this, "Cancelled", true, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                });

        styleLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        boolean isStyleChanged = intent.getBooleanExtra("isStyleChanged", false);
                        DebugLog.log(context.getClass().getSimpleName(), "Is Product Style Changed  --> " + isStyleChanged, Thread.currentThread().getStackTrace()[2].getLineNumber());
                        // The style is a constructor argument, so a new adapter is needed to apply
                        // it. It wraps the same products list, so the loaded rows are kept.
                        if(isStyleChanged) {
                            adapter = new ProductAdapter(context, products, AppUtils.getProductListStyle(context));
                            binding.content.recyclerView.setAdapter(adapter);
                        }
                    }
                    else {
                        DebugLog.log(context.getClass().getSimpleName(), "activity result cancel Style Change", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                });

        binding.addButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Passed to the query listener, which uses it to delay and replace pending searches.
        Handler handler = new Handler();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.product_list_menu, menu);
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search_view);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, handler));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_scan:
                // The scanner opens only after the camera permission is granted, from
                // onRequestPermissionsResult under request code 12345.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 12345);
                return true;
            case R.id.style:
                Intent styleIntent = new Intent(context, ProductListStyleActivity.class);
                styleLauncher.launch(styleIntent);
                return true;
            case R.id.imprt:
                // From API 30 the export starts without a storage permission request. Older
                // versions ask first and start the same export under request code 3000.
                if(Build.VERSION.SDK_INT >= 30) {
                    allProducts.clear();
                    // Starts at offset 0 with the export flag set, so the pages collect in
                    // allProducts instead of the visible list.
                    new ProductSearchTask(context, ProductListActivity.this, true).execute("0", searchQuery);
                }
                else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            3000);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for one permission, so only the first result is checked.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 12345:
                    Intent scanIntent = new Intent(this, BarQrScannerActivity.class);
                    barcodeLauncher.launch(scanIntent);
                    break;
                case 31111:
                    // Saves the image of the row at Constants.selectedPosition, which must be a
                    // valid index into products.
                    AppUtils.saveProductImage(this, products.get(Constants.selectedPosition).getPro_image(), products.get(Constants.selectedPosition).getPro_sr_no());
                    break;
                case 3000:
                    allProducts.clear();
                    new ProductSearchTask(context, ProductListActivity.this, true).execute("0", searchQuery);
                    break;
                default:
                    break;
            }
        }
        else {
            // Any denial or empty result shows the camera message, whichever request it answers.
            Toast.makeText(this, getResources().getString(R.string.please_grand_camera_permission_to_scan_a_product_bar_code), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The exporter is dropped when the screen stops and is created again by the next export
        // callback.
        if(fileExporter != null) {
            fileExporter.release();
            fileExporter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so changes made in screens opened from here
        // appear on return.
        loadProducts();
    }

    private void loadProducts() {
        // Cleared before the fetch so the new first page replaces the old rows instead of being
        // appended to them. A fetch still running is cancelled so its page cannot land first.
        products.clear();
        adapter.notifyDataSetChanged();
        if (fetchTask != null) {
            fetchTask.setCancelled(true);
        }
        fetchTask = new ProductSearchTask(context, this, false);
        fetchTask.execute("0", searchQuery);
    }

    @Override
    public void onFileReady(File file, String fileName) {
        // Receives the file prepared by the export and writes everything gathered in allProducts
        // into it.
        ReportWriter.exportProducts(context, allProducts, file, fileName);
    }

    @Override
    public void onProductsLoaded(String status, String query, List<ProductDetail> fetchedProducts, boolean isLastPage, boolean isExportData) {
        // An empty status means success; any other value is treated as error text and shown.
        if(status.isEmpty()) {
            // An export holds every match at once, so only list pages tell where the list ends.
            if(!isExportData) {
                lastPage = isLastPage;
            }
            if(fetchedProducts != null) {
                if(isExportData) {
                    allProducts.addAll(fetchedProducts);
                    if(fileExporter == null) {
                        fileExporter = new FileExporter(context);
                    }
                    // Called after every export page, with allProducts holding all the pages
                    // received so far.
                    fileExporter.export(Constants.PRODUCT_REPORT, this);
                }
                else {
                    products.addAll(fetchedProducts);
                }
            }
            // A message appears only when no rows came back and the query is empty. The
            // text depends on whether products already holds rows.
            if(fetchedProducts.size() == 0 && query.equals("")) {
                if(products.size() == 0) {
                    AppUtils.showSnackbar(context, binding.content.container, getResources().getString(R.string.sorry__for_your_filtered_criteria__product_list_is_not_found__please_change_your_filter_and_try_again_));
                }
                else {
                    AppUtils.showSnackbar(context, binding.content.container, getResources().getString(R.string.no_product_list_for_your_filtered_criteria));
                }
            }
            // Export pages leave the visible list unchanged, so the adapter is refreshed only for
            // list pages.
            if(!isExportData) {
                adapter.notifyDataSetChanged();
            }
        }
        else {
            DebugLog.showError(context,
                    getResources().getString(R.string.something_went_wrong_please_try_again_), status, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Reset on every outcome, errors included, so the next scroll can try again.
        canLoadMore = true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == binding.addButton.getId()) {
            Intent intent = new Intent(context, ProductAddEditActivity.class);
            // The list refreshes with the new product when this screen resumes.
            ActivityNavigator.start(context, intent);
        }
    }
}
