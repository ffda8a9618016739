/*
 * Shows the color themes from AppUtils.loadColorThemes in a vertical RecyclerView under a toolbar
 * whose up arrow closes the screen. onCreate sets the layout before setupList, because setupList
 * looks up R.id.recycler_view in that layout.
 */
package com.melriria.stockmsystem.activities.settings;

import adapters.ColorThemeAdapter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;

public class ColorThemeActivity extends BaseActivity {

    RecyclerView recyclerView;
    ColorThemeAdapter adapter;
    /**
     * The adapter receives this same list object, so filling it later and notifying the adapter is
     * enough to update the screen.
     */
    ArrayList colorThemes = new ArrayList<>();

    private void setupList() {
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new ColorThemeAdapter(context, colorThemes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Themes are added after the adapter is attached, and the notifyDataSetChanged call that
        // follows is what makes them appear.
        colorThemes.addAll(AppUtils.loadColorThemes(context));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_theme_list);
        AppUtils.setupToolbar(context, getResources().getString(R.string.color_theme_selection), true, false);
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
