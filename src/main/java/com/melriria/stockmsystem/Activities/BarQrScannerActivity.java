/*
 * Scans a barcode or QR code with the back camera and hands the first decoded value back to the
 * caller as the "result" extra with RESULT_OK. Each resume checks the camera permission and
 * requests it under code 1001 if it is missing. Once the permission is granted, the camera
 * provider is fetched asynchronously, and a preview and an image-analysis use case are bound to
 * this activity's lifecycle. Every analysed frame goes to ML Kit, and a frame with at least one
 * barcode finishes the activity. Errors are logged and routed through onBackPressed, which reports
 * RESULT_CANCELED.
 */
package com.melriria.stockmsystem.activities;

import databinding.BarQrScannerBinding;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Image;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.melriria.stockmsystem.util.DebugLog;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarQrScannerActivity extends AppCompatActivity {
    /**
     * Null until the provider future resolves in initCameraProvider, which is why every bind
     * method checks it first.
     */
    private ProcessCameraProvider cameraProvider;
    private Preview preview;
    private ImageAnalysis imageAnalysis;
    /**
     * Built in initCameraProvider before the listener is registered, so it is already set when the
     * bind methods pass it to bindToLifecycle.
     */
    private CameraSelector cameraSelector;
    BarQrScannerBinding binding;

    /**
     * Runs for each successfully processed frame; an empty list leaves the activity open so the
     * next frame gets a chance, and with several codes in view only the first entry ML Kit returns
     * is sent back.
     */
    private void showScanResult(List<Barcode> barcodes) {
        if (barcodes.size() > 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", barcodes.get(0).getDisplayValue());
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    private void initCameraProvider() {
        // The listener runs on the main executor, so the rebinding and the use of
        // binding.previewView happen on the main thread.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                rebindCamera();
            } catch (ExecutionException | InterruptedException e1) {
                // A failed or interrupted provider lookup is logged and the screen closes as
                // cancelled.
                DebugLog.logError(BarQrScannerActivity.this, "cameraProviderFuture.addListener Error", true,
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                onBackPressed();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * A frame without a media image is closed and skipped.
     */
    private void analyzeImage(ImageProxy imageProxy) {
        Image mediaImage = imageProxy.getImage();
        if (mediaImage == null) {
            imageProxy.close();
            return;
        }
        // Passing the frame's rotation lets ML Kit read codes correctly when the sensor
        // orientation differs from the display.
        InputImage image = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());
        BarcodeScanner scanner = BarcodeScanning.getClient();
        scanner.process(image).addOnSuccessListener(barcodes -> {
            showScanResult(barcodes);
        }).addOnFailureListener(e -> DebugLog.logError(BarQrScannerActivity.this, "Scan Barcode failure", true,
                Thread.currentThread().getStackTrace()[2].getLineNumber())).addOnCompleteListener(task -> {
            // Closing in the complete listener releases the frame after both success and failure;
            // CameraX delivers no further frames to the analyzer until the current one is closed.
            imageProxy.close();
        });
    }


    /**
     * unbindAll comes first because this runs on every resume with the permission granted, and it
     * keeps use cases from earlier binds from stacking up.
     */
    private void rebindCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
            bindPreview();
            bindImageAnalysis();
        }
    }

    private void bindImageAnalysis() {
        if (cameraProvider != null) {
            if (imageAnalysis != null) {
                cameraProvider.unbind(imageAnalysis);
            }
            // Analysis runs on its own background thread, so ML Kit work is kept off the main
            // thread.
            ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
            ImageAnalysis.Builder builder = new ImageAnalysis.Builder();
            builder.setTargetRotation(getDisplayRotation());
            imageAnalysis = builder.build();
            imageAnalysis.setAnalyzer(cameraExecutor, imageProxy -> analyzeImage(imageProxy));
            try {
                // Now we can bind to lifecycle
                cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis);
            } catch (Exception e) {
                // A bind failure is logged and the screen closes as cancelled.
                DebugLog.logError(BarQrScannerActivity.this, "Error when bind analysis", true,
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                onBackPressed();
            }
        }
    }

    private void bindPreview() {
        if (cameraProvider != null) {
            if (preview != null) {
                cameraProvider.unbind(preview);
            }
            Preview.Builder builder = new Preview.Builder();
            builder.setTargetRotation(getDisplayRotation());
            preview = builder.build();
            // Camera frames are drawn into the layout's preview view.
            preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
            try {
                cameraProvider.bindToLifecycle(this, cameraSelector, preview);
            } catch (Exception e) {
                DebugLog.logError(BarQrScannerActivity.this, "Error when bind preview", true,
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                onBackPressed();
            }
        }
    }

    private void requestCameraPermission() {
        // 1001 is the request code that onRequestPermissionsResult matches to start the camera.
        ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA}, 1001);
    }

    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            initCameraProvider();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * This is also the error path for every failure above, so any failure reaches the caller as
     * RESULT_CANCELED with an empty intent.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before onResume, because bindPreview and getDisplayRotation read
        // previewView.
        binding = BarQrScannerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A single denied entry cancels the whole screen; an empty results array skips the loop
        // and still starts the camera for code 1001.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                DebugLog.logError(this, "Permission Denied", true,
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                onBackPressed();
                return;
            }
        }
        switch (requestCode) {
            case 1001:
                initCameraProvider();
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission is rechecked on every resume, so coming back after granting it in the
        // system dialog or settings starts the camera.
        checkCameraPermission();
    }

    /**
     * Returns the display's Surface rotation constant, so both use cases target the orientation
     * the preview is currently shown in.
     */
    protected int getDisplayRotation() {
        return binding.previewView.getDisplay().getRotation();
    }
}
