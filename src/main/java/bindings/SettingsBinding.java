/*
 * Inflates the settings layout and keeps its root LinearLayout and the FrameLayout found by id
 * inside it. The private constructor makes inflate the only way to build one.
 */
package bindings;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.settings.
 */
public final class SettingsBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final FrameLayout frameLayout;

    private SettingsBinding(LinearLayout root) {
        rootLayout = root;
        frameLayout = root.findViewById(R.id.frame_layout);
    }

    public static SettingsBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a LinearLayout, or the cast fails.
        return new SettingsBinding((LinearLayout) inflater.inflate(R.layout.settings, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
