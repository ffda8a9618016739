/*
 * Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common, served only from Google's
 * repository): a camera frame to detect in. Like ML Kit it takes YUV_420_888 media images. The
 * rotation says which way is up; the stand-in decoding (BarcodeScanner) does not use it.
 */
package com.google.mlkit.vision.common;

import android.graphics.ImageFormat;
import android.media.Image;

public class InputImage {
    private final Image mediaImage;

    private InputImage(Image mediaImage) {
        this.mediaImage = mediaImage;
    }

    /** The image stays in use until detection is done; close it after that. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Only YUV_420_888 media images are supported");
        }
        return new InputImage(image);
    }

    public Image getMediaImage() {
        return mediaImage;
    }
}
