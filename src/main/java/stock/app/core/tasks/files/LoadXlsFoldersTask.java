/*
 * Lists the subdirectories of the export folder, sorted by path, and reports them to the listener
 * on the main thread. The message is always the empty string. A missing or unreadable export
 * folder gives an empty list.
 */
package stock.app.core.tasks.files;

import android.content.Context;
import android.os.AsyncTask;

import com.melriria.stockmsystem.model.FileFolderModel;
import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stock.app.core.listeners.FileTaskListener;

/**
 * Lists the report folders of the export folder by name.
 */
public class LoadXlsFoldersTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final FileTaskListener.FileListListener listener;
    private final ArrayList<FileFolderModel> folders = new ArrayList<>();

    public LoadXlsFoldersTask(Context context, FileTaskListener.FileListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The filter keeps only directories, so files lying directly in the export folder are left
        // out.
        File[] found = FileExporter.getExportFolder(context).listFiles(File::isDirectory);
        // listFiles returns null when the export folder is not a readable directory.
        if (found == null) {
            return "";
        }
        // Files sort by their path names, which is case-sensitive on Android, e.g. "B" comes
        // before "a".
        Arrays.sort(found);
        for (int i = 0; i < found.length; i++) {
            FileFolderModel folder = new FileFolderModel();
            folder.setId(i);
            folder.setFileFolderPath(found[i].getPath());
            folder.setFileFolderName(found[i].getName());
            // Stored with the other fields, though XlsFolderAdapter shows only the name.
            folder.setFileCreateDate(found[i].lastModified());
            folders.add(folder);
        }
        return "";
    }

    @Override
    protected void onPostExecute(String msg) {
        // isEmpty is also true when the export folder could not be listed.
        listener.onFilesLoaded(msg, folders, folders.isEmpty());
    }
}
