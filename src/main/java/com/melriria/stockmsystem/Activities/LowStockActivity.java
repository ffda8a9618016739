/*
 * Shows a paged list of low-stock products. Each resume clears the list and starts a
 * LowStockCheckTask at offset "0". Scrolling down to the last row starts another task with the
 * current item count as offset; the loading flag and endReached allow only one page request at a
 * time. Results come back through onProductsLoaded, which appends them and allows loading again.
 * Swiping a row left runs LowStockAlertUpdateTask for that product, and onProductRemoved then
 * drops the row or redraws it.
 */
package com.melriria.stockmsystem.activities;

import adapters.ProductAdapter;

import tasks.LowStockCheckTask;
import tasks.LowStockAlertUpdateTask;

import databinding.LowStockBinding;

import productlisteners.ProductListCallback;
import listeners.ProductDeleteListener;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import holders.ProductViewHolder;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.SwipeCallback;

import java.util.ArrayList;
import java.util.List;

public class LowStockActivity extends BaseActivity implements ProductListCallback, SwipeCallback.SwipeListener, ProductDeleteListener {


    LowStockBinding binding;

    ProductAdapter productAdapter;
    LowStockCheckTask productLoadTask;

    /**
     * The same list object is given to the adapter, so every change here must be followed by a
     * notify call for the rows to update.
     */
    ArrayList products = new ArrayList();
    /**
     * True when another page may be requested; it is set false while a task is running and reset
     * in onProductsLoaded whatever the result.
     */
    private boolean loading = true;
    /**
     * Holds the isLastPage flag of the most recent page, and stops further scroll-triggered
     * requests once it is true.
     */
    boolean endReached = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LowStockBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.setupToolbar(context, getResources().getString(R.string.lbl_output_folder_loading_prodcuts),true,true);

        setupRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView() {

        // Initialize the adapter with the empty list and attach it to the recyclerView
        productAdapter = new ProductAdapter(context, products, R.layout.item_product);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        binding.productsRecyclerView.setLayoutManager(layoutManager);
        binding.productsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.productsRecyclerView.setAdapter(productAdapter);

        binding.productsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleCount, totalCount, firstVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger the next page.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();

                    totalCount = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();

                    if (LowStockActivity.this.loading && !endReached) {

                        // With 20 items loaded, the first visible at 14 and 6 on screen, 6 + 14 >=
                        // 20 fires a request with offset "20".
                        if ((visibleCount + firstVisible) >= totalCount) {
                            productLoadTask = new LowStockCheckTask(context, LowStockActivity.this);
                            // The first argument is the offset as text and the second an empty
                            // search query, which onProductsLoaded uses to decide on the "no
                            // products" snackbars.
                            productLoadTask.execute(String.valueOf(totalCount), "");
                            LowStockActivity.this.loading = false;
                        }
                    }
                }
            }
        });


        // 0 disables dragging; only left swipes are reported to onSwiped.
        SwipeCallback simpleItemTouchCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(binding.productsRecyclerView);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        if (viewHolder instanceof ProductViewHolder) {
            // The list position both selects the product, whose serial number is parsed as an int,
            // and is handed to the task so onProductRemoved can remove the matching row.
            LowStockAlertUpdateTask lowStockAlertUpdateTask = new LowStockAlertUpdateTask(context, LowStockActivity.this, Integer.parseInt(((ProductDetail) products.get(position)).getPro_sr_no()), position, 0);
            lowStockAlertUpdateTask.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers a cancelled request, which can return an empty results array.
        if (requestCode == 31111) {

            if(grantResults.length >0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
                AppUtils.saveProductImage(this,((ProductDetail) products.get(Constants.selectedPosition)).getPro_image(),((ProductDetail) products.get(Constants.selectedPosition)).getPro_sr_no());
            else
                Toast.makeText(this,  getResources().getString(R.string.lbl_storage_permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate loads nothing, so this makes the first load and also refreshes the list on
        // returning from other screens.
        loadProducts();
    }

    private void loadProducts() {

        // Clearing and notifying before the new task runs keeps the view from showing rows that
        // are about to be replaced.
        products.clear();
        productAdapter.notifyDataSetChanged();

        productLoadTask = new LowStockCheckTask(context, LowStockActivity.this);
        productLoadTask.execute("0", "");
    }

    @Override
    public void onProductsLoaded(String result, String query, List loadedProducts, boolean isLastPage, boolean isExport) {

        // An empty result string means success; any other text is the error message.
        if (result.equals("")) {

            endReached = isLastPage;

            if (loadedProducts != null) {
                products.addAll(loadedProducts);
            }

            // An empty page with no query shows "no low stock products" if nothing is listed at
            // all, or "no more" when earlier pages have rows.
            if (loadedProducts.size() == 0 && query.equals(""))
                if (products.size() == 0)
                    AppUtils.showSnackbar(context, binding.mainLayout, getResources().getString(R.string.lbl_no_low_stock_products));
                else
                    AppUtils.showSnackbar(context, binding.mainLayout, getResources().getString(R.string.lbl_no_more_low_stock_products));

            productAdapter.notifyDataSetChanged();

        } else {
            DebugLog.logError(context, getResources().getString(R.string.msg_error_while_loading) + " --- " + result, false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Reset on error too, so the next scroll can retry the failed page.
        loading = true;
    }

    @Override
    public void onProductRemoved(String result, int position, int recordCount) {
        if (result.equals("")) {
            // Removes by the position carried through the update task, then redraws the whole
            // list.
            products.remove(position);
            productAdapter.notifyDataSetChanged();
        } else {
            // Redraws the swiped row so it slides back when the delete fails.
            productAdapter.notifyItemChanged(position);
            DebugLog.logError(context, context.getResources().getString(R.string.msg_error_removing_product), false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }
}
