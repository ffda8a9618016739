/*
 * Stand-in for CameraX's Preview use case (androidx.camera:camera-core): shows what the camera
 * sees in a surface provider (PreviewView). See ProcessCameraProvider for why CameraX is stood in.
 */
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {

    /** Where the preview is shown; CameraX hands it a surface request, the stand-in the picture. */
    public interface SurfaceProvider {
        void show(Bitmap picture);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Stand-in only: the bound camera shows its picture (on the main thread). */
    public void show(Bitmap picture) {
        if (surfaceProvider != null) {
            surfaceProvider.show(picture);
        }
    }

    public static final class Builder {
        /** The stand-in camera's picture is upright whatever the display's rotation. */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
