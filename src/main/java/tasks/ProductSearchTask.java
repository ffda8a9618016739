/*
 * Runs one product query per call, either paged or whole, and builds each row into a ProductDetail
 * through readProduct. LowStockCheckTask uses readProduct and PAGE_SIZE too. Results reach
 * ProductListCallback.onProductsLoaded on the main thread unless setCancelled(true) was called
 * before then.
 */
package tasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import productlisteners.ProductListCallback;

/**
 * Active products whose name holds the search text or whose barcode is it, by name, each with
 * its image and stock: pages of ten from the offset, or all of them for an export.
 * execute(offset, search).
 */
public class ProductSearchTask extends AsyncTask<String, Void, String> {
    /**
     * Shared page length: it sets the LIMIT here and in LowStockCheckTask, and drives the
     * end-of-list test in both.
     */
    static final int PAGE_SIZE = 10;

    private final Context context;
    private final ProductListCallback listener;
    private final boolean isExport;
    private final List<ProductDetail> products = new ArrayList<>();
    private String search = "";
    /**
     * Only suppresses the callback; the query itself still runs to completion.
     */
    private boolean cancelled = false;

    public ProductSearchTask(Context context, ProductListCallback listener, boolean isExport) {
        this.context = context;
        this.listener = listener;
        this.isExport = isExport;
    }

    /**
     * A cancelled search does not call back, so its rows never reach a list cleared since.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    protected String doInBackground(String... params) {
        search = params[1];
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getReadableDatabase();
        try {
            String query = "SELECT * FROM " + Global.PRODUCT_TABLE + " p Inner Join " + Global.IMAGE_TABLE + " i on p." + Global.PRODUCT_SR_NO + " = i." + Global.IMAGE_PRO_SR_NO +
                    " WHERE p." + Global.PRODUCT_STATUS + " = 1 AND (p." + Global.PRODUCT_NAME + " LIKE ? OR p." + Global.PRODUCT_BARCODE + " = ?) ORDER BY p." + Global.PRODUCT_NAME + " ASC ";
            if (!isExport) {
                // params[0] is appended as text, so it must be a number string such as "0" or
                // "10". An export leaves out LIMIT and returns every match.
                query += " LIMIT " + PAGE_SIZE + " OFFSET " + params[0];
            }
            // The search text fills both placeholders: a substring match on the name via %…%, and
            // an exact match on the barcode. An empty search matches every name that is not null.
            try (Cursor c = db.rawQuery(query, new String[]{"%" + search + "%", search})) {
                while (c.moveToNext()) {
                    products.add(readProduct(context, c));
                }
            }
        } catch (Exception e) {
            error = e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            db.close();
        }
        return error;
    }

    /**
     * The product of the cursor's row (product_table joined with image_table), with its stock.
     */
    public static ProductDetail readProduct(Context context, Cursor c) {
        ProductDetail product = new ProductDetail();
        // Columns are looked up by name in the joined row. getColumnIndexOrThrow throws if one is
        // missing, which doInBackground reports as the error. Each product also costs one
        // GlobalMethods.getQuantity call.
        String srNo = c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_SR_NO));
        product.AddProductDetail(srNo, c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_NAME)),
                GlobalMethods.ByteToBitmap(c.getBlob(c.getColumnIndexOrThrow(Global.PRODUCT_IMAGE))),
                c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_BARCODE)), c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_COLOR)),
                c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_SIZE)), c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_DESCRIPTION)),
                GlobalMethods.getQuantity(context, srNo));
        product.setIs_alert(c.getInt(c.getColumnIndexOrThrow(Global.PRODUCT_IS_ALERT)));
        product.setMin_quantity_alert(c.getInt(c.getColumnIndexOrThrow(Global.PRODUCT_MIN_QUANTITY_ALERT)));
        return product;
    }

    @Override
    protected void onPostExecute(String error) {
        AppUtils.hideProgress();
        if (!cancelled) {
            // Example: 23 matches give pages of 10, 10 and 3 at offsets 0, 10 and 20; only the
            // last is under PAGE_SIZE and ends the list. An export always ends it.
            listener.onProductsLoaded(error, search, products, isExport || products.size() < PAGE_SIZE, isExport);
        }
    }
}
