package exportlisteners;

import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;

/**
 * Receives the file a report is to be exported to.
 */
public interface ExportToFileListener extends FileExporter.ExportTarget {
    void exportToFile(File file, String period);

    @Override
    default void deliver(File file, String name) {
        exportToFile(file, name);
    }
}
