/*
 * Builds a month-by-month profit and loss table for one year picked from a toolbar spinner, and
 * can export it to an .xls file. AsyncSelectYear fills the spinner with distinct purchase years.
 * Picking one runs AsyncProfitLoss off the main thread, which for each month up to today sums
 * purchase value, sales value and expenses, and adds per-product stock changes to a running
 * stock-on-hand value. Each month's closing stock becomes the next month's opening stock, and
 * later years start from the closing value rebuilt by GET_PREVIOUS_STOCK_ON_HAND. The static
 * helpers need the static mdb and year_array that onCreate sets up, and export needs storage
 * permission plus an in-app purchase.
 */
package com.melriria.stockmsystem.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crash.FirebaseCrash;
import com.melriria.stockmsystem.Adapter.ProfitLossDetailAdapter;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.Model.ProfitLossDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.IabHelper;
import com.melriria.stockmsystem.util.IabResult;
import com.melriria.stockmsystem.util.Inventory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfitLossActivity extends AppCompatActivity {
    /**
     * Running closing stock value for the year being shown. It is seeded from the previous year's
     * closing value, grows by each month's stock change and is written to each row's stock-on-hand
     * column.
     */
    Double MonthlyStockOnHand = 0.0;
    /**
     * Opening stock of the month being computed. After each row is added it takes that month's
     * closing value, so month n+1 opens where month n closed.
     */
    Double FinalMonthOpeningStock = 0.0;
    /**
     * Shown while the database is opened and by each background task, and dismissed in their
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    Toolbar mToolbar;
    /**
     * Rows shown by the adapter and written by the export. The list is cleared on each year
     * selection and filled by AsyncProfitLoss.
     */
    List<ProfitLossDetail> profitLossDetailList;
    RecyclerView recyclerView;
    ProfitLossDetailAdapter profitLossDetailAdapter;
    DatabaseHandler db;
    /**
     * Static so the static stock helpers can query it. It is assigned in SettingToolBar, so those
     * helpers need the activity's onCreate to have run first.
     */
    static SQLiteDatabase mdb;
    ArrayAdapter adapter;
    /**
     * Static list of year strings, shared by the spinner adapter and by
     * GET_PREVIOUS_STOCK_ON_HAND, which reads the year at a given spinner position. BuindingCode
     * recreates it empty and AsyncSelectYear fills it.
     */
    static ArrayList<String> year_array;
    String spinner_year_result;
    HorizontalScrollView horizontalscrollview;
    /**
     * Index of the chosen year in year_array. Any value above 0 makes AsyncProfitLoss start from
     * the closing stock of the entry before it.
     */
    int spinner_year_result_position;
    /**
     * Created only when an export is requested and Global.IS_INAPP_PURCHASE_BOOLEAN has not yet
     * recorded a purchase.
     */
    IabHelper mHelper;
    InterstitialAd mInterstitialAd;

    /**
     * Getting Details Previous Stock on hand
     */
    public static Double GET_PREVIOUS_STOCK_ON_HAND(int spinner_year_result_position_loop) {

        // Returns the closing stock value after month 12 of the year at the given spinner
        // position. Position 0 starts from zero. A higher position first recurses to get the
        // closing value of the entry before it, so position 2 evaluates positions 0, 1 and 2 in
        // turn, which is 36 months of per-product queries in all.
        Double FINAL_PREVIOUS_STOCK_ON_HAND = 0.0, Monhtly_stck_hand = 0.0;

        if (spinner_year_result_position_loop > 0) {
            Double PREVIOUS_STOCKONHAND = GET_PREVIOUS_STOCK_ON_HAND(spinner_year_result_position_loop - 1);
            GlobalMethods.Loge("previous stock o sezad", "" + PREVIOUS_STOCKONHAND);
            FINAL_PREVIOUS_STOCK_ON_HAND = PREVIOUS_STOCKONHAND;
            // The running total and the return value both start from the earlier closing value, so
            // if the loop below fails the caller still gets that carried-in value.
            Monhtly_stck_hand = PREVIOUS_STOCKONHAND;
        }

        // A failure in the query loop is logged and reported through FirebaseCrash, and the method
        // then returns whatever FINAL_PREVIOUS_STOCK_ON_HAND held at that point.
        try {
            // All twelve months are walked here, with no cut-off at the current date like the one
            // AsyncProfitLoss applies.
            for (int i = 1; i <= 12; i++) {

                String month;
                if (i <= 9) {
                    // Months are zero-padded so the key matches the 'YYYY-MM' text that strftime
                    // produces. The padding also makes text comparisons with '<' order months
                    // correctly, e.g. '2021-03' rather than '2021-3'.
                    month = "0" + i;
                } else
                    month = i + "";

                // Month key such as '2021-03', passed to every query in the helpers below.
                String date = year_array.get(spinner_year_result_position_loop) + "-" + month;
                Double stockonhand = 0.0;

                GlobalMethods.Loge("date", date);

                // Every product in the product table is valued, whether or not it moved that
                // month; products with no purchases or sales in the month contribute 0.
                String Product_list_query = "SELECT " + Global.PRODUCT_SR_NO + " FROM " + Global.PRODUCT_TABLE;

                Cursor c_product_list = mdb.rawQuery(Product_list_query, null);

                if (c_product_list.getCount() > 0) {
                    c_product_list.moveToFirst();
                    do {

                        int product_id = c_product_list.getInt(c_product_list.getColumnIndex(Global.PRODUCT_SR_NO));


                        stockonhand += STOCK_ON_HAND_PRODUCTVISE(date, month, product_id);

                    } while (c_product_list.moveToNext());
                }
                c_product_list.close();

                // A zero sum leaves the running total untouched.
                if (stockonhand > 0.0 || stockonhand < 0.0)
                    Monhtly_stck_hand += stockonhand;

                // Month 12's running total is the year's closing value handed back to the caller.
                if (i == 12) {
                    FINAL_PREVIOUS_STOCK_ON_HAND = Monhtly_stck_hand;
                }


            }
        } catch (Exception e) {
            if ("".equals(e.getMessage())) {
                GlobalMethods.Loge("error", e.getMessage());
                FirebaseCrash.report(new Exception("error in profitloss previous stock on hand " + e.getMessage()));
            } else {
                GlobalMethods.Loge("error", e.getMessage());
                FirebaseCrash.report(new Exception("error in profitloss previous stock on hand " + e.getMessage()));
            }
        }

        return FINAL_PREVIOUS_STOCK_ON_HAND;
    }

    /**
     * Getting Details of stock on hand product wise
     */
    public static Double STOCK_ON_HAND_PRODUCTVISE(String date, String Month, int product_id) {
        // Returns the change in stock value for one product in one month, not a balance. The
        // change is the net quantity moved (purchases minus sales) times a unit cost, and callers
        // add these changes to their running stock value.
        Double Stock_on_hand_productViese = 0.0, Avegrage_Purchase_Price_Previous = 0.0, Avegrage_Purchase_Price_Current = 0.0;

        // Quantities used: all purchases before the month, purchases within the month and sales
        // within the month. The Month text is used only in log tags.
        long Previous_Purcase = PREVIOUS_PURCHASE_QUANTITY(date, Month, product_id);
        long Current_Purchase = CURRENT_PURCHASE_QUANTITY(date, Month, product_id);
        long Current_Sales = CURRENT_SALES_QUANTITY(date, Month, product_id);

        // Total purchase value (price times quantity) of this product in all months before the
        // target month. The alias reuses the price column name so the getColumnIndex lookup below
        // finds it, and an aggregate without GROUP BY always returns exactly one row.
        String pre_average_price_query = "SELECT  sum( " + Global.PURCHASE_PRODUCT_PRICE + " *  " + Global.PURCHASE_PRODUCT_QUANTITY + " ) as " + Global.PURCHASE_PRODUCT_PRICE + " from " + Global.PURCHASE_TABLE + " where " + Global.PURCHASE_PRODUCT_SR_NO + " = " + product_id + " and strftime('%Y-%m', " + Global.PURCHASE_DATE + ") < '" + date + "'";

        Cursor Pre_avg_rec_price = mdb.rawQuery(pre_average_price_query, null);
        if (Pre_avg_rec_price.getCount() > 0) {
            Pre_avg_rec_price.moveToFirst();
            Avegrage_Purchase_Price_Previous = Pre_avg_rec_price.getDouble(Pre_avg_rec_price.getColumnIndex(Global.PURCHASE_PRODUCT_PRICE));
            GlobalMethods.Loge("Avg pur price previous", Avegrage_Purchase_Price_Previous + "");
        }
        Pre_avg_rec_price.close();

        // Same total restricted to the target month itself. It is the unit-cost basis when the
        // product was bought in that month.
        String Cur_average_price_query = "SELECT  sum( " + Global.PURCHASE_PRODUCT_PRICE + " *  " + Global.PURCHASE_PRODUCT_QUANTITY + " ) as " + Global.PURCHASE_PRODUCT_PRICE + " from " + Global.PURCHASE_TABLE + " where " + Global.PURCHASE_PRODUCT_SR_NO + " = " + product_id + " and strftime('%Y-%m', " + Global.PURCHASE_DATE + ") = '" + date + "'";

        Cursor Cur_avg_rec_price = mdb.rawQuery(Cur_average_price_query, null);
        if (Cur_avg_rec_price.getCount() > 0) {
            Cur_avg_rec_price.moveToFirst();
            Avegrage_Purchase_Price_Current = Cur_avg_rec_price.getDouble(Cur_avg_rec_price.getColumnIndex(Global.PURCHASE_PRODUCT_PRICE));
            GlobalMethods.Loge("Avg_pur_price_current" + Month + "-" + product_id, Avegrage_Purchase_Price_Current + "");
        }
        Cur_avg_rec_price.close();

        // Buying in the month takes priority, and the unit cost is the month's purchase value over
        // its purchase quantity. Example: 10 bought for a total of 500 and 4 sold gives (10 - 4) *
        // (500 / 10) = 300.
        if (Current_Purchase > 0) {
            Stock_on_hand_productViese = ((Current_Purchase - Current_Sales) * (Avegrage_Purchase_Price_Current / Current_Purchase));
        } else if (Current_Sales > 0 && Previous_Purcase > 0) {
            Stock_on_hand_productViese = ((Current_Purchase - Current_Sales) * (Avegrage_Purchase_Price_Previous / Previous_Purcase));
        }

        GlobalMethods.Loge("Stock On Hand on->" + Month + "-" + product_id, Stock_on_hand_productViese + "");

        return Stock_on_hand_productViese;
    }

    /**
     * Getting Details of Purchase item
     */
    public static long PREVIOUS_PURCHASE_QUANTITY(String date, String Month, int product_id) {
        long total_purchase_quantity = 0;

        // Sums this product's purchase quantity over every month strictly before the target month.
        // The inner join keeps only purchases whose product number matches a row of the product
        // table.
        String pur_query = "SELECT sum (pur." + Global.PURCHASE_PRODUCT_QUANTITY + ") as " + Global.PURCHASE_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.PURCHASE_TABLE + " pur on pur." + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', pur." + Global.PURCHASE_DATE + ") < '" + date + "' And p." + Global.PRODUCT_SR_NO + " = " + product_id;

        Cursor c_p = mdb.rawQuery(pur_query, null);
        if (c_p.getCount() > 0) {
            c_p.moveToFirst();
            // SUM yields one row even when nothing matches, and the alias lets the column be found
            // by name.
            total_purchase_quantity = c_p.getLong(c_p.getColumnIndex(Global.PURCHASE_PRODUCT_QUANTITY));
        }
        c_p.close();
        GlobalMethods.Loge("Previous Total Purchase" + Month + "-" + product_id, total_purchase_quantity + "");

        return total_purchase_quantity;
    }

    /**
     * Same as PREVIOUS_PURCHASE_QUANTITY but with '=' instead of '<', so only purchases dated
     * within the target month are counted.
     */
    public static long CURRENT_PURCHASE_QUANTITY(String date, String Month, int product_id) {
        long total_purchase_quantity = 0;

        String pur_query = "SELECT sum (pur." + Global.PURCHASE_PRODUCT_QUANTITY + ") as " + Global.PURCHASE_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.PURCHASE_TABLE + " pur on pur." + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', pur." + Global.PURCHASE_DATE + ") = '" + date + "' And p." + Global.PRODUCT_SR_NO + " = " + product_id;

        Cursor c_p = mdb.rawQuery(pur_query, null);
        if (c_p.getCount() > 0) {
            c_p.moveToFirst();
            total_purchase_quantity = c_p.getLong(c_p.getColumnIndex(Global.PURCHASE_PRODUCT_QUANTITY));
        }
        c_p.close();
        GlobalMethods.Loge("Current Total Purchase" + Month + "-" + product_id, total_purchase_quantity + "");

        return total_purchase_quantity;
    }

    /**
     * Getting Details of Sales Quantity
     */
    public static long CURRENT_SALES_QUANTITY(String date, String Month, int product_id) {
        long total_sales_quantity = 0;
        // Sales quantity of this product within the target month only. Earlier months' sales are
        // already inside the running value, because each month adds its own change.
        String sal_query = "SELECT sum (sal." + Global.SALES_PRODUCT_QUANTITY + ") as " + Global.SALES_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.SALES_TABLE + " sal on sal." + Global.SALES_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', sal." + Global.SALES_DATE + ") = '" + date + "' And p." + Global.PRODUCT_SR_NO + " = " + product_id;

        Cursor c_s = mdb.rawQuery(sal_query, null);
        if (c_s.getCount() > 0) {
            c_s.moveToFirst();
            total_sales_quantity = c_s.getLong(c_s.getColumnIndex(Global.SALES_PRODUCT_QUANTITY));
        }
        c_s.close();
        GlobalMethods.Loge("Current Total Sales" + Month + "-" + product_id, total_sales_quantity + "");
        return total_sales_quantity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_loss);
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial starts loading now so it may be ready by the time onBackPressed runs.
        GlobalMethods.AddingAdmobInterstitial(this, mInterstitialAd);

        // SettingToolBar must run first because it opens the database and sets the static mdb that
        // every query uses. BuindingCode then creates year_array, which onCreateOptionsMenu later
        // binds the spinner adapter to.
        SettingToolBar();
        BuindingCode();

    }

    /**
     * Opens the database, shows the progress dialog and sets up the toolbar
     */
    public void SettingToolBar() {
        db = new DatabaseHandler(this);
        // A writable handle is opened once and kept in the static field for the whole screen.
        mdb = db.getWritableDatabase();
        progressDialog = GlobalMethods.Processbardisplay(this);
        // The dialog shown here stays up until AsyncSelectYear dismisses it after the year list
        // loads.
        progressDialog.show();
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.profitloss_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * By this method setting views for recycle view and Horizontal Scroll view
     * SetTing Recycle View for set The list item
     */
    public void BuindingCode() {
        recyclerView = findViewById(R.id.recycle_view_profitlosslist);
        profitLossDetailList = new ArrayList<>();
        // The adapter holds this same list object, so later clear and add calls followed by
        // notifyDataSetChanged are enough to refresh it.
        profitLossDetailAdapter = new ProfitLossDetailAdapter(this, profitLossDetailList);
        horizontalscrollview = findViewById(R.id.horizontalscrollview_profitloss);

        //Setting Linear Layout Manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(profitLossDetailAdapter);
        // A fresh list replaces any earlier static one, so years left from a previous instance of
        // the screen are not listed twice.
        year_array = new ArrayList<>();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profitlossmenu, menu);

        MenuItem item = menu.findItem(R.id.profitloss_year_menu);
        // The year spinner lives inside the menu item's action view, so it exists only after the
        // menu is inflated.
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(item);
        // The adapter wraps year_array directly, so rows added by AsyncSelectYear appear after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, R.layout.profitloss_activity_yearsmenu_spinnerrow, year_array);

        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                spinner_year_result = year_array.get(position);
                spinner_year_result_position = position;
                // Old rows are cleared before the task starts, since AsyncProfitLoss only appends.
                profitLossDetailList.clear();
                new AsyncProfitLoss().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Years are loaded here rather than in onCreate because the adapter they feed is created
        // just above.
        new AsyncSelectYear().execute("");

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.convert_excel_menu:
                // Export starts with a storage permission request using code 1, and the rest of
                // the flow continues in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);

                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is ready it is shown, and the screen finishes only when the ad
        // closes; otherwise it finishes at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
        // The listener is attached right after show() but before the user can close the ad, so
        // onAdClosed still reaches finish().
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });

    }

    /**
     * Getting Totel Purchase sum of Purchase amount
     */
    public Double TOTAL_PURCHASE_PRICE(String date, String Month) {

        Double total_purchase_price = 0.0;

        // Value of all purchases in the month across every product, summed as quantity times
        // price. The result is aliased with the quantity column name, which is the name read back
        // below. The Month argument is not used.
        String pur_query = "SELECT sum( (pur." + Global.PURCHASE_PRODUCT_QUANTITY + ") * ( pur." + Global.PURCHASE_PRODUCT_PRICE + " ) ) as " + Global.PURCHASE_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.PURCHASE_TABLE + " pur on pur." + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', pur." + Global.PURCHASE_DATE + ") = '" + date + "'";

        Cursor c_p = mdb.rawQuery(pur_query, null);
        if (c_p.getCount() > 0) {
            c_p.moveToFirst();
            total_purchase_price = c_p.getDouble(c_p.getColumnIndex(Global.PURCHASE_PRODUCT_QUANTITY));
        }
        c_p.close();

        return total_purchase_price;
    }

    /**
     * Getting Total Sales price
     */
    public Double TOTAL_SALES_PRICE(String date, String Month) {
        Double total_sales_price = 0.0;
        // Same sum for the sales table, giving the month's total sales value under the sales
        // quantity column name.
        String sal_query = "SELECT sum( (sal." + Global.SALES_PRODUCT_QUANTITY + ") * ( sal." + Global.SALES_PRODUCT_PRICE + " ) ) as " + Global.SALES_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.SALES_TABLE + " sal on sal." + Global.SALES_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', sal." + Global.SALES_DATE + ") = '" + date + "'";

        Cursor c_s = mdb.rawQuery(sal_query, null);
        if (c_s.getCount() > 0) {
            c_s.moveToFirst();
            total_sales_price = c_s.getDouble(c_s.getColumnIndex(Global.SALES_PRODUCT_QUANTITY));
        }

        c_s.close();
        return total_sales_price;
    }

    /**
     * Getting Total expense price
     */
    public Double TOTAL_EXPENSE_PRICE(String date, String Month) {

        Double total_expense_price = 0.0;

        // Expenses are read from their own table with no product join, so every expense dated in
        // the month counts.
        String expense_query = "Select sum( " + Global.EXPENSES_AMOUNT + " ) as " + Global.EXPENSES_AMOUNT + " from " + Global.EXPENSES_TABLE + "  WHERE strftime('%Y-%m'," + Global.EXPENSES_DATE + ") = '" + date + "'";

        Cursor c_expense = mdb.rawQuery(expense_query, null);
        if (c_expense.getCount() > 0) {
            c_expense.moveToFirst();
            total_expense_price = c_expense.getDouble(c_expense.getColumnIndex(Global.EXPENSES_AMOUNT));
        }
        c_expense.close();

        return total_expense_price;
    }

    /**
     * Setting Your Own Filename of Doc
     */
    public void RecordingNameDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renamexlsfilelayout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();

        Button btn_cancel = dialog.findViewById(R.id.btn_cancel_saving);
        Button btn_save = dialog.findViewById(R.id.btn_save_xlsfile);

        final EditText edt_rename = dialog.findViewById(R.id.edt_xlsfile_name);

        // A default name is filled in so the user can save at once or type over it.
        edt_rename.setText("filename");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name is refused with an error on the field, and the dialog stays open.
                if (!edt_rename.getText().toString().equals("")) {

                    String fileName = edt_rename.getText().toString() + ".xls";

                    // Files go in the export folder under PROFITLOSS_FOLDER_NAME, and mkdirs
                    // creates the folders on first use.
                    File directory = new File(FileExporter.getExportFolder(ProfitLossActivity.this), Global.PROFITLOSS_FOLDER_NAME);

                    if (!directory.isDirectory()) {
                        directory.mkdirs();
                    }
                    File file = new File(directory, fileName);

                    // An existing file is never overwritten: the user gets an error and must pick
                    // another name. Only a new name leads to the export and closes the dialog.
                    if (file.exists()) {
                        edt_rename.setError(getResources().getString(R.string.xlsfileexist));
                    } else {
                        ConvertToExcel(file);
                        dialog.dismiss();
                    }
                } else {
                    edt_rename.setError(getResources().getString(R.string.xlsfilename));
                }
            }
        });
    }



    /**
     * Converting data to excel file
     */
    public void ConvertToExcel(File file) {
        WorkbookSettings wbSettings = new WorkbookSettings();

        SharedPreferences prefs = getSharedPreferences(Global.PRAFERENCE_NAME, MODE_PRIVATE);

        // The currency entry is picked by the saved Country_Index, which defaults to the first
        // entry of the array.
        String mainstring = getResources().getStringArray(R.array.currency_array)[prefs.getInt("Country_Index", 0)];

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(mainstring);
            jsonObject.getString("Country_code");
            jsonObject.getString("Language_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Workbook locale is fixed to English (India) whichever currency entry was read above.
        wbSettings.setLocale(new Locale("en", "IN"));

        WritableWorkbook workbook;
        try {
            workbook = Workbook.createWorkbook(file, wbSettings);
            // One sheet holds the table. Row 0 is the header, and each ProfitLossDetail goes to
            // row i + 1 in the same column order as the header.
            WritableSheet sheet = workbook.createSheet("MyShoppingList", 0);

            try {
                sheet.addCell(new Label(0, 0, getResources().getString(R.string.month_stockonhand_list)));
                sheet.addCell(new Label(1, 0, getResources().getString(R.string.opening_stock_list)));
                sheet.addCell(new Label(2, 0, getResources().getString(R.string.total_purchase_list)));
                sheet.addCell(new Label(3, 0, getResources().getString(R.string.expance_pl_list)));
                sheet.addCell(new Label(4, 0, getResources().getString(R.string.sales_pl_list)));
                sheet.addCell(new Label(5, 0, getResources().getString(R.string.stock_on_hand_list)));
                sheet.addCell(new Label(6, 0, getResources().getString(R.string.profitloss_pl_list)));

                for (int i = 0; i < profitLossDetailList.size(); i++) {
                    ProfitLossDetail profitLossDetail = profitLossDetailList.get(i);
                    sheet.addCell(new Label(0, i + 1, profitLossDetail.getMonth()));
                    // Money columns are written as text labels formatted by
                    // GET_FORMATTER_CURRENCY, not as numeric cells.
                    sheet.addCell(new Label(1, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(ProfitLossActivity.this, profitLossDetail.getOpeningStock())));
                    sheet.addCell(new Label(2, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(ProfitLossActivity.this, profitLossDetail.getPurchase())));
                    sheet.addCell(new Label(3, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(ProfitLossActivity.this, profitLossDetail.getExpanse())));
                    sheet.addCell(new Label(4, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(ProfitLossActivity.this, profitLossDetail.getSales())));
                    sheet.addCell(new Label(5, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(ProfitLossActivity.this, profitLossDetail.getStockOnHand())));
                    sheet.addCell(new Label(6, i + 1, GlobalMethods.GET_FORMATTER_CURRENCY(ProfitLossActivity.this, profitLossDetail.getProfitLoss())));

                }

                // Notification
                GlobalMethods.SendNotificationOfXls(this, file);
                // Log
                GlobalMethods.Log(this,getResources().getString(R.string.xlsgeneratedmessage),getResources().getString(R.string.xlsgeneratedmessage));


            } catch (RowsExceededException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
            // write() stores the cells in the file and close() releases it. Cell errors above are
            // only printed, so a partly filled sheet is still written.
            workbook.write();
            try {
                workbook.close();
            } catch (WriteException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /* On Request Permission */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A purchase already found in this process skips the billing check and opens
                    // the file-name dialog directly.
                    if (Global.IS_INAPP_PURCHASE_BOOLEAN) {
                        RecordingNameDialog();

                    } else {
                        // Checking the purchase needs a network connection; without one only an
                        // error message is shown.
                        if (GlobalMethods.isConnectingToInternet(this)) {
                            // Billing setup is asynchronous. The inventory query runs only after
                            // setup succeeds, and the dialog opens from that query's callback.
                            mHelper = new IabHelper(this, Global.base64EncodedPublicKey);
                            mHelper.startSetup(new
                                                       IabHelper.OnIabSetupFinishedListener() {
                                                           public void onIabSetupFinished(IabResult result) {

                                                               if (!result.isSuccess()) {
                                                                   GlobalMethods.Loge("in app dialog", "In-app Billing is set not OK");
                                                               } else {
                                                                   IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
                                                                       public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                                                                           if (!result.isFailure())
                                                                           {
                                                                               try {
                                                                                   // Owning any one of the three SKUs unlocks export,
                                                                                   // and otherwise the purchase dialog is offered with
                                                                                   // this helper. The flag is set in the shared Global
                                                                                   // so later exports skip this query.
                                                                                   if (inventory.hasPurchase(Global.ITEM_SKU_1) || inventory.hasPurchase(Global.ITEM_SKU_2) || inventory.hasPurchase(Global.ITEM_SKU_3))
                                                                                   {
                                                                                       Global.IS_INAPP_PURCHASE_BOOLEAN = true;
                                                                                       RecordingNameDialog();

                                                                                   } else
                                                                                       GlobalMethods.PurchaseCustomDialog(ProfitLossActivity.this, mHelper);

                                                                               } catch (Exception e)
                                                                               {

                                                                                   e.printStackTrace();
                                                                               }
                                                                           }
                                                                       }
                                                                   };
                                                                   try {
                                                                       // Only one async billing operation may run at a
                                                                       // time; if another is in progress this request is
                                                                       // just logged.
                                                                       mHelper.queryInventoryAsync(mQueryFinishedListener);
                                                                   } catch (IabHelper.IabAsyncInProgressException e) {
                                                                       GlobalMethods.Loge("in app dialog", e.getMessage());
                                                                   }
                                                               }
                                                           }
                                                       });


                        } else {
                            GlobalMethods.Log(this,getResources().getString(R.string.network_connectivity_error),getResources().getString(R.string.network_connectivity_error));

                        }
                    }
                } else {
                    // A denied or cancelled request only shows a toast, and no file is created.
                    Toast.makeText(this, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Restarts the activity after a successful in-app purchase
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                // Purchase successful
                Intent returnIntent = getIntent();
                // The activity relaunches itself with its own intent, so the screen, menu and year
                // list are rebuilt from scratch.
                finish();
                startActivity(returnIntent);
            }
        }
    }

    /**
     * Getting Year Array List
     */
    private class AsyncSelectYear extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Error protocol shared with onPostExecute: an empty string means success, and
            // anything else is the message to show.
            String error = "";
            try {

                // Years come only from purchase dates, so a year that has only sales or expenses
                // is not offered.
                String select_year_qery = "select DISTINCT  strftime('%Y', " + Global.PURCHASE_DATE + ")  AS " + Global.PURCHASE_DATE + " from " + Global.PURCHASE_TABLE + " ORDER BY " + Global.PURCHASE_DATE;
                GlobalMethods.Loge("select year query", select_year_qery);
                Cursor c = mdb.rawQuery(select_year_qery, null);
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        // Rows are added on the background thread, and the spinner is told about
                        // them only in onPostExecute.
                        year_array.add(c.getString(c.getColumnIndex(Global.PURCHASE_DATE)));
                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception e) {
                if (e.getMessage() == null || e.getMessage().equals("")) {
                    error = "error";
                } else
                    error = e.getMessage();
            }

            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("")) {
                // Refreshing the adapter lets the spinner show the years, and selecting one then
                // starts AsyncProfitLoss.
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(ProfitLossActivity.this, getResources().getString(R.string.data_base_error_message), s);
                FirebaseCrash.report(new Exception("error in select year " + s));
            }
        }
    }

    /**
     * fetching Profit Loss detail of data
     */
    private class AsyncProfitLoss extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String error = "";
            try {
                // Getting Previous Stock on hand if Selecting year is greater then 1st Year
                if (spinner_year_result_position > 0) {
                    // For example, with years [2020, 2021] in the spinner, choosing 2021 seeds
                    // both running fields from the closing stock of 2020.
                    Double PREVIOUS_STOCKONHAND = GET_PREVIOUS_STOCK_ON_HAND(spinner_year_result_position - 1);
                    GlobalMethods.Loge("previous stock o sezad", PREVIOUS_STOCKONHAND + "");
                    MonthlyStockOnHand = PREVIOUS_STOCKONHAND;
                    FinalMonthOpeningStock = PREVIOUS_STOCKONHAND;
                } else {
                    // The first spinner entry opens from zero stock.
                    MonthlyStockOnHand = 0.0;
                    FinalMonthOpeningStock = 0.0;

                }
                // Getting Monthly Data (Ex. Month1-Jan,Month2-Feb,....)
                for (int i = 1; i <= 12; i++) {

                    ProfitLossDetail profitLossDetail = new ProfitLossDetail();

                    String month;
                    if (i <= 9) {
                        month = "0" + i;
                    } else
                        month = i + "";

                    // Same 'YYYY-MM' key as in the static helpers, such as '2021-03'.
                    String date = spinner_year_result + "-" + month;

                    String CurrentDate = Global.DATABASE_DATE_FORMAT.format(new Date());

                    Date today = null, monthStart = null;

                    // Today is formatted and parsed back through the database format, so both
                    // dates in the comparison pass through the same format.
                    today = Global.DATABASE_DATE_FORMAT.parse(CurrentDate);
                    // The month's first day is built by appending '-1', e.g. '2021-03-1'.
                    monthStart = Global.DATABASE_DATE_FORMAT.parse(date + "-1");

                    // Months after the current date are not listed
                    if (monthStart.after(today)) {
                        // Returning here ends the whole task rather than skipping one month, and
                        // the rows already added are kept. With today in March, months 01 to 03
                        // are listed, since 1 March is not after today.
                        return error;

                    } else {

                        //Total Purchase value
                        Double total_purchase, total_sales, total_expense, stockonhand = 0.0, profitloss;
                        total_purchase = TOTAL_PURCHASE_PRICE(date, month);

                        //Total Sales Value
                        total_sales = TOTAL_SALES_PRICE(date, month);

                        //Total Expenses Value
                        total_expense = TOTAL_EXPENSE_PRICE(date, month);

                        //Getting Monthly Stock On hand
                        {
                            // Same per-product walk as in GET_PREVIOUS_STOCK_ON_HAND, summing each
                            // product's stock change for this month.
                            String Product_list_query = "SELECT " + Global.PRODUCT_SR_NO + " FROM " + Global.PRODUCT_TABLE;

                            Cursor c_product_list = mdb.rawQuery(Product_list_query, null);

                            if (c_product_list.getCount() > 0) {
                                c_product_list.moveToFirst();
                                GlobalMethods.Loge("Total products", "" + c_product_list.getCount());
                                do {

                                    int product_id = c_product_list.getInt(c_product_list.getColumnIndex(Global.PRODUCT_SR_NO));

                                    stockonhand += STOCK_ON_HAND_PRODUCTVISE(date, month, product_id);
                                } while (c_product_list.moveToNext());
                            }
                            c_product_list.close();

                            // A zero change leaves the running value untouched.
                            if (stockonhand > 0.0 || stockonhand < 0.0)
                                MonthlyStockOnHand += stockonhand;

                            // Profit below is (sales + closing stock) - (opening stock + purchases
                            // + expenses). Example: opening 1000, purchases 500, expenses 100,
                            // sales 900 and closing 1200 give 2100 - 1600 = 500.
                            GlobalMethods.Loge("Stock_On_HandCurrent->" + month, MonthlyStockOnHand + "");

                            //Profit and loss
                            profitloss = (total_sales + MonthlyStockOnHand) - (FinalMonthOpeningStock + total_purchase + total_expense);

                            profitLossDetail.setMonth(month);
                            profitLossDetail.setOpeningStock(FinalMonthOpeningStock);
                            profitLossDetail.setPurchase(total_purchase);
                            profitLossDetail.setSales(total_sales);
                            profitLossDetail.setExpanse(total_expense);
                            profitLossDetail.setStockOnHand(MonthlyStockOnHand);
                            profitLossDetail.setProfitLoss(profitloss);
                            profitLossDetailList.add(profitLossDetail);
                            // This month's closing value becomes next month's opening value;
                            // without this step every month would open at the year's starting
                            // stock.
                            FinalMonthOpeningStock = MonthlyStockOnHand;
                        }
                    }
                }

            } catch (Exception e) {
                // Any failure, including a date parse error, stops the loop and its message
                // becomes the error result. Rows added so far stay in the list.
                if (e.getMessage() == null || e.getMessage().equals("")) {
                    error = "error";
                } else
                    error = e.getMessage();
            }

            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The adapter is refreshed only on success, and on error the message is shown instead.
            // The progress dialog closes in both cases.
            if (s.equals("")) {
                profitLossDetailAdapter.notifyDataSetChanged();

                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                GlobalMethods.Log(ProfitLossActivity.this, getResources().getString(R.string.data_base_error_message), s);
            }
        }
    }
}
