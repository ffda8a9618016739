/*
 * Exercises the product screens through their UI under Robolectric: adding and editing products
 * from the list, a cropped picture, searching, changing the row style, exporting to an XLS sheet,
 * form validation and paging. The class also provides static helpers that BarcodeScanTest reuses.
 * waitFor polls the main looper, fill and save drive the add/edit form, list lays out the recycler
 * so that rows are bound, row reads a bound row, and back reloads the list. Saves, loads and
 * searches are awaited by polling, because one idle of the main looper may come before they
 * finish.
 */
package com.melriria.stockmsystem.activities.product;

import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImage;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.MainActivity;
import com.melriria.stockmsystem.activities.settings.ProductListStyleActivity;
import com.melriria.stockmsystem.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductsTest {

    /**
     * Checks the condition up to 100 times, sleeping 50 ms and then draining the main looper
     * between checks, which gives background work about five seconds to post its result. The final
     * assertTrue fails the test if the condition never holds.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sets only the name and barcode, and an empty string clears the field; the form is returned
     * so the call can be chained into save or scan.
     */
    static ProductAddEditActivity fill(ProductAddEditActivity form, String name, String barcode) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_barcode)).setText(barcode);
        return form;
    }

    /**
     * A refused save, such as an empty name or a duplicate barcode, never finishes the form, so
     * waitFor fails the test.
     */
    static void save(Activity form) throws InterruptedException {
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
    }

    /**
     * Measuring and laying out the recycler in a 1000 by 4000 box binds its visible rows; without
     * this, findViewHolderForAdapterPosition can return null.
     */
    static RecyclerView list(ProductListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Lays the list out first, then reads the text of one view in the row at that adapter
     * position; an unbound position throws a NullPointerException.
     */
    static String row(ProductListActivity screen, int position, int view) {
        return ((TextView) list(screen).findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    /** Comes back to the list as a user does, which reloads it. */
    static ProductListActivity back(ActivityController<ProductListActivity> list, int rows) throws InterruptedException {
        // Pausing and resuming triggers onResume, which reloads the list, and the wait holds until
        // exactly the given number of rows is loaded.
        list.pause().resume();
        waitFor(() -> list(list.get()).getAdapter().getItemCount() == rows);
        return list.get();
    }

    @Test
    public void addEditFindStyleAndExportProductsFromMain() throws Exception {
        // Each screen is built from the intent the previous one started, following the user's path
        // from the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvProduct).performClick();
        Intent listIntent = nextStarted(main);
        ActivityController<ProductListActivity> listScreen = Robolectric.buildActivity(ProductListActivity.class, listIntent).setup();
        ProductListActivity products = listScreen.get();

        // A product with barcode, cropped image and low-stock alert.
        products.findViewById(R.id.addButton).performClick();
        ProductAddEditActivity form = fill(open(ProductAddEditActivity.class, nextStarted(products)), "Pen", "111");
        form.findViewById(R.id.iv_product).performClick();
        // Tapping the image requests the camera with request code 1; granting it starts the crop
        // screen for a result.
        form.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A red 50 by 30 PNG is returned as the crop result, so the saved image can be recognised
        // later by its colour.
        File picture = new File(form.getCacheDir(), "crop.png");
        Bitmap red = Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        // The file is given as both the original and the cropped URI, and the remaining arguments
        // carry empty rects, rotation 0 and sample size 1.
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(picture), Uri.fromFile(picture), null, new float[0], new android.graphics.Rect(), 0, new android.graphics.Rect(), 1)));
        ((android.widget.CheckBox) form.findViewById(R.id.cb_alert)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_min_quantity)).setText("5");
        save(form);
        assertEquals(form.getString(R.string.products_added_successfully), ShadowToast.getTextOfLatestToast());

        products.findViewById(R.id.addButton).performClick();
        save(fill(open(ProductAddEditActivity.class, nextStarted(products)), "Apple", ""));
        products = back(listScreen, 2);
        // Apple is row 0 and the Pen row 1, and the Pen's quantity shows 0 because no quantity was
        // entered.
        assertEquals("Apple", row(products, 0, R.id.tv_item_name_prodetailrow));
        assertEquals("0", row(products, 1, R.id.tv_item_quant_prodetailrow));

        // Edit the pen: the form shows what was saved, alert included.
        list(products).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ib_edit_prodetailrow).performClick();
        // The edit form loads the saved product after it opens, so the name is polled before the
        // other fields are read.
        ProductAddEditActivity edit = open(ProductAddEditActivity.class, nextStarted(products));
        waitFor(() -> ((EditText) edit.findViewById(R.id.et_name)).getText().toString().equals("Pen"));
        assertEquals("5", ((EditText) edit.findViewById(R.id.et_min_quantity)).getText().toString());
        // Pixel (10, 10) of the shown bitmap must be red, which proves the cropped picture was
        // saved and loaded back.
        assertEquals(Color.RED, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) edit.findViewById(R.id.iv_product))
                .getDrawable()).getBitmap().getPixel(10, 10));
        save(fill(edit, "Pen blue", "111"));
        products = back(listScreen, 2);

        // Find by name.
        Toolbar toolbar = products.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search_view).getActionView()).setQuery("blue", false);
        // 600 ms of virtual time lets the delayed search run, and then the filtered rows are
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // products was reassigned, so it is copied into an effectively final local for the lambda.
        ProductListActivity found = products;
        waitFor(() -> list(found).getAdapter().getItemCount() == 1);
        assertEquals("Pen blue", row(products, 0, R.id.tv_item_name_prodetailrow));

        // Style 3 changes the rows' layout.
        toolbar.getMenu().performIdentifierAction(R.id.style, 0);
        // The style screen is started for a result, so its intent is taken from the for-result
        // queue rather than through nextStarted.
        ProductListStyleActivity style = open(ProductListStyleActivity.class, shadowOf(products).getNextStartedActivityForResult().intent);
        style.findViewById(R.id.style_button_3).performClick();
        // The chosen style is stored where AppUtils reads it back, as the layout id for the list's
        // rows.
        assertEquals(R.layout.item_product_style3, AppUtils.getProductListStyle(products));

        // Export with the pro version (paid by the test).
        AppUtils.getPreferences(products).edit().putBoolean("pref_is_in_app_purchase", true).commit();
        // With the purchase flag set, the export item imprt opens a dialog that asks for a file
        // name.
        toolbar.getMenu().performIdentifierAction(R.id.imprt, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edt_xlsfile_name)).setText("stock");
        name.findViewById(R.id.btn_save_xlsfile).performClick();
        // The file lands in a fixed subfolder of the app's external files directory, named with
        // the text typed plus .xls.
        File xls = new File(products.getExternalFilesDir(null), "STOCK MGMT XLS/PRODUCT LIST/stock.xls");
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // The list is still filtered by "blue", so the sheet has one product after its first row,
        // with the name in column 1 and the barcode in column 2.
        assertEquals(2, sheet.getRows());
        assertEquals("Pen blue", sheet.getCell(1, 1).getContents());
        assertEquals("111", sheet.getCell(2, 1).getContents());
    }

    @Test
    public void anEmptyNameAndATakenBarcodeAreRefused() throws Exception {
        ProductAddEditActivity form = Robolectric.buildActivity(ProductAddEditActivity.class).setup().get();
        form.findViewById(R.id.btn_save).performClick();
        // Saving with no name puts an error on the name field and does not save.
        assertEquals(form.getString(R.string.product_name_is_mandatory), ((EditText) form.findViewById(R.id.et_name)).getError().toString());
        save(fill(form, "Pen", "111"));

        ProductAddEditActivity second = fill(Robolectric.buildActivity(ProductAddEditActivity.class).setup().get(), "Ink", "111");
        second.findViewById(R.id.btn_save).performClick();
        // The duplicate check finishes after the click returns, so the toast is polled, and the
        // second form must stay open.
        waitFor(() -> form.getString(R.string.duplicate_barcode).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }

    @Test
    public void pagesStayInOrderWhenComingBackAndGoOnAfterAnExport() throws Exception {
        // Inserts P01 to P12 straight into the database, each paired with an image row keyed by
        // the id that insert returned, so the list holds more than one page.
        try (SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            for (int i = 1; i <= 12; i++) {
                ContentValues product = new ContentValues();
                product.put(Global.PRODUCT_NAME, String.format("P%02d", i));
                ContentValues image = new ContentValues();
                image.put(Global.IMAGE_PRO_SR_NO, db.insert(Global.PRODUCT_TABLE, null, product));
                db.insert(Global.IMAGE_TABLE, null, image);
            }
        }
        ActivityController<ProductListActivity> listScreen = Robolectric.buildActivity(ProductListActivity.class).setup();
        RecyclerView recycler = listScreen.get().findViewById(R.id.recycler_view);
        // The first page holds 10 rows, leaving 2 for the next page.
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);

        // Scrolled to the end, then away and back before the second page is in: the first page.
        recycler.scrollBy(0, 20000);
        // Scrolling to the end asks for page two, and the reload comes before it arrives; the list
        // must come back as the first 10 rows with P01 on top.
        listScreen.pause().resume();
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
        assertEquals("P01", ((TextView) recycler.getChildAt(0).findViewById(R.id.tv_item_name_prodetailrow)).getText().toString());

        // An export leaves the list's paging as it was.
        AppUtils.getPreferences(listScreen.get()).edit().putBoolean("pref_is_in_app_purchase", true).commit();
        ((Toolbar) listScreen.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.imprt, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The export dialog is opened and dismissed without exporting anything.
        ShadowDialog.getLatestDialog().dismiss();
        recycler.scrollBy(0, 20000);
        // Scrolling to the end now loads page two, for all 12 rows, which shows the export left
        // paging able to go on.
        waitFor(() -> recycler.getAdapter().getItemCount() == 12);

        // A scroll while a new search is on its way.
        ((SearchView) ((Toolbar) listScreen.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.search_view).getActionView()).setQuery("P1", false);
        // This scroll back up happens while the search for P1 is still pending.
        recycler.scrollBy(0, -20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Only P10, P11 and P12 contain "P1" ("P01" does not), so three rows remain once the
        // search lands.
        waitFor(() -> recycler.getAdapter().getItemCount() == 3);
    }

    @Test
    public void exportWithoutTheProVersionOffersTheUpgrade() throws Exception {
        ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        ((Toolbar) products.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.imprt, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        // Without the purchase flag, the export shows an AlertDialog with no file-name field, the
        // upgrade offer rather than the name prompt.
        assertNull(((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.edt_xlsfile_name));
    }
}

