/*
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle) and for the
 * camera itself. CameraX cannot run under Robolectric: it needs a camera device, and a camera
 * implementation (camera-camera2) that fills the use cases' surfaces with its frames; Robolectric
 * has no camera that gives frames. So this file and the other stand-ins under androidx/camera/ (CameraSelector, UseCase,
 * Preview, ImageAnalysis, ImageProxy, ImageInfo, PreviewView) cover just the CameraX calls that
 * BarQrScannerActivity makes.
 *
 * The camera is one back camera that sees a picture: the image file named by the system property
 * "camera.image". Unset or unreadable, the device has no camera, and binding throws
 * IllegalArgumentException as CameraX does when no camera fits the selector. While the lifecycle
 * owner is started, a bound Preview shows the picture and a bound ImageAnalysis gets it as
 * YUV_420_888 frames (the picture's luminance; neutral colour planes), one at a time: the next
 * comes about 100 ms after the analyzer closed the last. Use cases stay bound until unbind,
 * unbindAll or the owner's destruction.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Looper;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    /** Each bound use case with the owner it is bound to. */
    private final Map<UseCase, LifecycleOwner> bound = new ConcurrentHashMap<>();

    private ProcessCameraProvider() {
    }

    /**
     * Called on the main thread. CameraX gets ready in the background while the screen comes up;
     * the stand-in is ready once the main thread has nothing left to do, the screen shown.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        Looper.myQueue().addIdleHandler(() -> {
            future.set(INSTANCE);
            return false;
        });
        return future;
    }

    /** Called on the main thread, as CameraX requires. */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        String file = System.getProperty("camera.image");
        Bitmap picture = file == null ? null : BitmapFactory.decodeFile(file);
        Integer lensFacing = selector.getLensFacing();
        if (picture == null || (lensFacing != null && lensFacing != CameraSelector.LENS_FACING_BACK)) {
            throw new IllegalArgumentException("No camera fits the selector (camera.image: " + file + ")");
        }
        for (UseCase useCase : useCases) {
            bound.put(useCase, owner);
            if (useCase instanceof Preview) {
                ((Preview) useCase).show(picture);
            } else if (useCase instanceof ImageAnalysis) {
                Thread camera = new Thread(() -> stream((ImageAnalysis) useCase, owner, picture), "camera");
                camera.setDaemon(true);
                camera.start();
            }
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbind(useCases);
            }
        });
    }

    public void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            bound.remove(useCase);
        }
    }

    public void unbindAll() {
        bound.clear();
    }

    /** Hands the analysis the picture's frames while it stays bound to the owner. */
    private void stream(ImageAnalysis analysis, LifecycleOwner owner, Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            luminance[i] = (byte) ((299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000);
        }
        byte[] chroma = new byte[((width + 1) / 2) * ((height + 1) / 2)];
        Arrays.fill(chroma, (byte) 128);
        try {
            while (bound.get(analysis) == owner) {
                if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    Frame frame = new Frame(width, height, luminance, chroma);
                    analysis.analyze(frame);
                    while (!frame.closed.await(100, TimeUnit.MILLISECONDS) && bound.get(analysis) == owner) {
                        // the analyzer still holds the frame
                    }
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A YUV_420_888 frame: full-size luminance, quarter-size colour planes. */
    private static final class Frame extends Image implements ImageProxy {
        final CountDownLatch closed = new CountDownLatch(1);
        private final int width;
        private final int height;
        private final Plane[] planes;
        private final long timestamp = System.nanoTime();

        Frame(int width, int height, byte[] luminance, byte[] chroma) {
            this.width = width;
            this.height = height;
            planes = new Plane[]{plane(luminance, width), plane(chroma, (width + 1) / 2), plane(chroma, (width + 1) / 2)};
        }

        private static Plane plane(byte[] data, int rowStride) {
            return new Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(data).asReadOnlyBuffer();
                }
            };
        }

        @Override
        public Image getImage() {
            return this;
        }

        @Override
        public ImageInfo getImageInfo() {
            return () -> 0;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
            closed.countDown();
        }
    }
}
