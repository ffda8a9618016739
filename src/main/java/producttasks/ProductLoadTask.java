/*
 * Loads one product for editing on a worker thread. The product row, if active, fills the
 * ProductDetail field, and the image row then adds its bitmap. onPostExecute hands that object and
 * the error text, or "", to ProductDataCallback. A missing or inactive product is not an error:
 * the callback gets "" and an object without the product row's fields.
 */
package producttasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.ProductDetail;

import productlisteners.ProductDataCallback;

/**
 * Loads an active product and its image for editing. Images are stored in the database, so
 * there is no image URL: it is "".
 */
public class ProductLoadTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final ProductDataCallback callback;
    private final int productId;
    /**
     * Created up front, so the callback gets an object even when nothing is found or loading
     * fails.
     */
    private final ProductDetail product = new ProductDetail();

    public ProductLoadTask(Context context, ProductDataCallback callback, int productId) {
        this.context = context;
        this.callback = callback;
        this.productId = productId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getReadableDatabase();
        try {
            // PRODUCT_STATUS = 1 limits the load to active products. productId is an int and is
            // placed directly into the SQL text.
            String query = "SELECT * FROM " + Global.PRODUCT_TABLE + " WHERE " + Global.PRODUCT_SR_NO + " = " + productId + " AND " + Global.PRODUCT_STATUS + " = 1";
            try (Cursor c = db.rawQuery(query, null)) {
                // Each matching row overwrites the fields, so the last row wins if several match.
                while (c.moveToNext()) {
                    product.setPro_sr_no(c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_SR_NO)));
                    product.setPro_name(c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_NAME)));
                    // Trimmed, as ProductInsertTask stores it.
                    product.setPro_barcode(c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_BARCODE)).trim());
                    product.setPro_color(c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_COLOR)));
                    product.setPro_size(c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_SIZE)));
                    product.setPro_desc(c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_DESCRIPTION)));
                    product.setIs_alert(c.getInt(c.getColumnIndexOrThrow(Global.PRODUCT_IS_ALERT)));
                    product.setMin_quantity_alert(c.getInt(c.getColumnIndexOrThrow(Global.PRODUCT_MIN_QUANTITY_ALERT)));
                }
            }
            // The image is looked up even when no active product matched. A product without an
            // image row keeps no bitmap.
            String imageQuery = "select * from " + Global.IMAGE_TABLE + " where " + Global.IMAGE_PRO_SR_NO + " = " + productId;
            try (Cursor c = db.rawQuery(imageQuery, null)) {
                while (c.moveToNext()) {
                    // The blob is the one ProductInsertTask and ProductImageUploadTask write into
                    // PRODUCT_IMAGE.
                    product.setPro_image(GlobalMethods.ByteToBitmap(c.getBlob(c.getColumnIndexOrThrow(Global.PRODUCT_IMAGE))));
                }
            }
        } catch (Exception e) {
            error = ProductInsertTask.errorText(e);
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        callback.onProductLoaded(error, product, "");
    }
}
