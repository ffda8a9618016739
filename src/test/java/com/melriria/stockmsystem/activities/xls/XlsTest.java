/*
 * Exercises the app's spreadsheet import and export and the screens that browse exported files,
 * all under Robolectric. Tests seed and read the app's SQLite tables directly through products,
 * drive screens by clicking views and menu items, and accept confirmation dialogs with confirm.
 * Every import goes through Main's drawer item, its warning dialog and a picked-document result
 * handed back by importFrom. waitFor pumps the main looper until background work shows its result.
 * Workbooks the app did not write itself are built with the jxl library, so the import is checked
 * against cells laid out by hand.
 */
package com.melriria.stockmsystem.activities.xls;

import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.MainActivity;
import com.melriria.stockmsystem.activities.product.ProductListActivity;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.PermissionRequestCodes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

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
public class XlsTest {

    /**
     * The application context that the helpers and tests use for the database, preferences, string
     * resources and file locations.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Polls at most 100 times, each time running pending main-looper work and then sleeping 50 ms,
     * so it gives up after about 5 seconds. Idling the looper is what lets results posted from
     * background threads reach the UI; the final assert fails the test if the condition never
     * held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Presses the positive button of the newest dialog, then idles the looper so the work the
     * click posts runs before the test goes on. The cast assumes that dialog is an appcompat
     * AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The products as name/barcode, after running sql when given. */
    private List<String> products(String sql) {
        // Each row becomes "name/barcode", so a product Pen with barcode 111 gives "Pen/111".
        List<String> names = new ArrayList<>();
        // Opens its own handler on each call and closes it at the end, after the cursor's try
        // block has closed the cursor.
        SQLiteDatabase db = new DatabaseHandler(app).getWritableDatabase();
        // With null sql the call only reads; with sql the statement runs first, so one call can
        // insert or delete and then return what is left.
        if (sql != null) {
            db.execSQL(sql);
        }
        // Ordering by pro_sr_no keeps insert order, which the toString comparisons in the tests
        // depend on.
        try (Cursor c = db.rawQuery("SELECT pro_name, pro_barcode FROM product_table ORDER BY pro_sr_no", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0) + "/" + c.getString(1));
            }
        }
        db.close();
        return names;
    }

    /** Main's drawer item, its warning, and the picked file handed back to Main. */
    private static void importFrom(MainActivity main, File file) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_import_data, 0);
        // The drawer item first shows a warning, and the document picker starts only once that
        // warning is accepted.
        confirm();
        // The picker is started for a result, so it is taken from the shadow's record of
        // started-for-result activities and answered with RESULT_OK and the file's Uri as the
        // picked document.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** An exported file, VENDER DETAIL/all.xls. */
    private File vendorExport() throws Exception {
        // The subfolder and file name match what the folder and file screens show in the browsing
        // tests.
        File file = new File(FileExporter.getExportFolder(app), "VENDER DETAIL/all.xls");
        // The export subfolder may not exist yet, and the write below fails without it.
        file.getParentFile().mkdirs();
        // One byte is enough content, since the browser tests only list, open by Uri and delete
        // the file.
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    /**
     * Waits for the view holder because the list's rows appear only after layout and any loading
     * the screen does off the main thread.
     */
    private static View row(Activity screen, int position) throws InterruptedException {
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aProductExportAndAFileMadeForItAreImportedFromMainsDrawer() throws Exception {
        // commit writes the preference synchronously, so it is stored before Main is built.
        AppUtils.getPreferences(app).edit().putBoolean("pref_is_in_app_purchase", true).commit();
        products("INSERT INTO product_table (pro_name, pro_barcode) VALUES ('Pen', '111')");
        // Points an image row at serial 1, which is the Pen just inserted into an empty table.
        products("INSERT INTO image_table (pro_sr_no) VALUES (1)");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvProduct).performClick();
        ProductListActivity list = open(ProductListActivity.class, nextStarted(main));
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.imprt, 0);
        // The file-name dialog appears after posted work, so the test waits for it to show before
        // filling it in.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edt_xlsfile_name)).setText("stock");
        // Saving under the name "stock" writes PRODUCT LIST/stock.xls in the export folder, which
        // is the file imported below.
        name.findViewById(R.id.btn_save_xlsfile).performClick();
        products("DELETE FROM image_table");
        // Both tables are emptied, so after the import the single product must have come from the
        // exported file.
        assertTrue(products("DELETE FROM product_table").isEmpty());

        importFrom(main, new File(FileExporter.getExportFolder(app), "PRODUCT LIST/stock.xls"));
        waitFor(() -> products(null).size() == 1);
        assertEquals(app.getString(R.string.import_done, 1), ShadowToast.getTextOfLatestToast());

        // Two products in a sheet of its own name; the taken barcode is left out.
        File made = new File(app.getCacheDir(), "made.xls");
        WritableWorkbook book = Workbook.createWorkbook(made);
        WritableSheet sheet = book.createSheet("Sheet1", 0);
        // One heading row, then three products read by column position. Copy repeats Pen's barcode
        // 111, so the import ends with 1 + 2 = 3 products and a toast counting 2. Ink's empty
        // barcode is stored as an empty string and shows as "Ink/".
        String[][] cells = {{"No.", "Name", "Barcode", "Colour", "Size", "Description", "Stock"},
                {"", "Apple", "222", "red", "S", "fruit", "4"}, {"", "Ink", "", "", "", "", ""}, {"", "Copy", "111", "", "", "", ""}};
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                // jxl's Label takes the column first, then the row.
                sheet.addCell(new Label(c, r, cells[r][c]));
            }
        }
        // write puts the workbook into the file and close releases it, both before the import
        // reads it.
        book.write();
        book.close();
        importFrom(main, made);
        waitFor(() -> products(null).size() == 3);
        assertEquals("[Pen/111, Apple/222, Ink/]", products(null).toString());
        assertEquals(app.getString(R.string.import_done, 2), ShadowToast.getTextOfLatestToast());
        // Reopens the product list to check that its adapter also shows all three imported
        // products.
        main.findViewById(R.id.tvProduct).performClick();
        RecyclerView rows = open(ProductListActivity.class, nextStarted(main)).findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aPurchaseReportRowFindsItsProductAndVendorByName() throws Exception {
        // Each table starts empty, so Pen and Acme both get serial 1, which the expected "1/1/..."
        // below relies on.
        products("INSERT INTO product_table (pro_name) VALUES ('Pen')");
        products("INSERT INTO vendor_table (vendor_name) VALUES ('Acme')");
        File made = new File(app.getCacheDir(), "orders.xls");
        WritableWorkbook book = Workbook.createWorkbook(made);
        WritableSheet sheet = book.createSheet("PURCHASE ORDER", 0);
        // The headings come from the app's own string resources, so the sheet carries the same
        // labels the app uses.
        int[] headings = {R.string.order_sr_no_row, R.string.order_date_row, R.string.product_name, R.string.product_quantity_row,
                R.string.product_price_per_unit_row, R.string.total_amount_row, R.string.purchase_type_row, R.string.vendor_name_row};
        // The type cell is the second entry of purchase_sales_type and is stored as 1. The date
        // 05/03/2024 is read day first and stored as 2024-03-05.
        String[] row = {"7", "05/03/2024", "Pen", "10", "2", "20", app.getResources().getStringArray(R.array.purchase_sales_type)[1], "Acme"};
        for (int c = 0; c < row.length; c++) {
            sheet.addCell(new Label(c, 0, app.getString(headings[c])));
            sheet.addCell(new Label(c, 1, row[c]));
        }
        book.write();
        book.close();
        importFrom(Robolectric.buildActivity(MainActivity.class).setup().get(), made);
        // Waits on the toast rather than the row count, since the toast shows the whole import has
        // finished.
        waitFor(() -> app.getString(R.string.import_done, 1).equals(ShadowToast.getTextOfLatestToast()));
        SQLiteDatabase db = new DatabaseHandler(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT pur_pro_sr_no, pur_vendor_sr_no, pur_pro_quantity, pur_date, pur_type FROM purchase_table", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("1/1/10/2024-03-05/1", c.getString(0) + "/" + c.getString(1) + "/" + c.getInt(2) + "/" + c.getString(3) + "/" + c.getInt(4));
        }
        db.close();
    }

    @Test
    public void aFileThatIsNoWorkbookIsRefused() throws Exception {
        File text = new File(app.getCacheDir(), "notes.xls");
        // Plain text under an .xls name, so jxl cannot open it as a workbook.
        Files.write(text.toPath(), "Pen, 111".getBytes());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        importFrom(main, text);
        waitFor(() -> app.getString(R.string.import_not_a_workbook).equals(ShadowToast.getTextOfLatestToast()));
        // A refused file adds no products.
        assertTrue(products(null).isEmpty());
    }

    @Test
    public void theBrowserOpensAFolderOpensAFileAndDeletesItOnSwipe() throws Exception {
        File file = vendorExport();
        XlsFolderListActivity folders = Robolectric.buildActivity(XlsFolderListActivity.class).setup().get();
        // The folder list shows the export subfolder written by vendorExport.
        View folder = row(folders, 0);
        assertEquals("VENDER DETAIL", ((TextView) folder.findViewById(R.id.tv_folder_name_row)).getText().toString());
        folder.performClick();
        XlsFileListActivity files = open(XlsFileListActivity.class, nextStarted(folders));
        View row = row(files, 0);
        assertEquals("all.xls", ((TextView) row.findViewById(R.id.tv_file_name_row)).getText().toString());

        // Tapping the row asks for READ_EXTERNAL_STORAGE. The test grants it by calling
        // onRequestPermissionsResult directly with the open-file request code.
        row.findViewById(R.id.constraintLayout).performClick();
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        assertEquals(PermissionRequestCodes.REQUEST_OPEN_FILE, shadowOf(files).getLastRequestedPermission().requestCode);
        files.onRequestPermissionsResult(PermissionRequestCodes.REQUEST_OPEN_FILE, new String[]{read},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The started intent carries the VIEW intent in its EXTRA_INTENT extra.
        Intent view = nextStarted(files).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is shared through the app's file provider, with the spaces in the folder names
        // encoded as %20.
        assertEquals("content://com.melriria.stockmsystem.fileprovider/exports/STOCK%20MGMT%20XLS/VENDER%20DETAIL/all.xls",
                view.getData().toString());

        // A left swipe on position 0 asks for confirmation, and the file is deleted only after the
        // write permission is granted.
        files.onSwiped(null, ItemTouchHelper.LEFT, 0);
        confirm();
        files.onRequestPermissionsResult(PermissionRequestCodes.REQUEST_DELETE_FILE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits both for the file to be gone from disk and for the list to drop its row.
        waitFor(() -> !file.exists() && ((RecyclerView) files.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 0);
        assertFalse(file.exists());
    }

    @Test
    public void aFileGoneWhileAwayLeavesTheFileListOnReturn() throws Exception {
        File file = vendorExport();
        XlsFolderListActivity folders = Robolectric.buildActivity(XlsFolderListActivity.class).setup().get();
        row(folders, 0).performClick();
        // The controller is kept so the test can pause and resume the same file screen.
        ActivityController<XlsFileListActivity> files = Robolectric.buildActivity(XlsFileListActivity.class, nextStarted(folders)).setup();
        row(files.get(), 0);
        // Deletes the file while the screen is still showing it.
        assertTrue(file.delete());
        // On resume the screen rereads the folder, so the deleted file's row goes away.
        files.pause().resume();
        waitFor(() -> ((RecyclerView) files.get().findViewById(R.id.rv_list)).getChildCount() == 0);
    }
}
