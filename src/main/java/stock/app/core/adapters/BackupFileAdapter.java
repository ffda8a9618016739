/*
 * Binds backup file rows and acts as its own ConfirmationListener. A row tap opens a confirm
 * dialog that carries the row's position. onConfirmation later uses that position to copy the
 * chosen file over the app's database file. The copy runs on whichever thread delivers the
 * confirmation.
 */
package stock.app.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.FileFolderModel;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.UiUtils;
import com.melriria.stockmsystem.viewHolder.InternalBackupFileListViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import listeners.ConfirmationListener;

/**
 * The local backups: name and date; a tap, once confirmed, restores that backup over the database.
 */
public class BackupFileAdapter extends RecyclerView.Adapter<InternalBackupFileListViewHolder> implements ConfirmationListener {

    private final Context context;
    private final ArrayList<FileFolderModel> files;

    public BackupFileAdapter(Context context, ArrayList<FileFolderModel> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public InternalBackupFileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InternalBackupFileListViewHolder(LayoutInflater.from(context).inflate(R.layout.row_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InternalBackupFileListViewHolder holder, int position) {
        FileFolderModel file = files.get(position);
        holder.tv_file_name_row.setText(file.getFileFolderName());
        // fileCreateDate holds epoch milliseconds, which the loading task takes from the file's
        // last-modified time.
        holder.tv_updated_on_file_row.setText(AppUtils.getDisplayDateFormat(context).format(new Date(file.getFileCreateDate())));
        // The shared row layout has a share icon, which this list hides.
        holder.iv_share_file_row.setVisibility(View.GONE);
        // The position is read when the row is tapped, not when it is bound, so it stays current
        // after rows move.
        holder.constraintLayout.setOnClickListener(v -> AppUtils.showConfirmDialog(context,
                context.getString(R.string.restore_backup), context.getString(R.string.restoredialogtitle),
                R.drawable.ic_alert, holder.getAdapterPosition(), this));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onConfirmation(boolean confirmed, int position) {
        // A cancelled dialog leaves the database untouched.
        if (!confirmed) {
            return;
        }
        try {
            // The backup replaces the file at the database path for DATABASE_NAME.
            UiUtils.copyFile(new File(files.get(position).getFileFolderPath()), context.getDatabasePath(Global.DATABASE_NAME));
            UiUtils.showToast(context, context.getString(R.string.backupRestoredsucessmessage));
        } catch (IOException e) {
            UiUtils.showToast(context, context.getString(R.string.backupsometingwentwrong));
        }
    }
}
