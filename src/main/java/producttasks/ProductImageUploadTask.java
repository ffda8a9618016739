/*
 * Replaces a product's image on a worker thread. It reads and converts the image at imageUri, then
 * updates the image row keyed by the product's serial number. It reports "" or the error text to
 * ProductImageCallback on the main thread, reusing ProductInsertTask's image reader and error
 * text.
 */
package producttasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;

import productlisteners.ProductImageCallback;

/**
 * Replaces a product's stored image with the image at imageUri.
 */
public class ProductImageUploadTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final ProductImageCallback callback;
    private final Uri imageUri;
    private final int productId;

    public ProductImageUploadTask(Context context, ProductImageCallback callback, Uri imageUri, int productId) {
        this.context = context;
        this.callback = callback;
        this.imageUri = imageUri;
        this.productId = productId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            ContentValues image = new ContentValues();
            // The image is read and converted before the update, so a read failure leaves the
            // stored image unchanged.
            image.put(Global.PRODUCT_IMAGE, GlobalMethods.ConvertBitmapToByteArray(ProductInsertTask.readImage(context, imageUri)));
            // Only existing image rows change. A product with no image row gets no image and no
            // error.
            db.update(Global.IMAGE_TABLE, image, Global.IMAGE_PRO_SR_NO + "=" + productId, null);
        } catch (Exception e) {
            error = ProductInsertTask.errorText(e);
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        callback.onImageUploaded(error);
    }
}
