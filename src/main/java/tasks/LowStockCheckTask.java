/*
 * Selects one page of products that are active, have the alert flag set and whose stock has fallen
 * to their alert quantity. They are joined with their image rows so ProductSearchTask.readProduct
 * can build each ProductDetail. params[0] is the offset, and params[1] is handed back as the
 * query. Results go to ProductListCallback.onProductsLoaded after the progress is hidden.
 */
package tasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import productlisteners.ProductListCallback;

/**
 * Active products with the low-stock alert on whose stock (purchases less sales) is at or under
 * their alert quantity, by name, in pages of ten. execute(offset, query).
 */
public class LowStockCheckTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final ProductListCallback listener;
    private final List<ProductDetail> products = new ArrayList<>();
    private String query = "";

    public LowStockCheckTask(Context context, ProductListCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        query = params[1];
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getReadableDatabase();
        // IFNULL turns a SUM over no rows into 0, and only rows with status 1 count. Example: 8
        // bought and 5 sold gives a stock of 3, which is listed when the alert quantity is 3 or
        // more.
        String stock = "(SELECT IFNULL(SUM(" + Global.PURCHASE_PRODUCT_QUANTITY + "), 0) FROM " + Global.PURCHASE_TABLE + " WHERE "
                + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " AND " + Global.PURCHASE_STATUS + " = 1) - (SELECT IFNULL(SUM("
                + Global.SALES_PRODUCT_QUANTITY + "), 0) FROM " + Global.SALES_TABLE + " WHERE " + Global.SALES_PRODUCT_SR_NO + " = p."
                + Global.PRODUCT_SR_NO + " AND " + Global.SALES_STATUS + " = 1)";
        // The inner join leaves out any product without a row in the image table.
        String sql = "SELECT * FROM " + Global.PRODUCT_TABLE + " p INNER JOIN " + Global.IMAGE_TABLE + " i ON p." + Global.PRODUCT_SR_NO
                + " = i." + Global.IMAGE_PRO_SR_NO + " WHERE p." + Global.PRODUCT_STATUS + " = 1 AND p." + Global.PRODUCT_IS_ALERT + " = 1 AND "
                + stock + " <= p." + Global.PRODUCT_MIN_QUANTITY_ALERT + " ORDER BY p." + Global.PRODUCT_NAME + " ASC LIMIT ? OFFSET ?";
        try (Cursor c = db.rawQuery(sql, new String[]{String.valueOf(ProductSearchTask.PAGE_SIZE), params[0]})) {
            while (c.moveToNext()) {
                products.add(ProductSearchTask.readProduct(context, c));
            }
        } catch (Exception e) {
            error = e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        AppUtils.hideProgress();
        // A page under ten rows marks the end: offset 20 with 4 matches returns 4 rows and ends
        // the list, while a full page of 10 does not. The last argument is false because this load
        // is never an export.
        listener.onProductsLoaded(error, query, products, products.size() < ProductSearchTask.PAGE_SIZE, false);
    }
}
