/*
 * Shows the fixed Constants.POPULAR_APPS entries in a two-column grid. onAppsLoaded refreshes
 * the grid when err is empty and otherwise shows a "failed to load" snackbar on the root layout.
 */
package com.melriria.stockmsystem.activities.navigationDrawer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.AppUtils;

import adapters.PopularAppsAdapter;

import listeners.PopularAppsListener;

public class PopularAppsActivity extends BaseActivity implements PopularAppsListener {
	Dialog progressDialog;
	ConstraintLayout rootLayout;
	RecyclerView recyclerView;
	PopularAppsAdapter adapter;
	
	@Override
	public void onAppsLoaded(String err) {
		// An empty err string counts as success; any other text is treated as failure.
		if (err.equals("")) {
			adapter.notifyDataSetChanged();
		} else {
			AppUtils.showSnackbar(context, rootLayout, getResources().getString(R.string.failed_to_load));
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popular_apps);
		AppUtils.setupToolbar(context, getResources().getString(R.string.popular_apps), true, false);
		
		recyclerView = findViewById(R.id.rv);
		rootLayout = findViewById(R.id.rootLayout);
		
		progressDialog = DebugLog.createProgressDialog(context);
		adapter = new PopularAppsAdapter(context, Constants.POPULAR_APPS);
		// Two columns that scroll vertically, with items laid out left to right in each row.
		GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				// The toolbar home button acts exactly like Back.
				onBackPressed();
				return true;
			}
			
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
