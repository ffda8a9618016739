/*
 * Stand-in for ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning, served only from
 * Google's repository): hands out scanners for all formats.
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
