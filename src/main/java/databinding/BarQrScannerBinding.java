/*
 * Inflates R.layout.bar_qr_scanner, whose root view is the camera PreviewView itself, so one field
 * serves as both the preview and the result of getRoot.
 */
package databinding;

import android.view.LayoutInflater;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.bar_qr_scanner.
 */
public final class BarQrScannerBinding implements ViewBinding {
    public final PreviewView previewView;

    private BarQrScannerBinding(PreviewView root) {
        previewView = root;
    }

    public static BarQrScannerBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException unless the layout's root element is a PreviewView.
        return new BarQrScannerBinding((PreviewView) inflater.inflate(R.layout.bar_qr_scanner, null, false));
    }

    @Override
    public PreviewView getRoot() {
        return previewView;
    }
}
