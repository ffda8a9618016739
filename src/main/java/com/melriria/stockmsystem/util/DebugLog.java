package com.melriria.stockmsystem.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Logging and short messages; the line number is the caller's, for the log.
 */
public class DebugLog {

    public static void log(String tag, String msg, int line) {
        Log.d(tag, line + ": " + msg);
    }

    public static void logDebug(Context context, String msg, int line) {
        log(context.getClass().getSimpleName(), msg, line);
    }

    public static void logWithContext(Context context, String msg, int line) {
        logDebug(context, msg, line);
    }

    /**
     * Shows msg as a toast, a long one when isLong is set, and logs it.
     */
    public static void showMessage(Context context, String msg, boolean isLong, int line) {
        logDebug(context, msg, line);
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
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
