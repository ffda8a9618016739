/*
 * Lists Drive backup files and restores the one the user confirms. Each row shows the file's name
 * and modified time. A tap opens a confirm dialog that carries the row position as its id and this
 * adapter as its listener. onConfirmation then uses that id to pick the file and download it over
 * the app's database file through the shared SettingsPreferenceActivity.cloudBackup.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.drive.model.File;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.settings.SettingsPreferenceActivity;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.viewHolder.CloudBackupFileListViewHolder;

import java.util.ArrayList;
import java.util.Date;

import listeners.ConfirmationListener;

/**
 * The cloud backups: name and date; a tap, once confirmed, downloads that backup over the database.
 */
public class CloudBackupFileAdapter extends RecyclerView.Adapter<CloudBackupFileListViewHolder> implements ConfirmationListener {

    private final Context context;
    private final ArrayList<File> files;

    public CloudBackupFileAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public CloudBackupFileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CloudBackupFileListViewHolder(LayoutInflater.from(context).inflate(R.layout.row_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CloudBackupFileListViewHolder holder, int position) {
        File file = files.get(position);
        holder.tv_file_name_row.setText(file.getName());
        // Drive's DateTime value is milliseconds since the epoch, which is the unit Date expects;
        // the pattern comes from AppUtils' display date format.
        holder.tv_updated_on_file_row.setText(AppUtils.getDisplayDateFormat(context).format(new Date(file.getModifiedTime().getValue())));
        // The row layout carries a share icon; this list hides it, so a row offers only the
        // restore tap.
        holder.iv_share_file_row.setVisibility(View.GONE);
        holder.constraintLayout.setOnClickListener(v -> AppUtils.showConfirmDialog(context,
                context.getString(R.string.restore), context.getString(R.string.restoredialogtitle),
                R.drawable.alert_icon, holder.getAdapterPosition(), this));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onConfirmation(boolean result, int id) {
        // A declined dialog leaves the database untouched.
        if (!result) {
            return;
        }
        // id is the adapter position handed to the dialog, so it indexes files. cloudBackup must
        // be set up before a row is tapped. The download targets the path of Global.DATABASE_NAME,
        // and success or failure is reported later through the returned task's listeners.
        SettingsPreferenceActivity.cloudBackup.downloadBackup(files.get(id).getId(), context.getDatabasePath(Global.DATABASE_NAME))
                .addOnSuccessListener(done -> DebugLog.showMessage(context, context.getString(R.string.backupRestoredsucessmessage),
                        false, Thread.currentThread().getStackTrace()[2].getLineNumber()))
                .addOnFailureListener(e -> DebugLog.showMessage(context, context.getString(R.string.backupsometingwentwrong) + " " + e,
                        false, Thread.currentThread().getStackTrace()[2].getLineNumber()));
    }
}
