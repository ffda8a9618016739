package exportlisteners;

import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;

/**
 * Receives the file a report is to be exported to.
 */
public interface FileReadyListener extends FileExporter.ExportTarget {
    void onFileReady(File file, String name);

    @Override
    default void deliver(File file, String name) {
        onFileReady(file, name);
    }
}
