/*
 * Stand-in for Google Sign-In's client (play-services-auth), which can't be had here: its sign-in
 * intent is the system's account chooser for Google accounts, and signing out has nothing to end.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null,
                null, null);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
