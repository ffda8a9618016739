/*
 * Copies a picked document into a fixed cache file on a worker thread. On the main thread it then
 * either passes that file's path to FileLoadListener or shows the error. doInBackground returns ""
 * for success, and onPostExecute tests for it.
 */
package loaders;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked document to a file in the app's cache and hands its path to the listener; when
 * the copy fails it shows why instead.
 */
public class FileLoadTask extends AsyncTask<Uri, Void, String> {

    public interface FileLoadListener {
        void onFileLoaded(String path);
    }

    private final Context context;
    private final FileLoadListener listener;
    /**
     * Always cacheDir/import.xls, so each load overwrites the copy from the previous one.
     */
    private final File file;

    public FileLoadTask(Context context, FileLoadListener listener) {
        this.context = context;
        this.listener = listener;
        this.file = new File(context.getCacheDir(), "import.xls");
    }

    @Override
    protected String doInBackground(Uri... uris) {
        // Only the first URI is read. Both streams close on exit, and any exception while opening
        // or copying gives the same unreadable-file message.
        try (InputStream in = context.getContentResolver().openInputStream(uris[0]);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Each pass writes only the count just read, so a short final chunk adds no stale
            // bytes from the buffer.
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
            return "";
        } catch (Exception e) {
            return context.getString(R.string.import_file_unreadable);
        }
    }

    @Override
    protected void onPostExecute(String error) {
        if (error.equals("")) {
            // Reached only when doInBackground returned "", so the cache file holds the complete
            // copy.
            listener.onFileLoaded(file.getPath());
        } else {
            DebugLog.showMessage(context, error, true, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }
}
