/*
 * Drives the barcode scanner end to end under Robolectric with native graphics. Each scan test
 * renders a code with ZXing into a PNG, puts its path in the camera.image property as the picture
 * the scanner sees, builds BarQrScannerActivity from the intent a screen started for a result, and
 * then feeds the scanner's result back to that screen. The helpers waitFor, fill, save, row and
 * back come from ProductsTest, so both classes rely on the same screens and view ids. The tests
 * cover a scan that fills the product form, a scan that searches the list, a picture with no code,
 * and scans where the camera is denied or no picture is set.
 */
package com.melriria.stockmsystem.activities.product;

import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;
import static com.melriria.stockmsystem.activities.product.ProductsTest.back;
import static com.melriria.stockmsystem.activities.product.ProductsTest.fill;
import static com.melriria.stockmsystem.activities.product.ProductsTest.row;
import static com.melriria.stockmsystem.activities.product.ProductsTest.save;
import static com.melriria.stockmsystem.activities.product.ProductsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BarQrScannerActivity;
import com.melriria.stockmsystem.activities.MainActivity;
import com.melriria.stockmsystem.activities.purchase.PurchaseAddEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeScanTest {
    /**
     * Used both to grant the permission on the application and as the permissions array handed to
     * onRequestPermissionsResult.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    /**
     * Encoded as EAN-13 for the form and as a QR code for the list, so the same text must come
     * back from both formats.
     */
    private static final String EAN = "4006381333931";

    /**
     * Clears the picture path after every test, so a scanner built later, such as the one with no
     * picture in aDeniedPermissionOrNoCameraCancels, finds no leftover file whatever order the
     * tests run in.
     */
    @After
    public void noCamera() {
        System.clearProperty("camera.image");
    }

    /** A PNG of the matrix, black on white, as the camera's picture. */
    private static File picture(BitMatrix code) throws Exception {
        // Each matrix module becomes exactly one pixel, so the PNG has the matrix's own width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        // Set modules are painted black and unset ones white, so a fresh BitMatrix(200) with no
        // bits set gives a plain white 200 by 200 square.
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Written into the app's cache directory, and createTempFile gives each call a unique
        // name, so two pictures in one test cannot overwrite each other.
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and Bitmap.compress ignores the quality value for it, so the module
            // edges reach the decoder unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property is set only after try-with-resources has closed the stream, so the path
        // never points at a half-written file.
        System.setProperty("camera.image", file.getPath());
        return file;
    }

    /** Runs the scanner the caller started, as the camera sees the picture, and hands its answer back. */
    private static BarQrScannerActivity scan(Activity caller, boolean answers) throws Exception {
        // Taking the next for-result launch removes it from the queue, so each call to scan() must
        // match exactly one launch by the caller.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // setup() runs create, start and resume, so the scanner is already working on the picture
        // when this returns.
        ActivityController<BarQrScannerActivity> controller = Robolectric.buildActivity(BarQrScannerActivity.class, intent).setup();
        BarQrScannerActivity scanner = controller.get();
        if (answers) {
            // A successful decode finishes the scanner by itself; waitFor allows up to 100 checks
            // 50 ms apart, about five seconds.
            waitFor(scanner::isFinishing);
        } else {
            // With nothing to decode, about a second passes (10 × 100 ms, draining the main looper
            // each time), which shows the scanner keeps running rather than finishing on a failed
            // decode.
            for (int frame = 0; frame < 10; frame++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(scanner.isFinishing());
            // Back is the only way out in this case, and the caller then expects RESULT_CANCELED.
            scanner.onBackPressed();
        }
        // The original intent object is passed back so the shadow can match it to the pending
        // request, which delivers the scanner's code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The rest of the scanner's lifecycle runs before the caller goes on, so its pause, stop
        // and destroy handlers have all run.
        controller.pause().stop().destroy();
        return scanner;
    }

    /**
     * The form's scan must fill the barcode field, and the list's scan must filter to the matching
     * product and leave that code in the search box.
     */
    @Test
    public void theFormsScanFillsTheBarcodeAndTheListsScanFindsTheProduct() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission is granted up front, yet the form still requests it, as the assertion
        // after the tap shows.
        shadowOf(main.getApplication()).grantPermissions(CAMERA);
        main.findViewById(R.id.tvProduct).performClick();
        ActivityController<ProductListActivity> listScreen = Robolectric.buildActivity(ProductListActivity.class, nextStarted(main)).setup();
        ProductListActivity products = listScreen.get();

        products.findViewById(R.id.addButton).performClick();
        ProductAddEditActivity form = open(ProductAddEditActivity.class, nextStarted(products));
        EditText barcode = form.findViewById(R.id.et_barcode);
        // An ACTION_UP one pixel inside the right edge lands on the field's end icon; the
        // arguments are downTime, eventTime, action, x, y and metaState.
        barcode.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, barcode.getRight() - 1, 1, 0));
        assertEquals(12345, shadowOf(form).getLastRequestedPermission().requestCode);
        // Robolectric does not answer the request itself, so the grant is delivered by calling the
        // callback with the same request code.
        form.onRequestPermissionsResult(12345, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        // The picture must be set before scan() builds the scanner, which starts reading it during
        // setup.
        picture(new MultiFormatWriter().encode(EAN, BarcodeFormat.EAN_13, 300, 120));
        assertEquals(Activity.RESULT_OK, shadowOf(scan(form, true)).getResultCode());
        assertEquals(EAN, barcode.getText().toString());
        // fill writes the same EAN again and save waits for the form to close, so the product is
        // stored with the scanned code.
        save(fill(form, "Pen", EAN));
        products.findViewById(R.id.addButton).performClick();
        // A second product with an empty barcode gives the list two rows, so a result of one row
        // proves that the scan filtered the list.
        save(fill(open(ProductAddEditActivity.class, nextStarted(products)), "Apple", ""));
        products = back(listScreen, 2);

        ((Toolbar) products.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_scan, 0);
        // Delivering the grant to the list is what launches its scanner, which scan() then picks
        // up.
        products.onRequestPermissionsResult(12345, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        // A QR code of the same text is used here, so the lookup depends on the text and not on
        // the format.
        picture(new MultiFormatWriter().encode(EAN, BarcodeFormat.QR_CODE, 200, 200));
        scan(products, true);
        // 600 ms of virtual time lets the delayed search run, the same wait ProductsTest uses for
        // a typed query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // products was reassigned above, and a lambda can only capture an effectively final local,
        // so it is copied here.
        ProductListActivity found = products;
        waitFor(() -> ProductsTest.list(found).getAdapter().getItemCount() == 1);
        assertEquals("Pen", row(products, 0, R.id.tv_item_name_prodetailrow));
        SearchView search = (SearchView) ((Toolbar) products.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search_view).getActionView();
        // The search view must be both visible and expanded, with the scanned code as its query.
        assertTrue(search.isShown() && !search.isIconified());
        assertEquals(EAN, search.getQuery().toString());
    }

    @Test
    public void aPictureWithoutACodeChangesNothingAndBackCancels() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The form is built on its own with barcode 111 typed in, so a field still reading 111
        // afterwards shows that the cancelled scan wrote nothing.
        ProductAddEditActivity form = fill(Robolectric.buildActivity(ProductAddEditActivity.class).setup().get(), "Pen", "111");
        // Calling the grant callback directly is what starts the scanner here; no tap is needed.
        form.onRequestPermissionsResult(12345, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        // An empty 200 by 200 matrix renders as a white square that holds no code.
        picture(new BitMatrix(200));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan(form, false)).getResultCode());
        assertEquals("111", ((EditText) form.findViewById(R.id.et_barcode)).getText().toString());
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the scan icon at the end of the field, denies the camera and checks no scanner opens. */
    private static void denyScan(Activity form, int field) {
        EditText input = form.findViewById(field);
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, input.getRight() - 1, 1, 0));
        // The permission prompt is recorded as an activity started for a result with code 12345;
        // taking it here empties the queue, so the null check below sees only what the denial
        // itself started.
        assertEquals(12345, shadowOf(form).getNextStartedActivityForResult().requestCode); // the permission request
        form.onRequestPermissionsResult(12345, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial, nothing else may have been started for a result, which means no scanner
        // opened.
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    /**
     * The product form and the purchase form report a denial with different toasts, so each text
     * is checked right after its own denial.
     */
    @Test
    public void theFormsOpenNoScannerWhenTheCameraIsDenied() {
        denyScan(Robolectric.buildActivity(ProductAddEditActivity.class).setup().get(), R.id.et_barcode);
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());

        PurchaseAddEditActivity purchase = Robolectric.buildActivity(PurchaseAddEditActivity.class).setup().get();
        denyScan(purchase, R.id.barcode_link);
        assertEquals(purchase.getString(R.string.please_grand_camera_permission_to_scan_a_product_bar_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedPermissionOrNoCameraCancels() {
        // Without the camera permission the scanner requests it itself, with request code 1001.
        BarQrScannerActivity denied = Robolectric.buildActivity(BarQrScannerActivity.class).setup().get();
        assertEquals(1001, shadowOf(denied).getLastRequestedPermission().requestCode);
        // A denial must finish the scanner with RESULT_CANCELED, so the caller receives a cancel.
        denied.onRequestPermissionsResult(1001, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).getResultCode());

        // Here the permission is granted but no camera.image is set; once the looper runs, the
        // scanner must still finish with RESULT_CANCELED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        BarQrScannerActivity noCamera = Robolectric.buildActivity(BarQrScannerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(noCamera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noCamera).getResultCode());
    }
}
