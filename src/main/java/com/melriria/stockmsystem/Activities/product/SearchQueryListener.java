/*
 * Delays and restarts product searches for ProductListActivity by writing directly into its shared
 * fields. Each call to onQueryTextChange stores the query, resets paging, empties the list and
 * cancels the running fetch. It then replaces any pending restart with one that fetches page 0
 * after 500 ms. onQueryTextSubmit only returns true.
 */
package com.melriria.stockmsystem.activities.product;

import tasks.ProductSearchTask;

import android.os.Handler;

import androidx.appcompat.widget.SearchView;

import com.melriria.stockmsystem.util.DebugLog;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ProductListActivity activity;
    final Handler handler;
    SearchQueryListener(ProductListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    @Override
    public boolean onQueryTextChange(String query) {
        activity.lastPage = false;
        activity.searchQuery = query;
        activity.products.clear();
        activity.adapter.notifyDataSetChanged();
        if (activity.fetchTask != null) {
            activity.fetchTask.setCancelled(true);
            DebugLog.log(activity.context, "cancel", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Restart the search only after typing pauses
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            activity.products.clear();
            activity.fetchTask = new ProductSearchTask(activity.context, activity, false);
            activity.fetchTask.execute("0", activity.searchQuery);
        }, 500);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }
}
