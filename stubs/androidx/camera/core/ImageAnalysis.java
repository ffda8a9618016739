/*
 * Stand-in for CameraX's ImageAnalysis use case (androidx.camera:camera-core): hands the camera's
 * frames to an analyzer on the analyzer's executor. See ProcessCameraProvider for why CameraX is
 * stood in.
 */
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {

    public interface Analyzer {
        /** Gets a frame, which it must close when done with it. */
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** Stand-in only: the bound camera hands a frame; without an analyzer it is dropped. */
    public synchronized void analyze(ImageProxy frame) {
        if (analyzer == null) {
            frame.close();
            return;
        }
        Analyzer target = analyzer;
        executor.execute(() -> target.analyze(frame));
    }

    public static final class Builder {
        /** The stand-in camera's frames are upright whatever the display's rotation. */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
