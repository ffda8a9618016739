/*
 * Offers four product list styles as buttons. A tap stores the chosen style number in the app
 * preferences and closes the screen with a result that tells the caller the style changed. Back
 * presses go through onBackPressed, which always returns RESULT_OK with the isStyleChanged extra
 * set from the current styleChanged flag.
 */
package com.melriria.stockmsystem.activities.settings;

import bindings.ProductListStyleBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.util.AppUtils;

public class ProductListStyleActivity extends BaseActivity implements View.OnClickListener {

    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    ProductListStyleBinding binding;
    /**
     * Stays false until a button is tapped, so pressing back without choosing returns
     * isStyleChanged false.
     */
    boolean styleChanged = false;

    private void setupListeners() {
        preferences = AppUtils.getPreferences(context);
        editor = preferences.edit();
        binding.styleButton1.setOnClickListener(this);
        binding.styleButton2.setOnClickListener(this);
        binding.styleButton3.setOnClickListener(this);
        binding.styleButton4.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("isStyleChanged", styleChanged);
        setResult(RESULT_OK, data);
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int style;
        switch (v.getId()) {
            case R.id.style_button_2 -> style = 2;
            case R.id.style_button_3 -> style = 3;
            case R.id.style_button_4 -> style = 4;
            // style_button_1 and any other id land here and store 1. Tapping style_button_3, for
            // example, stores 3.
            default -> style = 1;
        }
        editor.putInt(context.getResources().getString(R.string.product_list_style), style);
        // commit writes synchronously, so the new style is saved before the result reaches the
        // caller.
        editor.commit();
        styleChanged = true;
        // Reuses the back path so the tap returns the same result Intent, now with isStyleChanged
        // true.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProductListStyleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.setupToolbar(context, getResources().getString(R.string.choose_product_list_style), true, false);
        setupListeners();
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
