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
    final ProductListActivity outer;
    final Handler handler;
    SearchQueryListener(ProductListActivity activity, Handler handler) {
        outer = activity;
        this.handler = handler;
    }
    @Override
    public boolean onQueryTextChange(String query) {
        outer.lastPage = false;
        outer.searchQuery = query;
        outer.products.clear();
        outer.adapter.notifyDataSetChanged();
        if (outer.fetchTask != null) {
            outer.fetchTask.setCancelled(true);
            DebugLog.log(outer.context, "cancel", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Restart the search only after typing pauses
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            outer.products.clear();
            outer.fetchTask = new ProductSearchTask(outer.context, outer, false);
            outer.fetchTask.execute("0", outer.searchQuery);
        }, 500);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }
}
