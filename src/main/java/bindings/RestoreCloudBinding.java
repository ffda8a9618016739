/*
 * Inflates the restore-from-cloud layout and keeps its root LinearLayout, the RecyclerView of
 * backups and the empty-state image, each looked up once by id. The private constructor makes
 * inflate the only way to build one.
 */
package bindings;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.restore_cloud.
 */
public final class RestoreCloudBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final RecyclerView backupList;
    public final ImageView emptyView;

    private RestoreCloudBinding(LinearLayout root) {
        rootLayout = root;
        backupList = root.findViewById(R.id.backup_list);
        emptyView = root.findViewById(R.id.empty_view);
    }

    public static RestoreCloudBinding inflate(LayoutInflater inflater) {
        // The layout's root element must be a LinearLayout, or this cast throws
        // ClassCastException.
        return new RestoreCloudBinding((LinearLayout) inflater.inflate(R.layout.restore_cloud, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
