/*
 * Lists the date format patterns from the R.array.date_formats resource in a RecyclerView through
 * DateFormatAdapter, with a toolbar up arrow that finishes the activity. setupList runs after
 * setContentView because it looks up R.id.recycler_view.
 */
package com.melriria.stockmsystem.activities.settings;

import adapters.DateFormatAdapter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;

public class DateFormatSelectionActivity extends BaseActivity {

    RecyclerView recyclerView;
    DateFormatAdapter adapter;
    ArrayList<String> formats = new ArrayList<>();

    private void setupList() {
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new DateFormatAdapter(context, formats);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Copies every entry of the array in resource order, so the list ends with one string per
        // entry. An empty array leaves the list empty.
        for (int i = 0; i < getResources().getStringArray(R.array.date_formats).length; i++) {
            formats.add(context.getResources().getStringArray(R.array.date_formats)[i]);
        }
        // Needed because the strings are added after setAdapter; without it the adapter keeps
        // showing the empty list it was given.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_format_list);
        AppUtils.setupToolbar(context, getResources().getString(R.string.date_format_selection), true, false);
        setupList();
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

}
