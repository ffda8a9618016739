/*
 * Stand-in for Google Sign-In's signed-in account (play-services-auth), which can't be had here:
 * an account name, which is its e-mail.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
