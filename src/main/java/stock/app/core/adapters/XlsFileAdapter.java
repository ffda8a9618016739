/*
 * Binds exported file rows with their name and date. A tap on the row or on the share icon does
 * not act directly: it stores the row's position in XlsFileListActivity's static fields and asks
 * for the read-storage permission. The request code, open or share, tells the activity's
 * permission result which action was requested, and the stored position tells it which row.
 */
package stock.app.core.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.xls.XlsFileListActivity;
import com.melriria.stockmsystem.model.FileFolderModel;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.PermissionRequestCodes;
import com.melriria.stockmsystem.viewHolder.XlsFileListViewHolder;

import java.util.ArrayList;
import java.util.Date;

/**
 * The exported files of a folder: name and date; a tap opens the file, the share icon shares it,
 * each once XlsFileListActivity has the read permission.
 */
public class XlsFileAdapter extends RecyclerView.Adapter<XlsFileListViewHolder> {

    private final Context context;
    private final ArrayList<FileFolderModel> files;

    public XlsFileAdapter(Context context, ArrayList<FileFolderModel> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public XlsFileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XlsFileListViewHolder(LayoutInflater.from(context).inflate(R.layout.row_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull XlsFileListViewHolder holder, int position) {
        FileFolderModel file = files.get(position);
        holder.tv_file_name_row.setText(file.getFileFolderName());
        // fileCreateDate holds epoch milliseconds taken from the file's last-modified time.
        holder.tv_updated_on_file_row.setText(AppUtils.getDisplayDateFormat(context).format(new Date(file.getFileCreateDate())));
        // The position is read at tap time, so it stays current after rows move.
        holder.constraintLayout.setOnClickListener(v -> requestRead(holder.getAdapterPosition(), PermissionRequestCodes.REQUEST_OPEN_FILE));
        holder.iv_share_file_row.setOnClickListener(v -> requestRead(holder.getAdapterPosition(), PermissionRequestCodes.REQUEST_SHARE_FILE));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    private void requestRead(int position, int requestCode) {
        // Both static fields are set before the request, so they are in place when the permission
        // result reaches the activity. The result itself carries only the request code.
        XlsFileListActivity.selectedPosition = position;
        XlsFileListActivity.skipReload = true;
        // The context must be an Activity for this cast.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }
}
