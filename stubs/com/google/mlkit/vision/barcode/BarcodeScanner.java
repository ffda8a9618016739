/*
 * Stand-in for ML Kit's BarcodeScanner (com.google.mlkit:barcode-scanning, served only from
 * Google's repository). The decoding is real: it hands the image's luminance to zxing
 * (com.google.zxing:core), which reads 1D codes (EAN, UPC, Code 39/93/128, ITF, Codabar) and 2D
 * ones (QR, Data Matrix, Aztec, PDF417) in it. Like ML Kit it detects off the main thread and
 * calls the task's listeners on the main thread; an image without a readable code gives an empty
 * list. zxing reads 2D codes in any orientation, 1D codes when their bars cross the image's rows.
 */
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BarcodeScanner {
    private static final Executor DETECTOR = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "barcode-detector");
        thread.setDaemon(true);
        return thread;
    });

    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(InputImage image) {
        TaskCompletionSource<List<Barcode>> result = new TaskCompletionSource<>();
        DETECTOR.execute(() -> {
            List<Barcode> barcodes = new ArrayList<>();
            try {
                barcodes.add(new Barcode(new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(luminance(image.getMediaImage()))),
                        Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText()));
            } catch (NotFoundException e) {
                // no readable code in this image
            } catch (RuntimeException e) {
                result.setException(e);
                return;
            }
            result.setResult(barcodes);
        });
        return result.getTask();
    }

    /** The Y plane of a YUV_420_888 image. */
    private static PlanarYUVLuminanceSource luminance(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane y = image.getPlanes()[0];
        ByteBuffer buffer = y.getBuffer();
        byte[] data = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                data[row * width + col] = buffer.get(row * y.getRowStride() + col * y.getPixelStride());
            }
        }
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
