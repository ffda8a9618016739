/*
 * Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which can't be had here.
 * Signing in is choosing an account in the system's account chooser; the chosen account's name is
 * the signed-in e-mail. Only the members the app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * The account named in the chooser's result; fails when the result names none.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || name.isEmpty()) {
            return Tasks.forException(new Exception("No account chosen"));
        }
        return Tasks.forResult(new GoogleSignInAccount(name));
    }
}
