package productlisteners;

import com.canhub.cropper.CropImageView;

/**
 * The image chosen and cropped for a product.
 */
public interface ProductCropCallback {
    void onCropResult(CropImageView.CropResult result);
}
