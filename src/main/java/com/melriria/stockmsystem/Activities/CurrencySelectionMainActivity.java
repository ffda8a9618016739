/*
 * Lets the user choose two currencies from spinners that share one adapter of currency names, and
 * saves each chosen position to preferences under its own key as soon as it changes. The dropdown
 * icons open their spinner. The next button goes to the user guidelines on first run and to the
 * main screen otherwise, clearing the back stack either way.
 */
package com.melriria.stockmsystem.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;

public class CurrencySelectionMainActivity extends BaseActivity implements View.OnClickListener {
    Spinner firstSpinner, secondSpinner;
    ImageView firstDropdownIcon, secondDropdownIcon;
    /**
     * Filled by loadCurrencyNames before the adapter is built; both spinners display this same
     * list.
     */
    ArrayList currencyNames = new ArrayList();
    ArrayAdapter currencyAdapter;
    Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_selection);
        initViews();
    }

    //initializing the views
    private void initViews() {

        firstSpinner = findViewById(R.id.firstSpinner);
        secondSpinner = findViewById(R.id.secondSpinner);

        firstDropdownIcon = findViewById(R.id.firstDropdownIcon);
        secondDropdownIcon = findViewById(R.id.secondDropdownIcon);

        nextButton = findViewById(R.id.nextButton);

        loadCurrencyNames();

        // One adapter serves both spinners, so position N means the same currency in each.
        currencyAdapter = new ArrayAdapter(context, R.layout.item_spinner, currencyNames);

        firstSpinner.setAdapter(currencyAdapter);
        firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores an index, not a code, so picking the third entry saves 2; commit writes
                // synchronously, and spinners also report their initial selection, so position 0
                // can be saved without user input.
                prefsEditor.putInt(context.getResources().getString(R.string.sp_first_spinner), position).commit();
                DebugLog.log(context,String.valueOf(position),Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        secondSpinner.setAdapter(currencyAdapter);
        secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same index scheme as the first spinner, saved under the second spinner's key.
                prefsEditor.putInt(context.getResources().getString(R.string.sp_second_spinner), position).commit();
                DebugLog.log(context,String.valueOf(position),Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        nextButton.setOnClickListener(this);
        firstDropdownIcon.setOnClickListener(this);
        secondDropdownIcon.setOnClickListener(this);
    }

    //filling currencyNames with one name per entry of the currency codes array
    private void loadCurrencyNames() {

        // The length of currency_codes sets the count, so name i lines up with code i in that
        // array.
        for (int i = 0; i < context.getResources().getStringArray(R.array.currency_codes).length; i++) {
            currencyNames.add(AppUtils.getCurrencyName(context, i));
        }
    }

    @Override
    public void onClick(View v) {
        // The icons only open their spinner's dropdown; the selection itself is saved by the item
        // listeners above.
        switch (v.getId()) {
            case R.id.firstDropdownIcon:
                firstSpinner.performClick();
                break;
            case R.id.secondDropdownIcon:
                secondSpinner.performClick();
                break;
            case R.id.nextButton:

                    // The default of true means a missing "firstTime" key counts as a first run
                    // and leads to the guidelines.
                    if (prefs.getBoolean("firstTime", true))
                        openUserGuidelines(false);
                    else
                        openMainActivity(false);

                break;
        }
    }
}
