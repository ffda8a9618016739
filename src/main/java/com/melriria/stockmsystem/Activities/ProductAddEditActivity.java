/*
 * Lets the user create a product or view and edit a stored one, keeping it in an SQLite product
 * table with its picture in a separate image table keyed by the product's serial number. A
 * positive "pro_sr_no" extra selects edit mode: AsyncSelectItem fills the locked fields, and the
 * floating button first unlocks them, then validates and runs AsyncUpdateItem, whereas in add mode
 * it runs AsyncAddItem. The picture path runs from camera permission to the picker, then the
 * cropper, then CropedUrlFinal, and in edit mode the crop result is written at once by
 * AsyncImageUpdate. The async tasks share mdb, pro_sr_no, CropedUrlFinal, bacup_barcode and one
 * progress dialog.
 */
package com.melriria.stockmsystem.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class ProductAddEditActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    Toolbar mToolbar;
    ImageButton imagebtn_proimage_addedit;
    FloatingActionButton floatingab_product_add_edit;
    EditText edt_productname_addedit,edt_productbarcode_addedit,edt_productcolor_addedit,edt_productdescription_addedit,
            edt_productsize_addedit;
    /**
     * Opened in ToolbarCode, so ToolbarCode must run before any async task or barcode lookup
     * touches the database; every later read, insert and update goes through this handle.
     */
    SQLiteDatabase mdb;
    /**
     * Mirrors the enabled state set by isEditableFields(boolean): true makes the floating button
     * save, false makes it unlock the fields.
     */
    Boolean isEditableFields=true;
    ProgressDialog progress;
    /**
     * Stays null until a crop succeeds, or until isValidate fills in a default image URI for a new
     * product.
     */
    Uri CropedUrlFinal = null;
    /**
     * Zero means add mode. It is set from the intent extra, and AsyncAddItem overwrites it with
     * the new row id so the image row can reference it.
     */
    int pro_sr_no=0;
    /**
     * Reuses the scanner library's own request code so that onActivityResult can recognise scan
     * results.
     */
    int BARCODE_SCANNER_REQUEST_CODE = IntentIntegrator.REQUEST_CODE;
    /**
     * Barcode of the stored product, loaded by AsyncSelectItem. An update may keep this value even
     * though it already exists in the table.
     */
    String bacup_barcode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_addedit);
        // Only a positive extra switches to edit mode; a missing, zero or negative value leaves
        // pro_sr_no at 0 (add mode).
        if(getIntent().hasExtra("pro_sr_no") && getIntent().getExtras().getInt("pro_sr_no")>0)
            pro_sr_no = getIntent().getExtras().getInt("pro_sr_no");
        AddingAdmob();
        ToolbarCode();
        BuindingCode();
        // The load runs after BuindingCode so that the views it fills exist and are already
        // locked, and after ToolbarCode so that mdb is open.
        if(pro_sr_no>0) {
            new AsyncSelectItem().execute("");
        }
    }

    public void AddingAdmob(){
        // Initialises the ads SDK with an id taken from resources, then loads a banner whose
        // request marks a configured test device.
        MobileAds.initialize(getApplicationContext(),
                getResources().getString(R.string.stockmanagement_banner_1));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.testing_device_id)).build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Besides setting up the toolbar with an up arrow, this opens the database handle that all
     * later queries rely on.
     */
    private void ToolbarCode() {
        DatabaseHandler db = new DatabaseHandler(ProductAddEditActivity.this);
        mdb = db.getReadableDatabase();
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.product_addedit_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void BuindingCode() {
        // This single progress dialog is shown and dismissed by every async task on this screen.
        progress = GlobalMethods.Processbardisplay(ProductAddEditActivity.this);
        edt_productname_addedit = findViewById(R.id.edt_productname_addedit);
        edt_productbarcode_addedit = findViewById(R.id.edt_productbarcode_addedit);
        edt_productcolor_addedit = findViewById(R.id.edt_productcolor_addedit);
        edt_productdescription_addedit = findViewById(R.id.edt_productdescription_addedit);
        edt_productsize_addedit = findViewById(R.id.edt_productsize_addedit);
        imagebtn_proimage_addedit = findViewById(R.id.imagebtn_proimage_addedit);

        floatingab_product_add_edit = findViewById(R.id.floatingab_product_add_edit);
        floatingab_product_add_edit.setOnClickListener(this);
        edt_productbarcode_addedit.setOnTouchListener(this);
        imagebtn_proimage_addedit.setOnClickListener(this);

        // An existing product opens read-only, and the floating button shows the edit icon until
        // pressed.
        if(pro_sr_no>0)
            isEditableFields(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.floatingab_product_add_edit:
                // The same button has two roles: when fields are locked it only unlocks them, and
                // when unlocked it validates and saves.
                if(isEditableFields)
                {if(isValidate()) {
                    if (pro_sr_no > 0)
                        new AsyncUpdateItem().execute();
                    else
                    new AsyncAddItem().execute();
                }
                }
                else
                    isEditableFields(true);
                break;
            case R.id.imagebtn_proimage_addedit:
                // Request code 1 must match the case in onRequestPermissionsResult, which then
                // starts the image picker.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // First stage: a picked image is passed to the cropper with a fixed 3:2 ratio, 600x400
        // output and 50 percent compression quality, so stored images are small.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            CropImage
                    .activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setMultiTouchEnabled(true)
                    .setFixAspectRatio(true)
                    .setAspectRatio(3, 2)
                    .setOutputCompressQuality(50)
                    .setRequestedSize(600, 400)
                    .start(this);
        }

        // Second stage: the cropped file's URI replaces CropedUrlFinal and is shown in the button.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Log.e("CropedUrlFinal",""+result.getUri());
                CropedUrlFinal = result.getUri();
                imagebtn_proimage_addedit.setImageURI(CropedUrlFinal);
                // In edit mode the picture is saved to the image table immediately, independent of
                // the text fields; in add mode it waits for AsyncAddItem.
                if(pro_sr_no>0)
                    new AsyncImageUpdate().execute();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                GlobalMethods.Log(ProductAddEditActivity.this,getResources().getString(R.string.image_error_message),result.getError().toString());
            }
        }
        // parseActivityResult yields null for a request code that is not the scanner's. A result
        // with null contents means the scan was cancelled; otherwise the trimmed code fills the
        // barcode field.
        if (requestCode == BARCODE_SCANNER_REQUEST_CODE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                if (scanResult.getContents() == null) {

                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    edt_productbarcode_addedit.setText(scanResult.getContents().toString().trim());
                }
            } else {

                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edt_productbarcode_addedit:
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;

                // A tap on the right-hand drawable of the barcode field starts the scanner
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap counts as hitting the icon when its x position lies within the
                    // icon's width from the field's right edge; for example, with right edge 700
                    // and icon width 48, x >= 652 starts a scan.
                    if (event.getRawX() >= (edt_productbarcode_addedit.getRight() - edt_productbarcode_addedit.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
                        // The scan is limited to one-dimensional barcode formats and uses camera
                        // 0, with the beep off and the barcode image enabled.
                        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                        scanIntegrator.setPrompt("Scan a barcode");
                        scanIntegrator.setCameraId(0);
                        scanIntegrator.setBeepEnabled(false);
                        scanIntegrator.setBarcodeImageEnabled(true);
                        scanIntegrator.initiateScan();
                        // Returning true consumes the tap so the text field does not also react to
                        // it; any other touch returns false and is handled normally.
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag=false;
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                flag = true;
                break;
            default :
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen. When it was opened with a product number or the
        // "new" extra, the product list is started as well. Successful saves also come through
        // here.
        super.onBackPressed();
        if(getIntent().hasExtra("pro_sr_no") || getIntent().hasExtra("new")) {

            startActivity(new Intent(ProductAddEditActivity.this,ProductListActivity.class));
            finish();
        }
        else
            finish();
    }

    /**
     * Adds a new product and, when an image URI is set, its picture. Field values are read in
     * onPreExecute on the UI thread, because doInBackground must not touch views.
     */
    private class AsyncAddItem extends AsyncTask<String,Void,String>
    {
        ProductDetail productDetail = new ProductDetail();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
            productDetail.setPro_name(edt_productname_addedit.getText().toString());
            productDetail.setPro_barcode(edt_productbarcode_addedit.getText().toString().trim());
            productDetail.setPro_color(edt_productcolor_addedit.getText().toString());
            productDetail.setPro_size(edt_productsize_addedit.getText().toString());
            productDetail.setPro_desc(edt_productdescription_addedit.getText().toString());
        }

        @Override
        protected String doInBackground(String... strings) {
            String error="";
            // A non-empty barcode that already exists in the product table is rejected before
            // anything is written.
            if(isBarcodeAvailable(productDetail.getPro_barcode())) {
                ContentValues product = new ContentValues();
                product.put(Global.PRODUCT_NAME, productDetail.getPro_name());
                product.put(Global.PRODUCT_BARCODE, productDetail.getPro_barcode().trim());
                product.put(Global.PRODUCT_COLOR, productDetail.getPro_color().trim());
                product.put(Global.PRODUCT_SIZE, productDetail.getPro_size());
                product.put(Global.PRODUCT_DESCRIPTION, productDetail.getPro_desc());

                // The product row is inserted only inside this branch, so an add relies on
                // isValidate having set CropedUrlFinal for new products.
                if (CropedUrlFinal != null) {
                    try {
                        // The image is decoded and converted before the insert, so a failed read
                        // leaves no product row behind.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), CropedUrlFinal);
                        byte[] Image_byteArray = GlobalMethods.ConvertBitmapToByteArray(bitmap);
                        long rowid = mdb.insert(Global.PRODUCT_TABLE, null, product);
                        // insert returns -1 on failure. Only a real row id is used as the foreign
                        // key for the image row and stored in pro_sr_no.
                        if (rowid >= 1) {
                            pro_sr_no = (int) rowid;
                            ContentValues image_product = new ContentValues();
                            image_product.put(Global.IMAGE_PRO_SR_NO, pro_sr_no);
                            image_product.put(Global.PRODUCT_IMAGE, Image_byteArray);
                            mdb.insert(Global.IMAGE_TABLE, null, image_product);
                        }
                    } catch (IOException e) {
                        error = e.getMessage();
                    } catch (Exception e) {
                        error = e.getMessage();
                    }
                }
            }
            else
                error = getResources().getString(R.string.duplicate_barcode);
            // An empty string signals success to onPostExecute; anything else is shown as an error
            // message.
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if(s.equals(""))
            {
                GlobalMethods.Log(ProductAddEditActivity.this,getResources().getString(R.string.item_inserted_successfully));
                isEditableFields(false);
                // Fields are locked first, then the screen is left through onBackPressed, which
                // may reopen the product list.
                onBackPressed();
            }
            else
            {
                GlobalMethods.Log(ProductAddEditActivity.this,s);
            }

        }
    }

    /**
     * Enables or disables all text fields and the image button together, switches the floating
     * button between the check and edit icons, and records the new state in the field.
     */
    public void isEditableFields(boolean status)
    {
        edt_productname_addedit.setEnabled(status);
        edt_productbarcode_addedit.setEnabled(status);
        edt_productcolor_addedit.setEnabled(status);
        edt_productdescription_addedit.setEnabled(status);
        edt_productsize_addedit.setEnabled(status);
        imagebtn_proimage_addedit.setClickable(status);
        if(status)
            floatingab_product_add_edit.setImageResource(R.drawable.ic_check);
        else
            floatingab_product_add_edit.setImageResource(R.drawable.ic_edit);
        isEditableFields=status;
    }

    /**
     * Only the product name is required; an empty name shows an error on that field and returns
     * false.
     */
    public boolean isValidate()
    {
        boolean flag=false;
        if(edt_productname_addedit.getText().toString().equals("")) {
            edt_productname_addedit.setError(getResources().getString(R.string.product_name_required));
        }
        else {

            flag = true;
            // New products without a chosen image get a default one
            if(pro_sr_no==0 && CropedUrlFinal == null && flag==true)
            {
                CropedUrlFinal= GlobalMethods.GetDrawableToUri(ProductAddEditActivity.this);
            }
        }
        return flag;
    }

    /**
     * Saves the edited text fields of the existing product. The picture is not touched here,
     * because AsyncImageUpdate already saved it when it was cropped.
     */
    private class AsyncUpdateItem extends AsyncTask<String,Void,String>
    {
        ProductDetail productDetail = new ProductDetail();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
            productDetail.setPro_name(edt_productname_addedit.getText().toString());
            productDetail.setPro_barcode(edt_productbarcode_addedit.getText().toString().trim());
            productDetail.setPro_color(edt_productcolor_addedit.getText().toString());
            productDetail.setPro_size(edt_productsize_addedit.getText().toString());
            productDetail.setPro_desc(edt_productdescription_addedit.getText().toString());
        }

        @Override
        protected String doInBackground(String... strings) {
            String error="";
            // Keeping the loaded barcode passes without a lookup, because the lookup would find
            // this product itself. For example, if the stored barcode is "123", resubmitting "123"
            // is accepted, while changing it to "456" that another product holds gives the
            // duplicate error.
            if(bacup_barcode.equals(productDetail.getPro_barcode().trim()) || isBarcodeAvailable(productDetail.getPro_barcode().trim())) {
                GlobalMethods.Loge("barcode backup",bacup_barcode);
                GlobalMethods.Loge("barcode",""+productDetail.getPro_barcode().trim());
            ContentValues product = new ContentValues();
            product.put(Global.PRODUCT_NAME, productDetail.getPro_name());
            product.put(Global.PRODUCT_BARCODE, productDetail.getPro_barcode());
            product.put(Global.PRODUCT_COLOR, productDetail.getPro_color());
            product.put(Global.PRODUCT_SIZE, productDetail.getPro_size());
            product.put(Global.PRODUCT_DESCRIPTION, productDetail.getPro_desc());

                // Updated before the database write, so a later save compares against the barcode
                // that was just submitted.
                bacup_barcode = productDetail.getPro_barcode();

            try {
                // The row is matched by its serial number concatenated into the where clause; no
                // update is attempted without a positive number.
                if (pro_sr_no >= 1)
                    mdb.update(Global.PRODUCT_TABLE, product, Global.PRODUCT_SR_NO + "=" + pro_sr_no, null);
            }
            catch (Exception e)
            {
                // Falls back to "error" so that an exception without a message still gives a
                // non-empty result, which onPostExecute treats as failure.
                if(e.getMessage() != null && !e.getMessage().equals(""))
                error=e.getMessage();
                else
                    error = "error";
            }
            }
            else
                error=getResources().getString(R.string.duplicate_barcode);
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if(s.equals(""))
            {
                isEditableFields(false);
                GlobalMethods.Log(ProductAddEditActivity.this,getResources().getString(R.string.item_updated_successfully));
                onBackPressed();
            }
            else
            {
                GlobalMethods.Log(ProductAddEditActivity.this,s);
            }

        }
    }

    /**
     * Replaces the picture bytes in the image table row keyed by pro_sr_no, using the URI from the
     * latest crop.
     */
    private class AsyncImageUpdate extends AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String error="";
            try {

                ContentValues product = new ContentValues();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), CropedUrlFinal);
                byte[] Image_byteArray = GlobalMethods.ConvertBitmapToByteArray(bitmap);
                product.put(Global.PRODUCT_IMAGE,Image_byteArray);
                mdb.update(Global.IMAGE_TABLE, product, Global.IMAGE_PRO_SR_NO + "=" + pro_sr_no, null);
            } catch (IOException e) {
                error = e.getMessage();
            } catch (Exception e) {
                error = e.getMessage();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if(s.equals(""))
                GlobalMethods.Log(ProductAddEditActivity.this,getResources().getString(R.string.change_image_sucess_message));
            else
                GlobalMethods.Log(ProductAddEditActivity.this,getResources().getString(R.string.data_base_error_message),s);

        }
    }

    /**
     * Loads the product and its image for pro_sr_no into a ProductDetail in the background; the UI
     * fields are filled afterwards in onPostExecute.
     */
    private class AsyncSelectItem extends AsyncTask<String,Void,String>
    {
        ProductDetail productDetail = new ProductDetail();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String error="";
            try{
                // Only rows whose status column equals 1 are loaded, so a product with any other
                // status produces no data.
                String query = "SELECT * FROM "+Global.PRODUCT_TABLE+ " WHERE "+Global.PRODUCT_SR_NO+" = "+pro_sr_no+" AND "+Global.PRODUCT_STATUS+ " = 1";
                GlobalMethods.Loge("product selecct query",""+query);
                Cursor c = mdb.rawQuery(query,null);
                if(c.getCount()>0){
                    c.moveToFirst();
                    // If several rows match, each one overwrites the previous values, so the last
                    // row wins; bacup_barcode is taken from the same row.
                    do {
                        bacup_barcode = c.getString(c.getColumnIndex(Global.PRODUCT_BARCODE)).trim();
                        productDetail.setPro_sr_no(c.getString(c.getColumnIndex(Global.PRODUCT_SR_NO)));
                        productDetail.setPro_name(c.getString(c.getColumnIndex(Global.PRODUCT_NAME)));
                        productDetail.setPro_barcode(c.getString(c.getColumnIndex(Global.PRODUCT_BARCODE)).trim());
                        productDetail.setPro_color(c.getString(c.getColumnIndex(Global.PRODUCT_COLOR)));
                        productDetail.setPro_size(c.getString(c.getColumnIndex(Global.PRODUCT_SIZE)));
                        productDetail.setPro_desc(c.getString(c.getColumnIndex(Global.PRODUCT_DESCRIPTION)));

                    }
                    while (c.moveToNext());
                    c.close();
                }

                String image_query = "select * from "+Global.IMAGE_TABLE+" where "+Global.IMAGE_PRO_SR_NO+" = "+pro_sr_no;
                GlobalMethods.Loge("product img query",""+image_query);
                // The image comes from a separate table. Its blob is converted back to a Bitmap,
                // and with several rows the last one is kept.
                Cursor c_img = mdb.rawQuery(image_query,null);
                if(c_img.getCount()>0){
                    c_img.moveToFirst();
                    do{
                        productDetail.setPro_image(GlobalMethods.ByteToBitmap(c_img.getBlob(c_img.getColumnIndex(Global.PRODUCT_IMAGE))));
                    }while (c_img.moveToNext());
                    c_img.close();
                }

            }catch (Exception e)
            {
                // Uses the same fallback as AsyncUpdateItem so any exception yields a non-empty
                // error string.
                if(e.getMessage() != null && !e.getMessage().equals(""))
                    error=e.getMessage();
                else
                    error = "error";
            }

            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if(s.equals(""))
            {
                edt_productname_addedit.setText(productDetail.getPro_name());
                edt_productbarcode_addedit.setText(productDetail.getPro_barcode().trim());
                edt_productcolor_addedit.setText(productDetail.getPro_color());
                edt_productdescription_addedit.setText(productDetail.getPro_desc());
                edt_productsize_addedit.setText(productDetail.getPro_size());
                imagebtn_proimage_addedit.setImageBitmap(productDetail.getPro_image());
            }
            else
                GlobalMethods.Log(ProductAddEditActivity.this,getResources().getString(R.string.data_base_error_message),s);

        }
    }

    /**
     * Returns true when the barcode can be used, meaning it is empty or not yet present in the
     * product table. An empty barcode skips the lookup, so many products may have none. The value
     * is bound as a query argument, and a query exception is swallowed, leaving the result true.
     */
    public boolean isBarcodeAvailable(String barcode)
    {
        boolean flag = true;
        if(!barcode.equals("")) {
            try {
                String query = "SELECT " + Global.PRODUCT_BARCODE + " FROM " + Global.PRODUCT_TABLE + " WHERE " + Global.PRODUCT_BARCODE + " = ?";
                GlobalMethods.Loge("query barcode searching", "" + query);
                Cursor c = mdb.rawQuery(query, new String[]{barcode});
                GlobalMethods.Loge("sezad1",""+c.getCount());
                if(c.getCount()>0)
                    flag = false;
                c.close();
            } catch (Exception e) {
            }
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Case 1 is the camera request from the image button. Permission granted opens the
            // image picker, whose result returns to onActivityResult as the pick-image request
            // code.
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CropImage.startPickImageActivity(ProductAddEditActivity.this);
                } else {
                    Toast.makeText(ProductAddEditActivity.this, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
