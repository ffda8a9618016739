/*
 * Turns a submitted search into a new CurrencyLoadTask for CurrencySelectionActivity, first
 * cancelling any task still held in searchTask.
 */
package com.melriria.stockmsystem.activities.settings;

import tasks.CurrencyLoadTask;

import android.os.Handler;

import androidx.appcompat.widget.SearchView;

import com.melriria.stockmsystem.util.DebugLog;

class QueryTextListener implements SearchView.OnQueryTextListener {

    final CurrencySelectionActivity currencyActivity;
    final Handler handler;

    QueryTextListener(CurrencySelectionActivity currencyActivity, Handler handler) {
        this.currencyActivity = currencyActivity;
        this.handler = handler;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query is stored on the activity so the delayed runnable reads the latest text when
        // it runs, not the text from the call that posted it.
        currencyActivity.query = query;
        if (currencyActivity.searchTask != null) {
            currencyActivity.searchTask.cancelLoad(true);
            DebugLog.log(currencyActivity.context, "cancel",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Only the last query within 100 ms starts a new search
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            currencyActivity.searchTask = new CurrencyLoadTask(currencyActivity.context, currencyActivity);
            currencyActivity.searchTask.execute(currencyActivity.query);
        }, 100);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

}
