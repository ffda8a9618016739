/*
 * Shows every product's stock on hand in a scrolling list, loaded in the background when the
 * screen opens, and lets the user export that list or go to the refine screen. onCreate shows a
 * progress message, builds the list in initViews and then starts StockLedgerTask, whose
 * onLedgerLoaded callback appends results to the shared products list behind the adapter. The
 * export menu item either starts the FileExporter directly or first asks for storage permission,
 * and onFileReady then writes that same products list. The exporter is created lazily and
 * released in onStop.
 */
package com.melriria.stockmsystem.activities.stockOnHand;

import adapter.ProductStockAdapter;

import databinding.ProductStockOnHandBinding;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stocklistener.StockLedgerCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.ActivityNavigator;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.ReportWriter;

import stocktask.StockLedgerTask;

import exportlisteners.FileReadyListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductStockOnHandActivity extends BaseActivity
        implements View.OnClickListener, StockLedgerCallback, FileReadyListener {

    /**
     * Created on first export and released and nulled in onStop, so an export after the screen
     * comes back builds a new one.
     */
    FileExporter fileExporter;
    /**
     * Single backing list shared by the adapter and onFileReady; it is only ever appended to, so
     * an export writes whatever has loaded so far.
     */
    ArrayList products;
    ProductStockAdapter adapter;
    RecyclerView  recyclerView;
    FloatingActionButton fab;
    ProductStockOnHandBinding binding;

    /**
     * Must run before the loader starts, because onLedgerLoaded writes into products and
     * notifies adapter, and both are created here.
     */
    private void initViews() {
        products = new ArrayList<>();
        fab = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new ProductStockAdapter(this, products);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the button while scrolling down (positive dy) and shows it again on any
                // upward scroll; visibility is checked first so hide and show are not repeated on
                // every scroll event.
                if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    fab.hide();
                } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                    fab.show();
                }
            }
        });

        fab.setOnClickListener(this);
    }


    @Override
    public void onFileReady(File file, String name) {
        // Called back with the chosen file and its name once the exporter has them; writes the
        // products currently held in memory.
        ReportWriter.exportStockOnHand(context, products, file, name);
    }

    @Override
    public void onLedgerLoaded(String errorMessage, List productList) {
        // An empty error string means success; results are appended rather than replacing the
        // list, so each load adds to what is shown.
        if (errorMessage.equals("")) {
            products.addAll(productList);
            adapter.notifyDataSetChanged();

        } else {
            DebugLog.showError(this, getResources().getString(R.string.error_title), errorMessage, false, Thread.currentThread()
                    .getStackTrace()[2].getLineNumber());
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.fab) {
            // Opens the refine screen and finishes this one, so going back from there does not
            // return here.
            startActivity(new Intent(this, RefineStockOnHandActivity.class));

            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProductStockOnHandBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityNavigator.setup(this, null);

        AppUtils.showProgress(context,
                getResources().getString(R.string.msg_loading_products), true, false);
        initViews();

        // Load products
        new StockLedgerTask(context, this).execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_list_results, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.actionExport:

                // On API 30 and above the export starts without a runtime permission request;
                // older versions must first be granted WRITE_EXTERNAL_STORAGE, and the export then
                // resumes in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (fileExporter == null) {
                        fileExporter = new FileExporter(context);
                    }

                    fileExporter.export(Constants.STOCK_ON_HAND_REPORT, this);

                } else {
                    // Request code 3000 is the value onRequestPermissionsResult matches on, so
                    // both must change together.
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
            // An empty grantResults array is treated the same as a denial and only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted
                if (fileExporter == null) {
                    fileExporter = new FileExporter(context);
                }

                fileExporter.export(Constants.STOCK_ON_HAND_REPORT, this);

            } else {
                Toast.makeText(this, getResources().getString(R.string.msg_export_file_permission_denied),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here and clearing the field makes both export paths create a fresh exporter
        // instead of reusing a released one.
        if (fileExporter != null) {
            fileExporter.release();
            fileExporter = null;
        }
    }
}
