/*
 * Deletes one file in the background and reports the outcome with the caller's row position.
 */
package stock.app.core.tasks.files;

import android.content.Context;
import android.os.AsyncTask;

import com.melriria.stockmsystem.R;

import java.io.File;

import stock.app.core.listeners.FileTaskListener;

/**
 * Deletes the file at path, then tells the listener with the row position it came from.
 */
public class DeleteFileTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final String path;
    private final int position;
    private final FileTaskListener.DeleteListener listener;

    public DeleteFileTask(Context context, String path, int position, FileTaskListener.DeleteListener listener) {
        this.context = context;
        this.path = path;
        this.position = position;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // File.delete returns false instead of throwing when the file is missing or cannot be
        // removed, so that case is reported as the delete_failed message.
        return new File(path).delete() ? "" : context.getString(R.string.delete_failed);
    }

    @Override
    protected void onPostExecute(String msg) {
        // The position is handed back unchanged, so the caller can act on the row it started from.
        listener.onDeleteResult(msg, position);
    }
}
