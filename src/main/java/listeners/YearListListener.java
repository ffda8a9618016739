package listeners;

import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;

/**
 * Receives the file that the product report is exported to.
 */
public interface YearListListener extends FileExporter.ExportTarget {
    void onFileReady(File file, String fileName);

    @Override
    default void deliver(File file, String name) {
        onFileReady(file, name);
    }
}
