/*
 * Lists vendors page by page, with a debounced text search, infinite scrolling and export to a
 * file. Every load goes through VendorListLoader with an offset and the current searchQuery and
 * comes back to onVendorsLoaded. That callback appends to vendors for display, or to exportList
 * when the load was started for export. onResume clears the list and loads from offset 0, the
 * scroll listener asks for the next page at the end of the list, and typing in the search view
 * restarts from offset 0. The loading and endOfList flags stop the scroll listener from requesting
 * a page while one is pending or after the last one.
 */
package com.melriria.stockmsystem.activities.vendor;

import adapter.VendorListAdapter;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import vendorlistener.VendorListCallback;

import exportlisteners.FileReadyListener;

import vendortask.VendorListLoader;

import databinding.VendorListBinding;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.ReportWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VendorListActivity extends BaseActivity
        implements View.OnClickListener, VendorListCallback, FileReadyListener {

    /**
     * Guard against overlapping page loads: true means a new page may be requested. The scroll
     * listener sets it false, and onVendorsLoaded sets it back after success or error.
     */
    private boolean loading = true;
    /**
     * Rows shown by the adapter; exportList is kept separate so an export never changes what is on
     * screen.
     */
    ArrayList vendors = new ArrayList<>();
    ArrayList exportList = new ArrayList<>();
    String searchQuery = "";
    /**
     * Taken from each load result; once true, scrolling requests no more pages until a later
     * result sets it back to false.
     */
    boolean endOfList = false;
    VendorListLoader loadTask;
    VendorListAdapter adapter;
    VendorListBinding binding;
    FileExporter fileExporter;
    SearchView searchView;
    SearchManager searchManager;

    private void setupRecyclerView() {
        adapter = new VendorListAdapter(this, vendors);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.content.recyclerView.setLayoutManager(layoutManager);
        binding.content.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.content.recyclerView.setAdapter(adapter);

        binding.content.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end. When visible rows plus the first
                // visible position reach the item count, the next page is requested with that
                // count as its offset: with 10 rows visible, the first at position 40 and 50
                // loaded, 10 + 40 >= 50, so the load starts at offset 50.
                if (dy > 0) { //check for scroll down
                    int visibleCount = layoutManager.getChildCount();
                    int totalCount = layoutManager.getItemCount();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if (!endOfList && (visibleCount + firstVisible >= totalCount)) {
                            loading = false;
                            loadTask = new VendorListLoader(context, VendorListActivity.this, false);
                            loadTask.execute(String.valueOf(totalCount), searchQuery);
                        }
                    }
                }
            }
        });


        binding.addButton.setOnClickListener(this);
    }

    @Override
    public void onVendorsLoaded(String errorMessage, String searchPhrase, List items, boolean endOfList, boolean isExport) {
        if (errorMessage.equals("")) {
            // Overwritten by every result, so a new search resets the end-of-list state from its
            // own first page.
            this.endOfList = endOfList;
            if (items != null) {
                // Export loads fill exportList and go straight to the file exporter; the displayed
                // list and the adapter are left alone.
                if (isExport) {
                    exportList.addAll(items);
                    if (fileExporter == null) {
                        fileExporter = new FileExporter(context);
                    }

                    fileExporter.export(Constants.VENDOR_REPORT, this);

                } else {
                    vendors.addAll(items);
                }
            }

            // A snackbar appears only for an empty result with no search text: a no-vendors
            // message if nothing is loaded at all, otherwise a no-more message after the last
            // page. An empty search result shows no message.
            if (((items.size() == 0) && (searchPhrase.equals("")))) {
                if (vendors.size() == 0) {
                    AppUtils.showSnackbar(context, binding.content.messageView,
                            getResources().getString(R.string.msg_no_vendor_exist));

                } else {
                    AppUtils.showSnackbar(context, binding.content.messageView,
                            getResources().getString(R.string.msg_no_more_vendor));

                }
            }

            if (!isExport) {
                adapter.notifyDataSetChanged();
            }

        } else {
            DebugLog.showError(context, getResources()
                            .getString(R.string.error_title), errorMessage, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // Reset after success or error, so scrolling can request pages again.
        loading = true;
    }


    @Override
    public void onFileReady(File file, String name) {

        // Writes the vendors gathered by the last export load, not the on-screen list.
        ReportWriter.exportVendors(context, exportList, file, name);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addButton) {
            ActivityNavigator.open(context, VendorAddEditActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VendorListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityNavigator.setup(this, null);

        AppUtils.showProgress(context, getResources().getString(R.string.msg_loading_vendors), true, false);
        // Setup recycler view
        setupRecyclerView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_vendor_add, menu);
        final Handler handler = new Handler();
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.actionAddVendor);

        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change clears the shown vendors, cancels the tracked load and drops any
                // pending delayed search, so only one search runs per pause in typing.
                vendors.clear();
                adapter.notifyDataSetChanged();
                searchQuery = newText;
                if (loadTask != null) {
                    loadTask.cancelTask(true);
                    DebugLog.log("cancel", "cancel", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                handler.removeCallbacksAndMessages(null);
                // Debounce: search only once typing has paused
                handler.postDelayed(() -> {
                    // Runs after 500 ms with no further change. searchQuery is read at that
                    // moment, the load starts at offset 0, and loadTask is replaced so the next
                    // change can cancel it.
                    loadTask = new VendorListLoader(context, VendorListActivity.this, false);
                    loadTask.execute("0", searchQuery);
                }, 500);

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Submitting adds nothing, because the search already runs as the text changes;
                // returning true marks the event as handled.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.actionExport:

                // API 30 and above start the export load at once; older versions must first be
                // granted WRITE_EXTERNAL_STORAGE, and onRequestPermissionsResult then starts the
                // same load.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Cleared first because export results are appended; the export load uses the
                    // current search text and starts from offset 0.
                    exportList.clear();
                    new VendorListLoader(context, this, true)
                            .execute("0", searchQuery);

                } else {
                    // Request code 3000 must match the check in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 3000);
                }


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 3000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportList.clear();
                new VendorListLoader(context, this, true)
                        .execute("0", searchQuery);

            } else {
                Toast.makeText(this, getResources().getString(R.string.msg_export_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and reloading on every resume refreshes the list after returning from the add
        // screen, without duplicating rows already shown.
        vendors.clear();
        new VendorListLoader(context, this, false)
                .execute("0", searchQuery);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Released and cleared so the next export creates a new exporter.
        if (fileExporter != null) {
            fileExporter.release();
            fileExporter = null;
        }
    }
}
