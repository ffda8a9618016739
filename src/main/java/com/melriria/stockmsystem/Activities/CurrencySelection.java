/*
 * Shows a first-run picker whose entries combine a country, a language and a currency symbol,
 * built from a resource array of JSON strings. The chosen spinner position is saved in shared
 * preferences under "Country_Index". If the "firsttime" flag is already false, the screen starts
 * MainActivity and finishes instead. The Next button moves on to UserGuidelinesActivity and closes
 * this screen.
 */
package com.melriria.stockmsystem.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.MainActivity;
import com.melriria.stockmsystem.activities.navigationDrawer.UserGuidelinesActivity;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencySelection extends AppCompatActivity implements View.OnClickListener {
Spinner spin_currency;
Button btn_next;
ArrayList<String> CountryAllDetail;
ArrayAdapter adapter;
SharedPreferences pref;
SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_currency_selection);

        btn_next=findViewById(R.id.btn_next_currencyacty);
        pref=getApplicationContext().getSharedPreferences(Global.PRAFERENCE_NAME,MODE_PRIVATE);
        editor=pref.edit();
        // "firsttime" defaults to true when absent, so a fresh install stays on this screen, and
        // this activity never writes the flag itself.
        if(!pref.getBoolean("firsttime",true)){
            Intent i=new Intent(this,MainActivity.class);
            startActivity(i);
            finish();

        }
        spin_currency=findViewById(R.id.spin_currencysellection_actvy);

        CountryAllDetail=new ArrayList<>();

        for(int i=0;i<getResources().getStringArray(R.array.currency_array).length;i++){
            String mainstring=getResources().getStringArray(R.array.currency_array)[i];
            String CountryName="";
            String LanguageName="";
            // These defaults survive only when parsing stops before their key is read. For
            // example, an entry lacking "Language_code" keeps "en" while the names and country
            // code already read are kept.
            String Language_code="en";
            String Country_code="IN";
            try {

                JSONObject jsonObject=new JSONObject(mainstring);
                CountryName=jsonObject.getString("Country_name");
                Country_code=jsonObject.getString("Country_code");
                LanguageName=jsonObject.getString("Language_name");
                Language_code=jsonObject.getString("Language_code");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            final Locale localcurrency = new Locale(Language_code, Country_code);
            // The currency comes from the locale's country alone, and getSymbol() below renders it
            // for the device's default locale, not for the locale built here.
            Currency currency = Currency.getInstance(localcurrency);
            String adding_value=CountryName+" - "+LanguageName+" - "+currency.getSymbol();

            // Entries are added in resource-array order, so a spinner position also indexes the
            // resource array.
            CountryAllDetail.add(adding_value);

        }

        adapter=new ArrayAdapter(this,R.layout.simple_listview_white,CountryAllDetail);
        spin_currency.setAdapter(adapter);

        spin_currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The saved value is the position, not the label, and commit() writes it
                // synchronously before the listener returns.
                editor.putInt("Country_Index",i);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_next.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_currencyacty:
                Intent i = new Intent(this, UserGuidelinesActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }
}
