/*
 * Stand-in for ML Kit's Barcode (com.google.mlkit:barcode-scanning, served only from Google's
 * repository): a code found in an image, as BarcodeScanner's zxing decoding read it.
 */
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    private final String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }

    /** The code's content as text. */
    public String getDisplayValue() {
        return displayValue;
    }
}
