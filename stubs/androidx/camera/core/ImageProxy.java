/*
 * Stand-in for CameraX's ImageProxy (androidx.camera:camera-core): a camera frame handed to an
 * analyzer, with the members the scanner calls. See ProcessCameraProvider for why CameraX is
 * stood in.
 */
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    /** The frame as an android.media.Image. */
    Image getImage();

    ImageInfo getImageInfo();

    /** Gives the frame back; the camera hands the next one only after that. */
    @Override
    void close();
}
