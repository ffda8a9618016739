/*
 * Paged list of purchase orders. Each resume clears the list and requests the first page, and
 * scrolling to the bottom requests the next page, passing the current item count as the argument.
 * Results are appended in onPurchaseOrdersLoaded. canLoadMore is cleared when a page request
 * starts and set again when any response arrives, so only one page request runs at a time. The
 * menu opens the add screen or exports a report; on Android before 11 the export first needs the
 * storage permission, and the file is then handed to ReportWriter.
 */
package com.melriria.stockmsystem.activities.purchase;

import adapter.PurchaseOrderAdapter;

import databinding.PurchaseOrderBinding;

import purchaselisteners.PurchaseOrderListCallback;
import purchasetask.PurchaseOrderListTask;
import exportlisteners.FileReadyListener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.activities.RefineActivity;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.ReportWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PurchaseOrderActivity extends BaseActivity implements View.OnClickListener, PurchaseOrderListCallback, FileReadyListener {

    PurchaseOrderBinding binding;
    PurchaseOrderAdapter purchaseOrderAdapter;
    FileExporter exporter;
    /**
     * Shared with the adapter: cleared on each resume, appended to by each page callback, and also
     * passed to ReportWriter on export.
     */
    ArrayList purchaseOrders = new ArrayList<>();
    /**
     * Guards against starting another page request while one is outstanding.
     */
    private boolean canLoadMore = true;
    boolean isLastPage = false;
    /**
     * The page request last started; each resume cancels it, so a page still on its way is not
     * added to the reloaded list.
     */
    PurchaseOrderListTask pageTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PurchaseOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityNavigator.setup(this, null);
        AppUtils.setupToolbar(context, getResources().getString(R.string.purchase_orders), true, false);
        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.purchase_order_toolbar_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupRecyclerView() {
        purchaseOrderAdapter = new PurchaseOrderAdapter(this, purchaseOrders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.content.recyclerView.setLayoutManager(layoutManager);
        binding.content.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.content.recyclerView.setAdapter(purchaseOrderAdapter);
        binding.content.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int visibleItemCount;
            int totalItemCount;
            int firstVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // Load the next page once the end of the list is reached
                    if (canLoadMore && !isLastPage) {
                        // Example: 20 items loaded, 8 visible, first visible at 12, so 8 + 12 >=
                        // 20 requests the page starting at "20".
                        if ((visibleItemCount + firstVisiblePosition) >= totalItemCount) {
                            pageTask = new PurchaseOrderListTask(context, PurchaseOrderActivity.this, false);
                            pageTask.execute(String.valueOf(totalItemCount));
                            canLoadMore = false;
                        }
                    }
                }
            }
        });

        binding.content.placeholder.searchImage.setImageResource(R.drawable.ic_search_black_24dp);
        binding.content.placeholder.bagImage.setImageResource(R.drawable.ic_shopping_bag_glyph);
        binding.filterButton.setOnClickListener(this);
    }

    @Override
    public void onFileReady(File file, String name) {
        // Passes the exported file and its name on, together with the orders currently loaded.
        ReportWriter.exportReport(context, purchaseOrders, file, name);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.filter_button) {
            // Opens the filter screen flagged for purchase orders and finishes this one, so it is
            // not left on the back stack.
            startActivity(new Intent(this, RefineActivity.class).putExtra("IS_PURCHASE_ORDER", true));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_add_new_product:
                startActivity(new Intent(context, PurchaseAddEditActivity.class));
                return true;
            case R.id.menu_export_to_excel:
                // From Android 11 (API 30) the export runs at once; earlier versions first ask for
                // write storage with code 3000, which onRequestPermissionsResult handles.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Created lazily and released in onStop, so it is rebuilt on the next export.
                    if (exporter == null) {
                        exporter = new FileExporter(context);
                    }
                    exporter.export(Constants.PURCHASE_ORDER_REPORT, this);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3000);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and reloading from "0" on every resume also refreshes the list after returning
        // from the add or edit screen.
        purchaseOrders.clear();
        purchaseOrderAdapter.notifyDataSetChanged();
        if (pageTask != null) {
            pageTask.cancel(false);
        }
        pageTask = new PurchaseOrderListTask(context, this, false);
        pageTask.execute("0");
        canLoadMore = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (exporter != null) {
            exporter.release();
            exporter = null;
        }
    }

    @Override
    public void onPurchaseOrdersLoaded(String error, List list, boolean isLastPage, boolean isRefresh) {
        if (error.equals("")) {
            this.isLastPage = isLastPage;
            if (list != null) {
                purchaseOrders.addAll(list);
            }
            // An empty page shows a notice: "none found" when nothing is loaded at all, otherwise
            // "no more".
            if (Objects.requireNonNull(list).size() == 0) {
                if (purchaseOrders.size() == 0) {
                    AppUtils.showSnackbar(context, binding.content.rootLayout, getResources().getString(R.string.no_purchase_orders_found));
                } else {
                    AppUtils.showSnackbar(context, binding.content.rootLayout, getResources().getString(R.string.no_more_purchase_orders));
                }
            }
            purchaseOrderAdapter.notifyDataSetChanged();
        } else {
            DebugLog.showError(this, getResources().getString(R.string.gu_error), error, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Reset after both success and error, so scrolling can request another page.
        this.canLoadMore = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3000) {
            // Exports only when the first requested permission was granted; otherwise a short
            // toast reports the failure.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (exporter == null) {
                    exporter = new FileExporter(context);
                }
                exporter.export(Constants.PURCHASE_ORDER_REPORT, this);
            } else {
                Toast.makeText(this, getResources().getString(R.string.storage_perm_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
