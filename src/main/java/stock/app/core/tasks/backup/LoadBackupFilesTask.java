/*
 * Reuses the file-list task with ".db" in place of ".xls", so backups are found, sorted and
 * modelled the same way as exported files.
 */
package stock.app.core.tasks.backup;

import android.content.Context;

import com.melriria.stockmsystem.model.FileFolderModel;

import stock.app.core.listeners.BackupTaskListener;
import stock.app.core.tasks.files.LoadXlsFilesTask;

/**
 * Lists the .db backups in a folder, newest first.
 */
public class LoadBackupFilesTask extends LoadXlsFilesTask {

    public LoadBackupFilesTask(Context context, FileFolderModel folder, BackupTaskListener.BackupListListener listener) {
        // The method reference adapts the backup listener to FileListListener, since both
        // callbacks take the same parameters.
        super(context, folder, listener::onBackupFilesLoaded, ".db");
    }
}
