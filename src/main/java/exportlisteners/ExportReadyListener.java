package exportlisteners;

import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;

/**
 * Receives the file an order report is to be exported to.
 */
public interface ExportReadyListener extends FileExporter.ExportTarget {
    void onExportReady(File file, String name);

    @Override
    default void deliver(File file, String name) {
        onExportReady(file, name);
    }
}
