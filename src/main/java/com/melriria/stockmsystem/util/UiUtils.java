package com.melriria.stockmsystem.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.melriria.stockmsystem.R;

import com.melriria.stockmsystem.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;


/**
 * Helpers of the file screens: messages, the backup folder and file copies.
 */
public class UiUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The local backups' folder, in the shared Documents folder, which the app may write to.
     */
    public static String getBackupFolderPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                Global.BACKUP_FOLDER_NAME).getPath();
    }

    public static void copyFile(File source, File target) throws IOException {
        try (FileChannel src = new FileInputStream(source).getChannel();
             FileChannel dst = new FileOutputStream(target).getChannel()) {
            dst.transferFrom(src, 0, src.size());
        }
    }

    /**
     * Opens an exported .xls in an app that shows spreadsheets.
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(context, file), XLS_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent);
    }

    /**
     * Shares an exported .xls with another app.
     */
    public static void shareFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(XLS_TYPE);
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent);
    }

    private static final String XLS_TYPE = "application/vnd.ms-excel";

    /**
     * The file's content Uri from the app's FileProvider (res/xml/file_paths), readable by the app
     * it is granted to.
     */
    private static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static void startChooser(Context context, Intent intent) {
        try {
            context.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.no_app_found));
        }
    }
}
