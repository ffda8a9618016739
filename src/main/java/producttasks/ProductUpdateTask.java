/*
 * Saves a product's edited fields on a worker thread. It checks the barcode against the other
 * products, then updates the row with ProductInsertTask's column values. It reports "" or the
 * error, with the product id, to ProductSaveCallback.onProductUpdated.
 */
package producttasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.ProductDetail;

import productlisteners.ProductSaveCallback;

/**
 * Saves the edited fields of a product; its image is replaced by ProductImageUploadTask.
 */
public class ProductUpdateTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final ProductSaveCallback callback;
    private final ProductDetail product;
    private final int productId;

    public ProductUpdateTask(Context context, ProductSaveCallback callback, ProductDetail product, int productId, String imageUrl) {
        this.context = context;
        this.callback = callback;
        this.product = product;
        this.productId = productId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // The product's own id is excluded, so keeping its current barcode is not a duplicate.
            if (!ProductInsertTask.isBarcodeAvailable(db, product.getPro_barcode().trim(), productId)) {
                error = context.getString(R.string.duplicate_barcode);
            } else if (productId >= 1) {
                db.update(Global.PRODUCT_TABLE, ProductInsertTask.productValues(product), Global.PRODUCT_SR_NO + "=" + productId, null);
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
        callback.onProductUpdated(error, productId);
    }
}
