/*
 * Resets the owning CustomerListActivity's list and query on every text change, cancels its
 * pending search task and starts a new CustomerListTask only once typing has paused.
 */
package com.melriria.stockmsystem.activities.customer;

import android.os.Handler;

import androidx.appcompat.widget.SearchView;

import com.melriria.stockmsystem.util.DebugLog;

import customertasks.CustomerListTask;

class CustomerSearchListener implements SearchView.OnQueryTextListener {

    final CustomerListActivity activity;
    final Handler handler;

    CustomerSearchListener(CustomerListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The list is emptied at once and the adapter told, so no stale row stays on screen until
        // the new results arrive.
        activity.customers.clear();
        activity.adapter.notifyDataSetChanged();
        activity.searchQuery = newText;
        if (activity.loadTask != null) {
            activity.loadTask.setCancelled(true);
            DebugLog.log(activity.context, "cancel",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // search only once the text has not changed for 500 ms
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            // The task is stored so the next text change can cancel it.
            activity.loadTask = new CustomerListTask(activity.context, activity, false);
            activity.loadTask.execute("0", activity.searchQuery);
        }, 500);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true consumes the submit, so no further search is launched; the text-change
        // path has already searched.
        return true;
    }
}
