/*
 * Lets the user pick a currency from a list that CurrencyLoadTask fills, with a toolbar search box
 * to narrow it. setupList starts a first load with the empty query. Every finished load comes back
 * through onCurrenciesLoaded, which replaces the list contents. Searches typed in the menu go to
 * QueryTextListener, which writes this activity's query and searchTask fields directly and starts
 * its own loads with this activity as the listener.
 */
package com.melriria.stockmsystem.activities.settings;

import adapters.CurrencyAdapter;

import tasks.CurrencyLoadTask;

import listeners.CurrencyResultListener;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;

public class CurrencySelectionActivity extends BaseActivity implements CurrencyResultListener {

    RecyclerView recyclerView;
    CurrencyAdapter adapter;
    /**
     * Shared by reference with CurrencyAdapter, so only its contents change and the field itself
     * is never reassigned.
     */
    ArrayList currencies = new ArrayList<>();
    SearchManager searchManager;
    CurrencyLoadTask searchTask;
    SearchView searchView;
    /**
     * Starts empty, so the first load in setupList runs with "" as its query; QueryTextListener
     * overwrites it with each submitted search.
     */
    String query = "";

    private void setupList() {
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new CurrencyAdapter(context, currencies);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        new CurrencyLoadTask(context, this).execute(query);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.currency_list);
        AppUtils.setupToolbar(context, getResources().getString(R.string.currency_code_formatting), true, false);
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Created on the thread that runs onCreateOptionsMenu, which is the main thread, so the
        // delayed loads that QueryTextListener posts to it start there.
        Handler handler = new Handler();
        getMenuInflater().inflate(R.menu.searchable_menu, menu);
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new QueryTextListener(this, handler));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCurrenciesLoaded(String query, ArrayList result) {
        // Clearing before adding makes each result replace the previous one instead of piling onto
        // it. For example, a 3-item search result after a 150-item full list leaves exactly 3
        // rows.
        currencies.clear();
        DebugLog.log(context, "total = " + result.size(), Thread.currentThread().getStackTrace()[2].getLineNumber());
        currencies.addAll(result);
        adapter.notifyDataSetChanged();
    }

}
