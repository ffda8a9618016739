package com.melriria.stockmsystem.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.melriria.stockmsystem.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import stock.app.core.listeners.ConfirmDialogListener;

/**
 * Helpers of the file screens: messages, confirmations, the backup folder and file copies.
 */
public class UiUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * AppUtils.showConfirmDialog for a ConfirmDialogListener: Yes gives (true, position), No or
     * cancel (false, position).
     */
    public static void showConfirmDialog(Context context, String title, String message, int iconRes, int position,
                                         ConfirmDialogListener listener) {
        AppUtils.showConfirmDialog(context, title, message, iconRes, position, listener::onItemPermissionCheck);
    }

    /**
     * The local backups' folder, in the shared Documents folder, which the app may write to.
     */
    public static String getBackupFolderPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                Global.BACKUP_FOLDER_NAME).getPath();
    }

    public static void setupActionBar(Context context, String title, boolean showHome, boolean homeEnabled) {
        AppUtils.setupToolbar(context, title, showHome, homeEnabled);
    }

    public static void copyFile(File source, File target) throws IOException {
        try (FileChannel src = new FileInputStream(source).getChannel();
             FileChannel dst = new FileOutputStream(target).getChannel()) {
            dst.transferFrom(src, 0, src.size());
        }
    }
}
