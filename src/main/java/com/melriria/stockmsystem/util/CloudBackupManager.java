/*
 * Keeps one Drive handle that stands for the signed-in state: the constructor rebuilds it from the
 * stored e-mail, a successful sign-in result replaces it, and signOut clears it. Upload, list,
 * download and delete each wrap one Drive request in a task on a single-thread executor. Each of
 * these tasks reads drive when it runs, so callers check isSignedIn before starting one.
 */
package com.melriria.stockmsystem.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.melriria.stockmsystem.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Database backups on Google Drive for the signed-in Google account: sign in, upload, list,
 * download, delete, sign out. The account is the one whose e-mail the preferences hold under
 * R.string.user_email_key. Drive calls run on a background thread; their tasks call back on the
 * main thread.
 */
public class CloudBackupManager {

    private final Context context;
    private final GoogleSignInClient signInClient;
    /**
     * One thread, so queued Drive requests run one at a time in the order they were submitted, and
     * a download never overlaps an upload.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Null while signed out; isSignedIn tests only this field, not the sign-in client's own
     * account state.
     */
    private Drive drive;

    public CloudBackupManager(Context context) {
        // The application context is kept so that the sign-in listeners can still use it after the
        // calling screen is gone.
        this.context = context.getApplicationContext();
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(Scopes.DRIVE_APPFOLDER))
                .build();
        signInClient = GoogleSignIn.getClient(this.context, options);
        // The empty default means no stored account, so drive stays null and the manager starts
        // signed out.
        String email = AppUtils.getPreferences(this.context).getString(this.context.getString(R.string.user_email_key), "");
        if (!email.isEmpty()) {
            drive = new Drive(this.context, email);
        }
    }

    public boolean isSignedIn() {
        return drive != null;
    }

    public Intent getSignInIntent() {
        return signInClient.getSignInIntent();
    }

    /**
     * prefs should be the file AppUtils.getPreferences opens, or the next constructor won't find
     * the stored e-mail.
     */
    public void handleSignInResult(Intent data, SharedPreferences prefs) {
        GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(account -> {
            // The e-mail is stored before the handle is built, so a manager constructed later
            // reconnects to the same account.
            prefs.edit().putString(context.getString(R.string.user_email_key), account.getEmail()).apply();
            drive = new Drive(context, account.getEmail());
            DebugLog.showMessage(context, context.getString(R.string.signed_in_as, account.getEmail()), false,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }).addOnFailureListener(e -> DebugLog.showMessage(context, context.getString(R.string.sign_in_cancelled), false,
                Thread.currentThread().getStackTrace()[2].getLineNumber()));
    }

    /**
     * Drive allows duplicate names, so each call creates a new file even when name is already
     * used.
     */
    public Task<File> uploadBackup(java.io.File database, String name) {
        return Tasks.call(executor, () -> drive.files()
                .create(new File().setName(name), new FileContent("application/x-sqlite3", database))
                .execute());
    }

    public Task<FileList> listBackupFiles() {
        // No query is set and no page token is followed, so the result is the first page the
        // service returns.
        return Tasks.call(executor, () -> drive.files().list().execute());
    }

    /**
     * Writes the backup fileId over target.
     */
    public Task<Void> downloadBackup(String fileId, java.io.File target) {
        return Tasks.call(executor, () -> {
            // Opening the stream empties target before the download starts, so a failed download
            // leaves it empty or partly written; the stream is closed either way.
            try (OutputStream out = new FileOutputStream(target)) {
                drive.files().get(fileId).executeMediaAndDownloadTo(out);
            }
            return null;
        });
    }

    public Task<Void> deleteBackupFile(String fileId) {
        return Tasks.call(executor, () -> drive.files().delete(fileId).execute());
    }

    public Task<Void> signOut() {
        // Cleared before sign-out completes, so isSignedIn is false at once even if the returned
        // task fails. The stored e-mail stays in the preferences, so a manager constructed later
        // builds a handle again.
        drive = null;
        return signInClient.signOut();
    }
}
