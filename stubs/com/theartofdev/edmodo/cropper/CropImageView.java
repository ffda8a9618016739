/*
 * Stand-in for the older image cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper,
 * not served): only the guideline choice the older product form passes on. CropImage hands it on
 * to the served cropper (com.canhub.cropper).
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
