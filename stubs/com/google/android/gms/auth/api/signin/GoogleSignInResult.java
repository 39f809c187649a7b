// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult (Play services aren't
// served here): successful exactly when it carries an account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {

    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
