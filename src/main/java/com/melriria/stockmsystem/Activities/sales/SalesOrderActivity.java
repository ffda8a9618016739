/*
 * Lists sales orders page by page. A background task returns each page to onOrdersLoaded, which
 * appends it to the adapter's list. The list is cleared and reloaded from offset 0 on every
 * onResume, so changes made on the add/edit screen appear on return, and scrolling down to the end
 * requests the next page. The menu opens the add screen or exports a report, and below API level R
 * the export first asks for storage permission. The exporter is created on first use and released
 * in onStop.
 */
package com.melriria.stockmsystem.activities.sales;

import adapters.SalesOrderAdapter;

import databinding.SalesOrderBinding;

import salestasks.SalesOrderLoadTask;

import callbacks.SalesOrderListCallback;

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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.activities.RefineActivity;
import com.melriria.stockmsystem.model.SalesOrderDetail;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.ReportWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SalesOrderActivity extends BaseActivity implements View.OnClickListener, SalesOrderListCallback, FileReadyListener {

    SalesOrderBinding binding;
    /**
     * Backing list of the adapter, changed only in place.
     */
    ArrayList<SalesOrderDetail> orders;
    SalesOrderAdapter orderAdapter;
    FileExporter exporter;
    /**
     * False while a page request is in flight, so scrolling cannot start a second request;
     * onOrdersLoaded sets it back to true.
     */
    private boolean readyToLoad = true;
    /**
     * No further page requests are made while this is true.
     */
    boolean lastPageReached = false;
    /**
     * The page request last started; each resume cancels it, so a page still on its way is not
     * added to the reloaded list.
     */
    SalesOrderLoadTask pageTask;

    private void setupOrderList() {
        orders = new ArrayList<>();
        orderAdapter = new SalesOrderAdapter(this, orders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.content.orderList.setLayoutManager(layoutManager);
        binding.content.orderList.setItemAnimator(new DefaultItemAnimator());
        binding.content.orderList.setAdapter(orderAdapter);
        binding.content.orderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisiblePosition, visibleCount, totalCount;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can ask for more orders.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    //Load the next page once the end of the list is visible
                    if (readyToLoad && !lastPageReached && visibleCount + firstVisiblePosition >= totalCount) {
                        pageTask = new SalesOrderLoadTask(context, SalesOrderActivity.this, false);
                        pageTask.execute(String.valueOf(totalCount));
                        readyToLoad = false;
                    }
                }
            }
        });
        binding.content.iconBar.firstIcon.setImageResource(R.drawable.icon_qr_blur);
        binding.content.iconBar.secondIcon.setImageResource(R.drawable.icon_products_blur);
        binding.refineButton.setOnClickListener(this);
    }

    /**
     * Runs for every page, the first and later ones. An empty page shows one of two messages:
     * either there are no orders at all, or everything is already loaded.
     */
    @Override
    public void onOrdersLoaded(String status, List<SalesOrderDetail> orders, boolean isLastPage, boolean cancelled) {
        if (status.equals("")) {
            this.lastPageReached = isLastPage;
            if (orders != null) {
                this.orders.addAll(orders);
            }
            if (Objects.requireNonNull(orders).size() == 0) {
                if (this.orders.size() == 0) {
                    AppUtils.showSnackbar(context, binding.content.messageView, getResources().getString(R.string.no_orders_so_far));
                } else {
                    AppUtils.showSnackbar(context, binding.content.messageView, getResources().getString(R.string.all_orders_loaded_success));
                }
            }
            orderAdapter.notifyDataSetChanged();
        } else {
            DebugLog.showError(this, getResources().getString(R.string.err_error), status, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Reset after success and error alike, so a failed page can be retried by scrolling again.
        readyToLoad = true;
    }

    @Override
    public void onFileReady(File reportFile, String name) {
        // The report is sent with the orders loaded so far.
        ReportWriter.exportSalesOrders(context, orders, reportFile, name);

    }

    @Override
    public void onClick(View v) {
        // The refine button opens the refine screen for sales orders rather than purchase orders
        // and closes this list.
        if (v.getId() == R.id.sale_order_back) {
            startActivity(new Intent(this, RefineActivity.class)
                    .putExtra("IS_PURCHASE_ORDER", false));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SalesOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityNavigator.setup(this, null);
        AppUtils.showProgress(context, getResources().getString(R.string.progress_fetching_orders), true, false);
        setupOrderList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sale_order, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.sale_order_add:
                startActivity(new Intent(this, SalesAddEditActivity.class));
                return true;
            case R.id.sale_order_export:
                // From API level R the export runs directly. Earlier levels request
                // WRITE_EXTERNAL_STORAGE first, with request code 3000, which
                // onRequestPermissionsResult matches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (exporter == null) {
                        exporter = new FileExporter(context);
                    }
                    exporter.export(Constants.EXPORT_FILE_NAME, this);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3000);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request from the export menu is handled here; once granted, the export
        // runs as it does on newer API levels.
        if (requestCode == 3000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (exporter == null) {
                    exporter = new FileExporter(context);
                }
                exporter.export(Constants.EXPORT_FILE_NAME, this);
            } else {
                Toast.makeText(this, getResources().getString(R.string.denied_storage_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so it performs the first load. Clearing first keeps
        // a reload from duplicating rows.
        orders.clear();
        orderAdapter.notifyDataSetChanged();
        if (pageTask != null) {
            pageTask.cancel(false);
        }
        pageTask = new SalesOrderLoadTask(context, this, false);
        pageTask.execute("0");
        readyToLoad = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (exporter != null) {
            // Released and set to null so the next export builds a fresh FileExporter.
            exporter.release();
            exporter = null;
        }
    }
}
