/*
 * Stand-in for CameraX's UseCase (androidx.camera:camera-core), the base of the use cases that
 * the stand-in ProcessCameraProvider binds. See ProcessCameraProvider for why CameraX is stood in.
 */
package androidx.camera.core;

public abstract class UseCase {
}
