package stock.app.core.tasks.backup;

import android.content.Context;
import android.os.AsyncTask;

import com.melriria.stockmsystem.model.FileFolderModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stock.app.core.listeners.BackupTaskListener;

/**
 * Lists the .db backups in a folder, newest first.
 */
public class LoadBackupFilesTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final FileFolderModel folder;
    private final BackupTaskListener.BackupListListener listener;
    private final ArrayList<FileFolderModel> files = new ArrayList<>();

    public LoadBackupFilesTask(Context context, FileFolderModel folder, BackupTaskListener.BackupListListener listener) {
        this.context = context;
        this.folder = folder;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File[] found = new File(folder.getFileFolderPath()).listFiles((dir, name) -> name.endsWith(".db"));
        if (found == null) {
            return "";
        }
        Arrays.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (int i = 0; i < found.length; i++) {
            FileFolderModel file = new FileFolderModel();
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
        listener.onBackupFilesLoaded(msg, files, files.isEmpty());
    }
}
