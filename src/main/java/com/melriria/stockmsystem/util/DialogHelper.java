package com.melriria.stockmsystem.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirmation dialogs.
 */
public class DialogHelper {

    /**
     * The labels of the positive and the negative button.
     */
    public static int[] defaultOptions() {
        return new int[]{android.R.string.ok, android.R.string.cancel};
    }

    /**
     * Shows message with the given buttons; the title comes from titleRes, or title when titleRes
     * is 0, and is left out when both are empty. Only the positive button runs onPositive.
     */
    public static void showDialog(Context context, String message, int[] options, int iconRes, int titleRes,
                                  String title, DialogInterface.OnClickListener onPositive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setIcon(iconRes)
                .setPositiveButton(options[0], onPositive)
                .setNegativeButton(options[1], null);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        } else if (!title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
