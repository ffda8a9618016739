/*
 * Adds a product on a worker thread and also supplies helpers to the other product tasks:
 * ProductUpdateTask, ProductImageUploadTask and ProductLoadTask reuse its barcode check, column
 * values, image reader and error text. doInBackground checks the barcode, reads the image, inserts
 * the product row and then an image row keyed by the new id. productId is set there and reaches
 * the callback from onPostExecute.
 */
package producttasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.ProductDetail;

import java.io.IOException;
import java.io.InputStream;

import productlisteners.ProductSaveCallback;

/**
 * Adds a product and its image row; a barcode that another product has is refused.
 */
public class ProductInsertTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final ProductSaveCallback callback;
    private final Uri imageUri;
    private final ProductDetail product;
    /**
     * Stays 0 unless the product row is inserted, so the callback gets 0 on any failure.
     */
    private int productId = 0;

    public ProductInsertTask(Context context, ProductSaveCallback callback, Uri imageUri, ProductDetail product) {
        this.context = context;
        this.callback = callback;
        this.imageUri = imageUri;
        this.product = product;
    }

    /**
     * True when the barcode is empty or no product but productId has it.
     */
    public static boolean isBarcodeAvailable(SQLiteDatabase db, String barcode, int productId) {
        // Many products may have no barcode, so an empty one never clashes.
        if (barcode.equals("")) {
            return true;
        }
        String query = "SELECT " + Global.PRODUCT_BARCODE + " FROM " + Global.PRODUCT_TABLE + " WHERE " + Global.PRODUCT_BARCODE
                + " = ? AND " + Global.PRODUCT_SR_NO + " <> ?";
        // The barcode and id are bound parameters, and any other matching row counts.
        // ProductUpdateTask passes the product's own id so that its current barcode is ignored.
        try (Cursor c = db.rawQuery(query, new String[]{barcode, String.valueOf(productId)})) {
            return c.getCount() == 0;
        }
    }

    static ContentValues productValues(ProductDetail product) {
        ContentValues values = new ContentValues();
        values.put(Global.PRODUCT_NAME, product.getPro_name());
        // The barcode and colour are trimmed; the name and the other text are stored as given.
        values.put(Global.PRODUCT_BARCODE, product.getPro_barcode().trim());
        values.put(Global.PRODUCT_COLOR, product.getPro_color().trim());
        values.put(Global.PRODUCT_SIZE, product.getPro_size());
        values.put(Global.PRODUCT_DESCRIPTION, product.getPro_desc());
        values.put(Global.PRODUCT_IS_ALERT, product.getIs_alert());
        values.put(Global.PRODUCT_MIN_QUANTITY_ALERT, product.getMin_quantity_alert());
        return values;
    }

    static Bitmap readImage(Context context, Uri imageUri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static String errorText(Exception e) {
        // A null or empty message becomes "error", so a failure never looks like the "" of
        // success.
        return e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // Passing 0 excludes no stored product unless one is numbered 0. Any other product
            // with the trimmed barcode therefore refuses the insert.
            if (!isBarcodeAvailable(db, product.getPro_barcode().trim(), 0)) {
                error = context.getString(R.string.duplicate_barcode);
            } else if (imageUri != null) {
                // The image is decoded first, so an unreadable image throws before any row is
                // written.
                byte[] image = GlobalMethods.ConvertBitmapToByteArray(readImage(context, imageUri));
                long id = db.insert(Global.PRODUCT_TABLE, null, productValues(product));
                // insert returns -1 on failure, which skips the image row and leaves productId at
                // 0.
                if (id >= 1) {
                    productId = (int) id;
                    ContentValues imageRow = new ContentValues();
                    imageRow.put(Global.IMAGE_PRO_SR_NO, productId);
                    imageRow.put(Global.PRODUCT_IMAGE, image);
                    db.insert(Global.IMAGE_TABLE, null, imageRow);
                }
            }
        } catch (Exception e) {
            error = errorText(e);
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        callback.onProductInserted(error, productId);
    }
}
