package stock.app.core.listeners;

import com.melriria.stockmsystem.model.FileFolderModel;

import java.util.List;

/**
 * Callbacks of the backup tasks.
 */
public interface BackupTaskListener {

    /**
     * msg is "" on success; isEmpty tells that the folder holds no backup.
     */
    interface BackupListListener {
        void onBackupFilesLoaded(String msg, List<FileFolderModel> files, boolean isEmpty);
    }
}
