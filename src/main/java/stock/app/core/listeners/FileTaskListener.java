package stock.app.core.listeners;

import com.melriria.stockmsystem.model.FileFolderModel;

import java.util.List;

/**
 * Callbacks of the file tasks; msg is "" on success, else the error.
 */
public interface FileTaskListener {

    interface DeleteListener {
        void onDeleteResult(String msg, int position);
    }

    interface FileListListener {
        void onFilesLoaded(String msg, List<FileFolderModel> files, boolean isEmpty);
    }
}
