/*
 * Drives the low-stock screen and Main's low-stock icon under Robolectric against a database
 * seeded row by row. Each seeded product gets one purchase and one sale, so its stock is bought
 * minus sold. In these tests a product is listed as low when its alert flag is 1 and that stock is
 * below its alert minimum. The tests wait on the list adapter's count through
 * ProductsTest.waitFor. One test holds background tasks in a PausedExecutorService to choose when
 * the reload after a resume answers.
 */
package com.melriria.stockmsystem.activities;

import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.product.ProductsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LowStockTest {

    /**
     * Seeds product id with its alert flag and minimum, plus an image row, one purchase of bought
     * and one sale of sold, all under the same id. For example, bought 10 and sold 7 leave a stock
     * of 3.
     */
    private static void product(SQLiteDatabase db, int id, String name, int alert, int min, int bought, int sold) {
        ContentValues p = new ContentValues();
        p.put(Global.PRODUCT_SR_NO, id);
        p.put(Global.PRODUCT_NAME, name);
        p.put(Global.PRODUCT_IS_ALERT, alert);
        p.put(Global.PRODUCT_MIN_QUANTITY_ALERT, min);
        db.insert(Global.PRODUCT_TABLE, null, p);
        ContentValues image = new ContentValues();
        image.put(Global.IMAGE_PRO_SR_NO, id);
        db.insert(Global.IMAGE_TABLE, null, image);
        ContentValues purchase = new ContentValues();
        purchase.put(Global.PURCHASE_PRODUCT_SR_NO, id);
        purchase.put(Global.PURCHASE_PRODUCT_QUANTITY, bought);
        db.insert(Global.PURCHASE_TABLE, null, purchase);
        ContentValues sale = new ContentValues();
        sale.put(Global.SALES_PRODUCT_SR_NO, id);
        sale.put(Global.SALES_PRODUCT_QUANTITY, sold);
        db.insert(Global.SALES_TABLE, null, sale);
    }

    /** The low-stock icon Main shows once its check and the icon's blinking are over. */
    private static int iconAfterCheck(MainActivity main) throws InterruptedException {
        // Thirty rounds of a 100 ms sleep and a main-looper idle give about 3 s of real time, so
        // posted work from the check and the blinking has run before the icon is read.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Answers with the drawable resource the icon was made from, which the tests compare with
        // R.drawable ids.
        return shadowOf(main.statusMenuItem.getIcon()).getCreatedFromResId();
    }

    private static RecyclerView list(LowStockActivity screen) {
        RecyclerView list = screen.findViewById(R.id.products_recycler_view);
        // A measure and a fixed 1000 by 2000 layout make the RecyclerView bind rows; without them
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Coming back with two pages shown and scrolling before the reload answers: the first page alone shows again. */
    @Test
    public void returningReloadsTheFirstPageOnly() throws Exception {
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Each of the 25 products has stock 1 against a minimum of 5 with its alert on, so all are
        // low.
        for (int i = 1; i <= 25; i++) {
            product(db, i, String.format("P%02d", i), 1, 5, 1, 0);
        }
        db.close();
        ActivityController<LowStockActivity> controller = Robolectric.buildActivity(LowStockActivity.class).setup();
        RecyclerView rows = controller.get().findViewById(R.id.products_recycler_view);
        // The first page holds 10 rows; scrolling far past its end loads the second page, giving
        // 20.
        ProductsTest.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 20000);
        ProductsTest.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        rows.scrollBy(0, -300);

        // From here AsyncTasks wait in the paused executor, so the reload that pause and resume
        // start has not answered when the list is scrolled again.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        controller.pause().resume();
        rows.scrollBy(0, 300);
        background.runAll();
        // Only runAll lets the held tasks finish. Exactly 10 means the scroll's page was not added
        // to the reloaded first page, which would have given 20.
        ProductsTest.waitFor(() -> rows.getAdapter().getItemCount() >= 10);
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    @Test
    public void mainAlertsListsTheLowProductAndASwipeDropsIt() throws Exception {
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        product(db, 1, "Pen", 1, 5, 10, 7);    // stock 3, alert at 5: low
        product(db, 2, "Ink", 1, 2, 10, 1);    // stock 9, alert at 2: not low
        product(db, 3, "Cup", 0, 100, 1, 0);   // alert off
        db.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pen's stock of 3 is below its alert at 5, so the check leaves the blinking icon.
        assertEquals(R.drawable.ic_low_stock_flicker, iconAfterCheck(main));
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.main_low_stock, 0);
        // The low-stock screen is built from the intent that the menu action started.
        LowStockActivity lowStock = open(LowStockActivity.class, nextStarted(main));
        // Only Pen is listed: Ink's 9 is above its alert at 2, and Cup, though at 1 of 100, has
        // its alert off.
        ProductsTest.waitFor(() -> list(lowStock).getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = list(lowStock).findViewHolderForAdapterPosition(0);
        assertEquals("Pen", ((TextView) row.itemView.findViewById(R.id.tv_item_name_prodetailrow)).getText().toString());

        // Calls the swipe callback directly, as ItemTouchHelper would for a left swipe on row 0.
        lowStock.onSwiped(row, ItemTouchHelper.LEFT, 0);
        // The swipe drops the row, and the query below checks that Pen's product row remains with
        // its alert flag set to 0.
        ProductsTest.waitFor(() -> list(lowStock).getAdapter().getItemCount() == 0);
        SQLiteDatabase check = new DatabaseHandler(lowStock).getReadableDatabase();
        try (Cursor c = check.rawQuery("SELECT " + Global.PRODUCT_IS_ALERT + " FROM " + Global.PRODUCT_TABLE + " WHERE "
                + Global.PRODUCT_SR_NO + " = 1", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }

        // A fresh Main runs its check again; with no product alerting, the plain icon is left.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.ic_low_stock, iconAfterCheck(later));
    }
}
