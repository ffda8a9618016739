/*
 * Stand-in for CameraX's ImageInfo (androidx.camera:camera-core), with the member the scanner
 * reads. See ProcessCameraProvider for why CameraX is stood in.
 */
package androidx.camera.core;

public interface ImageInfo {
    /** How far the frame must be turned clockwise to stand upright. */
    int getRotationDegrees();
}
