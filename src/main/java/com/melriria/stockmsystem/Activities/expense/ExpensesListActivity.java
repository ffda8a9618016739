/*
 * Shows expenses as a list that grows one page at a time. Each onResume empties the shared
 * expenses list and asks ExpenseListTask for offset "0". Scrolling down to the last row asks for
 * the next page, using the number of loaded rows as the offset. onExpensesLoaded appends each page
 * to that list and refreshes the adapter. isIdle allows only one request at a time, and endReached
 * stops further paging. Export either runs at once (API 30 and up) or waits for storage
 * permission; the finished file reaches onFileReady and goes out with the loaded rows.
 */
package com.melriria.stockmsystem.activities.expense;

import adapters.ExpensesAdapter;

import expensetasks.ExpenseListTask;

import databinding.ExpensesListBinding;

import expenselisteners.ExpenseListListener;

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
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.ReportWriter;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExpensesListActivity extends BaseActivity implements View.OnClickListener, ExpenseListListener, FileReadyListener {
	
	ExpensesListBinding binding;
	FileExporter fileExporter;
	
	ExpensesAdapter adapter;
	/**
	 * The same list object is handed to the adapter; this class only adds to it or clears it, and
	 * never assigns a new list.
	 */
	ArrayList expenses = new ArrayList<>();
	
	/**
	 * False while a page request is running; onExpensesLoaded sets it back to true on success and
	 * on error, so a failed load never blocks later paging.
	 */
	private boolean isIdle = true;
	/**
	 * Taken from the most recent successful load; a fresh load from onResume replaces it.
	 */
	boolean endReached = false;
	
	private void setupRecyclerView() {
		adapter = new ExpensesAdapter(this, expenses);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		binding.content.recyclerView.setLayoutManager(layoutManager);
		binding.content.recyclerView.setItemAnimator(new DefaultItemAnimator());
		binding.content.recyclerView.setAdapter(adapter);
		
		binding.content.recyclerView.addOnScrollListener(
				new RecyclerView.OnScrollListener() {
					int visibleItemCount, totalItemCount, firstVisibleItem;

					@Override
					public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
						// Only downward scrolls are checked, so upward scrolling and layout passes
						// with dy 0 never start a load.
						if (dy > 0) {
							visibleItemCount = layoutManager.getChildCount();
							totalItemCount = layoutManager.getItemCount();
							firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
							
							// Load the next page once the end of the list comes into view
							if (isIdle && !endReached) if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
								// The loaded row count is the offset: with 20 rows loaded and 5
								// visible from position 15, 15 + 5 >= 20 and "20" is requested.
								// isIdle is cleared so later scroll events are ignored until the
								// callback runs.
								new ExpenseListTask(context, ExpensesListActivity.this, false).execute(totalItemCount + "");
								isIdle = false;
							}
						}
					}
				}
		);
		
		binding.content.header.ivSearch.setImageResource(R.drawable.ic_search_black_24dp);
		binding.content.header.ivCalendar.setImageResource(R.drawable.ic_calendar);
		
		binding.btnRefine.setOnClickListener(this);
	}
	
	@Override
	public void onExpensesLoaded(String err, List expenses, boolean endReached, boolean resetList) {
		if (err.equals("")) {
			this.endReached = endReached;
			if (expenses != null) this.expenses.addAll(expenses);
			if (Objects.requireNonNull(expenses).size() == 0) {
				if (this.expenses.size() == 0) {
					AppUtils.showSnackbar(context, binding.content.parentLayout, getResources().getString(R.string.no_expenses));
				} else {
					AppUtils.showSnackbar(context, binding.content.parentLayout, getResources().getString(R.string.no_more_expenses));
				}
				
			}
			adapter.notifyDataSetChanged();
		} else {
			DebugLog.showError(context, getResources().getString(R.string.unknown_error), err, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
		isIdle = true;
	}
	
	@Override
	public void onFileReady(File fileToExport, String name) {
		// Sends only the pages loaded so far, not the full expense history.
		ReportWriter.exportReport(context, expenses, fileToExport, name);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_refine) {
			startActivity(new Intent(ExpensesListActivity.this, ExpenseRefineActivity.class));
			// Finishing here means that going back from the refine screen does not return to this
			// list.
			finish();
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ExpensesListBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		AppUtils.setupToolbar(context, getResources().getString(R.string.menu_expenses), true, false);
		
		setupRecyclerView();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.expenses_list, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				finish();
				return true;
			}
			case R.id.menu_add_expense: {
				startActivity(new Intent(ExpensesListActivity.this, ExpensesAddEditActivity.class));
				return true;
			}
			case R.id.menu_export_expensesList: {
				// API 30 and up exports without asking for WRITE_EXTERNAL_STORAGE. Older versions
				// ask first with request code 3000, and onRequestPermissionsResult then does the
				// export.
				if (Build.VERSION.SDK_INT >= 30) {
					// Created on first use and reused until onStop releases it.
					if (fileExporter == null)
						fileExporter = new FileExporter(context);
					fileExporter.export(Constants.EXPORT_FILE_NAME, ExpensesListActivity.this);
				} else ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3000);
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// The else belongs to the grant check, so the denial toast shows only for request 3000
		// when the result is empty or denied.
		if (requestCode == 3000) if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (fileExporter == null)
				fileExporter = new FileExporter(context);
			fileExporter.export(Constants.EXPORT_FILE_NAME, ExpensesListActivity.this);
		} else {
			Toast.makeText(ExpensesListActivity.this, getResources().getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before asking for offset "0" reloads from the first page each time the screen
		// returns, for example after adding an expense; without the clear the first page would be
		// appended a second time. onCreate loads nothing, so this is also the first load.
		expenses.clear();
		new ExpenseListTask(context, this, false).execute("0");
		isIdle = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Releasing and nulling the exporter means the next export after a restart builds a new
		// one.
		if (fileExporter != null) {
			fileExporter.release();
			fileExporter = null;
		}
	}
}
