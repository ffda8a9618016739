package exportlisteners;

import com.melriria.stockmsystem.util.FileExporter;

import java.io.File;

/**
 * Receives the file FileExporter.export made for the expenses report.
 */
public interface ReportReadyListener extends FileExporter.ExportTarget {
    void onReportReady(File fileToExport, String when);

    @Override
    default void deliver(File file, String name) {
        onReportReady(file, name);
    }
}
