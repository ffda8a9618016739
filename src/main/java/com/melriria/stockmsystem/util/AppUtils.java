package com.melriria.stockmsystem.util;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.Style.ColorThemeDetailModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import producttasks.ProductInsertTask;
import callbacks.StatusChangeListener;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import listeners.ConfirmationListener;
import rating.ReviewPromptListener;

/**
 * Helpers shared by the screens: preferences, toolbar, messages, currencies, the rate prompt and
 * sharing.
 */
public class AppUtils {

    static final String PREF_LAUNCH_COUNT = "pref_launch_count";
    private static final String PREF_RATE_DONE = "pref_rate_done";
    /**
     * The rate prompt shows on every this many starts of the main screen until the app is rated.
     */
    private static final int RATE_PROMPT_EVERY = 5;

    private static Dialog progressDialog;
    private static ReviewPromptListener reviewPromptListener;
    private static StatusChangeListener statusChangeListener;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    /**
     * The store's purchase check needs a network; without one the last stored state is used.
     */
    public static boolean canCheckPurchase(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Makes the screen's R.id.toolbar its action bar with the given title; showHome adds the up
     * arrow, homeEnabled makes the home button clickable.
     */
    public static Toolbar setupToolbar(Context context, String title, boolean showHome, boolean homeEnabled) {
        AppCompatActivity activity = (AppCompatActivity) context;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(showHome);
        actionBar.setHomeButtonEnabled(homeEnabled || showHome);
        return toolbar;
    }

    public static void showSnackbar(Context context, View anchor, String message) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows the one progress dialog until a load task ends it with hideProgress; dimBehind
     * darkens the screen behind it.
     */
    public static void showProgress(Context context, String message, boolean cancelable, boolean dimBehind) {
        hideProgress();
        progressDialog = DebugLog.createProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.setTitle(message);
        if (!dimBehind) {
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * The date pattern chosen in the settings, for showing dates.
     */
    public static SimpleDateFormat getDisplayDateFormat(Context context) {
        return new SimpleDateFormat(getPreferences(context).getString(context.getString(R.string.sp_date_format),
                Global.DATE_FORMAT_STRING), Locale.getDefault());
    }

    /**
     * A date picker that starts at today.
     */
    public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, listener, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * "USD - US Dollar ($)" for the index-th entry of R.array.currency_codes.
     */
    public static String getCurrencyName(Context context, int index) {
        String code = context.getResources().getStringArray(R.array.currency_codes)[index];
        Currency currency = Currency.getInstance(code);
        return code + " - " + currency.getDisplayName() + " (" + currency.getSymbol() + ")";
    }

    public static boolean hasStoragePermission(Context context) {
        // From API 30 the app writes only to its own folders, which need no permission.
        return Build.VERSION.SDK_INT >= 30 || ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens an e-mail to write feedback; after a low rating the rating goes into the subject.
     */
    public static void sendFeedback(Context context, boolean fromNegativeReview, int rating) {
        String subject = context.getString(R.string.app_name) + " " + context.getString(R.string.feedback);
        if (fromNegativeReview) {
            subject += " (" + rating + "/5)";
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startChooser(context, intent);
    }

    public static void registerListeners(Context context, ReviewPromptListener reviewListener,
                                         StatusChangeListener statusListener) {
        reviewPromptListener = reviewListener;
        statusChangeListener = statusListener;
    }

    /**
     * Tells the listener, on the main thread, when it is time for the rate prompt.
     */
    public static void checkRatePrompt(Context context, StatusChangeListener listener) {
        SharedPreferences prefs = getPreferences(context);
        int starts = prefs.getInt(PREF_LAUNCH_COUNT, 0);
        if (!prefs.getBoolean(PREF_RATE_DONE, false) && starts > 0 && starts % RATE_PROMPT_EVERY == 0) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStatusChanged(""));
        }
    }

    /**
     * The rate prompt: four or five stars open the store page, fewer go to the registered
     * ReviewPromptListener.
     */
    public static void showRatePrompt(Context context) {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(5);
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_app_title)
                .setView(ratingBar)
                .setPositiveButton(R.string.rate_app_submit, (dialog, which) -> {
                    int rating = (int) ratingBar.getRating();
                    if (rating >= 4) {
                        getPreferences(context).edit().putBoolean(PREF_RATE_DONE, true).apply();
                        startChooser(context, new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Global.PLAYSOTRE_URL + context.getPackageName())));
                    } else if (reviewPromptListener != null) {
                        reviewPromptListener.onNegativeReviewSubmitted(rating);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (reviewPromptListener != null) {
                        reviewPromptListener.onNegativeReviewDismissed((int) ratingBar.getRating());
                    }
                })
                .show();
    }

    public static void shareTransactions(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.transactions_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getTransactionsText(context));
        startChooser(context, intent);
    }

    public static void emailTransactions(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.transactions_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getTransactionsText(context));
        startChooser(context, intent);
    }

    /**
     * Adds a row of a report to the database; false when the row is left out.
     */
    public interface ImportRow {
        boolean add(Context context, SQLiteDatabase db, String[] cells) throws ParseException;
    }

    /**
     * A report that importFile reads back: the sheet name its export writes (the report's name),
     * its headings in row 0 and how a row is added.
     */
    public static class ImportFormat {
        final String report;
        final int[] headings;
        final ImportRow row;

        public ImportFormat(String report, int[] headings, ImportRow row) {
            this.report = report;
            this.headings = headings;
            this.row = row;
        }

        boolean hasHeadings(Context context, Sheet sheet) {
            if (sheet.getRows() == 0 || sheet.getColumns() < headings.length) {
                return false;
            }
            for (int column = 0; column < headings.length; column++) {
                if (!sheet.getCell(column, 0).getContents().trim().equals(context.getString(headings[column]))) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final int[] CONTACT_HEADINGS = {R.string.contact_sr_no, R.string.contact_name, R.string.contact_company,
            R.string.contact_address, R.string.contact_mobile, R.string.contact_email};

    /**
     * The reports importFile reads, in the layout ReportWriter writes them; the first cell of a
     * row, the entry's number, is left for the table to give. Another report is one more entry.
     */
    public static final List<ImportFormat> IMPORT_FORMATS = new ArrayList<>(Arrays.asList(
            new ImportFormat(Constants.PRODUCT_REPORT, new int[]{R.string.product_sr_no_dialog, R.string.product_name,
                    R.string.product_barcode, R.string.product_color, R.string.product_size, R.string.product_description,
                    R.string.product_quantity}, (context, db, cells) -> {
                // The stock is not imported: it follows from the purchases and sales. A barcode
                // that another product has is refused, as the product form does.
                if (!ProductInsertTask.isBarcodeAvailable(db, cells[2].trim(), 0)) {
                    return false;
                }
                long id = db.insertOrThrow(Global.PRODUCT_TABLE, null, importValues(cells, Global.PRODUCT_NAME,
                        Global.PRODUCT_BARCODE, Global.PRODUCT_COLOR, Global.PRODUCT_SIZE, Global.PRODUCT_DESCRIPTION));
                // The product list shows products with an image row; this one gets the default image.
                ContentValues image = new ContentValues();
                image.put(Global.IMAGE_PRO_SR_NO, id);
                image.put(Global.PRODUCT_IMAGE, GlobalMethods.ConvertBitmapToByteArray(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_product_default)));
                db.insertOrThrow(Global.IMAGE_TABLE, null, image);
                return true;
            }),
            new ImportFormat(Constants.VENDOR_REPORT, CONTACT_HEADINGS, (context, db, cells) ->
                    db.insertOrThrow(Global.VENDOR_TABLE, null, importValues(cells, Global.VENDOR_NAME,
                            Global.VENDOR_COMPANY_NAME, Global.VENDOR_ADDRESS, Global.VENDOR_MO_NO, Global.VENDOR_EMAIL_ID)) > 0),
            new ImportFormat(Constants.CUSTOMER_REPORT, CONTACT_HEADINGS, (context, db, cells) ->
                    db.insertOrThrow(Global.CUSTOMER_TABLE, null, importValues(cells, Global.CUSTOMER_NAME,
                            Global.CUSTOMER_COMPANY_NAME, Global.CUSTOMER_ADDRESS, Global.CUSTOMER_MO_NO, Global.CUSTOMER_EMAIL_ID)) > 0),
            new ImportFormat(Constants.EXPORT_FILE_NAME, new int[]{R.string.expense_srno, R.string.expense_date,
                    R.string.expense_title, R.string.expense_description, R.string.expense_amount}, (context, db, cells) -> {
                ContentValues values = new ContentValues();
                // The export writes the date in the display format of the settings.
                values.put(Global.EXPENSES_DATE, Global.DATABASE_DATE_FORMAT.format(getDisplayDateFormat(context).parse(cells[1].trim())));
                values.put(Global.EXPENSES_TITLE, cells[2].trim());
                values.put(Global.EXPENSES_DESC, cells[3].trim());
                values.put(Global.EXPENSES_AMOUNT, cells[4].trim());
                return db.insertOrThrow(Global.EXPENSES_TABLE, null, values) > 0;
            }),
            new ImportFormat(Constants.PURCHASE_ORDER_REPORT, orderHeadings(R.string.purchase_type_row, R.string.vendor_name_row),
                    (context, db, cells) -> importOrder(context, db, cells, Global.PURCHASE_TABLE, new String[]{Global.PURCHASE_DATE,
                            Global.PURCHASE_PRODUCT_SR_NO, Global.PURCHASE_PRODUCT_QUANTITY, Global.PURCHASE_PRODUCT_PRICE,
                            Global.PURCHASE_TYPE, Global.PURCHASE_VENDOR_SR_NO}, Global.VENDOR_TABLE, Global.VENDOR_NAME, Global.VENDOR_SR_NO)),
            new ImportFormat(Constants.EXPORT_FILE_NAME, orderHeadings(R.string.sales_type_row, R.string.customer_name),
                    (context, db, cells) -> importOrder(context, db, cells, Global.SALES_TABLE, new String[]{Global.SALES_DATE,
                            Global.SALES_PRODUCT_SR_NO, Global.SALES_PRODUCT_QUANTITY, Global.SALES_PRODUCT_PRICE,
                            Global.SALES_TYPE, Global.SALES_CUSTOMER_SR_NO}, Global.CUSTOMER_TABLE, Global.CUSTOMER_NAME, Global.CUSTOMER_SR_NO))));

    private static int[] orderHeadings(int typeHeading, int partyHeading) {
        return new int[]{R.string.order_sr_no_row, R.string.order_date_row, R.string.product_name, R.string.product_quantity_row,
                R.string.product_price_per_unit_row, R.string.total_amount_row, typeHeading, partyHeading};
    }

    /**
     * A purchase or sale row of an order report: its product and vendor or customer are found by
     * name; a row whose product or party is not there is left out.
     */
    private static boolean importOrder(Context context, SQLiteDatabase db, String[] cells, String table, String[] columns,
                                       String partyTable, String partyName, String partySrNo) throws ParseException {
        String product = findId(db, Global.PRODUCT_TABLE, Global.PRODUCT_SR_NO, Global.PRODUCT_NAME, Global.PRODUCT_STATUS, cells[2].trim());
        String party = findId(db, partyTable, partySrNo, partyName, null, cells[7].trim());
        if (product == null || party == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(columns[0], Global.DATABASE_DATE_FORMAT.format(getDisplayDateFormat(context).parse(cells[1].trim())));
        values.put(columns[1], product);
        values.put(columns[2], Double.parseDouble(cells[3].trim()));
        values.put(columns[3], Double.parseDouble(cells[4].trim()));
        values.put(columns[4], Arrays.asList(context.getResources().getStringArray(R.array.purchase_sales_type)).indexOf(cells[6].trim()));
        values.put(columns[5], party);
        return db.insertOrThrow(table, null, values) > 0;
    }

    private static String findId(SQLiteDatabase db, String table, String idColumn, String nameColumn, String statusColumn, String name) {
        String sql = "SELECT " + idColumn + " FROM " + table + " WHERE " + nameColumn + " = ?"
                + (statusColumn == null ? "" : " AND " + statusColumn + " = 1") + " LIMIT 1";
        try (Cursor cursor = db.rawQuery(sql, new String[]{name})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * cells[1], cells[2], ... under the given columns.
     */
    static ContentValues importValues(String[] cells, String... columns) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            values.put(columns[i], cells[i + 1].trim());
        }
        return values;
    }

    /**
     * The format of the sheet: the one whose headings it has, and among several the one its name
     * tells; null when none fits.
     */
    static ImportFormat findImportFormat(Context context, Sheet sheet) {
        ImportFormat found = null;
        for (ImportFormat format : IMPORT_FORMATS) {
            if (format.hasHeadings(context, sheet)) {
                if (format.report.equals(sheet.getName())) {
                    return format;
                }
                if (found == null) {
                    found = format;
                }
            }
        }
        return found;
    }

    /**
     * Adds the rows of an .xls the app exported (first sheet; its format found by
     * findImportFormat) to the database, all or none, and says how many rows it added or why it
     * added none.
     */
    public static void importFile(Context context, File file) {
        int line = Thread.currentThread().getStackTrace()[2].getLineNumber();
        Workbook workbook;
        try {
            workbook = Workbook.getWorkbook(file);
        } catch (IOException | BiffException e) {
            DebugLog.logError(context, context.getString(R.string.import_not_a_workbook), true, line);
            return;
        }
        Sheet sheet = workbook.getSheet(0);
        ImportFormat format = findImportFormat(context, sheet);
        if (format == null) {
            workbook.close();
            DebugLog.logError(context, context.getString(R.string.import_unknown_layout), true, line);
            return;
        }
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        db.beginTransaction();
        try {
            int count = 0;
            for (int row = 1; row < sheet.getRows(); row++) {
                String[] cells = new String[format.headings.length];
                boolean blank = true;
                for (int column = 0; column < cells.length; column++) {
                    cells[column] = sheet.getCell(column, row).getContents();
                    blank = blank && cells[column].trim().isEmpty();
                }
                if (!blank && format.row.add(context, db, cells)) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
            DebugLog.showMessage(context, context.getString(R.string.import_done, count), true, line);
        } catch (Exception e) {
            DebugLog.logError(context, context.getString(R.string.import_failed, String.valueOf(e.getMessage())), true, line);
        } finally {
            db.endTransaction();
            db.close();
            workbook.close();
        }
    }

    /**
     * One line per active purchase and sale, oldest first: date, kind, product, quantity, price.
     */
    static String getTransactionsText(Context context) {
        StringBuilder text = new StringBuilder();
        SQLiteDatabase db = new DatabaseHandler(context).getReadableDatabase();
        String[][] kinds = {
                {context.getString(R.string.purchase), Global.PURCHASE_TABLE, Global.PURCHASE_DATE, Global.PURCHASE_PRODUCT_SR_NO,
                        Global.PURCHASE_PRODUCT_QUANTITY, Global.PURCHASE_PRODUCT_PRICE, Global.PURCHASE_STATUS},
                {context.getString(R.string.sale), Global.SALES_TABLE, Global.SALES_DATE, Global.SALES_PRODUCT_SR_NO,
                        Global.SALES_PRODUCT_QUANTITY, Global.SALES_PRODUCT_PRICE, Global.SALES_STATUS}};
        for (String[] kind : kinds) {
            String sql = "SELECT t." + kind[2] + ", p." + Global.PRODUCT_NAME + ", t." + kind[4] + ", t." + kind[5]
                    + " FROM " + kind[1] + " t LEFT JOIN " + Global.PRODUCT_TABLE + " p ON p." + Global.PRODUCT_SR_NO
                    + " = t." + kind[3] + " WHERE t." + kind[6] + " = ? ORDER BY t." + kind[2];
            try (Cursor cursor = db.rawQuery(sql, new String[]{"1"})) {
                while (cursor.moveToNext()) {
                    text.append(cursor.getString(0)).append(", ").append(kind[0]).append(", ")
                            .append(cursor.getString(1)).append(", ").append(cursor.getString(2))
                            .append(", ").append(cursor.getString(3)).append('\n');
                }
            }
        }
        db.close();
        return text.toString();
    }

    private static void startChooser(Context context, Intent intent) {
        try {
            context.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            DebugLog.showMessage(context, context.getString(R.string.no_app_found), false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * The row layout of the product list style chosen in ProductListStyleActivity (1 to 4).
     */
    public static int getProductListStyle(Context context) {
        switch (getPreferences(context).getInt(context.getString(R.string.product_list_style), 1)) {
            case 2:
                return R.layout.item_product_style2;
            case 3:
                return R.layout.item_product_style3;
            case 4:
                return R.layout.item_product_style4;
            default:
                return R.layout.item_product;
        }
    }

    /**
     * The image a product gets when none is chosen.
     */
    public static Uri createImageUri(Context context) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.drawable.ic_product_default);
    }

    /**
     * Writes a product's image to product_<proSrNo>.png in the app's pictures folder.
     */
    public static void saveProductImage(Activity activity, Bitmap image, String proSrNo) {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "product_" + proSrNo + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            DebugLog.showMessage(activity, activity.getString(R.string.image_saved, file.getPath()), true,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (IOException e) {
            DebugLog.logError(activity, String.valueOf(e.getMessage()), true, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * Opens a link, or the store page of an app when given its package name; track logs the
     * event with the link.
     */
    public static void openUrl(Context context, String urlOrPackage, boolean track, String event) {
        if (urlOrPackage == null || urlOrPackage.isEmpty()) {
            return;
        }
        String url = urlOrPackage.contains("://") ? urlOrPackage : Global.PLAYSOTRE_URL + urlOrPackage;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            DebugLog.showMessage(context, context.getString(R.string.no_app_found), false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        if (track) {
            EventTracker.track(event, url);
        }
    }

    /**
     * Opens the link a push notification brought.
     */
    public static void openNotificationUrl(Context context, boolean track, String url) {
        openUrl(context, url, track, EventTracker.notificationCategory);
    }

    /**
     * The colour themes of R.array.themes, named by R.array.theme_names, each with its primary,
     * dark and accent colours.
     */
    public static ArrayList<ColorThemeDetailModel> loadColorThemes(Context context) {
        ArrayList<ColorThemeDetailModel> themes = new ArrayList<>();
        TypedArray styles = context.getResources().obtainTypedArray(R.array.themes);
        String[] names = context.getResources().getStringArray(R.array.theme_names);
        for (int i = 0; i < styles.length(); i++) {
            ColorThemeDetailModel theme = new ColorThemeDetailModel();
            int style = styles.getResourceId(i, 0);
            theme.setStyle_name(style);
            theme.setStyle_dname(names[i]);
            theme.setStyle_colorprimary(themeColor(context, style, R.attr.colorPrimary));
            theme.setStyle_color1(theme.getStyle_colorprimary());
            theme.setStyle_color2(themeColor(context, style, R.attr.colorPrimaryDark));
            theme.setStyle_color3(themeColor(context, style, R.attr.colorAccent));
            themes.add(theme);
        }
        styles.recycle();
        return themes;
    }

    private static int themeColor(Context context, int style, int attr) {
        TypedArray values = context.obtainStyledAttributes(style, new int[]{attr});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }

    /**
     * Asks to confirm: Yes gives listener (true, id), No or cancel (false, id).
     */
    public static void showConfirmDialog(Context context, String title, String message, int iconRes, int id,
                                         ConfirmationListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconRes)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> listener.onConfirmation(true, id))
                .setNegativeButton(android.R.string.no, (dialog, which) -> listener.onConfirmation(false, id))
                .setOnCancelListener(dialog -> listener.onConfirmation(false, id))
                .show();
    }

    /**
     * A typed quantity or price as a number.
     */
    public static double toDouble(String text) {
        return Double.parseDouble(text);
    }

    /**
     * A quantity as it is typed: 10 for 10.0, 2.5 for 2.5; toDouble reads it back.
     */
    public static String formatNumber(double number) {
        return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
    }
}
