package com.melriria.stockmsystem.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Logging and short messages; the line number is the caller's, for the log.
 */
public class DebugLog {

    public static void log(String tag, String msg, int line) {
        Log.d(tag, line + ": " + msg);
    }

    public static void log(Context context, String msg, int line) {
        log(context.getClass().getSimpleName(), msg, line);
    }

    public static void logError(Context context, String msg, int line) {
        Log.e(context.getClass().getSimpleName(), line + ": " + msg);
    }

    /**
     * Logs an error, and shows it as a toast too when show is set.
     */
    public static void logError(Context context, String msg, boolean show, int line) {
        logError(context, msg, line);
        if (show) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows msg as a toast, a long one when isLong is set, and logs it.
     */
    public static void showMessage(Context context, String msg, boolean isLong, int line) {
        log(context, msg, line);
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows title and msg in a dialog with an OK button, and logs msg; cancelable lets Back or a
     * tap outside close it.
     */
    public static void showError(Context context, String title, String msg, boolean cancelable, int line) {
        logError(context, msg, line);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A spinner dialog that the caller shows and dismisses.
     */
    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }
}
