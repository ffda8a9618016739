/*
 * Adds a new product or edits an existing one, depending on whether a positive product id arrives
 * in the intent. In edit mode ProductLoadTask fills the form, and Save sends ProductUpdateTask
 * with the loaded imageUrl. In add mode Save sends ProductInsertTask with imageUri. Tapping the
 * image asks for camera permission and then opens the cropper. A cropped image is uploaded at once
 * when editing, or kept for the insert when adding. The barcode field's end icon asks for camera
 * permission and then opens the scanner, whose result fills the field. Every exit goes through
 * onBackPressed and returns RESULT_OK.
 */
package com.melriria.stockmsystem.activities.product;

import producttasks.ProductImageUploadTask;
import producttasks.ProductInsertTask;
import producttasks.ProductLoadTask;
import producttasks.ProductUpdateTask;

import databinding.ProductAddEditBinding;

import productlisteners.ProductSaveCallback;
import productlisteners.ProductDataCallback;
import productlisteners.ProductCropCallback;
import productlisteners.ProductImageCallback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BarQrScannerActivity;
import com.melriria.stockmsystem.activities.BaseActivity;
import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.ActivityNavigator;

import java.util.Objects;

public class ProductAddEditActivity
		extends BaseActivity
		implements View.OnClickListener, View.OnTouchListener, ProductSaveCallback, ProductDataCallback, ProductCropCallback, ProductImageCallback {
	
	/**
	 * Registered as a field initializer, so registration happens before the activity starts, which
	 * the Activity Result API requires.
	 */
	ActivityResultLauncher<CropImageContractOptions> cropLauncher = registerForActivityResult(new CropImageContract(), result -> onCropResult(result));
	
	//Views
	ProductAddEditBinding binding;
	
	//BAR/QR code scanner launcher
	ActivityResultLauncher<Intent> barcodeLauncher;
	
	/**
	 * Stays null until a crop succeeds or validateInputs fills it in add mode.
	 */
	Uri imageUri = null;
	
	/**
	 * Zero means add mode; it becomes positive from the intent extra or from the insert and update
	 * callbacks.
	 */
	int productId = 0;
	
	/**
	 * Comes from onProductLoaded and is passed unchanged to ProductUpdateTask.
	 */
	String imageUrl = "";
	
	/**
	 * Must run from onCreate, because it registers barcodeLauncher, and that registration is only
	 * allowed before the activity starts.
	 */
	private void setupListeners() {
		//BAR & QR Responses
		barcodeLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
					if (result.getResultCode() == RESULT_OK) {
						Intent i = result.getData();
						// An empty scan result leaves the field's current text as it is.
						if (i != null) if (!Objects.equals(i.getStringExtra("result"),""))
							binding.content.etBarcode.setText(i.getStringExtra("result"));
					} else {
						// Any result other than RESULT_OK, including backing out of the scanner,
						// shows "Cancelled".
						DebugLog.showMessage(this, "Cancelled", true, Thread.currentThread().getStackTrace()[2].getLineNumber());
					}
				}
		);
		
		binding.content.etBarcode.setOnTouchListener(this);
		
		binding.content.ivProduct.setOnClickListener(this);
		binding.btnSave.setOnClickListener(this);
		binding.content.cbAlert.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// The minimum-quantity field is shown only while the alert box is checked.
			binding.content.etMinQuantity.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
		});
	}
	
	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_product: {
				// The cropper is not opened here; it opens in onRequestPermissionsResult case 1
				// once the camera permission is granted.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
				break;
			}
			
			case R.id.btn_save: {
				if (validateInputs()) {
					// A blank minimum quantity becomes "0" first, because Integer.parseInt below
					// throws on an empty string.
					if (binding.content.etMinQuantity.getText().toString().equals("")) binding.content.etMinQuantity.setText("0");
					ProductDetail product = new ProductDetail();
					product.setPro_name(binding.content.etName.getText().toString());
					// Only the barcode is trimmed; the other text fields are stored exactly as
					// typed.
					product.setPro_barcode(binding.content.etBarcode.getText().toString().trim());
					product.setPro_color(binding.content.etColor.getText().toString());
					product.setPro_size(binding.content.etSize.getText().toString());
					product.setPro_desc(binding.content.etDescription.getText().toString());
					product.setIs_alert((binding.content.cbAlert.isChecked()) ? 1 : 0);
					product.setMin_quantity_alert(Integer.parseInt(binding.content.etMinQuantity.getText().toString()));
					
					// The update path sends imageUrl rather than imageUri, because in edit mode a
					// new image is already uploaded separately in onCropResult.
					if (productId > 0) {
						new ProductUpdateTask(context, ProductAddEditActivity.this, product, productId, imageUrl).execute();
					} else {
						new ProductInsertTask(context, ProductAddEditActivity.this, imageUri, product).execute();
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ProductAddEditBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		ActivityNavigator.setup(this, null);
		
		AppUtils.setupToolbar(context, getResources().getString(R.string.edit_product_details), true, false);
		
		// With no extra, or a value of 0 or less, productId stays 0 and the screen stays in add
		// mode with an empty form.
		if (getIntent().hasExtra(Constants.PRODUCT_ID_EXTRA)) {
			if (Objects.requireNonNull(getIntent().getExtras()).getInt(Constants.PRODUCT_ID_EXTRA) > 0) {
				productId = getIntent().getExtras().getInt(Constants.PRODUCT_ID_EXTRA);
				new ProductLoadTask(context, this, productId).execute();
			}
		}
		
		setupListeners();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1: {
				// Goes ahead only when the first permission requested is CAMERA and it was
				// granted. The crop is fixed at a 5:3 aspect ratio, JPEG at quality 60, requested
				// size 800 by 800.
				if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					CropImageOptions cropOptions = new CropImageOptions();
					cropOptions.aspectRatioX = 5;
					cropOptions.aspectRatioY = 3;
					cropOptions.fixAspectRatio = true;
					cropOptions.outputCompressFormat = Bitmap.CompressFormat.JPEG;
					cropOptions.outputCompressQuality = 60;
					cropOptions.outputRequestWidth = 800;
					cropOptions.outputRequestHeight = 800;
					cropOptions.guidelines = CropImageView.Guidelines.ON;
					CropImageContractOptions contractOptions = new CropImageContractOptions(null, cropOptions);
					cropLauncher.launch(contractOptions);
					// Both branches of case 1 end in break, so neither falls through into case
					// 12345.
					break;
				} else {
					DebugLog.showMessage(context, "permission denied", true, Thread.currentThread().getStackTrace()[2].getLineNumber());
					break;
				}
			}
			case 12345: {
				// The scanner's result comes back through barcodeLauncher, which writes it into
				// the barcode field.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent barcodeIntent = new Intent(this, BarQrScannerActivity.class);
					barcodeLauncher.launch(barcodeIntent);
				} else {
					DebugLog.showMessage(context, "permission denied", true, Thread.currentThread().getStackTrace()[2].getLineNumber());
				}
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.et_barcode:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Index 2 is the end (right) compound drawable, the scan icon
					if (event.getRawX() >= (binding.content.etBarcode.getRight() - binding.content.etBarcode.getCompoundDrawables()[2].getBounds().width())) {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 12345);
						return true;
					}
				}
				break;
		}
		// Returning false for other touches leaves normal text editing, such as focus and cursor
		// placement, unchanged.
		return false;
	}
	
	@Override
	public void onProductLoaded(String err, ProductDetail product, String imageUrl) {
		// imageUrl is stored before err is checked, so a failed load overwrites it as well.
		this.imageUrl = imageUrl;
		if (err.equals("")) {
			binding.content.etName.setText(product.getPro_name());
			binding.content.etBarcode.setText(product.getPro_barcode().trim());
			binding.content.etColor.setText(product.getPro_color());
			binding.content.etDescription.setText(product.getPro_desc());
			binding.content.etSize.setText(product.getPro_size());
			binding.content.ivProduct.setImageBitmap(product.getPro_image());
			binding.content.cbAlert.setChecked((product.getIs_alert() == 1));
			binding.content.etMinQuantity.setText(String.valueOf(product.getMin_quantity_alert()));
		} else {
			DebugLog.showError(context, getResources().getString(R.string.unknown_error), err, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
	}
	
	@Override
	public void onProductUpdated(String err, int productId) {
		// productId is taken from the callback even when err is not empty.
		this.productId = productId;
		if (err.equals("")) {
			DebugLog.showMessage(context, getResources().getString(R.string.product_details_updated), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
			// Leaves through onBackPressed so the caller still gets the changed-product result.
			onBackPressed();
		} else
			DebugLog.showMessage(context, err, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
	}
	
	@Override
	public void onImageUploaded(String err) {
		if (err.equals("")) {
			DebugLog.showMessage(context, getResources().getString(R.string.product_details_square_image_uploaded), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
		} else {
			DebugLog.showError(context, getResources().getString(R.string.unknown_error), err, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
	}
	
	@Override
	public void onProductInserted(String err, int productId) {
		if (err.equals("")) {
			this.productId = productId;
			DebugLog.showMessage(context, getResources().getString(R.string.products_added_successfully), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
			onBackPressed();
		} else {
			DebugLog.showMessage(context, err, false, Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
	}
	
	/**
	 * Only the name is required. As a side effect, in add mode with no cropped image, it fills
	 * imageUri from AppUtils.createImageUri before the insert uses it.
	 */
	public boolean validateInputs() {
		if (binding.content.etName.getText().toString().equals("")) {
			binding.content.etName.setError(getResources().getString(R.string.product_name_is_mandatory));
			return false;
		} else {
			if (productId == 0 && imageUri == null) {
				imageUri = AppUtils.createImageUri(context);
			}
			return true;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		// Always RESULT_OK with isProductChanged true, even when the user leaves without saving.
		i.putExtra("isProductChanged", true);
		setResult(RESULT_OK, i);
		finish();
	}
	
	
	//CROP CALLBACKS
	public void onCropResult(CropImageView.CropResult result) {
		if (result.isSuccessful()) {
			DebugLog.log(context, "CroppedUrlFinal -->> " + result.getUriContent(), Thread.currentThread().getStackTrace()[2].getLineNumber());
			// The new crop replaces any earlier imageUri. In add mode it waits for the insert; in
			// edit mode it is uploaded right away below.
			imageUri = result.getUriContent();
			binding.content.ivProduct.setImageURI(imageUri);
			
			if (productId > 0) {
				new ProductImageUploadTask(context, ProductAddEditActivity.this, imageUri, productId).execute();
			}
			
		} else {
			DebugLog.showMessage(context, getResources().getString(R.string.failed_to_capture_image), false, Thread.currentThread().getStackTrace()[2].getLineNumber());
			DebugLog.log(context, "Error -->> " + result.getError(), Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
	}
}
