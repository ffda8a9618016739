/*
 * Lists the folder's entries whose names end with the given ending, newest modified first. Each
 * entry is wrapped in a FileFolderModel whose id is its index in that order. The list goes to the
 * listener on the main thread. The message is always the empty string, and a missing or unreadable
 * folder simply gives an empty list.
 */
package stock.app.core.tasks.files;

import android.content.Context;
import android.os.AsyncTask;

import com.melriria.stockmsystem.model.FileFolderModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stock.app.core.listeners.FileTaskListener;

/**
 * Lists the .xls files of a folder (or the files of another ending), newest first.
 */
public class LoadXlsFilesTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final FileFolderModel folder;
    private final FileTaskListener.FileListListener listener;
    private final String ending;
    private final ArrayList<FileFolderModel> files = new ArrayList<>();

    public LoadXlsFilesTask(Context context, FileFolderModel folder, FileTaskListener.FileListListener listener) {
        this(context, folder, listener, ".xls");
    }

    /**
     * Protected so a subclass can pick another ending, as LoadBackupFilesTask does with ".db".
     */
    protected LoadXlsFilesTask(Context context, FileFolderModel folder, FileTaskListener.FileListListener listener, String ending) {
        this.context = context;
        this.folder = folder;
        this.listener = listener;
        this.ending = ending;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // endsWith is case-sensitive, so "REPORT.XLS" does not match ".xls".
        File[] found = new File(folder.getFileFolderPath()).listFiles((dir, name) -> name.endsWith(ending));
        // listFiles returns null when the path is not a readable directory. That case gives an
        // empty list, not an error.
        if (found == null) {
            return "";
        }
        // b is compared before a, so the order is descending, e.g. modified times 100, 300 and 200
        // come out as 300, 200, 100.
        Arrays.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (int i = 0; i < found.length; i++) {
            FileFolderModel file = new FileFolderModel();
            // The id is the position in the sorted order, so it changes whenever files are added
            // or modified.
            file.setId(i);
            file.setFileFolderPath(found[i].getPath());
            file.setFileFolderName(found[i].getName());
            file.setFileCreateDate(found[i].lastModified());
            files.add(file);
        }
        return "";
    }

    @Override
    protected void onPostExecute(String msg) {
        listener.onFilesLoaded(msg, files, files.isEmpty());
    }
}
