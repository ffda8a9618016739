/*
 * Shows a paged, searchable customer list and exports the customer report. onResume starts the
 * first page at offset "0", and the scroll listener requests the next page at the current item
 * count. CustomerSearchListener resets the list and query, and each CustomerListTask answers
 * through onCustomersLoaded. The report action runs the same task with the export flag, which
 * fills allCustomers instead of the visible list, has FileExporter build a file and passes it to
 * ReportWriter in onFileReady. canLoadMore and isLastPage, shared between the scroll listener and
 * the callback, stop overlapping or useless page requests.
 */
package com.melriria.stockmsystem.activities.customer;

import adapters.CustomerAdapter;

import customerlisteners.CustomerListCallback;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.ReportWriter;

import customertasks.CustomerListTask;
import databinding.ActivityCustomerListBinding;
import exportlisteners.FileReadyListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomerListActivity extends BaseActivity implements View.OnClickListener, CustomerListCallback, FileReadyListener {

    CustomerAdapter adapter;
    ActivityCustomerListBinding binding;
    /**
     * Holds the rows the adapter displays; pages are appended to it and it is cleared on resume
     * and on each search change.
     */
    ArrayList customers = new ArrayList();
    /**
     * Collects only export results; it is the list handed to ReportWriter with the finished file.
     */
    ArrayList allCustomers = new ArrayList();
    String searchQuery = "";
    CustomerListTask loadTask;
    SearchManager searchManager;
    SearchView searchView;
    FileExporter exporter;
    /**
     * False while a page request is in flight; the scroll listener sets it and onCustomersLoaded
     * resets it.
     */
    private boolean canLoadMore = true;
    boolean isLastPage = false;

    private void setupRecyclerView() {
        adapter = new CustomerAdapter(this, customers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.content.recyclerView.setLayoutManager(layoutManager);
        binding.content.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.content.recyclerView.setAdapter(adapter);
        binding.content.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleItemCount;
            int totalItemCount;
            int firstVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // load the next page once the end of the list is reached
                    if (canLoadMore) {
                        if (!isLastPage) {
                            // Example: with 3 rows visible starting at position 17 and 20 rows
                            // loaded, 3 + 17 >= 20, so the next page is requested at offset "20".
                            if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                                new CustomerListTask(context, CustomerListActivity.this, false).
                                        execute("" + totalItemCount, searchQuery);
                                // Blocks further scroll events from starting duplicate requests
                                // until the callback sets it back to true.
                                canLoadMore = false;
                            }
                        }
                    }
                }
            }
        });
        binding.addButton.setOnClickListener(this);
    }

    @Override
    public void onFileReady(File file, String name) {
        ReportWriter.exportReport(context, allCustomers, file, name);
    }

    @Override
    public void onCustomersLoaded(String error, String search, List details, boolean isLastPage, boolean isExport) {

        if (error.equals("")) {
            // Set from every successful page load, so a later page tells the scroll listener
            // whether more pages remain; an export does not page the displayed list.
            if (!isExport)
                this.isLastPage = isLastPage;

            if (details != null) {
                // Export results go to allCustomers rather than the visible list and start file
                // creation. The exporter is created once and reused until onStop releases it.
                if (isExport) {
                    allCustomers.addAll(details);

                    if (exporter == null)
                        exporter = new FileExporter(context);

                    exporter.export(Constants.CUSTOMER_REPORT,
                            CustomerListActivity.this);
                } else {
                    customers.addAll(details);
                }

            }

            Objects.requireNonNull(details);
            // The empty message appears only for an empty result with an empty search. It uses
            // one string when no rows are shown at all and another when earlier rows exist.
            if (details.size() == 0) {
                if (search.equals("")) {
                    if (customers.size() == 0) {
                        AppUtils.showSnackbar(context, binding.content.emptyView, getResources().getString(R.string.no_customer_found));
                    } else {
                        AppUtils.showSnackbar(context, binding.content.emptyView, getResources().getString(R.string.no_more_customer_found));
                    }
                }
            }

            // An export does not change the displayed list, so the adapter is refreshed only for
            // page loads.
            if (!isExport)
                adapter.notifyDataSetChanged();

        } else {
            DebugLog.showError(context, getResources().getString(R.string.data_base_error_message), error, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Reset after both success and error so scrolling can request again.
        canLoadMore = true;
    }

    @Override
    public void onClick(View v) {
        // add customer button
        if (v.getId() == R.id.addButton) {
            ActivityNavigator.open(context, CustomerAddEditActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomerListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityNavigator.setup(this, null);
        AppUtils.setupToolbar(context, getResources().getString(R.string.customer_detail), true, false);
        setupRecyclerView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.customerdetailmenu, menu);
        Handler handler = new Handler();
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // The listener shares this Handler, created on the UI thread, to delay its searches.
        searchView.setOnQueryTextListener(new CustomerSearchListener(this, handler));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // report menu item
            case R.id.convert_excel_menu:
                // From API 30 the export starts directly. Older versions first request storage
                // permission with code 3000, which onRequestPermissionsResult handles.
                if (Build.VERSION.SDK_INT >= 30) {
                    // Cleared so a repeated export does not append to the previous report's rows.
                    allCustomers.clear();
                    new CustomerListTask(context, CustomerListActivity.this, true).
                            execute("0", searchQuery);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3000);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3000) {
            // If the request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                allCustomers.clear();
                new CustomerListTask(context, CustomerListActivity.this, true).
                        execute("0", searchQuery);
            } else {
                Toast.makeText(this, getResources().getString(R.string.permission_denied_external_storage),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen, for example after CustomerAddEditActivity closes, reloads
        // from offset "0" using the current query. The list is cleared first so pages are not
        // duplicated. This task is not stored in loadTask, so a search cannot cancel it.
        customers.clear();
        adapter.notifyDataSetChanged();
        new CustomerListTask(context, this, false).execute("0", searchQuery);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (exporter != null) {
            // Nulled after release so the next export creates a fresh exporter.
            exporter.release();
            exporter = null;
        }
    }
}
